/*
 * An Event for a mouse-wheel turn that carries the signed amount; ChatPanelTest scrolls the bind
 * list by -1 and back by 1.
 */
package pw.lach.cristalix.modloader.util.events;

public class ScrollEvent extends Event {
    /**
     * Positive when the wheel turns up, negative when it turns down.
     */
    public final int scrollAmount;

    public ScrollEvent(int scrollAmount) {
        this.scrollAmount = scrollAmount;
    }
}
