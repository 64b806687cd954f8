/*
 * Lets the user edit one Keybind from a profile: its name, four KeyBindAction slots (on up, on
 * down, while up, while down) and the two repeat intervals. Each action button opens GuiEditAction
 * on the binding's own action object, so command edits land on the binding right away. The name
 * and intervals are copied back only when Save is pressed. Save and delete both close the screen
 * and then call KeybindManager.syncConfigWithVanilla. When isDeleteEqualsCancel is set, both
 * Escape and the second button remove the binding instead of only closing.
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
import pw.lach.cristalix.modloader.manager.keybind.KeyBindAction;
import pw.lach.cristalix.modloader.manager.keybind.Keybind;
import pw.lach.cristalix.modloader.manager.keybind.KeybindManager;
import pw.lach.cristalix.modloader.manager.keybind.KeybindProfile;

public class GuiEditBinding extends BasicScreen implements Button.ButtonHandler {
    private final Keybind binding;
    private final KeybindProfile profile;

    public GuiEditBinding(GuiScreen prev, KeybindProfile profile, Keybind binding, boolean isDeleteEqualsCancel) {
        super(prev);
        this.profile = profile;
        this.binding = binding;
        this.isDeleteEqualsCancel = isDeleteEqualsCancel;
    }

    private Container container;

    private Label nameTitle;
    private TextField nameField;

    private Button saveButton;
    private Button deleteButton;

    private Button downAction, whileDownAction;
    private IntSlider whileDownInterval;
    private Button upAction, whileUpAction;
    private IntSlider whileUpInterval;
    /**
     * Chosen by the caller; it selects both the second button's label and whether Escape deletes.
     */
    private final boolean isDeleteEqualsCancel;

    /**
     * The binding's game key binding goes with it; a binding never synced has none yet.
     */
    private void delete() {
        // The binding leaves profile.keybinds before the sync call, so the sync runs against the
        // list without it.
        if( binding.binding != null ) binding.binding.remove();
        profile.keybinds.remove(binding);
        close();
        KeybindManager.instance.syncConfigWithVanilla();
    }

    @Override
    public void buttonClicked(Button button) {
        // Each action button creates its slot on demand and assigns it to the binding before
        // opening the editor. If that editor is left with Escape, the binding keeps an empty
        // action whose chat is null.
        if( button == upAction ) {
            if( binding.onUp == null )
                binding.onUp = new KeyBindAction();

            mc.displayGuiScreen(new GuiEditAction(
               this, binding.onUp
            ));
        } else if( button == downAction ) {
            if( binding.onDown == null )
                binding.onDown = new KeyBindAction();

            mc.displayGuiScreen(new GuiEditAction(
                    this, binding.onDown
            ));
        } else if( button == whileUpAction ) {
            if( binding.whileUp == null )
                binding.whileUp = new KeyBindAction();

            mc.displayGuiScreen(new GuiEditAction(
                    this, binding.whileUp
            ));
        } else if( button == whileDownAction ) {
            if( binding.whileDown == null )
                binding.whileDown = new KeyBindAction();

            mc.displayGuiScreen(new GuiEditAction(
                    this, binding.whileDown
            ));
        } else if( button == saveButton ) {
            // Only the name and intervals are read from the widgets here. The action slots were
            // already changed in place by GuiEditAction.
            binding.name = nameField.getText();
            binding.upInterval = whileUpInterval.getIntValue();
            binding.downInterval = whileDownInterval.getIntValue();
            close();
            KeybindManager.instance.syncConfigWithVanilla();
        } else if( button == deleteButton ) {
            delete();
        }
    }

    @Override
    protected void unhandledKeyTyped(char typedChar, int keyCode) {
        // Without the flag, Escape closes and drops unsaved name and interval changes. With it,
        // Escape removes the binding just as the delete button does.
        if( keyCode == Keyboard.KEY_ESCAPE ) {
            if( isDeleteEqualsCancel )
                delete();
            else close();
        }
    }

    @Override
    protected void revalidateGui() {
        // Everything moves up 50 pixels. With height 240 (centre 120) the rows fall at 20 (title),
        // 40 (name), 70 (on up), 95 (while up plus slider), 120 (on down), 145 (while down plus
        // slider) and 170 (save and delete). The "while" rows sit between the on-up and on-down
        // rows rather than after them.
        int offsetY = -50;

        nameTitle.setPosition(
                width / 2 - 100,
                height / 2 - 50 + offsetY
        );

        nameField.setPosition(
                width / 2 - 100,
                height / 2 - 30 + offsetY
        );

        upAction.setPosition(
                width / 2 - 100,
                height / 2 + offsetY
        );

        downAction.setPosition(
                width / 2 - 100,
                height / 2 + 50 + offsetY
        );

        whileUpAction.setPosition(
                width / 2 - 100,
                height / 2 + 25 + offsetY
        );

        whileUpInterval.setPosition(
                width / 2,
                height / 2 + 25 + offsetY
        );

        whileDownAction.setPosition(
                width / 2 - 100,
                height / 2 + 75 + offsetY
        );

        whileDownInterval.setPosition(
                width / 2,
                height / 2 + 75 + offsetY
        );

        saveButton.setPosition(
                width / 2 - 100,
                height / 2 + 100 + offsetY
        );

        deleteButton.setPosition(
                width / 2 ,
                height / 2 + 100 + offsetY
        );

        container.revalidate(0, 0, width, height);
    }

    @Override
    protected void createGui() {
        container = new Container();

        nameTitle = new Label( I18n.format("core.keybinding.binding_name"), false);

        nameField = new TextFieldVanilla(200, 20, new TextFieldVanilla.VanillaFilter());
        nameField.writeText(binding.name);

        saveButton = new ButtonVanilla(100, 20, I18n.format("core.keybinding.save"), this);
        // The same button acts as cancel or delete depending on the flag; both paths call
        // delete().
        deleteButton = new ButtonVanilla(100, 20, isDeleteEqualsCancel ? I18n.format("core.keybinding.cancel") : I18n.format("core.keybinding.delete"), this);

        upAction = new ButtonVanilla(100, 20, I18n.format("core.keybinding.on_up"), this);
        downAction = new ButtonVanilla(100, 20, I18n.format("core.keybinding.on_down"), this);

        whileUpAction = new ButtonVanilla(100, 20, I18n.format("core.keybinding.while_up"), this);
        whileDownAction = new ButtonVanilla(100, 20, I18n.format("core.keybinding.while_down"), this);

        // The sliders start from the binding's stored intervals, and their values reach the
        // binding only on save.
        whileUpInterval = new IntSlider(100, 20, I18n.format("core.keybinding.interval"), binding.upInterval, 500, 20000);
        whileDownInterval = new IntSlider(100, 20, I18n.format("core.keybinding.interval"), binding.downInterval, 500, 20000);

        container.addWidgets(nameTitle, nameField, saveButton, deleteButton, upAction, downAction, whileUpAction, whileUpInterval, whileDownAction, whileDownInterval);
        containers.add(container);

        selectedContainer = container;
    }

    @Override
    protected void reopenedGui() {

    }
}
