package net.minecraft.util.text;

/**
 * Stand-in for the game's kinds of chat line (the host program, not rebuilt).
 */
public enum ChatType {
    CHAT,
    SYSTEM,
    GAME_INFO
}
