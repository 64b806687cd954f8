/*
 * Gson-mapped, named group of keybinds with an order and an enabled flag;
 * KeybindManager.processBinds skips disabled profiles. createKeybind appends a user-editable
 * Keybind. That Keybind's vanilla binding only exists after the next
 * KeybindManager.syncConfigWithVanilla, which deleteKeybind relies on. Throwables go to the
 * SharedValueHolder handler, if any, and are rethrown.
 */
package pw.lach.cristalix.modloader.manager.keybind;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import unnamed.SharedValueHolder;

public class KeybindProfile {
    @SerializedName("id")
    public UUID id = UUID.randomUUID();

    @SerializedName("userEditable")
    public boolean userEditable;

    /**
     * Written into KeyBinding.CATEGORY_ORDER for this profile's category on each sync.
     */
    @SerializedName("order")
    public int order;

    @SerializedName("name")
    public String name;

    @SerializedName("enabled")
    public boolean enabled;

    @SerializedName("keybinds")
    public List<Keybind> keybinds = new ArrayList<>();
    
    public Keybind createKeybind(String name) {
        try {
            // The new Keybind gets a random id, so its generated key name is new. It has no
            // vanilla binding until the next sync.
            Keybind bind = new Keybind();
            bind.userEditable = true;
            bind.name = name;
            this.keybinds.add(bind);
            return bind;
        } catch (Throwable e) {
            Object handler = SharedValueHolder.sharedValue;
            if(handler != null) {
                ((Consumer) handler).accept(e);
            }
            throw sneakyThrow(e);
        }
    }

    public void deleteKeybind(Keybind keybind) {
        try {
            // binding must be non-null here. The vanilla binding is removed before the list entry,
            // and KeybindManager's maps keep the entry until the next sync.
            keybind.binding.remove();
            this.keybinds.remove(keybind);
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
        throw (T) thrown;
    }
}
