/*
 * An Event for a typed key that holds both the character and the key code, so handlers can match
 * on either.
 */
package pw.lach.cristalix.modloader.util.events;

public class KeyTypedEvent extends Event {
    public final char typedChar;
    /**
     * LWJGL key code.
     */
    public final int keyCode;

    public KeyTypedEvent(char typedChar, int keyCode) {
        this.typedChar = typedChar;
        this.keyCode = keyCode;
    }
}
