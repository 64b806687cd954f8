/*
 * Keeps the user's keybind profiles and stores them as pretty-printed JSON in binds.json in the
 * game directory. Missing parts of a profile or bind are filled with defaults, and out-of-range
 * values are raised to a minimum. loadConfig moves a legacy file into place, replaces the shared
 * profile list with what it parses, passes the old and new lists to the keybind manager, then
 * saves straight away. save writes the current list back to the same file.
 */
package pw.lach.cristalix.modloader.manager.keybind.user;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.I18n;
import net.minecraft.util.StringUtils;

import org.apache.logging.log4j.Logger;

import pw.lach.cristalix.modloader.manager.keybind.KeyBindAction;
import pw.lach.cristalix.modloader.manager.keybind.Keybind;
import pw.lach.cristalix.modloader.manager.keybind.KeybindManager;
import pw.lach.cristalix.modloader.manager.keybind.KeybindProfile;

public class UserConfigManager {

    private final KeybindManager keybindManager;
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * loadConfig assigns a new list object here instead of filling this one, so a reference taken
     * before a load still points at the old list.
     */
    public List<KeybindProfile> userProfiles = new ArrayList<>();

    private static final Random RANDOM = new Random();
    private File file;

    /**
     * Only commands survive: entries must start with a slash before stripping, so " /home" is
     * dropped while "/home " becomes "/home". Entries left empty after stripping control codes and
     * trimming are removed too.
     */
    private static void cleanAction(KeyBindAction action) {
        if (action == null) return;
        if (action.chat != null) {
            // keep only non-empty commands
            action.chat = action.chat.stream()
                    .filter(s -> !StringUtils.isNullOrEmpty(s) && s.startsWith("/"))
                    .map(StringUtils::stripControlCodes)
                    .map(StringUtils::trim)
                    .filter(s -> !StringUtils.isNullOrEmpty(s))
                    .collect(Collectors.toList());
        }
        action.raw = false;
    }

    private static void cleanKeybind(Keybind keybind) {
        // Intervals are raised to at least 500, so 200 becomes 500 and 800 stays 800.
        keybind.upInterval = Math.max(500, keybind.upInterval);
        keybind.downInterval = Math.max(500, keybind.downInterval);
        // Unnamed binds get a localized placeholder that includes a random number from 0 to 499,
        // so two placeholders can clash.
        if (keybind.name == null) keybind.name = I18n.format("core.keybinding.unnamed_bind", RANDOM.nextInt(500));
        // Each of the four actions is created if missing and then cleaned, so later code can read
        // them without null checks.
        if (keybind.onUp == null) keybind.onUp = new KeyBindAction();
        cleanAction(keybind.onUp);
        if (keybind.onDown == null) keybind.onDown = new KeyBindAction();
        cleanAction(keybind.onDown);
        if (keybind.whileUp == null) keybind.whileUp = new KeyBindAction();
        cleanAction(keybind.whileUp);
        if (keybind.whileDown == null) keybind.whileDown = new KeyBindAction();
        cleanAction(keybind.whileDown);
    }

    private static void cleanProfile(KeybindProfile profile) {
        if (profile.name == null)
            profile.name = I18n.format("core.keybinding.unnamed_profile", RANDOM.nextInt(500));
        if (profile.keybinds == null) profile.keybinds = new ArrayList<>();
        for (Keybind keybind : profile.keybinds)
            cleanKeybind(keybind);
    }


    public KeybindProfile createUserProfile(String name) {
        KeybindProfile profile = new KeybindProfile();
        profile.name = name;
        cleanProfile(profile);
        userProfiles.add(profile);
        return profile;
    }


    /**
     * Returns the first profile whose name matches; only when none matches is a new cleaned
     * profile appended.
     */
    public KeybindProfile getOrCreateUserProfile(String name) {
        for (KeybindProfile profile : this.userProfiles)
            if (profile.name.equals(name)) return profile;
        return createUserProfile(name);
    }

    private static void cleanProfileList(List<KeybindProfile> profileList) {
        for (KeybindProfile profile : profileList) {
            cleanProfile(profile);
        }
    }

    public void cleanProfileList() {
        cleanProfileList(this.userProfiles);
    }

    /**
     * Sets the file that save() writes to, so save() only works after this has run and the file,
     * if there was one, could be read; otherwise it only logs a warning.
     */
    public void loadConfig() {
        File dir = (File) Minecraft.$$gameDir;
        file = new File(dir, "binds.json");
        // migrate the legacy config file
        File old = new File(dir, "keybinds.json");
        // When the legacy file exists it takes precedence: any current binds.json is deleted and
        // replaced by the renamed legacy file.
        if (old.isFile()) {
            file.delete();
            old.renameTo(file);
        }
        if (file.isFile()) {
            try (BufferedReader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                List<KeybindProfile> oldUserProfiles = this.userProfiles;
                // List<KeybindProfile>
                this.userProfiles = GSON.fromJson(reader, new ParameterizedType() {
                    @Override
                    public Type[] getActualTypeArguments() {
                        return new Type[]{KeybindProfile.class};
                    }

                    @Override
                    public Type getRawType() {
                        return List.class;
                    }

                    @Override
                    public Type getOwnerType() {
                        return null;
                    }
                });
                // Gson gives null for an empty file, so an empty list is used instead. Profiles
                // without a keybinds list are dropped.
                if (this.userProfiles == null) {
                    this.userProfiles = new ArrayList<>();
                } else {
                    this.userProfiles.removeIf(x -> x.keybinds == null);
                }
                // The previous list was captured before reassignment so the manager receives both
                // the old and the new lists.
                this.keybindManager.replaceProfileList(oldUserProfiles, this.userProfiles);
            } catch (Exception exception) {
                ((Logger) Minecraft.LOGGER).warn("Could not load binds", exception);
                // The file that could not be read is kept as it is: save() no longer writes to it.
                file = null;
            }
        }
        // Runs even when no file existed, which creates binds.json from the current profiles.
        this.save();
    }


    public void save() {
        try (BufferedWriter writer = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
            GSON.toJson(this.userProfiles, writer);
        } catch (Exception exception) {
            ((Logger) Minecraft.LOGGER).warn("Could not save binds", exception);
        }
    }

    public UserConfigManager(KeybindManager keybindManager) {
        this.keybindManager = keybindManager;
    }


}
