package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.GlStateManager;

/**
 * Stand-in for the game's font (the host program, not rebuilt): every character is 6 pixels wide
 * and lines are 9 high. Nothing is drawn; while a frame is shown, each text drawn is printed with
 * its position on the screen.
 */
public class FontRenderer {
    public int FONT_HEIGHT = 9;
    /**
     * Set by the host while it shows a frame.
     */
    public boolean showFrame;

    public int getStringWidth(String text) {
        return text == null ? 0 : text.length() * 6;
    }

    /**
     * Splits the text into lines no wider than wrapWidth (at least one character a line).
     */
    public List<String> listFormattedStringToWidth(String str, int wrapWidth) {
        // Wrapping here cuts every perLine characters, even inside a word, while the game's font
        // breaks lines at spaces where it can and measures each character's own width.
        int perLine = Math.max(1, wrapWidth / 6);
        List<String> lines = new ArrayList<>();
        for (int start = 0; start < str.length() || lines.isEmpty(); start += perLine) {
            lines.add(str.substring(start, Math.min(str.length(), start + perLine)));
        }
        return lines;
    }

    public int drawString(String text, int x, int y, int color) {
        return drawString(text, (float) x, (float) y, color, false);
    }

    public int drawStringWithShadow(String text, float x, float y, int color) {
        return drawString(text, x, y, color, true);
    }

    public int drawString(String text, float x, float y, int color, boolean dropShadow) {
        if (showFrame) {
            System.out.println("  " + Math.round(GlStateManager.screenX(x)) + "," + Math.round(GlStateManager.screenY(y)) + " " + text);
        }
        return (int) x + getStringWidth(text);
    }
}
