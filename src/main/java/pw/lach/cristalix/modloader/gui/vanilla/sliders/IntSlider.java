/*
 * Keeps the value within [min, max] at every step: the constructor clamps the first value, and
 * setValueFromMouse clamps every mapped one. No release event reaches the widget, so draw polls
 * the left button each frame. While the button stays down the value follows the mouse; once it is
 * up, dragging ends. The label text is rebuilt every frame from the current value.
 */
package pw.lach.cristalix.modloader.gui.vanilla.sliders;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.util.math.MathHelper;

import org.lwjgl.input.Mouse;

import pw.lach.cristalix.modloader.gui.core.Widget;

/**
 * A whole number between min and max, drawn as the game's slider: the label and the value on a
 * button. A click, or a drag while the left button stays down, sets the value from the mouse's x.
 */
public class IntSlider extends Widget {
    private final GuiButton button;
    private final String label;
    private final int min;
    private final int max;
    private int value;
    private boolean dragging;

    public IntSlider(int width, int height, String label, int value, int min, int max) {
        super(width, height);
        this.label = label;
        this.min = min;
        this.max = max;
        // Example: a starting value of 150 with range 0..100 starts as 100.
        this.value = MathHelper.clamp(value, min, max);
        this.button = new GuiButton(0, 0, 0, width, height, "");
    }

    public int getIntValue() {
        return value;
    }

    @Override
    public void setPosition(int x, int y) {
        super.setPosition(x, y);
        button.x = x;
        button.y = y;
    }

    /**
     * As the game's sliders, the track leaves 4 pixels at each end: the left end gives min, the
     * right end max.
     */
    private void setValueFromMouse(int mouseX) {
        // Example: x 10, width 108, min 0, max 10, mouse at 64 gives fraction (64-14)/100 = 0.5
        // and value round(5.0) = 5. A mouse left of 14 gives a negative fraction, which clamp
        // turns into min.
        float fraction = (mouseX - (x + 4)) / (float) (width - 8);
        value = MathHelper.clamp(Math.round(min + fraction * (max - min)), min, max);
    }

    @Override
    public void draw(int mouseX, int mouseY) {
        // Checked before the label is built so the drawn number is this frame's value.
        if (dragging) {
            if (Mouse.isButtonDown(0)) setValueFromMouse(mouseX);
            else dragging = false;
        }
        button.displayString = label + ": " + value;
        button.drawButton(Minecraft.getMinecraft(), mouseX, mouseY, 0);
    }

    @Override
    public boolean mouseClicked(int mouseX, int mouseY, int mouseButton) {
        // mousePressed is the game's hit test and is true only inside the button.
        if (mouseButton != 0 || !button.mousePressed(Minecraft.getMinecraft(), mouseX, mouseY)) return false;
        setValueFromMouse(mouseX);
        // The click sets the value at once; later frames keep updating it in draw until the left
        // button is released.
        dragging = true;
        return true;
    }
}
