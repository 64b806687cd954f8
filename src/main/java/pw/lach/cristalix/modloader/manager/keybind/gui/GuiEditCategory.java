/*
 * Shows a form that renames a keybind profile and sets its priority, then either stores the edits
 * or removes the profile. createGui builds the widgets once and registers their container, and
 * revalidateGui places them around the screen centre whenever the layout is refreshed. Saving
 * writes the name and slider value back into the same profile object, closes the screen and
 * resyncs with the game's key bindings. In cancel mode, both Escape and the second button delete
 * the profile, so backing out of a freshly added profile discards it.
 */
package pw.lach.cristalix.modloader.manager.keybind.gui;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.resources.I18n;

import org.lwjgl.input.Keyboard;

import pw.lach.cristalix.modloader.gui.basic.BasicScreen;
import pw.lach.cristalix.modloader.gui.basic.Label;
import pw.lach.cristalix.modloader.gui.core.Button;
import pw.lach.cristalix.modloader.gui.core.Container;
import pw.lach.cristalix.modloader.gui.core.TextField;
import pw.lach.cristalix.modloader.gui.vanilla.ButtonVanilla;
import pw.lach.cristalix.modloader.gui.vanilla.TextFieldVanilla;
import pw.lach.cristalix.modloader.gui.vanilla.sliders.IntSlider;
import pw.lach.cristalix.modloader.manager.keybind.Keybind;
import pw.lach.cristalix.modloader.manager.keybind.KeybindManager;
import pw.lach.cristalix.modloader.manager.keybind.KeybindProfile;

public class GuiEditCategory extends BasicScreen implements Button.ButtonHandler {
    private final KeybindProfile category;
    private Container container;
    private Label nameTitle;
    private TextField nameField;
    private IntSlider slider;
    private Button saveButton;
    private Button deleteButton;
    /**
     * When true, the second button is labelled cancel and Escape deletes the profile; when false,
     * Escape only closes and the button deletes.
     */
    private final boolean isDeleteEqualsCancel;

    public GuiEditCategory(GuiScreen parent, KeybindProfile category,boolean isDeleteEqualsCancel) {
        super(parent);
        this.category = category;
        this.isDeleteEqualsCancel = isDeleteEqualsCancel;
    }

    @Override
    protected void unhandledKeyTyped(char typedChar, int keyCode) {
        // Only Escape is acted on here; any other key that reaches this method is ignored.
        if (keyCode == Keyboard.KEY_ESCAPE) {
            if(isDeleteEqualsCancel) delete();
            else close();
        }
    }

    @Override
    protected void revalidateGui() {
        // Every row starts at width / 2 - 100, which centres the 200-wide widgets: with width 400
        // they start at x 100, and rows sit at height / 2 - 75, - 50, - 25 and + 25.
        this.nameTitle.setPosition(width / 2 - 100, height / 2 - 50 - 25);
        this.nameField.setPosition(width / 2 - 100, height / 2 - 25 - 25);
        this.slider.setPosition(width / 2 - 100, height / 2 - 25);
        this.saveButton.setPosition(width / 2 - 100, height / 2 + 50 - 25);
        // Delete starts at the centre, right beside the 100-wide save button, so the pair spans
        // the same 200 pixels as the rows above.
        this.deleteButton.setPosition(width / 2, height / 2 + 50 - 25);
        // Widget positions are set before the container is revalidated over the whole screen.
        this.container.revalidate(0, 0, width, height);
    }

    @Override
    protected void createGui() {
        this.container = new Container();
        this.nameTitle = new Label(I18n.format("core.keybinding.profile_name"), false);
        this.nameField = new TextFieldVanilla(200, 20, new TextFieldVanilla.VanillaFilter());
        // The field is pre-filled with the current name, so saving without typing keeps it
        // unchanged.
        this.nameField.writeText(category.name);
        // The slider starts at the profile's current order and covers -20 to 20.
        this.slider = new IntSlider(200, 20, I18n.format("core.keybinding.profile_priority"),
                category.order, -20, 20);
        this.saveButton = new ButtonVanilla(100, 20, I18n.format("core.keybinding.save"), this);
        this.deleteButton = new ButtonVanilla(100, 20, isDeleteEqualsCancel ?
                I18n.format("core.keybinding.cancel")
                :
                I18n.format("core.keybinding.delete"), this);
        this.container.addWidgets(nameTitle,nameField,slider,saveButton,deleteButton);
        this.containers.add(container);
        this.selectedContainer = container;
    }

    @Override
    protected void reopenedGui() {

    }

    private void delete() {
        // Each bind's game key binding goes with the profile; a bind never synced has none yet.
        // Sync runs again after close().
        for(Keybind bind : category.keybinds) if(bind.binding != null) bind.binding.remove();
        // The profile is taken out of the user list before syncing, so the sync no longer sees it.
        KeybindManager.instance.userConfigManager.userProfiles.remove(category);
        KeybindManager.instance.syncConfigWithVanilla();
        close();
        KeybindManager.instance.syncConfigWithVanilla();
    }

    @Override
    public void buttonClicked(Button button) {
        if(button == deleteButton) delete();
        else {
            // Edits reach the profile only here, so leaving with Escape outside cancel mode keeps
            // the old name and order.
            category.name = nameField.getText();
            category.order = slider.getIntValue();
            close();
            KeybindManager.instance.syncConfigWithVanilla();
        }
    }
}
