package org.lwjgl.input;

/**
 * Stand-in for LWJGL 2's keyboard, the game's keyboard device (it only answers inside the game's
 * window): the host sets which keys are down and the key event the open screen reads.
 */
public class Keyboard {
    public static final int KEY_ESCAPE = 1;
    public static final int KEY_BACK = 14;
    public static final int KEY_LCONTROL = 29;
    public static final int KEY_DELETE = 211;

    /**
     * Letter and digit keys by LWJGL key code; other keys are named by their code.
     */
    private static final String NAMES = "  1234567890    QWERTYUIOP    ASDFGHJKL     ZXCVBNM";

    private static final boolean[] DOWN = new boolean[256];
    private static int eventKey;
    private static char eventCharacter;

    public static boolean isKeyDown(int key) {
        return DOWN[key];
    }

    public static String getKeyName(int key) {
        if (key == 0) return "NONE";
        // LWJGL names every key it maps (ESCAPE, LCONTROL and so on) and gives null for codes it
        // does not know.
        return key < NAMES.length() && NAMES.charAt(key) != ' ' ? String.valueOf(NAMES.charAt(key)) : "KEY_" + key;
    }

    public static int getEventKey() {
        return eventKey;
    }

    public static char getEventCharacter() {
        return eventCharacter;
    }

    /**
     * Stand-in only: the host's key state.
     */
    public static void setKeyDown(int key, boolean down) {
        DOWN[key] = down;
    }

    /**
     * Stand-in only: the host's current key event (key code 0 for a typed character alone).
     */
    public static void setEvent(int key, char character) {
        eventKey = key;
        eventCharacter = character;
    }
}
