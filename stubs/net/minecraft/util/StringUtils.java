package net.minecraft.util;

import java.util.regex.Pattern;

/**
 * Stand-in for the game's string helpers (the host program, not rebuilt).
 */
public class StringUtils {
    private static final Pattern FORMATTING_CODE = Pattern.compile("(?i)\\u00a7[0-9A-FK-OR]");

    public static boolean isNullOrEmpty(String string) {
        return string == null || string.isEmpty();
    }

    /**
     * Removes the formatting codes: the formatting sign and the character after it.
     */
    public static String stripControlCodes(String text) {
        return FORMATTING_CODE.matcher(text).replaceAll("");
    }

    public static String trim(String text) {
        return text.trim();
    }
}
