package net.minecraft.client.entity;

import net.minecraft.entity.player.EntityPlayer;

/**
 * Stand-in for the game's own player (the host program, not rebuilt): a chat line it sends is
 * printed instead of going to a server.
 */
public class EntityPlayerSP extends EntityPlayer {
    public EntityPlayerSP(String name) {
        super(name);
    }

    public void sendChatMessage(String message) {
        System.out.println("[chat] " + message);
    }
}
