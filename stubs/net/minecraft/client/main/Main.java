package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.gui.GuiChat;
import net.minecraft.client.gui.GuiControls;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

import pw.lach.cristalix.modloader.manager.keybind.Keybind;
import pw.lach.cristalix.modloader.manager.keybind.KeybindManager;
import pw.lach.cristalix.modloader.manager.keybind.KeybindProfile;
import pw.lach.cristalix.modloader.manager.keybind.gui.GuiEditBinding;
import pw.lach.cristalix.modloader.manager.keybind.gui.GuiEditBindingBasic;
import pw.lach.cristalix.modloader.manager.keybind.gui.GuiEditCategory;

import unnamed.SharedValueHolder;

/**
 * Stand-in for the game's main class (the host program, not rebuilt): starts the client with the
 * mod in the game folder given as the first argument, then plays one game event per input line
 * (see the README for the lines it takes).
 */
public class Main {

    public static void main(String[] args) throws IOException {
        // The game prints its log from INFO up, warnings included.
        System.setProperty("org.apache.logging.log4j.level", "INFO");
        // The game's main class takes its folder from a --gameDir option, not from the first
        // argument.
        File gameDir = new File(args.length > 0 ? args[0] : "run");
        gameDir.mkdirs();
        Minecraft mc = start(gameDir);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = input.readLine()) != null; ) {
            try {
                run(mc, line.trim());
            } catch (Exception e) {
                System.out.println("[failed] " + line + ": " + e);
            }
        }
    }

    /**
     * Starts the client as the game does: the mod's manager is made at start-up, then the
     * options are loaded onto the key bindings it made.
     */
    @SuppressWarnings("unchecked")
    public static Minecraft start(File gameDir) {
        Minecraft mc = new Minecraft(gameDir);
        mc.player = new EntityPlayerSP("Player");
        SharedValueHolder.sharedValue = (Consumer<Throwable>) error -> System.out.println("[error] " + error);
        new KeybindManager(mc.gameSettings);
        mc.gameSettings.loadOptions();
        return mc;
    }

    /**
     * Plays one input line.
     */
    public static void run(Minecraft mc, String line) throws Exception {
        String[] words = line.split(" ");
        String rest = line.indexOf(' ') < 0 ? "" : line.substring(line.indexOf(' ') + 1);
        switch (words[0]) {
            case "press":
            case "release":
                int key = Integer.parseInt(words[1]);
                Keyboard.setKeyDown(key, words[0].equals("press"));
                KeyBinding.setKeyBindState(key, words[0].equals("press"));
                break;
            case "tick":
                for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) {
                    mc.runTick();
                    Thread.sleep(50);
                }
                break;
            case "pos":
                mc.player.posX = Double.parseDouble(words[1]);
                mc.player.posY = Double.parseDouble(words[2]);
                mc.player.posZ = Double.parseDouble(words[3]);
                break;
            case "look":
                mc.pointedEntity = rest.equals("none") ? null
                        : words[1].equals("player") ? new EntityPlayer(rest.substring(7)) : new Entity(rest);
                break;
            case "open":
                open(mc, words);
                break;
            case "close":
                mc.displayGuiScreen(null);
                break;
            case "draw":
                System.out.println("[frame]");
                drawFrame(mc, true);
                break;
            case "mouse":
            case "click":
            case "type":
            case "key":
            case "scroll":
                input(mc, words, rest);
                break;
            default:
                System.out.println("[unknown] " + line);
        }
    }

    private static void open(Minecraft mc, String[] words) {
        if (words[1].equals("chat")) {
            mc.displayGuiScreen(new GuiChat());
        } else if (words[1].equals("controls")) {
            mc.displayGuiScreen(new GuiControls(mc.currentScreen, mc.gameSettings));
        } else {
            KeybindProfile profile = KeybindManager.instance.userConfigManager.userProfiles.get(Integer.parseInt(words[2]));
            if (words[1].equals("profile")) {
                mc.displayGuiScreen(new GuiEditCategory(mc.currentScreen, profile, false));
            } else {
                Keybind bind = profile.keybinds.get(Integer.parseInt(words[3]));
                mc.displayGuiScreen(words.length > 4 && words[4].equals("full")
                        ? new GuiEditBinding(mc.currentScreen, profile, bind, false)
                        : new GuiEditBindingBasic(mc.currentScreen, profile, bind, false));
            }
        }
    }

    /**
     * Input goes to the open screen after a frame has been drawn, as in the game.
     */
    private static void input(Minecraft mc, String[] words, String rest) throws IOException {
        if (mc.currentScreen == null) return;
        drawFrame(mc, false);
        switch (words[0]) {
            case "mouse":
                Mouse.setPosition(Integer.parseInt(words[1]), Integer.parseInt(words[2]));
                break;
            case "click":
                Mouse.setPosition(Integer.parseInt(words[1]), Integer.parseInt(words[2]));
                int button = words.length > 3 ? Integer.parseInt(words[3]) : 0;
                Mouse.setEvent(button, true, 0);
                mc.currentScreen.handleMouseInput();
                Mouse.setEvent(button, false, 0);
                break;
            case "type":
                for (char c : rest.toCharArray()) {
                    Keyboard.setEvent(0, c);
                    mc.currentScreen.handleKeyboardInput();
                }
                break;
            case "key":
                Keyboard.setEvent(Integer.parseInt(words[1]), '\0');
                mc.currentScreen.handleKeyboardInput();
                break;
            case "scroll":
                Mouse.setEvent(-1, false, Integer.parseInt(words[1]));
                mc.currentScreen.handleMouseInput();
                break;
        }
    }

    private static void drawFrame(Minecraft mc, boolean show) {
        if (mc.currentScreen == null) {
            if (show) System.out.println("  (no screen)");
            return;
        }
        mc.fontRenderer.showFrame = show;
        GlStateManager.pushMatrix();
        try {
            mc.currentScreen.drawScreen(Mouse.getX(), Mouse.getY(), 0);
        } finally {
            GlStateManager.popMatrix();
            mc.fontRenderer.showFrame = false;
        }
    }
}
