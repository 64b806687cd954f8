/*
 * Wraps a game GuiButton that is created at (0,0) and moved by setPosition, and calls the handler
 * when a left click lands on it.
 */
package pw.lach.cristalix.modloader.gui.vanilla;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;

import pw.lach.cristalix.modloader.gui.core.Button;

/**
 * A button drawn as the game's own.
 */
public class ButtonVanilla extends Button {
    private final GuiButton button;

    public ButtonVanilla(int width, int height, String text, ButtonHandler handler) {
        super(width, height, handler);
        // The id given to the game's button is 0; clicks are matched here through mousePressed,
        // not by id.
        this.button = new GuiButton(0, 0, 0, width, height, text);
    }

    @Override
    public void setPosition(int x, int y) {
        super.setPosition(x, y);
        button.x = x;
        button.y = y;
    }

    @Override
    public void draw(int mouseX, int mouseY) {
        // The last argument is the partial tick, passed as 0.
        button.drawButton(Minecraft.getMinecraft(), mouseX, mouseY, 0);
    }

    @Override
    public boolean mouseClicked(int mouseX, int mouseY, int mouseButton) {
        // Only button 0 counts; any other button, or a miss, reports the click as not taken and
        // skips the handler.
        if (mouseButton != 0 || !button.mousePressed(Minecraft.getMinecraft(), mouseX, mouseY)) return false;
        handler.buttonClicked(this);
        return true;
    }
}
