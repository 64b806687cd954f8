package pw.lach.cristalix.modloader.manager.keybind;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.I18n;
import net.minecraft.client.settings.KeyBinding;

import org.apache.logging.log4j.Logger;
import org.junit.jupiter.api.Test;

import pw.lach.cristalix.modloader.GameTest;
import pw.lach.cristalix.modloader.manager.i18n.I18nProviderManager;
import pw.lach.cristalix.modloader.manager.keybind.user.UserConfigManager;

import unnamed.SharedValueHolder;

class KeybindManagerTest extends GameTest {
    static String id(int n) {
        return String.format("00000000-0000-0000-0000-%012d", n);
    }

    static String desc(int profile, int bind) {
        return "key.custom." + id(profile) + "." + id(bind);
    }

    static String profile(int n, boolean enabled, int order, String... binds) {
        return "{'id':'" + id(n) + "','name':'P" + n + "','enabled':" + enabled + ",'order':" + order
                + ",'keybinds':[" + String.join(",", binds) + "]}";
    }

    static String bind(int n, int key, String rest) {
        return "{'id':'" + id(n) + "','name':'B" + n + "','defaultBinding':" + key + (rest.isEmpty() ? "" : ",") + rest + "}";
    }

    void write(String name, String json) throws Exception {
        Files.writeString(file(name).toPath(), json.replace('\'', '"'));
    }

    String read() throws Exception {
        return Files.readString(file("binds.json").toPath());
    }

    @Test
    void startMovesLegacyFileLoadsBindsAndRewritesIt() throws Exception {
        write("binds.json", "[" + profile(9, true, 1, bind(10, 20, "")) + "]");
        write("keybinds.json", "[" + profile(1, true, 7, bind(2, 35, ""), bind(3, 36, ""))
                + ",{'id':'" + id(4) + "','name':'Dropped','keybinds':null}]");
        start();
        assertFalse(file("keybinds.json").exists());
        assertEquals(1, KeybindManager.instance.userConfigManager.userProfiles.size());
        assertEquals(List.of(desc(1, 2), desc(1, 3)), new ArrayList<>(KeyBinding.KEYBIND_ARRAY.keySet()));
        KeyBinding binding = KeyBinding.KEYBIND_ARRAY.get(desc(1, 3));
        assertEquals(36, binding.getKeyCode());
        assertEquals(7, KeyBinding.CATEGORY_ORDER.get(binding.getKeyCategory()));
        assertTrue(read().contains(id(2)));
        assertFalse(read().contains("Dropped"));
    }

    @Test
    void unreadableFileIsLoggedAndKept() throws Exception {
        write("binds.json", "not json {");
        Object logger = Minecraft.LOGGER;
        List<String> warned = new ArrayList<>();
        Minecraft.LOGGER = Proxy.newProxyInstance(Logger.class.getClassLoader(), new Class<?>[] {Logger.class},
                (proxy, method, args) -> {
                    warned.add(method.getName() + " " + args[0]);
                    return null;
                });
        try {
            start();
        } finally {
            Minecraft.LOGGER = logger;
        }
        assertEquals(List.of("warn Could not load binds", "warn Could not save binds"), warned);
        assertEquals("not json {", read());
    }

    @Test
    void bindMadeInEmptyFolderGetsKeyBindingOnSync() {
        start();
        Keybind bind = KeybindManager.instance.userConfigManager.getOrCreateUserProfile("P").createKeybind("b");
        bind.defaultBinding = 35;
        KeybindManager.instance.syncConfigWithVanilla();
        assertSame(bind.binding, KeyBinding.KEYBIND_ARRAY.get(bind.binding.getKeyDescription()));
        assertEquals(35, bind.binding.getKeyCode());
    }

    @Test
    void heldAndReleasedBindRunsItsActions() throws Exception {
        write("binds.json", "[" + profile(1, true, 0, bind(2, 35, "'downInterval':0,'upInterval':300,"
                + "'onDown':{'chat':['/down %timePassed%']},'whileDown':{'chat':['/hold']},'whileUp':{'chat':['/idle']},"
                + "'onUp':{'chat':['/up %timePassed% %timePassedSec%']}"))
                + "," + profile(3, false, 0, bind(4, 35, "'onDown':{'chat':['/off']}")) + "]");
        start();
        long time = System.currentTimeMillis();
        run("tick 8");
        List<String> idle = printed().lines().toList();
        assertEquals(List.of("[chat] /idle"), idle.stream().distinct().toList());
        assertTrue(idle.size() >= 2 && idle.size() <= (System.currentTimeMillis() - time) / 300 + 1, "" + idle);

        long pressed = System.currentTimeMillis();
        run("press 35", "tick");
        assertEquals("[chat] /down 0\n[chat] /hold\n", printed());
        run("tick 9");
        List<String> held = printed().lines().toList();
        assertEquals(List.of("[chat] /hold"), held.stream().distinct().toList());
        assertTrue(held.size() >= 1 && held.size() <= (System.currentTimeMillis() - pressed) / 100, "" + held);

        run("release 35", "tick");
        long limit = System.currentTimeMillis() - pressed;
        String[] released = printed().split("\n");
        assertEquals("[chat] /idle", released[0]);
        String[] up = released[1].split(" ");
        assertEquals(List.of("[chat]", "/up"), List.of(up[0], up[1]));
        long heldFor = Long.parseLong(up[2]);
        assertTrue(heldFor >= 500 && heldFor <= limit, "" + heldFor);
        assertEquals(heldFor / 1000, Long.parseLong(up[3]));
        assertEquals(2, released.length);
    }

    @Test
    void placeholdersRequiredKeysAndChatFilter() throws Exception {
        write("binds.json", "[" + profile(1, true, 0, bind(2, 35,
                "'onDown':{'chat':['/p %pointedEntity% %curX% %curY% %curZ%\\u00a7\\u0007!']},"
                + "'onUp':{'chat':['/q %pointedPlayer%'],'required':{'%pointedPlayer%':'Look at a player'}}")) + "]");
        start();
        run("pos 12.9 64 -3.7");
        String[] looks = {"player Steve", "Zombie", "player Steve", "none"};
        String[] expected = {"/p Steve 12 64 -4!\n[chat] /q Steve", "/p Zombie 12 64 -4!\n[game] Look at a player",
            "/p Steve 12 64 -4!\n[chat] /q Steve", "/p %pointedEntity% 12 64 -4!\n[game] Look at a player"};
        for (int i = 0; i < looks.length; i++) {
            run("look " + looks[i], "press 35", "tick", "release 35", "tick");
            assertEquals("[chat] " + expected[i] + "\n", printed(), looks[i]);
        }
    }

    @Test
    void bindNamesAnsweredByFirstProvider() throws Exception {
        write("binds.json", "[" + profile(1, true, 0, bind(2, 35, "")) + "]");
        start();
        String description = KeyBinding.KEYBIND_ARRAY.get(desc(1, 2)).getKeyDescription();
        I18nProviderManager i18n = I18nProviderManager.instance;
        assertEquals("B2", I18n.format(description));
        assertTrue(i18n.containsKey(description));
        assertFalse(i18n.containsKey("key.other"));
        i18n.providers.add(0, key -> key.equals(description) ? "First" : null);
        i18n.providers.add(key -> "Last");
        assertEquals("First", I18n.format(description));
        assertEquals("Last", I18n.format("key.other"));
    }

    @Test
    void getOrCreateUserProfileMatchesExactName() {
        start();
        UserConfigManager users = KeybindManager.instance.userConfigManager;
        KeybindProfile quick = users.getOrCreateUserProfile("Quick");
        assertSame(quick, users.getOrCreateUserProfile("Quick"));
        assertNotSame(quick, users.getOrCreateUserProfile("quick"));
        assertEquals(2, users.userProfiles.size());
    }

    @Test
    void cleanProfileListNormalisesProfiles() throws Exception {
        write("binds.json", "[{'id':'" + id(1) + "','keybinds':[{'id':'" + id(2) + "','upInterval':100,'downInterval':800,"
                + "'onDown':{'raw':true,'chat':['/a','',null,'say hi','/\\u00a7lb\\u00a7r  ']}}]}]");
        start();
        UserConfigManager users = KeybindManager.instance.userConfigManager;
        KeybindProfile bare = new KeybindProfile();
        bare.keybinds = null;
        users.userProfiles.add(bare);
        users.cleanProfileList();
        KeybindProfile loaded = users.userProfiles.get(0);
        Keybind bind = loaded.keybinds.get(0);
        assertNotNull(loaded.name);
        assertNotNull(bind.name);
        assertEquals(List.of(500, 800), List.of(bind.upInterval, bind.downInterval));
        assertEquals(List.of("/a", "/b"), bind.onDown.chat);
        assertFalse(bind.onDown.raw);
        for (KeyBindAction action : new KeyBindAction[] {bind.onUp, bind.whileUp, bind.whileDown}) {
            assertEquals(List.of(), action.chat);
        }
        assertEquals(List.of(), bare.keybinds);
        assertNotNull(bare.name);
    }

    @Test
    void replaceProfileListMovesKeyBindingsToNewList() throws Exception {
        write("binds.json", "[" + profile(1, true, 0, bind(2, 35, "")) + "]");
        start();
        KeybindManager manager = KeybindManager.instance;
        KeybindProfile other = new KeybindProfile();
        Keybind bind = other.createKeybind("new");
        manager.replaceProfileList(manager.userConfigManager.userProfiles, List.of(other));
        assertFalse(manager.bindingMap.containsKey(desc(1, 2)));
        assertSame(bind, manager.bindingMap.get(bind.binding.getKeyDescription()));
        assertSame(bind.binding, KeyBinding.KEYBIND_ARRAY.get(bind.binding.getKeyDescription()));
    }

    @Test
    void failuresReachHandlerAndAreRethrownUnchanged() {
        start();
        List<Throwable> handled = new ArrayList<>();
        SharedValueHolder.sharedValue = (Consumer<Throwable>) handled::add;
        KeybindProfile profile = KeybindManager.instance.userConfigManager.getOrCreateUserProfile("P");
        profile.enabled = true;
        Keybind bind = profile.createKeybind("unsynced");
        Throwable thrown = assertThrows(NullPointerException.class, () -> run("tick"));
        assertEquals(List.of(thrown), handled);
        handled.clear();
        thrown = assertThrows(NullPointerException.class, () -> profile.deleteKeybind(bind));
        assertEquals(List.of(thrown), handled);
        assertEquals(List.of(bind), profile.keybinds);
    }
}
