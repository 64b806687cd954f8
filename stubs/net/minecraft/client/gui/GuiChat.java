package net.minecraft.client.gui;

import java.io.IOException;

import org.lwjgl.input.Mouse;

import pw.lach.cristalix.modloader.manager.chat_buttons.gui.ChatOverlayComponent;
import pw.lach.cristalix.modloader.util.events.ClickEvent;
import pw.lach.cristalix.modloader.util.events.Event;
import pw.lach.cristalix.modloader.util.events.KeyTypedEvent;
import pw.lach.cristalix.modloader.util.events.ScrollEvent;
import pw.lach.cristalix.modloader.util.vector.Vector2f;
import pw.lach.cristalix.modloader.util.vector.Vector2fMut;

/**
 * Stand-in for the game's chat screen as the patched client has it (the host program, not
 * rebuilt): it holds the mod's chat overlay over the whole screen, recalculates and draws it each
 * frame, hands it clicks, typed keys and the wheel, and destroys it when the chat closes.
 */
public class GuiChat extends GuiScreen {
    /**
     * The screen holds only the overlay here; the game's chat screen also has its own text input
     * line, which sends what is typed when Enter is pressed.
     */
    private ChatOverlayComponent overlay;

    @Override
    public void initGui() {
        overlay = new ChatOverlayComponent(new Vector2fMut(width, height));
    }

    @Override
    public void drawScreen(int mouseX, int mouseY, float partialTicks) {
        overlay.recalculate();
        overlay.draw(true, new Vector2f(mouseX, mouseY));
    }

    private boolean toOverlay(int mouseX, int mouseY, Event event) {
        overlay.event(true, new Vector2f(mouseX, mouseY), event);
        return event.cancelled;
    }

    @Override
    protected void mouseClicked(int mouseX, int mouseY, int mouseButton) throws IOException {
        toOverlay(mouseX, mouseY, new ClickEvent(mouseButton));
    }

    /**
     * A key the overlay does not take reaches the chat itself (Escape closes it).
     */
    @Override
    protected void keyTyped(char typedChar, int keyCode) throws IOException {
        if (!toOverlay(Mouse.getX(), Mouse.getY(), new KeyTypedEvent(typedChar, keyCode))) super.keyTyped(typedChar, keyCode);
    }

    @Override
    public void handleMouseInput() throws IOException {
        super.handleMouseInput();
        int wheel = Mouse.getEventDWheel();
        if (wheel != 0) toOverlay(Mouse.getX(), Mouse.getY(), new ScrollEvent(wheel));
    }

    @Override
    public void onGuiClosed() {
        overlay.destroy();
    }
}
