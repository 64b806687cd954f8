package net.minecraft.util;

/**
 * Stand-in for the game's chat character rules (the host program, not rebuilt): chat takes any
 * character but control characters, DEL and the formatting sign.
 */
public class ChatAllowedCharacters {
    public static boolean isAllowedCharacter(char character) {
        return character != '\u00a7' && character >= ' ' && character != 127;
    }

    public static String filterAllowedCharacters(String input) {
        StringBuilder allowed = new StringBuilder();
        for (char c : input.toCharArray()) {
            if (isAllowedCharacter(c)) allowed.append(c);
        }
        return allowed.toString();
    }
}
