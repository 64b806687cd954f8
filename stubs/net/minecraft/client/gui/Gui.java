package net.minecraft.client.gui;

/**
 * Stand-in for the game's drawing helpers (the host program, not rebuilt). Nothing is rendered:
 * rectangles are dropped and text goes to the FontRenderer.
 */
public class Gui {
    public static void drawRect(int left, int top, int right, int bottom, int color) {
    }

    public void drawCenteredString(FontRenderer fontRendererIn, String text, int x, int y, int color) {
        fontRendererIn.drawStringWithShadow(text, (float) (x - fontRendererIn.getStringWidth(text) / 2), (float) y, color);
    }
}
