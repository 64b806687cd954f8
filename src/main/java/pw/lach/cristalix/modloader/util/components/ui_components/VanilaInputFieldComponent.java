/*
 * Wraps Minecraft's GuiTextField as a resizable component, inset one pixel from the origin. Clicks
 * and key presses are forwarded to the field, and any event the field consumes is cancelled.
 */
package pw.lach.cristalix.modloader.util.components.ui_components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiTextField;

import pw.lach.cristalix.modloader.util.components.ResizeableComponent;
import pw.lach.cristalix.modloader.util.events.ClickEvent;
import pw.lach.cristalix.modloader.util.events.Event;
import pw.lach.cristalix.modloader.util.events.KeyTypedEvent;
import pw.lach.cristalix.modloader.util.vector.Vector2f;
import pw.lach.cristalix.modloader.util.vector.Vector2fMut;

public class VanilaInputFieldComponent extends ResizeableComponent {

    protected GuiTextField inputField;

    public VanilaInputFieldComponent(Vector2fMut dimensions) {
        super(dimensions);
        // The field starts at (1,1) with zero width, so it has no real width until recalculate
        // runs.
        inputField = new GuiTextField(0, Minecraft.getMinecraft().fontRenderer, 1, 1, 0, 16);
    }

    @Override
    public void recalculate() {
        // Subtracting two leaves a one-pixel margin on each side; casting truncates, so a 100.7 by
        // 20.4 component gives a 98 by 18 field.
        inputField.setWidth((int)dimensions.getX() - 2);
        inputField.setHeight((int)dimensions.getY() - 2);
    }

    @Override
    public void draw(boolean focused, Vector2f mousePos) {
        inputField.drawTextBox();
    }

    @Override
    public void event(boolean focused, Vector2f mousePos, Event event) {
        if (event instanceof ClickEvent) {
            // The field's own position already holds the inset, so the mouse is passed as it is. A
            // click the field takes cancels the event.
            if (inputField.mouseClicked((int)mousePos.getX(), (int)mousePos.getY(), ((ClickEvent) event).mouseButton)) event.cancel();
        } else if (event instanceof KeyTypedEvent) {
            // Unlike clicks, an already cancelled key event is not typed into the field.
            if (!event.cancelled) {
                KeyTypedEvent keyTypedEvent = (KeyTypedEvent)event;
                if (inputField.textboxKeyTyped(keyTypedEvent.typedChar, keyTypedEvent.keyCode)) event.cancel();
            }
        }
    }

    public void setText(String text) {
        inputField.setText(text);
    }
    public String getText() {
        return inputField.getText();
    }

    @Override
    public void destroy() {
    }
}
