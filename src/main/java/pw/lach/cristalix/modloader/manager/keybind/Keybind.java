/*
 * Gson-mapped key binding with actions for press, hold, release and idle. Gson skips the transient
 * fields, which hold the vanilla KeyBinding and the timing state.
 */
package pw.lach.cristalix.modloader.manager.keybind;

import com.google.gson.annotations.SerializedName;

import java.util.UUID;

import net.minecraft.client.settings.KeyBinding;

public class Keybind {
    @SerializedName("id")
    public UUID id = UUID.randomUUID();

    @SerializedName("userEditable")
    public boolean userEditable;

    @SerializedName("name")
    public String name;

    @SerializedName("defaultBinding")
    public int defaultBinding;

    @SerializedName("upInterval")
    public int upInterval;

    @SerializedName("downInterval")
    public int downInterval;

    @SerializedName("whileDown")
    public KeyBindAction whileDown;

    @SerializedName("onDown")
    public KeyBindAction onDown;

    @SerializedName("whileUp")
    public KeyBindAction whileUp;

    @SerializedName("onUp")
    public KeyBindAction onUp;

    /**
     * Null until KeybindManager.syncConfigWithVanilla creates it.
     */
    public transient KeyBinding binding;

    /**
     * 0 means the key is not held; otherwise this is the millisecond time of the press. The two
     * notification times stay 0 until the matching while-action first fires.
     */
    public transient long pressTime;
    public transient long lastDownNotification;
    public transient long lastUpNotification;
}
