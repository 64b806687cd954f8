package net.minecraft.util.math;

/**
 * Stand-in for the game's math helpers (the host program, not rebuilt).
 */
public class MathHelper {
    public static int clamp(int num, int min, int max) {
        return num < min ? min : Math.min(num, max);
    }
}
