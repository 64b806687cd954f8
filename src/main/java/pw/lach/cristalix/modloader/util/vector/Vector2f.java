/*
 * A float 2D vector whose arithmetic methods all allocate their results. Shared values such as NUL
 * or a RelativePositionType offset are therefore never changed by them. cloneToMut and divToMut
 * are the ways to get a mutable copy, since the new Vector2fMut gets the float values, not this
 * object.
 */
package pw.lach.cristalix.modloader.util.vector;

/**
 * Immutable 2D vector: every operation returns a new vector. Vector2fMut is the variant that
 * changes itself in place.
 */
public class Vector2f {
    /**
     * Built by the no-argument constructor, whose fields keep Java's default 0; RelativePosition
     * uses it as the default offset.
     */
    public static final Vector2f NUL = new Vector2f();

    protected float x;
    protected float y;

    public Vector2f(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Vector2f() {
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public Vector2f add(Vector2f other) {
        return new Vector2f(x + other.x, y + other.y);
    }

    public Vector2f sub(Vector2f other) {
        return new Vector2f(x - other.x, y - other.y);
    }

    /**
     * Multiplies per axis: (2,3) * (4,5) gives (8,15).
     */
    public Vector2f mul(Vector2f other) {
        return new Vector2f(x * other.x, y * other.y);
    }

    public Vector2f mul(float factor) {
        return new Vector2f(x * factor, y * factor);
    }

    /**
     * Division by 0 follows float rules and gives infinity or NaN instead of throwing.
     */
    public Vector2f div(float divisor) {
        return new Vector2f(x / divisor, y / divisor);
    }

    public Vector2f abs() {
        return new Vector2f(Math.abs(x), Math.abs(y));
    }

    public Vector2fMut cloneToMut() {
        return new Vector2fMut(x, y);
    }

    /**
     * Divides and converts in one step: (400,200) divided by 2 gives a mutable (200,100).
     */
    public Vector2fMut divToMut(float divisor) {
        return new Vector2fMut(x / divisor, y / divisor);
    }

    /**
     * True when this point lies in the box from "from" (inclusive) to "to" (exclusive), so a point
     * on the border between two neighbours belongs to one of them only.
     */
    public boolean inRange(Vector2f from, Vector2f to) {
        // Example: with from (0,0) and to (10,10), the points (0,0) and (9.9,5) are in and (10,5)
        // is not.
        return x >= from.x && y >= from.y && x < to.x && y < to.y;
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ")";
    }
}
