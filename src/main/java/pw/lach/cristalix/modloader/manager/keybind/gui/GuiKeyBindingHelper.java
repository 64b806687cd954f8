/*
 * Provides a row for the key binding list that draws a single new-profile button. When the button
 * is clicked, the row adds an empty user-editable profile to the user profiles and opens the edit
 * screen in cancel mode, so backing out removes that profile again.
 */
package pw.lach.cristalix.modloader.manager.keybind.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiListExtended;
import net.minecraft.client.resources.I18n;

import pw.lach.cristalix.modloader.manager.keybind.KeybindManager;
import pw.lach.cristalix.modloader.manager.keybind.KeybindProfile;

public class GuiKeyBindingHelper implements GuiListExtended.IGuiListEntry {
    private final GuiButton addNewProfile;
    /**
     * Sets where the button's right edge sits relative to the row's left edge; the 100-wide button
     * spans x + 160 to x + 260.
     */
    private static final int RIGHT_STOP = 260;

    public GuiKeyBindingHelper() {
        addNewProfile = new GuiButton(0,0,0,100,20, I18n.format("core.keybinding.new_profile"));
    }

    public void updatePosition(int index, int x, int y, float partialTicks) {
    }

    public void drawEntry(int index, int x, int y, int listWidth, int slotHeight, int mouseX, int mouseY, boolean selected, float partialTicks) {
        // The button is repositioned on every draw from the row coordinates, and mousePressed
        // hit-tests against the last drawn position.
        addNewProfile.x = x + RIGHT_STOP - addNewProfile.getButtonWidth();
        addNewProfile.y = y;
        addNewProfile.drawButton(Minecraft.getMinecraft(),mouseX,mouseY,partialTicks);
    }

    public boolean mousePressed(int index, int mouseX, int mouseY, int mouseEvent, int relativeX, int relativeY) {
        Minecraft mc = Minecraft.getMinecraft();
        if(addNewProfile.mousePressed(mc,mouseX,mouseY)) {
            KeybindProfile keybindProfile = new KeybindProfile();
            // The suffix is the profile count before the add, so with three existing profiles the
            // new one ends in #3.
            keybindProfile.name = "Новый профиль #"+ KeybindManager.instance.userConfigManager.userProfiles.size();
            keybindProfile.userEditable = true;
            KeybindManager.instance.userConfigManager.userProfiles.add(keybindProfile);
            // The current screen is passed as parent, so closing the editor returns to this list.
            mc.displayGuiScreen(new GuiEditCategory(mc.currentScreen,keybindProfile,true));
            return true;
        }
        return false;
    }

    public void mouseReleased(int index, int x, int y, int event, int relativeX, int relativeY) {

    }
}
