/*
 * A JUnit base class that resets shared game state before each test. It empties the static
 * key-binding tables, the i18n providers and the active chat GUI, releases every key and mouse
 * button, and sends System.out into a buffer. After each test the real output comes back. Tests
 * write files into the temporary gameDir, call start, drive the game with run lines, and read the
 * output with printed. printed also empties the buffer, so each call sees only new output.
 */
package pw.lach.cristalix.modloader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.client.settings.KeyBinding;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

import pw.lach.cristalix.modloader.manager.chat_buttons.ChatGuiManager;
import pw.lach.cristalix.modloader.manager.i18n.I18nProviderManager;

/**
 * Runs the mod in the stand-in game as its start does, in a fresh game folder, and collects what
 * the game prints.
 */
public abstract class GameTest {
    @TempDir
    protected File gameDir;
    protected Minecraft mc;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private PrintStream realOut;

    @BeforeEach
    void resetGame() {
        // These registries are static and outlive a single test, so stale bindings would leak into
        // the next one.
        KeyBinding.KEYBIND_ARRAY.clear();
        KeyBinding.CATEGORY_ORDER.clear();
        I18nProviderManager.instance.providers.clear();
        ChatGuiManager.instance.activeGui = null;
        // Releases key codes 0..255 and mouse buttons 0..2 so that input held at the end of one
        // test is not still down in the next.
        for (int key = 0; key < 256; key++) Keyboard.setKeyDown(key, false);
        for (int button = 0; button < 3; button++) Mouse.setEvent(button, false, 0);
        Mouse.setPosition(0, 0);
        realOut = System.out;
        System.setOut(new PrintStream(printed, true));
    }

    @AfterEach
    void restoreOut() {
        System.setOut(realOut);
    }

    /**
     * Starts the game with the mod, after the test has put what it needs in the game folder.
     */
    protected Minecraft start() {
        mc = Main.start(gameDir);
        return mc;
    }

    /**
     * Plays the start's input lines.
     */
    protected void run(String... lines) throws Exception {
        // Lines run in order; an exception from one line stops the rest and reaches the test,
        // which ChatPanelTest checks with assertThrows.
        for (String line : lines) Main.run(mc, line);
    }

    /**
     * What the game printed since the last call.
     */
    protected String printed() {
        String text = new String(printed.toByteArray(), StandardCharsets.UTF_8);
        // Reset after reading, so two calls in a row return only what was printed between them.
        printed.reset();
        return text;
    }

    protected File file(String name) {
        return new File(gameDir, name);
    }
}
