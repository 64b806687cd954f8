package net.minecraft.client.renderer;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Stand-in for the game's OpenGL state (the host program, not rebuilt): nothing is rendered, only
 * the 2D translation and scale are kept, so that the stand-in font can tell where text lands.
 */
public class GlStateManager {
    private static final Deque<float[]> STACK = new ArrayDeque<>();
    /**
     * x and y translation, then x and y scale.
     */
    private static float[] matrix = {0, 0, 1, 1};

    public static void pushMatrix() {
        STACK.push(matrix.clone());
    }

    public static void popMatrix() {
        // Popping an empty stack throws NoSuchElementException here, while OpenGL only records a
        // stack underflow error.
        matrix = STACK.pop();
    }

    public static void translate(float x, float y, float z) {
        matrix[0] += matrix[2] * x;
        matrix[1] += matrix[3] * y;
    }

    public static void scale(float x, float y, float z) {
        matrix[2] *= x;
        matrix[3] *= y;
    }

    /**
     * Stand-in only: where a point drawn now at x lands on the screen.
     */
    public static float screenX(float x) {
        return matrix[0] + matrix[2] * x;
    }

    public static float screenY(float y) {
        return matrix[1] + matrix[3] * y;
    }
}
