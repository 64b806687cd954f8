package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

/**
 * Stand-in for the game's button (the host program, not rebuilt): its text centred on it.
 */
public class GuiButton extends Gui {
    public int x;
    public int y;
    public int width;
    protected int height;
    public String displayString;
    public boolean enabled = true;
    public boolean visible = true;

    public GuiButton(int buttonId, int x, int y, int widthIn, int heightIn, String buttonText) {
        this.x = x;
        this.y = y;
        this.width = widthIn;
        this.height = heightIn;
        this.displayString = buttonText;
    }

    public int getButtonWidth() {
        return width;
    }

    public void drawButton(Minecraft mc, int mouseX, int mouseY, float partialTicks) {
        // The text is always 0xE0E0E0 here and no button texture is drawn; the game's button greys
        // its text when disabled and turns it yellow under the mouse.
        if (visible) drawCenteredString(mc.fontRenderer, displayString, x + width / 2, y + (height - 8) / 2, 0xE0E0E0);
    }

    /**
     * True when the mouse is on the button and it can be pressed.
     */
    public boolean mousePressed(Minecraft mc, int mouseX, int mouseY) {
        return enabled && visible && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }
}
