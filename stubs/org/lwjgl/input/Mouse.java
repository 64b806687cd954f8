/*
 * Holds mouse state that the host writes with setPosition and setEvent and that the game reads
 * back.
 */
package org.lwjgl.input;

/**
 * Stand-in for LWJGL 2's mouse, the game's mouse device (it only answers inside the game's
 * window): the host sets the position, in screen coordinates from the top left, the buttons that
 * are down and the event the open screen reads.
 */
public class Mouse {
    private static final boolean[] DOWN = new boolean[3];
    private static int x;
    private static int y;
    private static int eventButton = -1;
    private static boolean eventButtonState;
    private static int eventDWheel;

    public static boolean isButtonDown(int button) {
        return DOWN[button];
    }

    public static int getX() {
        return x;
    }

    public static int getY() {
        return y;
    }

    public static int getEventX() {
        // Gives the current position, unlike LWJGL, which gives the position stored with the
        // event.
        return x;
    }

    public static int getEventY() {
        return y;
    }

    public static int getEventButton() {
        return eventButton;
    }

    public static boolean getEventButtonState() {
        return eventButtonState;
    }

    public static int getEventDWheel() {
        return eventDWheel;
    }

    /**
     * Stand-in only: the host moves the mouse.
     */
    public static void setPosition(int newX, int newY) {
        x = newX;
        y = newY;
    }

    /**
     * Stand-in only: the host's current mouse event; a button goes down or up with it.
     */
    public static void setEvent(int button, boolean state, int dWheel) {
        eventButton = button;
        eventButtonState = state;
        eventDWheel = dWheel;
        if (button >= 0) DOWN[button] = state;
    }
}
