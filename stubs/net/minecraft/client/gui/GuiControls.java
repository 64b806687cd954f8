package net.minecraft.client.gui;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.client.resources.I18n;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.client.settings.KeyBinding;

import pw.lach.cristalix.modloader.manager.keybind.KeybindManager;
import pw.lach.cristalix.modloader.manager.keybind.KeybindProfile;
import pw.lach.cristalix.modloader.manager.keybind.gui.GuiKeyBindingHelper;

/**
 * Stand-in for the game's controls screen as the patched client has it (the host program, not
 * rebuilt): the mod's new-profile row on top, then every key binding, ordered by its category's
 * order, with its name, its key and the name of the mod's profile it belongs to.
 */
public class GuiControls extends GuiScreen {
    private static final int LIST_LEFT = 20;
    private static final int LIST_TOP = 20;

    public final GuiScreen parentScreen;
    private GuiKeyBindingHelper newProfileRow;

    /**
     * The settings argument is dropped here, while the game's controls screen keeps it for its
     * option buttons.
     */
    public GuiControls(GuiScreen screen, GameSettings settings) {
        this.parentScreen = screen;
    }

    @Override
    public void initGui() {
        newProfileRow = new GuiKeyBindingHelper();
    }

    @Override
    public void drawScreen(int mouseX, int mouseY, float partialTicks) {
        newProfileRow.drawEntry(0, LIST_LEFT, LIST_TOP, width, 20, mouseX, mouseY, false, partialTicks);
        // Bindings are printed as plain text lines here, with no scrolling list, reset or Done
        // buttons as on the game's controls screen.
        List<KeyBinding> bindings = new ArrayList<>(KeyBinding.KEYBIND_ARRAY.values());
        bindings.sort(Comparator.comparingInt(binding -> KeyBinding.CATEGORY_ORDER.getOrDefault(binding.getKeyCategory(), 0)));
        int y = LIST_TOP + 25;
        for (KeyBinding binding : bindings) {
            KeybindProfile profile = KeybindManager.instance.profileMap.get(binding.getKeyCategory());
            fontRenderer.drawString(I18n.format(binding.getKeyDescription()) + ": " + GameSettings.getKeyDisplayString(binding.getKeyCode())
                    + (profile == null ? "" : " (" + profile.name + ")"), LIST_LEFT, y, 0xFFFFFF);
            y += 10;
        }
    }

    @Override
    protected void mouseClicked(int mouseX, int mouseY, int mouseButton) throws IOException {
        newProfileRow.mousePressed(0, mouseX, mouseY, mouseButton, mouseX - LIST_LEFT, mouseY - LIST_TOP);
    }
}
