/*
 * Sizes itself once in the constructor, from the font's width of the text and the font height, and
 * draws the text in white at its position.
 */
package pw.lach.cristalix.modloader.gui.basic;

import net.minecraft.client.Minecraft;

import pw.lach.cristalix.modloader.gui.core.Widget;

/**
 * One line of text.
 */
public class Label extends Widget {
    private final String text;
    private final boolean shadow;

    public Label(String text, boolean shadow) {
        // The size is fixed here, so showing a different text needs a new Label.
        super(Minecraft.getMinecraft().fontRenderer.getStringWidth(text), Minecraft.getMinecraft().fontRenderer.FONT_HEIGHT);
        this.text = text;
        this.shadow = shadow;
    }

    @Override
    public void draw(int mouseX, int mouseY) {
        Minecraft.getMinecraft().fontRenderer.drawString(text, x, y, 0xFFFFFF, shadow);
    }
}
