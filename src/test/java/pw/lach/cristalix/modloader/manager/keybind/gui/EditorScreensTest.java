/*
 * Drives the profile, full bind, basic bind and action editor screens through GameTest's scripted
 * clicks, typing and key presses. After each script it checks the edited profile, bind or action,
 * the vanilla KeyBinding tables, the written binds.json and which screen is left open. Every test
 * starts from one profile P with order 3 holding one bind B, synced so B already has a vanilla
 * KeyBinding. Screens shown directly with a null parent leave no screen open once they close.
 * printed() hands back the console output gathered so far and starts afresh, so calling it first
 * discards earlier lines.
 */
package pw.lach.cristalix.modloader.manager.keybind.gui;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.client.gui.GuiControls;
import net.minecraft.client.settings.KeyBinding;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import pw.lach.cristalix.modloader.GameTest;
import pw.lach.cristalix.modloader.manager.keybind.KeyBindAction;
import pw.lach.cristalix.modloader.manager.keybind.Keybind;
import pw.lach.cristalix.modloader.manager.keybind.KeybindManager;
import pw.lach.cristalix.modloader.manager.keybind.KeybindProfile;

/**
 * The profile, bind and action editors, driven by clicks and keys at their places on the 427x240
 * screen. Profile editor: field y 70, slider x 113..313 y 95 (track 117..309), save x 113 / delete
 * x 213 at y 145. Bind editor: field y 40; on up 70, while up 95, on down 120, while down 145 at x
 * 113, the intervals at x 213..313; save / delete at y 170. Basic editor: field y 40, command y 90,
 * save / delete at y 120. Action editor: field y 90, save x 163..263 y 175.
 */
class EditorScreensTest extends GameTest {
    KeybindProfile profile;
    Keybind bind;

    @BeforeEach
    void makeBind() {
        start();
        profile = KeybindManager.instance.userConfigManager.getOrCreateUserProfile("P");
        // Order 3 differs from every value the slider tests expect, so a pass shows the slider set
        // it.
        profile.order = 3;
        bind = profile.createKeybind("B");
        // Sync gives B its vanilla KeyBinding, which the delete tests then check is gone.
        KeybindManager.instance.syncConfigWithVanilla();
    }

    String saved() throws Exception {
        // Reads what the manager last wrote, so a check on it shows whether a save or delete
        // reached disk.
        return Files.readString(file("binds.json").toPath());
    }

    /**
     * Builds an action from chat lines given with their slashes, as the editors store them.
     */
    static KeyBindAction action(String... chat) {
        KeyBindAction action = new KeyBindAction();
        action.chat.addAll(List.of(chat));
        return action;
    }

    @Test
    void profileSaveWritesNameAndPriorityResyncsAndReturns() throws Exception {
        // click 150 75 focuses the name field, so X is appended to P. The slider click at x 165 is
        // 48 into the 192-wide track 117..309, a quarter, so priority is -20 + 40 × 0.25 = -10.
        // Save then returns to the controls screen.
        run("open controls", "open profile 0", "click 150 75", "type X", "click 165 100", "click 150 150");
        assertEquals("PX", profile.name);
        assertEquals(-10, profile.order);
        // The profile's vanilla category is keyed by its identity hash, and the resync copies the
        // new order there.
        assertEquals(-10, KeyBinding.CATEGORY_ORDER.get("key.custom." + System.identityHashCode(profile)));
        assertTrue(saved().contains("\"PX\""));
        assertInstanceOf(GuiControls.class, mc.currentScreen);
    }

    @Test
    void prioritySliderEndsGiveMinusAndPlusTwenty() throws Exception {
        // x 113 is left of the track start 117 and x 312 right of its end 309, so each lands on an
        // end of the -20..20 range.
        run("open profile 0", "click 113 100", "click 150 150");
        assertEquals(-20, profile.order);
        run("open profile 0", "click 312 100", "click 150 150");
        assertEquals(20, profile.order);
    }

    @Test
    void profileDeleteRemovesItAndItsBindsKeyBindings() throws Exception {
        Keybind second = profile.createKeybind("C");
        KeybindManager.instance.syncConfigWithVanilla();
        // x 250 falls on delete, which removes the profile together with both of its binds.
        run("open controls", "open profile 0", "click 250 150");
        assertTrue(KeybindManager.instance.userConfigManager.userProfiles.isEmpty());
        assertFalse(KeyBinding.KEYBIND_ARRAY.containsKey(bind.binding.getKeyDescription()));
        assertFalse(KeyBinding.KEYBIND_ARRAY.containsKey(second.binding.getKeyDescription()));
        assertFalse(saved().contains("\"P\""));
        assertInstanceOf(GuiControls.class, mc.currentScreen);
    }

    @Test
    void eachActionButtonEditsItsOwnActionMadeIfMissing() throws Exception {
        bind.onUp = action("/old");
        run("open bind 0 0 full");
        String[] rows = {"75", "100", "125", "150"};
        String[] typed = {"|up", "wup", "down", "wdown"};
        for (int i = 0; i < 4; i++) {
            // Discards earlier output so the check below sees only this round's two screen
            // changes.
            printed();
            // Each round opens one action button by row (on up, while up, on down, while down),
            // focuses the command field, types, and saves, which returns to the bind editor.
            run("click 150 " + rows[i], "click 150 95", "type " + typed[i], "click 200 180");
            assertEquals("[screen] GuiEditAction\n[screen] GuiEditBinding\n", printed());
        }
        // Only on up existed: the field showed old, typing |up made old|up, and saving split that
        // into two commands with slashes added. The other three actions were created for their
        // buttons.
        assertEquals(List.of("/old", "/up"), bind.onUp.chat);
        assertEquals(List.of("/wup"), bind.whileUp.chat);
        assertEquals(List.of("/down"), bind.onDown.chat);
        assertEquals(List.of("/wdown"), bind.whileDown.chat);
    }

    @Test
    void bindSaveWritesNameAndIntervalsKeepingTypedNameOverChildScreen() throws Exception {
        // X is typed, then the on up editor is opened and left with key 1 (escape). The unsaved
        // name must still be on the field, drawn as BX at (117, 46).
        run("open bind 0 0 full", "click 150 45", "type X", "click 150 75", "key 1", "draw");
        assertTrue(printed().contains("  117,46 BX\n"));
        // x 312 is the right end of the while up row's interval slider, giving 20000, and x 213
        // the left end of the while down row's, giving 500. Save then closes the editor.
        run("click 312 100", "click 213 150", "click 150 175");
        assertEquals("BX", bind.name);
        assertEquals(20000, bind.upInterval);
        assertEquals(500, bind.downInterval);
        assertTrue(saved().contains("\"upInterval\": 20000"));
        assertNull(mc.currentScreen);
    }

    @Test
    void escapeClosesBindButRemovesItOnlyWhenNew() throws Exception {
        // Escape drops the typed X and keeps B, since it was opened as an existing bind.
        run("open bind 0 0 full", "click 150 45", "type X", "key 1");
        assertEquals("B", bind.name);
        assertEquals(List.of(bind), profile.keybinds);
        assertNull(mc.currentScreen);
        Keybind unsynced = profile.createKeybind("N");
        // The last argument marks the bind as new, so escaping removes it from the profile and it
        // never reaches binds.json.
        mc.displayGuiScreen(new GuiEditBinding(null, profile, unsynced, true));
        run("key 1");
        assertEquals(List.of(bind), profile.keybinds);
        assertFalse(saved().contains("\"N\""));
        assertNull(mc.currentScreen);
    }

    @Test
    void bindDeleteButtonRemovesItAndItsKeyBinding() throws Exception {
        run("open bind 0 0 full", "click 250 175");
        assertTrue(profile.keybinds.isEmpty());
        assertFalse(KeyBinding.KEYBIND_ARRAY.containsKey(bind.binding.getKeyDescription()));
        assertNull(mc.currentScreen);
    }

    @Test
    void actionShowsCommandsAndSaveSplitsTrimsAndSlashes() throws Exception {
        KeyBindAction edited = action("/say hi");
        mc.displayGuiScreen(new GuiEditAction(null, edited));
        // The field first shows say hi without its slash. Typing " | | home" makes "say hi | |
        // home", which splits on | into "say hi ", " " and " home". Trimming empties the middle
        // part, which is dropped, and the rest get a leading slash.
        run("draw", "click 150 95", "type  | | home", "click 200 180");
        assertTrue(printed().contains("  117,96 say hi\n"));
        assertEquals(List.of("/say hi", "/home"), edited.chat);
        assertNull(mc.currentScreen);

        KeyBindAction two = action("/a", "/b");
        mc.displayGuiScreen(new GuiEditAction(null, two));
        run("draw");
        // Several commands are shown joined by | with their slashes removed.
        assertTrue(printed().contains("  117,96 a|b\n"));
    }

    @Test
    void actionWithNothingLeftStoresNull() throws Exception {
        KeyBindAction edited = action();
        mc.displayGuiScreen(new GuiEditAction(null, edited));
        // " | " leaves only empty parts, so the action stores null chat rather than an empty list.
        run("click 150 95", "type  | ", "click 200 180");
        assertNull(edited.chat);
    }

    @Test
    void actionEscapeClosesWithoutSaving() throws Exception {
        KeyBindAction edited = action("/a");
        mc.displayGuiScreen(new GuiEditAction(null, edited));
        run("click 150 95", "type x", "key 1");
        assertEquals(List.of("/a"), edited.chat);
        assertNull(mc.currentScreen);
    }

    @Test
    void basicSaveMakesTheCommandTheOnlyOnDownAction() throws Exception {
        bind.onUp = action("/u");
        bind.whileUp = action("/wu");
        bind.whileDown = action("/wd");
        // Saving the basic editor replaces every action: the typed command becomes onDown's only
        // line and the other three actions become null.
        run("open bind 0 0", "click 150 45", "type X", "click 150 95", "type home", "click 150 125");
        assertEquals("BX", bind.name);
        assertEquals(List.of("/home"), bind.onDown.chat);
        assertNull(bind.onUp);
        assertNull(bind.whileUp);
        assertNull(bind.whileDown);
        assertTrue(saved().contains("\"/home\""));
        assertNull(mc.currentScreen);
    }

    @Test
    void basicSaveKeepsAGivenSlash() throws Exception {
        // A command typed with its slash keeps just that one slash.
        run("open bind 0 0", "click 150 95", "type /home", "click 150 125");
        assertEquals(List.of("/home"), bind.onDown.chat);
    }

    @Test
    void basicSaveKeepsACommandLongerThanTheFieldsDefaultLimit() throws Exception {
        // Longer than the 32 characters a vanilla text field allows by default; the test checks
        // the full text survives loading into the editor and saving back.
        String command = "/say this command is longer than thirty-two characters";
        bind.onDown = action(command);
        run("open bind 0 0", "click 150 125");
        assertEquals(List.of(command), bind.onDown.chat);
    }

    @Test
    void basicDeleteRemovesTheBindAndItsKeyBinding() throws Exception {
        // x 250 on the save/delete row hits delete.
        run("open bind 0 0", "click 250 125");
        assertTrue(profile.keybinds.isEmpty());
        assertFalse(KeyBinding.KEYBIND_ARRAY.containsKey(bind.binding.getKeyDescription()));
        assertFalse(saved().contains("\"B\""));
        assertNull(mc.currentScreen);
    }
}
