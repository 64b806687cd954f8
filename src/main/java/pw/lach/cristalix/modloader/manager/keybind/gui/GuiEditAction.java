/*
 * Edits the chat commands of one KeyBindAction through a single text field. createGui joins the
 * action's slash commands into the field. The save button splits the text back into a list and
 * writes it straight onto the action it was given, then closes the screen. The caller's object
 * changes in place, so the screen that opened this one sees the result with no return value.
 * revalidateGui uses widgets that createGui builds, so it must not run before createGui.
 */
package pw.lach.cristalix.modloader.manager.keybind.gui;

import java.util.Arrays;
import java.util.stream.Collectors;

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

public class GuiEditAction extends BasicScreen implements Button.ButtonHandler {
    private final KeyBindAction action;

    public GuiEditAction(GuiScreen prev, KeyBindAction action) {
        super(prev);
        this.action = action;
    }

    private Container container;

    private Label commandLabel;
    private TextField commandTextField;

    private Button saveButton;

    @Override
    protected void revalidateGui() {
        // The label sits 20 pixels above the 200-wide field, and both start 100 left of centre so
        // they are centred; the 100-wide save button is centred 55 below the middle.
        commandLabel.setPosition(
                width / 2 - 100,
                height / 2 - 50
        );

        commandTextField.setPosition(
                width / 2 - 100,
                height / 2 - 30
        );

        saveButton.setPosition(
                width / 2 - 50,
                height / 2 + 50 + 5
        );

        container.revalidate(
                0, 0, width, height
        );
    }

    @Override
    protected void createGui() {
        container = new Container();

        commandLabel = new Label(
                I18n.format("core.keybinding.commands"),
                false
        );

        commandTextField = new TextFieldVanilla(
                200, 20,
                new TextFieldVanilla.VanillaFilter()
        );

        // Up to 400 characters, shared by all commands joined with '|'.
        commandTextField.setMaxLength(400);
        // Commands are shown without the leading slash, separated by '|'
        if (action.chat != null && action.chat.size() != 0)
            commandTextField.writeText(
                action.chat.stream()
                        .filter(s -> s.startsWith("/"))
                        .map(s -> s.substring(1))
                        .collect(Collectors.joining("|"))
            );

        saveButton = new ButtonVanilla(
                100, 20,
                I18n.format("core.keybinding.save"),
                this
        );

        container.addWidgets(
                commandLabel,
                commandTextField,
                saveButton
        );

        // The container is registered with the base screen and made the selected one, which
        // presumably routes input to these widgets.
        containers.add(container);

        selectedContainer = container;
    }

    @Override
    protected void reopenedGui() {

    }

    @Override
    public void buttonClicked(Button button) {
        // The '|' is escaped because split takes a regex. For "home||  spawn |" the split gives
        // "home", "", "  spawn ", and trailing empties are dropped. Blank parts are filtered out
        // and the rest are trimmed and prefixed, giving "/home" and "/spawn".
        action.chat = Arrays.stream(commandTextField.getText().split("\\|"))
                .filter(cmd -> !cmd.trim().equals(""))
                .map(cmd -> "/" + cmd.trim())
                .collect(Collectors.toList());

        // No commands is stored as null rather than an empty list, and createGui accepts both.
        if (action.chat.size() == 0) {
            action.chat = null;
        }

        close();
    }

    @Override
    protected void unhandledKeyTyped(char typedChar, int keyCode) {
        // Escape leaves action.chat untouched, so text typed since opening is discarded.
        if( keyCode == Keyboard.KEY_ESCAPE )
            close();
    }
}
