/*
 * An Event carrying the button of a mouse click; TransparentTextButton acts only when it is 0.
 */
package pw.lach.cristalix.modloader.util.events;

public class ClickEvent extends Event {
    /**
     * 0 is the left button, 1 the right one.
     */
    public final int mouseButton;

    public ClickEvent(int mouseButton) {
        this.mouseButton = mouseButton;
    }
}
