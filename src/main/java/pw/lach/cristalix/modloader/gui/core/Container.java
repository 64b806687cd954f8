/*
 * Holds widgets in insertion order and moves mouse positions into its own coordinates by
 * subtracting its corner before passing them on. x and y start at 0 and only revalidate sets them,
 * so it must run before positions are meaningful.
 */
package pw.lach.cristalix.modloader.gui.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A group of widgets laid out in an area of the screen; it draws them and hands them input.
 */
public class Container {
    protected final List<Widget> widgets = new ArrayList<>();
    protected int x;
    protected int y;

    public void addWidgets(Widget... widgets) {
        Collections.addAll(this.widgets, widgets);
    }

    /**
     * Places the container's area; the widgets' positions are taken from its top-left corner.
     */
    public void revalidate(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
    }

    public void draw(int mouseX, int mouseY) {
        for (Widget widget : widgets) {
            // Example: a container at (100,50) hands a mouse at (130,60) to its widgets as
            // (30,10).
            widget.draw(mouseX - x, mouseY - y);
        }
    }

    /**
     * Every widget sees the click, so a click elsewhere takes the focus from a text field.
     */
    public boolean mouseClicked(int mouseX, int mouseY, int mouseButton) {
        boolean taken = false;
        for (Widget widget : widgets) {
            // Uses |= rather than || so every widget is still called after one takes the click.
            taken |= widget.mouseClicked(mouseX - x, mouseY - y, mouseButton);
        }
        return taken;
    }

    public boolean keyTyped(char typedChar, int keyCode) {
        for (Widget widget : widgets) {
            // Keys stop at the first widget in insertion order that takes them, so one key never
            // reaches two widgets.
            if (widget.keyTyped(typedChar, keyCode)) return true;
        }
        return false;
    }
}
