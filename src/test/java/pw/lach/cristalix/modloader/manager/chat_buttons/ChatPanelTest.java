/*
 * Drives the chat screen and the controls screen through input lines and checks the quick-binds
 * panel end to end. The checks read three things. Printed frames give each drawn text with its
 * position, KeybindManager's profile list gives the in-memory binds, and binds.json gives what was
 * saved. Clicks are screen coordinates on a 427 by 240 screen, the size the overlay test is built
 * with.
 */
package pw.lach.cristalix.modloader.manager.chat_buttons;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.client.gui.GuiControls;
import net.minecraft.client.settings.KeyBinding;
import org.junit.jupiter.api.Test;

import pw.lach.cristalix.modloader.GameTest;
import pw.lach.cristalix.modloader.manager.chat_buttons.gui.ChatBindingGuiComponent;
import pw.lach.cristalix.modloader.manager.chat_buttons.gui.ChatOverlayComponent;
import pw.lach.cristalix.modloader.manager.keybind.Keybind;
import pw.lach.cristalix.modloader.manager.keybind.KeybindManager;
import pw.lach.cristalix.modloader.manager.keybind.KeybindProfile;
import pw.lach.cristalix.modloader.manager.keybind.gui.GuiEditCategory;
import pw.lach.cristalix.modloader.util.vector.Vector2fMut;

class ChatPanelTest extends GameTest {
    /**
     * The exact profile name the panel uses; quick() matches it with equals, so case matters.
     */
    static final String QUICK = "Быстрые бинды";

    List<KeybindProfile> profiles() {
        return KeybindManager.instance.userConfigManager.userProfiles;
    }

    List<KeybindProfile> quick() {
        // Returns every match, so a test can assert there is exactly one.
        return profiles().stream().filter(p -> QUICK.equals(p.name)).collect(Collectors.toList());
    }

    String frame() throws Exception {
        // Drops earlier output so the result holds the drawing of a single frame.
        printed();
        run("draw");
        return printed();
    }

    String bindsJson() throws Exception {
        return new String(Files.readAllBytes(file("binds.json").toPath()), StandardCharsets.UTF_8);
    }

    /** Starts with the quick-binds panel open. */
    void openPanel() throws Exception {
        start();
        // The click lands on the bind button in the bottom-right row, which opens the panel.
        run("open chat", "click 395 232");
    }

    @Test
    void buttonRowsSitInBottomCornersAndLeftClicksReachTheButton() throws Exception {
        ChatButton left = new ChatButton() {
            public String getText() { return "Тест"; }
            // onClick throws so the test can check that the failure is logged and still reaches
            // run.
            public void onClick() { throw new IllegalStateException("boom"); }
            public boolean isPressed() { return false; }
        };
        ChatGuiManager.instance.leftButtons.add(left);
        // leftButtons belongs to the shared manager instance; finally removes the button so later
        // tests do not draw it.
        try {
            start();
            run("open chat");
            String frame = frame();
            // "Бинды" is 30 px + 2×2 padding: the button spans 391..425 x 230..238.
            assertTrue(frame.contains("  393,230 Бинды\n"), frame);
            // The left row starts at x 4 in the bottom-left corner, at the same height as the
            // right row.
            assertTrue(frame.contains("  4,230 Тест\n"), frame);
            ChatOverlayComponent overlay = new ChatOverlayComponent(new Vector2fMut(427, 240));
            overlay.recalculate();
            // Measured on a separate overlay, so recalculate alone, without a draw, must set both
            // offsets.
            assertEquals(30f, overlay.getLeftOffset());
            assertEquals(36f, overlay.getRightOffset());
            // A left click at (10,232) hits the test button and runs its onClick.
            IllegalStateException e = assertThrows(IllegalStateException.class, () -> run("click 10 232"));
            assertEquals("boom", e.getMessage());
            // The failure is also printed as an error line before it is rethrown.
            assertTrue(printed().contains("[error] java.lang.IllegalStateException: boom"));
        } finally {
            ChatGuiManager.instance.leftButtons.remove(left);
        }
    }

    @Test
    void bindsButtonTogglesPanelOnLeftClickOnly() throws Exception {
        start();
        // The trailing 1 makes this a right click, which must leave the panel closed.
        run("open chat", "click 395 232 1");
        assertNull(ChatGuiManager.instance.activeGui);
        run("click 395 232");
        assertInstanceOf(ChatBindingGuiComponent.class, ChatGuiManager.instance.activeGui);
        assertTrue(frame().contains(" Создать бинд\n"));
        run("click 395 232");
        assertNull(ChatGuiManager.instance.activeGui);
        assertFalse(frame().contains("Создать бинд"));
    }

    @Test
    void ctrlClickOpensControlsAndClosesPanel() throws Exception {
        openPanel();
        // Holding key 29 changes the bind button's text, and the wider text moves the button left
        // so its text starts at 309.
        run("press 29");
        assertTrue(frame().contains("  309,230 Бинды (Полное меню)\n"));
        // (320,232) hits the widened button: the controls screen opens and the panel closes.
        run("click 320 232");
        assertInstanceOf(GuiControls.class, mc.currentScreen);
        assertNull(ChatGuiManager.instance.activeGui);
    }

    @Test
    void createBindMakesEnabledQuickProfileAndSelectsBind() throws Exception {
        openPanel();
        // (260,213) is the create-bind row of the open panel.
        run("click 260 213");
        assertEquals(1, quick().size());
        KeybindProfile profile = quick().get(0);
        assertTrue(profile.enabled);
        assertEquals(1, profile.keybinds.size());
        String frame = frame();
        // The new bind shows twice, in the command field at (230,132) and in the first list row at
        // (328,105), with /hub as its command.
        assertTrue(frame.contains("  230,132 /hub\n"), frame);
        assertTrue(frame.contains("  328,105 /hub\n"), frame);
    }

    @Test
    void existingQuickProfileIsReusedAndEnabled() throws Exception {
        // The file holds a disabled profile with the quick name and one bind; opening the panel
        // must reuse that profile, enable it and list its bind.
        Files.write(file("binds.json").toPath(), ("[{\"name\":\"" + QUICK + "\",\"enabled\":false,\"keybinds\":"
                + "[{\"name\":\"/old\",\"onDown\":{\"chat\":[\"/old\"]}}]}]").getBytes(StandardCharsets.UTF_8));
        openPanel();
        assertEquals(1, profiles().size());
        assertTrue(profiles().get(0).enabled);
        assertTrue(frame().contains("  328,105 /old\n"));
    }

    @Test
    void rowClickSelectsAndSecondClickDeselects() throws Exception {
        openPanel();
        // Two binds are made and the first is edited to "/hub one"; the second create click
        // selects the new, unchanged bind.
        run("click 260 213", "click 270 135", "type  one", "click 260 213");
        assertTrue(frame().contains("  230,132 /hub\n"));
        // The first list row holds the edited bind; clicking it selects the bind and fills the
        // field.
        run("click 330 105");
        assertTrue(frame().contains("  230,132 /hub one\n"));
        // A second click on the selected row clears the selection, and the panel shows its prompt
        // again.
        run("click 330 105");
        assertTrue(frame().contains(" Выбери бинд\n"));
    }

    @Test
    void commandFieldKeepsLeadingSlashAndCloseSavesIt() throws Exception {
        openPanel();
        // Four presses of key 14 remove "hub" while the slash stays, so typing "say" gives "/say".
        run("click 260 213", "click 270 135", "key 14", "key 14", "key 14", "key 14", "type say", "draw");
        assertEquals(List.of("/say"), quick().get(0).keybinds.get(0).onDown.chat);
        // The edit reaches the bind in memory at once, but binds.json gets it only when the screen
        // closes.
        assertFalse(bindsJson().contains("/say"));
        run("close");
        assertTrue(bindsJson().contains("\"/say\""));
    }

    @Test
    void keyButtonAssignsNextKeyAndBackspaceClears() throws Exception {
        openPanel();
        // (270,158) is the key button; the panel then waits for the next key.
        run("click 260 213", "click 270 158");
        assertTrue(frame().contains(" Назначь клавишу\n"));
        run("key 35");
        assertEquals(35, quick().get(0).keybinds.get(0).binding.getKeyCode());
        assertTrue(frame().contains(" Клавиша: H\n"));
        // With key capture active again, key 14 clears the binding to code 0 instead of assigning
        // it.
        run("click 270 158", "key 14");
        assertEquals(0, quick().get(0).keybinds.get(0).binding.getKeyCode());
    }

    @Test
    void deleteButtonOrKeyNeedsSelectionThenRemovesBindFromProfileAndFile() throws Exception {
        openPanel();
        // The create click selects the bind and the row click deselects it, so the delete button
        // at (270,173) and key 211 both find nothing to delete.
        run("click 260 213", "click 330 105", "click 270 173", "key 211");
        KeybindProfile profile = quick().get(0);
        assertEquals(1, profile.keybinds.size());
        String id = profile.keybinds.get(0).id.toString();
        assertTrue(bindsJson().contains(id));
        // With the row selected again, the delete button removes the bind from the profile and
        // from the saved file at once.
        run("click 330 105", "click 270 173");
        assertTrue(profile.keybinds.isEmpty());
        assertFalse(bindsJson().contains(id));
        assertFalse(frame().contains("/hub"));
        // Key capture and the focused command field take Delete first; off the field it deletes.
        run("click 260 213", "click 270 158", "key 211", "click 270 135", "key 211");
        Keybind bind = profile.keybinds.get(0);
        assertEquals(211, bind.binding.getKeyCode());
        // (300,195) is off the field, so the field loses focus and 211 deletes the selected bind
        // together with its game key binding.
        run("click 300 195", "key 211");
        assertTrue(profile.keybinds.isEmpty());
        assertFalse(bindsJson().contains(bind.id.toString()));
        assertFalse(KeyBinding.KEYBIND_ARRAY.containsKey(bind.binding.getKeyDescription()));
    }

    @Test
    void moreThanTenBindsScrollWithWheel() throws Exception {
        openPanel();
        // Each round creates a bind and appends its number, giving /hub 1 to /hub 11 in creation
        // order.
        for (int i = 1; i <= 11; i++) run("click 260 213", "click 270 135", "type  " + i);
        String frame = frame();
        // Ten rows fit, so /hub 11 is not drawn.
        assertTrue(frame.contains("  328,105 /hub 1\n") && !frame.contains("/hub 11\n"), frame);
        // The mouse is placed over the list first; -1 moves the list one row on, showing /hub 2 to
        // /hub 11.
        run("mouse 330 110", "scroll -1");
        frame = frame();
        assertTrue(frame.contains("  328,105 /hub 2\n") && frame.contains(" /hub 11\n"), frame);
        assertFalse(frame.contains(" /hub 1\n"), frame);
        // Scrolling back by 1 brings the first row back.
        run("scroll 1");
        assertTrue(frame().contains("  328,105 /hub 1\n"));
    }

    @Test
    void newProfileRowAddsNumberedProfileAndEscapeTakesItOut() throws Exception {
        Files.write(file("binds.json").toPath(),
                "[{\"name\":\"A\",\"keybinds\":[]},{\"name\":\"B\",\"keybinds\":[]}]".getBytes(StandardCharsets.UTF_8));
        start();
        run("open controls");
        // The controls screen shows the new-profile row, drawn with its translation key, at
        // (149,26).
        assertTrue(frame().contains("  149,26 core.keybinding.new_profile\n"));
        // A click at x 179 adds nothing while one at x 180 adds a profile, which pins the row's
        // left edge.
        run("click 179 30");
        assertEquals(2, profiles().size());
        run("click 180 30");
        assertEquals(3, profiles().size());
        assertEquals("Новый профиль #2", profiles().get(2).name);
        assertInstanceOf(GuiEditCategory.class, mc.currentScreen);
        // Key 1 leaves the edit screen, takes the new profile out again and returns to the
        // controls screen.
        run("key 1");
        assertEquals(List.of("A", "B"), profiles().stream().map(p -> p.name).collect(Collectors.toList()));
        assertInstanceOf(GuiControls.class, mc.currentScreen);
    }
}
