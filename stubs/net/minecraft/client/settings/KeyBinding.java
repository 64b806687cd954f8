package net.minecraft.client.settings;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the game's key binding (the host program, not rebuilt): a described key in a
 * category, pressed while the game's input says its key is down.
 */
public class KeyBinding {
    /**
     * Every key binding of the game by description (a new one replaces an old one of the same
     * description). Public here so that the stand-in's settings and controls screen can list them.
     */
    public static final Map<String, KeyBinding> KEYBIND_ARRAY = new LinkedHashMap<>();
    /**
     * This map starts empty here, so every category sorts as 0; the game fills it with the order
     * of its own categories.
     */
    public static final Map<String, Integer> CATEGORY_ORDER = new HashMap<>();

    private final String keyDescription;
    private final String keyCategory;
    private int keyCode;
    private boolean pressed;

    public KeyBinding(String description, int keyCode, String category) {
        this.keyDescription = description;
        this.keyCode = keyCode;
        this.keyCategory = category;
        KEYBIND_ARRAY.put(description, this);
    }

    /**
     * The game's input calls this when a key goes down or up.
     */
    public static void setKeyBindState(int keyCode, boolean pressed) {
        if (keyCode == 0) return;
        for (KeyBinding binding : KEYBIND_ARRAY.values()) {
            // Every binding on the code is set here; the game looks up one binding per code, the
            // last one made.
            if (binding.keyCode == keyCode) binding.pressed = pressed;
        }
    }

    public String getKeyDescription() {
        return keyDescription;
    }

    public String getKeyCategory() {
        return keyCategory;
    }

    public int getKeyCode() {
        return keyCode;
    }

    public void setKeyCode(int keyCode) {
        this.keyCode = keyCode;
    }

    public boolean isKeyDown() {
        return pressed;
    }

    /**
     * Takes this binding out of the game's key bindings.
     */
    public void remove() {
        KEYBIND_ARRAY.remove(keyDescription, this);
    }
}
