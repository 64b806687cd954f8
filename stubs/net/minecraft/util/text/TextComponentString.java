package net.minecraft.util.text;

/**
 * Stand-in for the game's plain chat text (the host program, not rebuilt).
 */
public class TextComponentString {
    private final String text;

    public TextComponentString(String msg) {
        this.text = msg;
    }

    public String getUnformattedText() {
        return text;
    }
}
