package net.minecraft.client.gui;

import java.io.IOException;

import net.minecraft.client.Minecraft;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

/**
 * Stand-in for the game's screen (the host program, not rebuilt), with its 1.12 signatures. The
 * host hands it input through handleMouseInput and handleKeyboardInput, which read the current
 * event of the stand-in Mouse and Keyboard; mouse positions are already in screen coordinates.
 */
public class GuiScreen extends Gui {
    public Minecraft mc;
    public int width;
    public int height;
    protected FontRenderer fontRenderer;

    public void setWorldAndResolution(Minecraft mc, int width, int height) {
        this.mc = mc;
        this.fontRenderer = mc.fontRenderer;
        this.width = width;
        this.height = height;
        initGui();
    }

    public void initGui() {
    }

    public void drawScreen(int mouseX, int mouseY, float partialTicks) {
    }

    /**
     * Escape closes the screen.
     */
    protected void keyTyped(char typedChar, int keyCode) throws IOException {
        if (keyCode == Keyboard.KEY_ESCAPE) mc.displayGuiScreen(null);
    }

    protected void mouseClicked(int mouseX, int mouseY, int mouseButton) throws IOException {
    }

    public void handleMouseInput() throws IOException {
        // A release event calls nothing here, while the game's screen passes it to mouseReleased.
        if (Mouse.getEventButtonState()) mouseClicked(Mouse.getEventX(), Mouse.getEventY(), Mouse.getEventButton());
    }

    public void handleKeyboardInput() throws IOException {
        // keyTyped runs for every event here; the game calls it only on a key going down, or on a
        // typed character whose key code is 0.
        keyTyped(Keyboard.getEventCharacter(), Keyboard.getEventKey());
    }

    public void onGuiClosed() {
    }
}
