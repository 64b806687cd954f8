/*
 * A mutable two-float vector whose methods change the inherited x and y fields in place and mostly
 * return this, so calls can be chained. Each public method wraps its body in a try block and sends
 * any Throwable to reportAndRethrow. That method hands the error to a Consumer stored in
 * SharedValueHolder.sharedValue when that value is non-null, then rethrows the same object.
 */
package pw.lach.cristalix.modloader.util.vector;

import java.util.function.Consumer;

import unnamed.SharedValueHolder;

public class Vector2fMut extends Vector2f {
    public Vector2fMut(float x, float y) {
        super(x, y);
    }

    public Vector2fMut() {
    }

    /**
     * Keeps the larger of the current x and the argument; with x at 2, maxXMut(5) sets 5 while
     * maxXMut(1) leaves 2.
     */
    public Vector2fMut maxXMut(float x) {
        try {
            this.x = Math.max(this.x, x);
            return this;
        } catch (Throwable e) {
            throw reportAndRethrow(e);
        }
    }

    public Vector2fMut maxYMut(float y) {
        try {
            this.y = Math.max(this.y, y);
            return this;
        } catch (Throwable e) {
            throw reportAndRethrow(e);
        }
    }

    /**
     * Takes the componentwise maximum; a null other fails on the first read and the error goes
     * through reportAndRethrow.
     */
    public Vector2fMut maxMut(Vector2f other) {
        try {
            this.x = Math.max(this.x, other.x);
            this.y = Math.max(this.y, other.y);
            return this;
        } catch (Throwable e) {
            throw reportAndRethrow(e);
        }
    }

    public Vector2fMut addXMut(float x) {
        try {
            this.x += x;
            return this;
        } catch (Throwable e) {
            throw reportAndRethrow(e);
        }
    }

    public Vector2fMut addYMut(float y) {
        try {
            this.y += y;
            return this;
        } catch (Throwable e) {
            throw reportAndRethrow(e);
        }
    }
    /**
     * Scales x alone, leaving y as it is; a factor of 0 zeroes x.
     */
    public Vector2fMut mulXMut(float x) {
        try {
            this.x *= x;
            return this;
        } catch (Throwable e) {
            throw reportAndRethrow(e);
        }
    }

    public Vector2fMut mulYMut(float y) {
        try {
            this.y *= y;
            return this;
        } catch (Throwable e) {
            throw reportAndRethrow(e);
        }
    }

    public Vector2fMut addMut(Vector2f other) {
        try {
            x += other.x;
            y += other.y;
            return this;
        } catch (Throwable e) {
            throw reportAndRethrow(e);
        }
    }

    /**
     * Subtracts componentwise, so (5,3) minus (2,1) leaves (3,2).
     */
    public Vector2fMut subMut(Vector2f other) {
        try {
            x -= other.x;
            y -= other.y;
            return this;
        } catch (Throwable e) {
            throw reportAndRethrow(e);
        }
    }

    /**
     * The parameters shadow the fields, so this. is needed to reach the fields.
     */
    public Vector2fMut subMut(float x, float y) {
        try {
            this.x -= x;
            this.y -= y;
            return this;
        } catch (Throwable e) {
            throw reportAndRethrow(e);
        }
    }

    public Vector2fMut setNul() {
        try {
            x = 0;
            y = 0;
            return this;
        } catch (Throwable e) {
            throw reportAndRethrow(e);
        }
    }

    /**
     * Copies values rather than sharing other; passing this itself leaves the vector unchanged.
     */
    public Vector2fMut setFrom(Vector2f other) {
        try {
            x = other.x;
            y = other.y;
            return this;
        } catch (Throwable e) {
            throw reportAndRethrow(e);
        }
    }

    public Vector2fMut set(float x, float y) {
        try {
            this.x = x;
            this.y = y;
            return this;
        } catch (Throwable e) {
            throw reportAndRethrow(e);
        }
    }

    /**
     * Unlike most methods here it returns void, so it cannot end a chain.
     */
    public void setX(float x) {
        try {
            this.x = x;
        } catch (Throwable e) {
            throw reportAndRethrow(e);
        }
    }

    public void setY(float y) {
        try {
            this.y = y;
        } catch (Throwable e) {
            throw reportAndRethrow(e);
        }
    }

    // Passes the error to the shared handler, if one is set, then rethrows it unchanged.
    @SuppressWarnings("unchecked")
    private static RuntimeException reportAndRethrow(Throwable thrown) {
        if (thrown != null) {
            Object handler = SharedValueHolder.sharedValue;
            if (handler != null) {
                ((Consumer<Throwable>) handler).accept(thrown);
            }
        }
        // The RuntimeException return type lets callers write throw reportAndRethrow(e), so the
        // compiler treats each catch block as ending there, though the throw happens inside.
        throw Vector2fMut.<RuntimeException>sneakyThrow(thrown);
    }

    /**
     * With T inferred as RuntimeException the cast is erased, so checked exceptions escape without
     * being declared or wrapped.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
