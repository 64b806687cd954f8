package dev.xdark.feder.text;

/**
 * Small working replacement for the client's text helper library, which no registry serves.
 */
public class CompactCharSequences {
    /**
     * Replaces every occurrence of target in text.
     */
    public static String replace(CharSequence text, CharSequence target, CharSequence replacement) {
        return text.toString().replace(target, replacement);
    }
}
