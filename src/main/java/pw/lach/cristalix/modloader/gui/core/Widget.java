/*
 * Base of the gui.core widgets. It keeps a fixed size and a position that setPosition changes, and
 * by default takes neither clicks nor keys. Subclasses that wrap a game control override
 * setPosition so the control moves with them.
 */
package pw.lach.cristalix.modloader.gui.core;

/**
 * Something placed on a screen. Its position is relative to the container that holds it.
 */
public abstract class Widget {
    protected int x;
    protected int y;
    /**
     * Final, so a widget's size is chosen at construction and layout can only move it.
     */
    protected final int width;
    protected final int height;

    protected Widget(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Mouse positions here and below are in the container's coordinates.
     */
    public abstract void draw(int mouseX, int mouseY);

    /**
     * @return true when this widget took the click
     */
    public boolean mouseClicked(int mouseX, int mouseY, int mouseButton) {
        return false;
    }

    /**
     * @return true when this widget took the key
     */
    public boolean keyTyped(char typedChar, int keyCode) {
        return false;
    }
}
