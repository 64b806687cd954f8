/*
 * Builds an in-chat panel for editing a fixed keybind profile in which each bind sends exactly one
 * chat command. The root anchors a 200x120 GuiComponent at the bottom right: its right half lists
 * one KeybindComponent per bind, and its left half holds the editor for the selected bind plus a
 * create button. All nested components share the outer fields selectedBind, listChanged,
 * selectedChanged and waitingForKeyPress. Clicks and buttons set these flags, and the next
 * recalculate() acts on them by rebuilding the list or reloading the command field. Key changes
 * are pushed to vanilla key bindings through syncConfigWithVanilla(), and destroy() syncs and
 * saves.
 */
package pw.lach.cristalix.modloader.manager.chat_buttons.gui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.client.settings.KeyBinding;

import org.lwjgl.input.Keyboard;

import pw.lach.cristalix.modloader.manager.keybind.KeyBindAction;
import pw.lach.cristalix.modloader.manager.keybind.Keybind;
import pw.lach.cristalix.modloader.manager.keybind.KeybindManager;
import pw.lach.cristalix.modloader.manager.keybind.KeybindProfile;
import pw.lach.cristalix.modloader.util.components.layouts.AbsoluteLayoutComponent;
import pw.lach.cristalix.modloader.util.components.layouts.FractionalLayoutComponent;
import pw.lach.cristalix.modloader.util.components.ui_components.StringComponent;
import pw.lach.cristalix.modloader.util.components.ui_components.TransparentTextButton;
import pw.lach.cristalix.modloader.util.components.ui_components.VanilaInputFieldComponent;
import pw.lach.cristalix.modloader.util.components.wrappers.ListComponent;
import pw.lach.cristalix.modloader.util.dimensions.RelativeDimensions;
import pw.lach.cristalix.modloader.util.events.ClickEvent;
import pw.lach.cristalix.modloader.util.events.Event;
import pw.lach.cristalix.modloader.util.events.KeyTypedEvent;
import pw.lach.cristalix.modloader.util.position.RelativePosition;
import pw.lach.cristalix.modloader.util.position.RelativePositionType;
import pw.lach.cristalix.modloader.util.vector.Vector2f;
import pw.lach.cristalix.modloader.util.vector.Vector2fMut;

public class ChatBindingGuiComponent extends ChatGui {

    /**
     * Fetched or created by name in the constructor, then forced enabled and not user editable;
     * every listed, created or deleted bind belongs to it.
     */
    public KeybindProfile profile;
    /**
     * Bind shown in the editor, compared by reference against each row's keybind; null makes the
     * editor draw only a prompt and ignore all events.
     */
    public Keybind selectedBind = null;
    /**
     * Starts true so the first recalculate() builds the list; create and delete set it again so
     * the rows are rebuilt from profile.keybinds.
     */
    public boolean listChanged = true;
    /**
     * Tells EditBindingComponent to copy the selected bind's name into the command field once; it
     * clears the flag after doing so, so later typing is not overwritten.
     */
    public boolean selectedChanged = true;
    /**
     * Toggled by the key button; while true, the next KeyTypedEvent reaching the editor becomes
     * the bind's key instead of going to its children.
     */
    public boolean waitingForKeyPress = false;

    public ChatBindingGuiComponent() {
        addRelative(
                RelativePosition
                        .builder()
                        .type(RelativePositionType.BOTTOM_RIGHT)
                        .build(),
                new GuiComponent(new Vector2fMut(200, 120))
        );
        this.profile = KeybindManager.instance.userConfigManager.getOrCreateUserProfile("Быстрые бинды");
        this.profile.enabled = true;
        this.profile.userEditable = false;
    }

    /**
     * Splits the panel into two halves of fraction 0.5 each, laid out left to right: the editor
     * column and the bind list.
     */
    public class GuiComponent extends FractionalLayoutComponent {

        ListComponent listComponent;

        public GuiComponent(Vector2fMut dim) {
            super(dim, RelativePositionType.RIGHT, 2f);
            AbsoluteLayoutComponent leftPartHolder = new AbsoluteLayoutComponent();

            leftPartHolder.addRelative(
                    RelativePosition.builder()
                            .type(RelativePositionType.TOP).build(),
                    new RelativeDimensions(1f, 1f),
                    new EditBindingComponent()
            );
            leftPartHolder.addRelative(
                    RelativePosition.builder()
                            .type(RelativePositionType.BOTTOM)
                            .pos(new Vector2f(0, -5f))
                            .build(),
                    new AddBindingComponent()
            );

            addComponentInZLayer(0.5f, Integer.MIN_VALUE, leftPartHolder);

            listComponent = new ListComponent(2f, 1f, 10);
            addComponent(0.5f, listComponent);
        }

        @Override
        public void recalculate() {
            super.recalculate();

            // Rebuilding creates a fresh KeybindComponent per bind, so it is skipped unless create
            // or delete flagged a change.
            if (!listChanged) {
                return;
            }
            listChanged = false;

            listComponent.replaceComponents(
                    profile.keybinds
                            .stream()
                            .map(KeybindComponent::new)
                            .collect(Collectors.toList())
            );
        }

    }

    /**
     * One list row: the bind's command on the left, cut to fit with "...", and its key name on the
     * right; a left click selects or deselects it.
     */
    public class KeybindComponent extends AbsoluteLayoutComponent {

        Keybind keybind;

        StringComponent nameComponent = new StringComponent("", true, 0x7FFFFFFF);
        StringComponent bindingComponent = new StringComponent("", true, 0xFFFF00);

        public KeybindComponent(Keybind keybind) {
            this.keybind = keybind;

            if (keybind.onDown == null) {
                keybind.onDown = new KeyBindAction();
            }

            // A bind must carry exactly one chat command; any other count is reset here, and
            // because the new list is empty, recalculate() then replaces it with "/help".
            if (keybind.onDown.chat == null || keybind.onDown.chat.size() != 1) {
                keybind.onDown.chat = new ArrayList<>(1);
            }

            keybind.userEditable = false;
            addRelative(
                    RelativePosition.builder().type(RelativePositionType.LEFT).pos(new Vector2f(PADDING_SIDES, 0)).build(),
                    nameComponent
            );
            addRelative(
                    RelativePosition.builder().type(RelativePositionType.RIGHT).pos(new Vector2f(-PADDING_SIDES, 0)).build(),
                    bindingComponent
            );
        }

        public static final float PADDING_SIDES = 2;

        @Override
        public void draw(boolean hover, Vector2f mouseDelta) {
            // Inverting hover for the selected row makes it draw light when the mouse is elsewhere
            // and dark when hovered, so selection stays visible.
            if (selectedBind == keybind) {
                hover = !hover;
            }
            Gui.drawRect(
                    0,
                    0,
                    (int) dimensions.getX(),
                    (int) dimensions.getY(),
                    hover
                            ? 0x7FFFFFFF
                            : 0x80000000
            );
            super.draw(hover, mouseDelta);
        }

        @Override
        public void recalculate() {
            if (keybind.onDown == null) {
                keybind.onDown = new KeyBindAction();
            }

            if (keybind.onDown.chat == null || keybind.onDown.chat.size() != 1) {
                keybind.onDown.chat = Collections.singletonList("/help");
            }

            // The displayed name is always derived from the single chat command, so the list shows
            // the command text.
            keybind.name = keybind.onDown.chat.get(0);
            // A bind without a binding passes -1 to getKeyDisplayString instead of a key code.
            bindingComponent.setText(GameSettings.getKeyDisplayString(keybind.binding == null ? -1 : keybind.binding.getKeyCode()));
            bindingComponent.recalculate();

            float width_of_dots = Minecraft.getMinecraft().fontRenderer.getStringWidth("...");
            // Name width is the row width minus both paddings, the key label and the dots; for
            // example, a 100px row with a 10px key label and 9px dots leaves 100 - 4 - 10 - 9 =
            // 77px.
            float available_max_width = dimensions.getX() - PADDING_SIDES * 2 - bindingComponent.dimensions.getX() - width_of_dots;

            List<String> split = Minecraft.getMinecraft().fontRenderer.listFormattedStringToWidth(keybind.name, (int) available_max_width);

            // If the name wraps to more than one line at that width, only the first line is kept
            // and "..." is appended.
            if (split.size() == 1) {
                nameComponent.setText(keybind.name);
            } else {
                nameComponent.setText(split.get(0) + "...");
            }
            nameComponent.recalculate();
            super.recalculate();
        }

        @Override
        public void event(boolean hover, Vector2f mouseDelta, Event event) {
            // Only a left click on a hovered row toggles the selection; the event is cancelled but
            // still passed to the children.
            if (event instanceof ClickEvent && hover) {
                ClickEvent clickEvent = (ClickEvent) event;
                if (clickEvent.mouseButton == 0) {
                    if (selectedBind == keybind) {
                        selectedBind = null;
                    } else {
                        selectedBind = keybind;
                    }
                    selectedChanged = true;
                    event.cancel();
                }
            }
            super.event(hover, mouseDelta, event);
        }

    }

    /**
     * Button that adds a new bind to the profile with a "/help" command, selects it and sets both
     * flags so the list rebuilds and the editor loads the new command.
     */
    public class AddBindingComponent extends FractionalLayoutComponent {

        public AddBindingComponent() {
            super(new Vector2fMut(80, 10), RelativePositionType.RIGHT, 2f);

            addComponent(null, new TransparentTextButton(new Vector2fMut(80, 10), new Vector2fMut(), () -> "Создать бинд", () -> false, TransparentTextButton.ResizeType.NO_SCALING, (button) -> {
                selectedBind = profile.createKeybind("/hub");
                selectedBind.onDown = new KeyBindAction();
                selectedBind.onDown.chat = Collections.singletonList("/help");
                KeybindManager.instance.syncConfigWithVanilla();
                selectedChanged = true;
                listChanged = true;
            }));
        }

    }

    /**
     * Vertical stack of a label, the command input, the key-assign button and a row with the
     * delete button; it edits only the current selectedBind.
     */
    public class EditBindingComponent extends FractionalLayoutComponent {

        VanilaInputFieldComponent commandField;

        public static final String NO_SELECTION = "Выбери бинд";

        public EditBindingComponent() {

            super(new Vector2fMut(130, 60), RelativePositionType.BOTTOM, 2f);

            addComponent(null, AbsoluteLayoutComponent.centered(new Vector2fMut(0, 20), new StringComponent("Команда", true, 0x7FFFFFFF)));

            addComponent(null, this.commandField = new VanilaInputFieldComponent(new Vector2fMut(0, 20)));

            addComponent(null, new TransparentTextButton(
                    new Vector2fMut(0, 20),
                    new Vector2fMut(),
                    () -> {
                        if (waitingForKeyPress) {
                            return "Назначь клавишу";
                        }
                        Keybind bind = getSelectedBind();
                        KeyBinding binding;
                        if (bind != null && (binding = bind.binding) != null) {
                            return "Клавиша: " + GameSettings.getKeyDisplayString(binding.getKeyCode());
                        }
                        return "IDK";
                    },
                    () -> waitingForKeyPress,
                    TransparentTextButton.ResizeType.NO_SCALING, e -> {
                // Each click flips the capture mode, so clicking again cancels waiting without
                // changing the key.
                if (waitingForKeyPress) {
                    waitingForKeyPress = false;
                } else {
                    waitingForKeyPress = true;
                }
            }));
            FractionalLayoutComponent buttons = new FractionalLayoutComponent(
                    new Vector2fMut(0, 10), RelativePositionType.RIGHT, 2f
            );
            buttons.addComponent(
                    1f,
                    new TransparentTextButton(
                            () -> "Удалить (Del)",
                            () -> false,
                            TransparentTextButton.ResizeType.NO_SCALING,
                            e -> deleteSelectedBind()
                    )
            );
            addComponent(null, buttons);
        }

        /**
         * The delete button and the Delete key. Saved immediately, so a deletion persists even
         * without a later destroy().
         */
        private void deleteSelectedBind() {
            profile.deleteKeybind(selectedBind);
            KeybindManager.instance.save();
            selectedBind = null;
            listChanged = true;
            selectedChanged = true;
        }

        @Override
        public void recalculate() {
            // The field is written back into the bind on every recalculate(), so typing edits the
            // command live; a leading "/" is enforced, for example "spawn" becomes "/spawn".
            if (selectedBind != null) {
                if (selectedChanged) {
                    commandField.setText(selectedBind.name);
                    selectedChanged = false;
                }
                if (!commandField.getText().startsWith("/")) {
                    commandField.setText("/" + commandField.getText());
                }
                selectedBind.name = commandField.getText();
                selectedBind.onDown.chat = Collections.singletonList(selectedBind.name);
            }
            super.recalculate();
        }

        @Override
        public void draw(boolean hover, Vector2f mouseDelta) {
            if (selectedBind == null) {
                FontRenderer fontRenderer = Minecraft.getMinecraft().fontRenderer;
                // Centers the prompt horizontally at a fixed y of 15 instead of drawing the editor
                // children.
                float left = (dimensions.getX() - fontRenderer.getStringWidth(NO_SELECTION)) / 2f;
                Minecraft.getMinecraft().fontRenderer.drawString(NO_SELECTION, left, 15, 0x7FFFFFFF, false);
            } else {
                super.draw(hover, mouseDelta);
            }
        }

        @Override
        public void event(boolean hover, Vector2f mouseDelta, Event event) {
            // With nothing selected, no child receives events, so the buttons and field are inert.
            if (selectedBind == null) {
                return;
            }
            // Key capture runs before the children and cancels the event, so the pressed key never
            // reaches the command field.
            if (waitingForKeyPress && event instanceof KeyTypedEvent) {
                KeyTypedEvent kt = (KeyTypedEvent) event;
                waitingForKeyPress = false;
                // Backspace clears the binding
                if (kt.keyCode == Keyboard.KEY_BACK) {
                    selectedBind.binding.setKeyCode(0);
                } else {
                    selectedBind.binding.setKeyCode(kt.keyCode);
                }
                // The new key code only takes effect in the game after syncing to the vanilla key
                // bindings.
                KeybindManager.instance.syncConfigWithVanilla();
                event.cancel();
            }

            super.event(hover, mouseDelta, event);
            // Delete that no child took (the focused command field takes it) deletes the bind.
            if (event instanceof KeyTypedEvent && !event.cancelled && ((KeyTypedEvent) event).keyCode == Keyboard.KEY_DELETE) {
                deleteSelectedBind();
                event.cancel();
            }
        }
    }

    @Override
    public void destroy() {
        // Syncs and saves after the base teardown, so edits made only through recalculate() and
        // flags are persisted when the panel closes.
        super.destroy();
        KeybindManager.instance.syncConfigWithVanilla();
        KeybindManager.instance.save();
    }

    /**
     * Read by the key button's label, which is built outside the nested classes' own state.
     */
    public Keybind getSelectedBind() {
        return selectedBind;
    }

    @Override
    public boolean shouldHideChat() {
        return false;
    }
}
