package net.minecraft.client.settings;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import net.minecraft.client.Minecraft;

import org.apache.logging.log4j.Logger;
import org.lwjgl.input.Keyboard;

/**
 * Stand-in for the game's settings (the host program, not rebuilt). Of options.txt it keeps only
 * the key bindings' codes, one "key_DESCRIPTION:CODE" line each, as the game writes them.
 */
public class GameSettings {
    public Minecraft mc;
    private final File optionsFile;

    public GameSettings(Minecraft mcIn, File gameDir) {
        this.mc = mcIn;
        this.optionsFile = new File(gameDir, "options.txt");
    }

    /**
     * Sets each key binding's code from options.txt, if it is there.
     */
    public void loadOptions() {
        if (!optionsFile.isFile()) return;
        try {
            for (String line : Files.readAllLines(optionsFile.toPath(), StandardCharsets.UTF_8)) {
                int colon = line.lastIndexOf(':');
                if (!line.startsWith("key_") || colon < 0) continue;
                KeyBinding binding = KeyBinding.KEYBIND_ARRAY.get(line.substring(4, colon));
                if (binding != null) binding.setKeyCode(Integer.parseInt(line.substring(colon + 1)));
            }
        } catch (IOException | NumberFormatException e) {
            ((Logger) Minecraft.LOGGER).error("Failed to load options", e);
        }
    }

    public void saveOptions() {
        try (PrintWriter writer = new PrintWriter(Files.newBufferedWriter(optionsFile.toPath(), StandardCharsets.UTF_8))) {
            for (KeyBinding binding : KeyBinding.KEYBIND_ARRAY.values()) {
                writer.println("key_" + binding.getKeyDescription() + ":" + binding.getKeyCode());
            }
        } catch (IOException e) {
            ((Logger) Minecraft.LOGGER).error("Failed to save options", e);
        }
    }

    /**
     * A key's name; negative codes are mouse buttons.
     */
    public static String getKeyDisplayString(int keyCode) {
        // Codes of 256 and up go to Keyboard here, while the game turns them into a character.
        return keyCode < 0 ? "Button " + (keyCode + 101) : Keyboard.getKeyName(keyCode);
    }
}
