/*
 * A simpler editor for a Keybind that exposes only its name and a single command run on key down.
 * Saving always rebuilds onDown from the command field and sets the other three action slots to
 * null. Any up or while-held actions set elsewhere are therefore dropped the first time this
 * screen saves. Save and delete both close the screen and then sync through KeybindManager, and
 * the isDeleteEqualsCancel flag turns Escape and the second button into removal of the binding.
 */
package pw.lach.cristalix.modloader.manager.keybind.gui;

import java.util.ArrayList;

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
import pw.lach.cristalix.modloader.manager.keybind.KeyBindAction;
import pw.lach.cristalix.modloader.manager.keybind.Keybind;
import pw.lach.cristalix.modloader.manager.keybind.KeybindManager;
import pw.lach.cristalix.modloader.manager.keybind.KeybindProfile;

public class GuiEditBindingBasic extends BasicScreen implements Button.ButtonHandler {
    private final Keybind binding;
    private final KeybindProfile profile;

    public GuiEditBindingBasic(GuiScreen prev, KeybindProfile profile, Keybind binding, boolean isDeleteEqualsCancel) {
        super(prev);
        this.profile = profile;
        this.binding = binding;
        this.isDeleteEqualsCancel = isDeleteEqualsCancel;
    }

    private Container container;

    private Label nameTitle;
    private TextField nameField;

    private Label commandTitle;
    private TextField commandField;

    private Button saveButton;
    private Button deleteButton;

    private final boolean isDeleteEqualsCancel;

    private void delete() {
        // The binding's game key binding goes with it; a binding never synced has none yet.
        if( binding.binding != null ) binding.binding.remove();
        profile.keybinds.remove(binding);
        close();
        KeybindManager.instance.syncConfigWithVanilla();
    }

    @Override
    public void buttonClicked(Button button) {
        // onDown is replaced by a fresh action on every save rather than edited, so only the
        // single command from the field survives.
        if( button == saveButton ) {
            binding.name = nameField.getText();
            binding.onDown = new KeyBindAction();
            // An empty field leaves onDown in place with chat still null, and no command is
            // stored.
            if( commandField.getText().length() != 0 ) {
                String txt = commandField.getText();
                // A command without a leading slash gets one, so "home" becomes "/home" while
                // "/home" is kept unchanged.
                if( !txt.startsWith("/") && !txt.equals("//") && !txt.equals("/") )
                    txt = "/" + txt;

                binding.onDown.chat = new ArrayList<>();
                binding.onDown.chat.add(txt);
            }

            // The basic view stores only a key-down action, so the other three slots are cleared.
            binding.onUp = null;
            binding.whileDown = null;
            binding.whileUp = null;

            close();
            KeybindManager.instance.syncConfigWithVanilla();
        } else if( button == deleteButton ) {
            delete();
        }
    }

    @Override
    protected void unhandledKeyTyped(char typedChar, int keyCode) {
        // With the flag set, Escape removes the binding; otherwise it closes without saving the
        // fields.
        if( keyCode == Keyboard.KEY_ESCAPE ) {
            if( isDeleteEqualsCancel )
                delete();
            else close();
        }
    }

    @Override
    protected void revalidateGui() {
        // Shifted up by 50. With height 240 the name title, name field, command title and command
        // field land at 20, 40, 70 and 90, and both buttons at 120, placed side by side from 100
        // left of centre.
        int offsetY = -50;

        nameTitle.setPosition(
                width / 2 - 100,
                height / 2 - 50 + offsetY
        );

        nameField.setPosition(
                width / 2 - 100,
                height / 2 - 30 + offsetY
        );

        commandTitle.setPosition(
                width / 2 - 100,
                height / 2 + offsetY
        );

        commandField.setPosition(
                width / 2 - 100,
                height / 2 + 20 + offsetY
        );

        saveButton.setPosition(
                width / 2 - 100,
                height / 2 + 50 + offsetY
        );

        deleteButton.setPosition(
                width / 2 ,
                height / 2 + 50 + offsetY
        );

        container.revalidate(0, 0, width, height);
    }

    @Override
    protected void createGui() {
        container = new Container();

        nameTitle = new Label(I18n.format("core.keybinding.binding_name"), false);

        nameField = new TextFieldVanilla(200, 20, new TextFieldVanilla.VanillaFilter());
        nameField.writeText(binding.name);

        commandTitle = new Label(I18n.format("core.keybinding.command"), false);

        commandField = new TextFieldVanilla(200, 20, new TextFieldVanilla.VanillaFilter());
        commandField.setMaxLength(400);
        // Only the first command is shown. Because save rebuilds the list with one entry, any
        // further commands are not kept.
        if( binding.onDown != null && binding.onDown.chat != null && binding.onDown.chat.size() > 0 )
            commandField.writeText(binding.onDown.chat.get(0));

        saveButton = new ButtonVanilla(100, 20, I18n.format("core.keybinding.save"), this);
        // The label follows the flag, but both labels lead to delete().
        deleteButton = new ButtonVanilla(100, 20, isDeleteEqualsCancel ? I18n.format("core.keybinding.cancel") : I18n.format("core.keybinding.delete"), this);

        container.addWidgets(nameTitle, nameField, saveButton, deleteButton, commandTitle, commandField);
        containers.add(container);

        selectedContainer = container;
    }

    @Override
    protected void reopenedGui() {

    }
}
