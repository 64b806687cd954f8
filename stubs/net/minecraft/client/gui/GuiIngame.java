package net.minecraft.client.gui;

import net.minecraft.util.text.ChatType;
import net.minecraft.util.text.TextComponentString;

/**
 * Stand-in for the game's in-game overlay (the host program, not rebuilt): a chat line the game
 * shows is printed.
 */
public class GuiIngame extends Gui {
    public void addChatMessage(ChatType chatTypeIn, TextComponentString message) {
        // The chat type is ignored; the game shows GAME_INFO lines above the hotbar, not in chat.
        System.out.println("[game] " + message.getUnformattedText());
    }
}
