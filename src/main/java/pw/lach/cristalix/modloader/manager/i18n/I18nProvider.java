/*
 * Looks up display text for a translation key, returning null when unknown.
 */
package pw.lach.cristalix.modloader.manager.i18n;

public interface I18nProvider {
    String provide(String key);
}
