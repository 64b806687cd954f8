/*
 * Holds one static, mutable int that any class can read or write directly.
 */
package pw.lach.cristalix.modloader.manager.keybind.costyl;

public class GuiKeyBindingListVariables {
    public static int maxListLabelWidth;
}
