/*
 * A resizeable component that fills its box with a translucent rectangle, centres white shadowed
 * text in it and runs onClick on a left click. Drawing uses coordinates local to the component's
 * corner, starting at (0,0). The caller supplies the focused flag to both draw and event, and
 * focus drives both the highlight and whether a click is taken. recalculate widens the box to the
 * text only when resizeType asks for it.
 */
package pw.lach.cristalix.modloader.util.components.ui_components;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.Gui;

import pw.lach.cristalix.modloader.util.components.ResizeableComponent;
import pw.lach.cristalix.modloader.util.events.ClickEvent;
import pw.lach.cristalix.modloader.util.events.Event;
import pw.lach.cristalix.modloader.util.vector.Vector2f;
import pw.lach.cristalix.modloader.util.vector.Vector2fMut;

/**
 * Text on a translucent background, light while hovered or pressed. Text and pressed state are
 * read from their suppliers every time they are needed, so the button follows their source.
 */
public class TransparentTextButton extends ResizeableComponent {

    public enum ResizeType {
        /**
         * Keeps the size that the layout gives.
         */
        NO_SCALING,
        /**
         * Makes the width the text's width plus the padding on both sides.
         */
        SCALE_BUTTON_WIDTH_TO_TEXT
    }

    /**
     * Only its x is read, as the side padding in SCALE_BUTTON_WIDTH_TO_TEXT. The passed vector is
     * kept, not copied, so later changes to it show at the next recalculate.
     */
    private final Vector2fMut padding;
    private final Supplier<String> text;
    private final Supplier<Boolean> pressed;
    private final ResizeType resizeType;
    private final Consumer<TransparentTextButton> onClick;

    public TransparentTextButton(Vector2fMut dimensions, Vector2fMut padding, Supplier<String> text, Supplier<Boolean> pressed, ResizeType resizeType, Consumer<TransparentTextButton> onClick) {
        super(dimensions);
        this.padding = padding;
        this.text = text;
        this.pressed = pressed;
        this.resizeType = resizeType;
        this.onClick = onClick;
    }

    public TransparentTextButton(Supplier<String> text, Supplier<Boolean> pressed, ResizeType resizeType, Consumer<TransparentTextButton> onClick) {
        // Fresh vectors, so this button shares no size or padding with another.
        this(new Vector2fMut(), new Vector2fMut(), text, pressed, resizeType, onClick);
    }

    public static TransparentTextButton button(Vector2fMut dimensions, Vector2fMut padding, Supplier<String> text, Supplier<Boolean> pressed, ResizeType resizeType, Consumer<TransparentTextButton> onClick) {
        return new TransparentTextButton(dimensions, padding, text, pressed, resizeType, onClick);
    }

    @Override
    public void recalculate() {
        if (resizeType == ResizeType.SCALE_BUTTON_WIDTH_TO_TEXT) {
            // Example: a text 30 px wide with padding x 2 gives width 34, the span 391..425 that
            // ChatPanelTest expects. The height is left as the layout set it.
            dimensions.setX(Minecraft.getMinecraft().fontRenderer.getStringWidth(text.get()) + padding.getX() * 2);
        }
    }

    @Override
    public void draw(boolean focused, Vector2f mousePos) {
        // Colours are ARGB: focused or pressed gives half-transparent white, otherwise
        // half-transparent black. The box is cut to whole pixels.
        Gui.drawRect(0, 0, (int) dimensions.getX(), (int) dimensions.getY(), focused || pressed.get() ? 0x7FFFFFFF : 0x80000000);
        FontRenderer fontRenderer = Minecraft.getMinecraft().fontRenderer;
        // Read once so the width used for centring matches the text drawn. Example: a box 34 wide
        // at 391 with text 30 wide puts the text at 391 + (34-30)/2 = 393.
        String shown = text.get();
        fontRenderer.drawStringWithShadow(shown,
                (dimensions.getX() - fontRenderer.getStringWidth(shown)) / 2f,
                (dimensions.getY() - fontRenderer.FONT_HEIGHT) / 2f,
                0xFFFFFF);
    }

    @Override
    public void event(boolean focused, Vector2f mousePos, Event event) {
        // Right clicks and any other event type are left uncancelled, so other components still
        // see them.
        if (focused && event instanceof ClickEvent && ((ClickEvent) event).mouseButton == 0) {
            onClick.accept(this);
            // If onClick throws, cancel is not reached and the exception leaves this method.
            event.cancel();
        }
    }

    @Override
    public void destroy() {
    }
}
