/*
 * Chat button that toggles the key-binding panel, or opens the full controls screen while left
 * Control is held. It reads the Control key on every call, so its label and its click follow the
 * key state at that moment. Its pressed state lives only in the shared manager's active GUI field,
 * which isPressed checks by type.
 */
package pw.lach.cristalix.modloader.manager.chat_buttons.buttons;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiControls;

import org.lwjgl.input.Keyboard;

import pw.lach.cristalix.modloader.manager.chat_buttons.ChatButton;
import pw.lach.cristalix.modloader.manager.chat_buttons.ChatGuiManager;
import pw.lach.cristalix.modloader.manager.chat_buttons.gui.ChatBindingGuiComponent;

import unnamed.SharedValueHolder;

public class BindChatButton implements ChatButton {

    @Override
    public String getText() {
        try {
            // The label switches to the full-menu variant while left Control is down.
            if(Keyboard.isKeyDown(Keyboard.KEY_LCONTROL)) {
                return "Бинды (Полное меню)";
            } else {
                return "Бинды";
            }
        } catch (Throwable e) {
            // Hand the failure to the shared error handler, then rethrow it
            Object handler = SharedValueHolder.sharedValue;
            if (handler != null) {
                ((Consumer<Throwable>) handler).accept(e);
            }
            throw e;
        }
    }

    @Override
    public void onClick() {
        try {
            if(Keyboard.isKeyDown(Keyboard.KEY_LCONTROL)) {
                Minecraft.getMinecraft().displayGuiScreen(new GuiControls(null, Minecraft.getMinecraft().gameSettings));
                // Any open chat GUI is cleared when switching to the controls screen.
                ChatGuiManager.instance.activeGui = null;
            } else {
                // A click while the panel is open closes it, and a click while it is closed opens
                // a new one.
                if(isPressed()) {
                    ChatGuiManager.instance.activeGui = null;
                } else {
                    ChatGuiManager.instance.activeGui = new ChatBindingGuiComponent();
                }
            }
        } catch (Throwable e) {
            Object handler = SharedValueHolder.sharedValue;
            if (handler != null) {
                ((Consumer<Throwable>) handler).accept(e);
            }
            throw e;
        }
    }

    @Override
    public boolean isPressed() {
        try {
            // Null, or a GUI of any other type, counts as not pressed.
            return ChatGuiManager.instance.activeGui instanceof ChatBindingGuiComponent;
        } catch (Throwable e) {
            Object handler = SharedValueHolder.sharedValue;
            if (handler != null) {
                ((Consumer<Throwable>) handler).accept(e);
            }
            throw e;
        }
    }
}
