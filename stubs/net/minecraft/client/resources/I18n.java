package net.minecraft.client.resources;

import pw.lach.cristalix.modloader.manager.i18n.I18nProviderManager;

/**
 * Stand-in for the game's translations as the patched client has them (the host program, not
 * rebuilt): the mod's providers answer first; with no answer the key itself is the text, as the
 * game shows a key it has no translation for.
 */
public class I18n {
    public static String format(String translateKey, Object... parameters) {
        String provided = I18nProviderManager.instance.translateKeyPrivate(translateKey);
        // Provided text is returned without its parameters, and a bad format throws here; the game
        // formats either text and shows a format error instead of throwing.
        return provided != null ? provided : String.format(translateKey, parameters);
    }
}
