/*
 * Seven anchors, each holding a direction vector with components of -1, 0 or 1. RelativePosition
 * maps that vector to a share of the free room, and perpendicular turns a layout direction onto
 * the other axis.
 */
package pw.lach.cristalix.modloader.util.position;

import pw.lach.cristalix.modloader.util.vector.Vector2f;

/**
 * A place inside a parent, or a direction along which a layout puts its children. paddingOffset
 * is that direction as a vector: -1 towards the left or top, 1 towards the right or bottom.
 */
public enum RelativePositionType {
    LEFT(-1, 0),
    RIGHT(1, 0),
    TOP(0, -1),
    BOTTOM(0, 1),
    CENTER(0, 0),
    BOTTOM_LEFT(-1, 1),
    BOTTOM_RIGHT(1, 1);

    public final Vector2f paddingOffset;

    RelativePositionType(float x, float y) {
        this.paddingOffset = new Vector2f(x, y);
    }

    /**
     * The type along the other axis: RIGHT gives BOTTOM, BOTTOM gives RIGHT.
     */
    public RelativePositionType perpendicular() {
        // Decides only by whether y is zero: LEFT, RIGHT and CENTER give BOTTOM, while TOP, BOTTOM
        // and both bottom corners give RIGHT.
        return paddingOffset.getY() == 0 ? BOTTOM : RIGHT;
    }
}
