/*
 * Gson-mapped action: chat lines to send with placeholders filled in, and required placeholder
 * keys mapped to the message shown when that key is absent.
 */
package pw.lach.cristalix.modloader.manager.keybind;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class KeyBindAction {
    @SerializedName("chat")
    public List<String> chat = new ArrayList<>();
    @SerializedName("raw")
    public boolean raw;

    @SerializedName("required")
    public Map<String, String> required;
}
