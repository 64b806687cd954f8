/*
 * Contract for chat buttons: a label, a click action and a pressed state.
 */
package pw.lach.cristalix.modloader.manager.chat_buttons;

public interface ChatButton {
    String getText();
    void onClick();
    boolean isPressed();
}
