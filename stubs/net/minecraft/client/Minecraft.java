package net.minecraft.client;

import java.io.File;

import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiIngame;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.entity.Entity;

import org.apache.logging.log4j.LogManager;

import pw.lach.cristalix.modloader.manager.keybind.KeybindManager;

/**
 * Stand-in for the Minecraft 1.12 client's main object (the host program, not rebuilt): it holds
 * the screen, the settings, the font, the chat and the player, and calls the mod each tick as the
 * patched client does. Nothing is rendered; screens get a fixed scaled size.
 */
public class Minecraft {
    public static final int SCALED_WIDTH = 427;
    public static final int SCALED_HEIGHT = 240;

    /**
     * The game folder and the client's logger, as the patched client exposes them.
     */
    public static Object $$gameDir;
    public static Object LOGGER = LogManager.getLogger("Minecraft");

    private static Minecraft instance;

    public final FontRenderer fontRenderer = new FontRenderer();
    public final GuiIngame ingameGUI = new GuiIngame();
    public final GameSettings gameSettings;
    public GuiScreen currentScreen;
    public EntityPlayerSP player;
    /**
     * The entity under the crosshair, or null.
     */
    public Entity pointedEntity;

    public Minecraft(File gameDir) {
        $$gameDir = gameDir;
        instance = this;
        gameSettings = new GameSettings(this, gameDir);
    }

    public static Minecraft getMinecraft() {
        return instance;
    }

    public Entity getRenderViewEntity() {
        return player;
    }

    /**
     * Closes the open screen and opens the given one (null shows the game).
     */
    public void displayGuiScreen(GuiScreen guiScreenIn) {
        // Unlike Minecraft, null never becomes the main menu or game-over screen here.
        if (currentScreen != null) currentScreen.onGuiClosed();
        currentScreen = guiScreenIn;
        System.out.println("[screen] " + (guiScreenIn == null ? "none" : guiScreenIn.getClass().getSimpleName()));
        // Sized at a fixed 427x240, not the window's scaled resolution.
        if (guiScreenIn != null) guiScreenIn.setWorldAndResolution(this, SCALED_WIDTH, SCALED_HEIGHT);
    }

    /**
     * One game tick.
     */
    public void runTick() {
        // Runs only the binds; nothing else of a game tick happens.
        KeybindManager.instance.processBinds();
    }
}
