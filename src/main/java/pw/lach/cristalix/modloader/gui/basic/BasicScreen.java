/*
 * A screen that owns a list of containers, draws them all and offers every click to all of them,
 * while typed keys go only to selectedContainer. The game calls initGui on every opening and
 * resize. The created flag makes createGui run on the first call and reopenedGui on later ones,
 * and revalidateGui runs after either. Subclasses therefore build containers once in createGui and
 * place them in revalidateGui.
 */
package pw.lach.cristalix.modloader.gui.basic;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiScreen;

import pw.lach.cristalix.modloader.gui.core.Container;

/**
 * A game screen built from containers of widgets. It builds its widgets the first time it opens
 * and keeps them, with what was typed in them, when it is shown again.
 */
public abstract class BasicScreen extends GuiScreen {
    /**
     * The screen that close shows again.
     */
    protected final GuiScreen prev;
    protected final List<Container> containers = new ArrayList<>();
    /**
     * The container that gets typed keys.
     */
    protected Container selectedContainer;
    /**
     * Never reset, so a resize or a second opening does not add the containers again.
     */
    private boolean created;

    public BasicScreen(GuiScreen prev) {
        this.prev = prev;
    }

    /**
     * Called by the game on every opening and resize.
     */
    @Override
    public void initGui() {
        if (created) {
            reopenedGui();
        } else {
            created = true;
            createGui();
        }
        // Runs after both branches because width and height may differ from the last opening.
        revalidateGui();
    }

    protected abstract void createGui();

    protected abstract void reopenedGui();

    /**
     * Places the widgets for the current width and height.
     */
    protected abstract void revalidateGui();

    /**
     * A key that no widget took.
     */
    protected void unhandledKeyTyped(char typedChar, int keyCode) {
    }

    public void close() {
        mc.displayGuiScreen(prev);
    }

    @Override
    public void drawScreen(int mouseX, int mouseY, float partialTicks) {
        for (Container container : containers) {
            container.draw(mouseX, mouseY);
        }
    }

    @Override
    protected void mouseClicked(int mouseX, int mouseY, int mouseButton) throws IOException {
        for (Container container : containers) {
            container.mouseClicked(mouseX, mouseY, mouseButton);
        }
    }

    @Override
    protected void keyTyped(char typedChar, int keyCode) throws IOException {
        // The key falls to unhandledKeyTyped when no container is selected or none of its widgets
        // took it. Clicks never change selectedContainer here.
        if (selectedContainer == null || !selectedContainer.keyTyped(typedChar, keyCode)) {
            unhandledKeyTyped(typedChar, keyCode);
        }
    }
}
