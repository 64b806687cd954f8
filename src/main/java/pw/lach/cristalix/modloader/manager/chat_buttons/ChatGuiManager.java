/*
 * Holds one shared set of chat buttons, split into left and right lists, plus the chat GUI that is
 * currently open. The static instance is built when the class loads, and the right list starts
 * with the bind button.
 */
package pw.lach.cristalix.modloader.manager.chat_buttons;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import pw.lach.cristalix.modloader.manager.chat_buttons.buttons.BindChatButton;
import pw.lach.cristalix.modloader.manager.chat_buttons.gui.ChatGui;

import unnamed.SharedValueHolder;

public class ChatGuiManager {
    public List<ChatButton> leftButtons;
    public List<ChatButton> rightButtons;
    /**
     * Null means no chat GUI is open; buttons such as the bind button set and clear it.
     */
    public ChatGui activeGui = null;

    public static ChatGuiManager instance;

    static {
        try {
            instance = new ChatGuiManager();
        } catch (Throwable e) {
            // Hand the failure to the shared error handler, then rethrow it
            Object handler = SharedValueHolder.sharedValue;
            // With no handler registered, the error is only rethrown.
            if (handler != null) {
                ((Consumer<Throwable>) handler).accept(e);
            }
            throw e;
        }
    }

    public ChatGuiManager() {
        this.leftButtons = new ArrayList<>();
        this.rightButtons = new ArrayList<>();
        this.rightButtons.add(new BindChatButton());
    }
}
