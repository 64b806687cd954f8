/*
 * A Lombok-built placement: type picks the anchor, pos shifts it (the zero vector by default), and
 * getPositionFor turns both into the child's top-left corner.
 */
package pw.lach.cristalix.modloader.util.position;

import lombok.Builder;

import pw.lach.cristalix.modloader.util.vector.Vector2f;

/**
 * Places a child at the side, corner or centre of its parent that type names, moved by pos.
 */
@Builder
public class RelativePosition {
    public final RelativePositionType type;
    @Builder.Default
    public final Vector2f pos = Vector2f.NUL;

    /**
     * Each axis goes to the start (-1), the middle (0) or the end (1) of the room the parent
     * leaves around the child. BOTTOM_RIGHT with pos (-2,-2) puts a 50x8 child in a 400x200
     * parent at (348,190).
     */
    public Vector2f getPositionFor(Vector2f parentDimensions, Vector2f childDimensions) {
        Vector2f room = parentDimensions.sub(childDimensions);
        // Maps each paddingOffset component from -1..1 to 0..1: LEFT's -1 gives 0, CENTER's 0
        // gives 0.5 and RIGHT's 1 gives 1.
        Vector2f side = type.paddingOffset.add(new Vector2f(1, 1)).div(2);
        // A child larger than its parent makes room negative, so centre and end placements start
        // before the parent's origin.
        return room.mul(side).add(pos);
    }
}
