/*
 * Lets each implementation add or remove its own placeholder keys in a shared replacement map.
 */
package pw.lach.cristalix.modloader.manager.keybind.replacements;

import java.util.Map;

public interface ReplacementProvider {
    void provide(Map<String, String> replacements);
}
