package pw.lach.cristalix.modloader.util.components.layouts;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.renderer.GlStateManager;

import pw.lach.cristalix.modloader.util.components.Component;
import pw.lach.cristalix.modloader.util.components.ResizeableComponent;
import pw.lach.cristalix.modloader.util.components.wrappers.ResizeableZLayerComponent;
import pw.lach.cristalix.modloader.util.events.Event;
import pw.lach.cristalix.modloader.util.position.RelativePositionType;
import pw.lach.cristalix.modloader.util.vector.Vector2f;
import pw.lach.cristalix.modloader.util.vector.Vector2fMut;

import unnamed.SharedValueHolder;

/**
 * Layout component that lays out it's contents along one axis,
 * either vertically or horizontally.
 * Contents can be either of fixed size or fractional size.
 */
public class FractionalLayoutComponent extends ResizeableComponent {

    private final List<ComponentWrapper> components = new ArrayList<>();

    /**
     * paddingMultiplier keeps the main-axis part of a vector and paddingPerpendicularMultiplier
     * keeps the cross-axis part. For example, an offset of (0,1) turns size (40,20) into (0,20)
     * along the main axis.
     */
    private final Vector2f paddingMultiplier;
    private final Vector2f paddingPerpendicularMultiplier;
    private final Vector2f paddingVec;

    /**
     * Constructs new layout with custom dimensions.
     *
     * @param dimensions dimensions of layout
     * @param direction direction of contents
     * @param gap space left between contents
     */
    public FractionalLayoutComponent(Vector2fMut dimensions, RelativePositionType direction, float gap) {
        super(dimensions);
        paddingMultiplier = direction.paddingOffset;
        // abs makes the cross-axis multiplier non-negative, so children copy the layout's cross
        // size with a positive sign.
        paddingPerpendicularMultiplier = direction.perpendicular().paddingOffset.abs();
        // The gap as a vector along the layout direction, placed once between each pair of
        // consecutive children.
        paddingVec = paddingMultiplier.mul(gap);
    }

    /**
     * Constructs new layout with default dimensions(0 size).
     * Should be used in conjunction with wrapper that sets dimensions of this layout.
     *
     * @param direction direction of contents
     * @param gap space left between contents
     */
    public FractionalLayoutComponent(RelativePositionType direction, float gap) {
        this(new Vector2fMut(), direction, gap);
    }

    @Override
    public void recalculate() {
        try {
            // Gaps take (count - 1) * gap along the main axis, and fractional children share what
            // remains. Example: height 100, three children and gap 5 leave 90. Fixed-size children
            // do not reduce this shared space.
            Vector2f sizeLeftForElements = dimensions.sub(paddingVec.mul(components.size() - 1));
            for (ComponentWrapper component : components) {
                // A fractional child gets fraction times the remaining main-axis space and the
                // full cross-axis size of the layout. Example: 90 remaining with fraction 0.5
                // gives 45. Fractions are used as given, not normalised to sum to one.
                if (component.fraction != null) {
                    component.inner.setDimensions(
                            sizeLeftForElements
                                    .mul(paddingMultiplier)
                                    .mul(component.fraction)
                                    .add(paddingPerpendicularMultiplier.abs().mul(dimensions))
                    );
                } else {
                    // A fixed child keeps its own main-axis size, and only its cross axis is
                    // stretched to the layout.
                    component.inner.setDimensions(
                            component.inner.dimensions
                                    .mul(paddingMultiplier)
                                    .add(paddingPerpendicularMultiplier.abs().mul(dimensions))
                    );
                }
                // Recalculated after resizing so the child lays out its contents at the new size.
                component.inner.recalculate();
            }
        } catch (Throwable e) {
            // hand the failure to the shared exception handler, if set, then rethrow it
            Object handler = SharedValueHolder.sharedValue;
            if (handler != null) {
                ((Consumer) handler).accept(e);
            }
            throw e;
        }
    }

    @Override
    public void draw(boolean focused, Vector2f mousePos) {
        try {
            if (components.isEmpty()) return;
            GlStateManager.pushMatrix();

            Vector2fMut relMousePos = mousePos.cloneToMut();
            // The first child gets no leading gap, and every later child is preceded by exactly
            // one gap.
            boolean first = true;

            for (ComponentWrapper component : components) {
                if (first) {
                    first = false;
                } else {
                    // Translations build up inside the pushed matrix, so each child starts after
                    // the previous child's extent plus the gap.
                    GlStateManager.translate(paddingVec.getX(), paddingVec.getY(), 0);
                    // The mouse position is shifted by exactly the same amounts as the matrix, so
                    // hit testing matches what is drawn.
                    relMousePos.subMut(paddingVec);
                }

                boolean innerFocused = relMousePos.inRange(Vector2f.NUL, component.inner.dimensions);
                component.inner.draw(innerFocused, relMousePos);

                // Advances by the child's main-axis size only. The cross axis stays at the
                // layout's origin.
                Vector2f translate = component.inner.dimensions.mul(paddingMultiplier);
                GlStateManager.translate(translate.getX(), translate.getY(), 0);
                relMousePos.subMut(translate);
            }

            GlStateManager.popMatrix();
        } catch (Throwable e) {
            Object handler = SharedValueHolder.sharedValue;
            if (handler != null) {
                ((Consumer) handler).accept(e);
            }
            throw e;
        }
    }

    @Override
    public void event(boolean focused, Vector2f mousePos, Event event) {
        try {
            if (components.isEmpty()) return;
            // Walks the same offsets as draw, without touching GL, so events reach the child drawn
            // under the mouse.
            Vector2fMut relMousePos = mousePos.cloneToMut();
            boolean first = true;

            for (ComponentWrapper component : components) {
                if (first) {
                    first = false;
                } else {
                    relMousePos.subMut(paddingVec);
                }

                boolean innerFocused = relMousePos.inRange(Vector2f.NUL, component.inner.dimensions);
                component.inner.event(innerFocused, relMousePos, event);

                Vector2f translate = component.inner.dimensions.mul(paddingMultiplier);
                relMousePos.subMut(translate);
            }
        } catch (Throwable e) {
            Object handler = SharedValueHolder.sharedValue;
            if (handler != null) {
                ((Consumer) handler).accept(e);
            }
            throw e;
        }
    }

    /**
     * Adds provided component wrapped in ZLayer to the end of contents of this layout.
     *
     * @param fraction the fraction this component should take
     * @param color color passed to the ZLayer
     * @param component component to wrap
     */
    public void addComponentInZLayer(Float fraction, int color, ResizeableComponent component) {
        try {
            // The fraction applies to the wrapping layer, because that is the component this
            // layout resizes.
            ResizeableZLayerComponent layer = new ResizeableZLayerComponent(color, 0, component);
            ComponentWrapper wrapper = new ComponentWrapper(fraction, layer);
            this.components.add(wrapper);
        } catch (Throwable e) {
            Object handler = SharedValueHolder.sharedValue;
            if (handler != null) {
                ((Consumer) handler).accept(e);
            }
            throw e;
        }
    }

    /**
     * Adds provided component to the end of contents of this layout.
     *
     * @param fraction the fraction this component should take
     * @param component component to wrap
     */
    public void addComponent(Float fraction, ResizeableComponent component) {
        try {
            ComponentWrapper wrapper = new ComponentWrapper(fraction, component);
            this.components.add(wrapper);
        } catch (Throwable e) {
            Object handler = SharedValueHolder.sharedValue;
            if (handler != null) {
                ((Consumer) handler).accept(e);
            }
            throw e;
        }
    }

    static class ComponentWrapper {

        /**
         * A null fraction marks a fixed-size child whose main-axis size is left as it is.
         */
        Float fraction;
        ResizeableComponent inner;

        public ComponentWrapper(Float fraction, ResizeableComponent inner) {
            this.fraction = fraction;
            this.inner = inner;
        }
    }

    @Override
    public void destroy() {
        try {
            for (ComponentWrapper component : components) {
                component.inner.destroy();
            }
        } catch (Throwable e) {
            Object handler = SharedValueHolder.sharedValue;
            if (handler != null) {
                ((Consumer) handler).accept(e);
            }
            throw e;
        }
    }
}
