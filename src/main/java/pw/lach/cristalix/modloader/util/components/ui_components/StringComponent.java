/*
 * Draws one line of text with Minecraft's font renderer in a fixed color, optionally with a
 * shadow. The size is not taken at construction: recalculate measures the current text, so after
 * setText the dimensions stay stale until recalculate runs again.
 */
package pw.lach.cristalix.modloader.util.components.ui_components;

import net.minecraft.client.Minecraft;

import pw.lach.cristalix.modloader.util.components.Component;
import pw.lach.cristalix.modloader.util.events.Event;
import pw.lach.cristalix.modloader.util.vector.Vector2f;
import pw.lach.cristalix.modloader.util.vector.Vector2fMut;

public class StringComponent extends Component {

    private String text;
    public final boolean withShadow;
    public int color;

    public StringComponent(String text, boolean withShadow, int color) {
        super(new Vector2fMut());
        this.text = text;
        this.withShadow = withShadow;
        this.color = color;
    }

    @Override
    public void recalculate() {
        // Width is the measured text width and height the font's line height, so a string
        // measuring 40 pixels gives dimensions 40 by FONT_HEIGHT.
        super.dimensions.set(Minecraft.getMinecraft().fontRenderer.getStringWidth(this.text), Minecraft.getMinecraft().fontRenderer.FONT_HEIGHT);
    }

    @Override
    public void draw(boolean focused, Vector2f mousePos) {
        // Both branches draw at the origin of the current transform; the shadow variant takes
        // float coordinates and the plain one ints.
        if (withShadow) Minecraft.getMinecraft().fontRenderer.drawStringWithShadow(this.text, 0f, 0f, color);
        else Minecraft.getMinecraft().fontRenderer.drawString(this.text, 0, 0, color);
    }

    @Override
    public void event(boolean focused, Vector2f mousePos, Event event) {

    }

    @Override
    public void destroy() {

    }

    public void setText(String text) {
        this.text = text;
    }
}
