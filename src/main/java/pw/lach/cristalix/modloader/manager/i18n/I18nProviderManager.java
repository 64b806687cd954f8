/*
 * Keeps one global, ordered list of I18nProvider lookups, created once in the static initializer.
 * translateKeyPrivate asks each provider in list order and stops at the first non-null answer.
 * containsKey is true exactly when that lookup finds one. Throwables go to the SharedValueHolder
 * handler, if any, and are rethrown.
 */
package pw.lach.cristalix.modloader.manager.i18n;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import unnamed.SharedValueHolder;

public class I18nProviderManager {
    public static I18nProviderManager instance;
    
    /**
     * Order matters: an earlier provider shadows later ones for the same key.
     */
    public List<I18nProvider> providers = new ArrayList<>();

    static {
        try {
            instance = new I18nProviderManager();
        } catch (Throwable e) {
            Object handler = SharedValueHolder.sharedValue;
            if(handler != null) {
                ((Consumer) handler).accept(e);
            }
            throw sneakyThrow(e);
        }
    }
    
    public boolean containsKey(String key) {
        try {
            return translateKeyPrivate(key) != null;
        } catch (Throwable e) {
            Object handler = SharedValueHolder.sharedValue;
            if(handler != null) {
                ((Consumer) handler).accept(e);
            }
            throw sneakyThrow(e);
        }
    }

    /**
     * With providers A then B, if A returns null for a key and B returns a value, B's value is
     * used. With an empty list, or when every provider returns null, the result is null.
     */
    public String translateKeyPrivate(String translateKey) {
        try {
            for(I18nProvider provider : providers) {
                String result = provider.provide(translateKey);
                if(result != null) {
                    return result;
                }
            }
            return null;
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
