/*
 * Runs user-defined key bindings. It holds lists of KeybindProfile and mirrors each Keybind into a
 * vanilla KeyBinding. It then polls those bindings and turns press, hold, release and idle states
 * into chat messages with placeholders filled in. syncConfigWithVanilla must run before
 * processBinds, because polling reads each Keybind's binding; it runs again whenever a profile
 * list is swapped. A provider registered with I18nProviderManager maps generated key names back to
 * Keybind names. Throwables go to the SharedValueHolder handler, if any, and are rethrown.
 */
package pw.lach.cristalix.modloader.manager.keybind;

import dev.xdark.feder.text.CompactCharSequences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiControls;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.util.ChatAllowedCharacters;
import net.minecraft.util.text.ChatType;
import net.minecraft.util.text.TextComponentString;

import pw.lach.cristalix.modloader.manager.i18n.I18nProviderManager;
import pw.lach.cristalix.modloader.manager.keybind.replacements.CurrentPositionReplacementProvider;
import pw.lach.cristalix.modloader.manager.keybind.replacements.PointedEntityReplacementProvider;
import pw.lach.cristalix.modloader.manager.keybind.replacements.ReplacementProvider;
import pw.lach.cristalix.modloader.manager.keybind.user.UserConfigManager;

import unnamed.SharedValueHolder;

public class KeybindManager {
    public static KeybindManager instance;

    /**
     * Membership is by identity, so two lists with equal contents, such as two empty lists, are
     * kept and removed separately.
     */
    public final Set<List<KeybindProfile>> profileLists = Collections.newSetFromMap(new IdentityHashMap<>());
    /**
     * Both maps are rebuilt from scratch on every sync. bindingMap keys are the
     * key.custom.<profile id>.<keybind id> names.
     */
    public final Map<String, KeybindProfile> profileMap;
    public final Map<String, Keybind> bindingMap;

    private final GameSettings gameSettings;
    public final UserConfigManager userConfigManager = new UserConfigManager(this);
    /**
     * Stays false until the constructor's loadConfig returns, so a save reached before then skips
     * gameSettings.saveOptions.
     */
    public boolean isOptionsTxtLoaded;

    /**
     * Placeholder-to-value map shared across calls of processKeybindAction. The elapsed-time
     * entries and the providers write into it on each call.
     */
    public Map<String, String> replacements = new HashMap<>();
    public List<ReplacementProvider> replacementProviders = new ArrayList<>();

    {
        replacementProviders.add(new PointedEntityReplacementProvider());
        replacementProviders.add(new CurrentPositionReplacementProvider());
    }

    /**
     * If the old list is not in the set, remove does nothing and the new list is simply added. The
     * resync then rebuilds all vanilla bindings.
     */
    public void replaceProfileList(List<KeybindProfile> profileList, List<KeybindProfile> newProfileList) {
        try {
            profileLists.remove(profileList);
            profileLists.add(newProfileList);
            syncConfigWithVanilla();
        } catch (Throwable e) {
            Object handler = SharedValueHolder.sharedValue;
            if(handler != null) {
                ((Consumer) handler).accept(e);
            }
            throw sneakyThrow(e);
        }
    }

    public void processKeybindAction(KeyBindAction action, long timePassed) {
        try {
            if(action == null) {
                return;
            }
            // Timings are in milliseconds. The seconds value uses integer division, so 2500 gives
            // "2500" and "2".
            replacements.put("%timePassed%", String.valueOf(timePassed));
            replacements.put("%timePassedSec%", String.valueOf(timePassed / 1000));

            for(ReplacementProvider provider : replacementProviders) {
                provider.provide(replacements);
            }

            // Every missing key is reported as its own system chat message before the action is
            // dropped, so one call can print several messages.
            if(action.required != null && action.required.size() != 0) {
                boolean oneMissing = false;
                for(String key : action.required.keySet()) {
                    if(!replacements.containsKey(key)) {
                        oneMissing = true;
                        gameSettings.mc.ingameGUI.addChatMessage(
                            ChatType.SYSTEM, new TextComponentString(
                                action.required.get(key)
                            )
                        );
                    }
                }
                if(oneMissing) {
                    return;
                }
            }

            if(action.chat != null) {
                for (String s : action.chat) {
                    // Each line is rewritten once per map entry, in HashMap iteration order. It is
                    // then stripped of characters chat does not allow before sending.
                    for (Map.Entry<String, String> entry : replacements.entrySet()) {
                        s = CompactCharSequences.replace(s, entry.getKey(), entry.getValue());
                    }
                    gameSettings.mc.player.sendChatMessage(ChatAllowedCharacters.filterAllowedCharacters(s));
                }
            }
        } catch (Throwable e) {
            Object handler = SharedValueHolder.sharedValue;
            if(handler != null) {
                ((Consumer) handler).accept(e);
            }
            throw sneakyThrow(e);
        }
    }

    public KeybindManager(GameSettings gameSettings) {
        this.profileMap = new HashMap<>();
        this.bindingMap = new HashMap<>();

        // Lets the vanilla controls screen, which names a binding by its description key, show the
        // Keybind's name. Unknown keys return null so that later providers get a turn.
        I18nProviderManager.instance.providers.add(key -> {
            try {
                Keybind found = bindingMap.get(key);

                if(found == null) {
                    return null;
                }
                return found.name;
            } catch (Throwable e) {
                Object handler = SharedValueHolder.sharedValue;
                if(handler != null) {
                    ((Consumer) handler).accept(e);
                }
                throw sneakyThrow(e);
            }
        });

        this.gameSettings = gameSettings;
        // The instance and the user profile list are set before loadConfig runs.
        KeybindManager.instance = this;
        profileLists.add(this.userConfigManager.userProfiles);
        this.userConfigManager.loadConfig();
        isOptionsTxtLoaded = true;
    }

    public void processBinds() {
        try {
            long currentTimeMillis = System.currentTimeMillis();
            for(List<KeybindProfile> profiles : profileLists) {
                for (KeybindProfile profile : profiles) {

                    if (!profile.enabled) {
                        continue;
                    }
                    for (Keybind bind : profile.keybinds) {
                        // binding is non-null only after syncConfigWithVanilla has run; polling
                        // before that throws.
                        if(bind.binding.isKeyDown()) {
                            // A pressTime of 0 marks the press edge: the time is recorded and
                            // onDown runs once with 0 elapsed.
                            if(bind.pressTime == 0) {
                                bind.pressTime = currentTimeMillis;
                                processKeybindAction(bind.onDown, 0);
                            }

                            if(bind.whileDown != null) {
                                long passed = currentTimeMillis - bind.pressTime;
                                // The first hold notification fires at once; later ones fire only
                                // after more than max(downInterval, 100) ms. A downInterval of 50
                                // gives 100 ms, and 250 gives 250 ms. lastDownNotification is not
                                // reset on release, so the gap carries across presses.
                                if(bind.lastDownNotification == 0 || (currentTimeMillis - bind.lastDownNotification) > Math.max(bind.downInterval, 100)) {
                                    processKeybindAction(bind.whileDown, passed);
                                    bind.lastDownNotification = currentTimeMillis;
                                }
                            }
                        } else {
                            long timePassed = currentTimeMillis - bind.pressTime;

                            // whileUp uses the same throttle with upInterval. It runs on every
                            // idle poll, not only after a release.
                            if(bind.whileUp != null && (bind.lastUpNotification == 0 || (currentTimeMillis - bind.lastUpNotification) > Math.max(bind.upInterval, 100))) {
                                processKeybindAction(bind.whileUp, timePassed);
                                bind.lastUpNotification = currentTimeMillis;
                            }

                            // Release edge: pressTime is cleared, so onUp runs once with the held
                            // time. A key held from 1000 to 3500 gives 2500.
                            if(bind.pressTime != 0) {
                                bind.pressTime = 0;
                                processKeybindAction(bind.onUp, timePassed);
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            Object handler = SharedValueHolder.sharedValue;
            if(handler != null) {
                ((Consumer) handler).accept(e);
            }
            throw sneakyThrow(e);
        }
    }

    private String getKeyDescription(KeybindProfile profile, Keybind keybind) {
        try {
            // Built from the serialized UUIDs, so the name stays the same across syncs and across
            // runs.
            return "key.custom." + profile.id + "." + keybind.id;
        } catch (Throwable e) {
            Object handler = SharedValueHolder.sharedValue;
            if(handler != null) {
                ((Consumer) handler).accept(e);
            }
            throw sneakyThrow(e);
        }
    }

    public void syncConfigWithVanilla() {
        try {
            this.profileMap.clear();
            this.bindingMap.clear();

            for(List<KeybindProfile> profiles : profileLists) {
                for (KeybindProfile profile : profiles) {
                    // Category names use the profile object's identity hash, so they depend on the
                    // object rather than on the profile's UUID, unlike keybind names.
                    String categoryStringName = "key.custom." + System.identityHashCode(profile);

                    this.profileMap.put(categoryStringName, profile);
                    KeyBinding.CATEGORY_ORDER.put(categoryStringName, profile.order);

                    for (Keybind binding : profile.keybinds) {
                        String bindingStringName = getKeyDescription(profile, binding);
                        this.bindingMap.put(bindingStringName, binding);
                        // A fresh KeyBinding is made on every sync. When the Keybind already had
                        // one, its current key code is copied, so a user's reassignment survives;
                        // otherwise defaultBinding applies.
                        KeyBinding keyBinding = new KeyBinding(bindingStringName, binding.defaultBinding, categoryStringName);
                        if(binding.binding != null) {
                            keyBinding.setKeyCode(binding.binding.getKeyCode());
                        }
                        binding.binding = keyBinding;
                    }
                }
            }

            // Saving happens after the rebuild, so it sees the new bindings.
            save();

            Minecraft mc = this.gameSettings.mc;

            GuiScreen currentScreen = mc.currentScreen;

            // An open controls screen is replaced by a new one with the same parent, so it lists
            // the rebuilt bindings.
            if(currentScreen instanceof GuiControls) {
                mc.displayGuiScreen(new GuiControls(((GuiControls)currentScreen).parentScreen, gameSettings));
            }
        } catch (Throwable e) {
            Object handler = SharedValueHolder.sharedValue;
            if(handler != null) {
                ((Consumer) handler).accept(e);
            }
            throw sneakyThrow(e);
        }
    }

    public void save() {
        try {
            // Failures of either save step are reported and printed but not rethrown. If
            // saveOptions throws, userConfigManager.save is skipped for that call.
            try {
                if(isOptionsTxtLoaded) {
                    this.gameSettings.saveOptions();
                }
                userConfigManager.save();
            } catch (Exception e) {
                Object handler = SharedValueHolder.sharedValue;
                if(handler != null) {
                    ((Consumer) handler).accept(e);
                }
                e.printStackTrace();
            }
        } catch (Throwable e) {
            Object handler = SharedValueHolder.sharedValue;
            if(handler != null) {
                ((Consumer) handler).accept(e);
            }
            throw sneakyThrow(e);
        }
    }

    // Rethrows any throwable without having to declare it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // As in the other classes, the unchecked cast lets any throwable leave without being
        // declared.
        throw (T) thrown;
    }
}
