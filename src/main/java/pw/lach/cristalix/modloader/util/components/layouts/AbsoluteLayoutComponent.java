/*
 * Arranges child components inside a layout of fixed size, each child either at a fixed position
 * or at a position, and optionally a size, derived from the layout's own dimensions. recalculate
 * resizes, recalculates and places children in list order. draw and event call recalculate lazily
 * while any relative child has no position yet. Both then shift the mouse position into each
 * child's coordinates and decide that child's focus from it alone. Every public method passes any
 * throwable to the shared handler in SharedValueHolder, if one is set, before rethrowing it.
 */
package pw.lach.cristalix.modloader.util.components.layouts;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.renderer.GlStateManager;

import pw.lach.cristalix.modloader.util.components.Component;
import pw.lach.cristalix.modloader.util.components.ResizeableComponent;
import pw.lach.cristalix.modloader.util.dimensions.RelativeDimensions;
import pw.lach.cristalix.modloader.util.events.Event;
import pw.lach.cristalix.modloader.util.position.RelativePosition;
import pw.lach.cristalix.modloader.util.position.RelativePositionType;
import pw.lach.cristalix.modloader.util.vector.Vector2f;
import pw.lach.cristalix.modloader.util.vector.Vector2fMut;

import unnamed.SharedValueHolder;

/**
 * Layout component that has one size for itself,
 * but positions and dimensions of any of its content
 * can be relative.
 */
public class AbsoluteLayoutComponent extends ResizeableComponent {

    public AbsoluteLayoutComponent(Vector2fMut dimensions) {
        super(dimensions);
    }

    public AbsoluteLayoutComponent() {
        super();
    }

    /**
     * Kept in insertion order, which is the order for resizing, drawing, event delivery and
     * destruction.
     */
    private final List<ComponentWrapper> components = new ArrayList<>();

    @Override
    public void recalculate() {
        try {
            // For each child the order is resize, then recalculate, then position, because the
            // relative position is computed from the child's final dimensions.
            for (ComponentWrapper wrapper : components) {
                if (wrapper.relDim != null) {
                    if (wrapper.component instanceof ResizeableComponent) {
                        // Starts from a copy of the layout size, and a null proportion leaves that
                        // axis at full size: layout 200x100 with proportionX 0.5 and proportionY
                        // null gives a 100x100 child.
                        Vector2fMut newDims = dimensions.cloneToMut();
                        if (wrapper.relDim.proportionX != null) {
                            newDims.mulXMut(wrapper.relDim.proportionX);
                        }
                        if (wrapper.relDim.proportionY != null) {
                            newDims.mulYMut(wrapper.relDim.proportionY);
                        }
                        ((ResizeableComponent) wrapper.component).setDimensions(newDims);
                    } else {
                        // Children added through the public methods cannot reach this branch,
                        // since the only overload taking relative dimensions requires a
                        // ResizeableComponent.
                        throw new IllegalStateException("Can't resize not resizeable component!");
                    }
                }
                wrapper.component.recalculate();
                // Children added with a fixed position have no relPos, so their pos is never
                // changed here.
                if (wrapper.relPos != null) {
                    wrapper.pos = wrapper.relPos.getPositionFor(dimensions, wrapper.component.dimensions);
                }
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
            // Returning before pushMatrix keeps the matrix stack balanced when there is nothing to
            // draw.
            if (components.size() == 0) return;
            GlStateManager.pushMatrix();

            // Translations accumulate within the pushed matrix, so each child moves only by the
            // difference from the previous child's position. With children at (10,0) then (30,20)
            // the steps are (10,0) and (20,20), a total of (30,20).
            Vector2fMut lastWrapperPos = new Vector2fMut(0, 0);

            for (ComponentWrapper wrapper : components) {
                // As in event, a relative child not yet placed triggers a full recalculation.
                if (wrapper.pos == null) recalculate();
                // The layout's own focused flag is not passed on; a child is focused only when the
                // shifted mouse lies between zero and its dimensions.
                Vector2f relMousePos = mousePos.sub(wrapper.pos);

                boolean wrapperFocused = relMousePos.inRange(Vector2f.NUL, wrapper.component.dimensions);
                GlStateManager.translate(wrapper.pos.getX() - lastWrapperPos.getX(), wrapper.pos.getY() - lastWrapperPos.getY(), 0);
                wrapper.component.draw(wrapperFocused, relMousePos);

                lastWrapperPos.setFrom(wrapper.pos);
            }

            // Pops once after all children, undoing the combined translation for whatever draws
            // after this layout.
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
            if (components.size() == 0) return;
            for (ComponentWrapper wrapper : components) {

                // One recalculate fills the positions of every relative child, so this runs at
                // most once per pass until pos is cleared.
                if (wrapper.pos == null) recalculate();

                Vector2f relMousePos = mousePos.sub(wrapper.pos);
                boolean wrapperFocused = relMousePos.inRange(Vector2f.NUL, wrapper.component.dimensions);
                wrapper.component.event(wrapperFocused, relMousePos, event);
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
     * The given position is stored as is and never recomputed, so it stays in this layout's
     * coordinates.
     */
    public void addAbsolute(Vector2f position, Component component) {
        try {
            components.add(new ComponentWrapper(position, component, null, null));
        } catch (Throwable e) {
            Object handler = SharedValueHolder.sharedValue;
            if (handler != null) {
                ((Consumer) handler).accept(e);
            }
            throw e;
        }
    }

    /**
     * Position stays null until the next recalculate, which draw or event trigger on first use.
     */
    public void addRelative(RelativePosition relPos, Component component) {
        try {
            components.add(new ComponentWrapper(null, component, relPos, null));
        } catch (Throwable e) {
            Object handler = SharedValueHolder.sharedValue;
            if (handler != null) {
                ((Consumer) handler).accept(e);
            }
            throw e;
        }
    }

    /**
     * The component is resized on every recalculate, which overwrites any size set on it directly.
     */
    public void addRelative(RelativePosition relPos, RelativeDimensions relDim, ResizeableComponent component) {
        try {
            components.add(new ComponentWrapper(null, component, relPos, relDim));
        } catch (Throwable e) {
            Object handler = SharedValueHolder.sharedValue;
            if (handler != null) {
                ((Consumer) handler).accept(e);
            }
            throw e;
        }
    }

    private static class ComponentWrapper {

        /**
         * Null for relative children until recalculate runs; for absolute children it is the
         * position given at add time.
         */
        Vector2f pos;
        Component component;
        RelativePosition relPos;
        RelativeDimensions relDim;

        public ComponentWrapper(Vector2f pos, Component component, RelativePosition relPos, RelativeDimensions relDim) {
            this.pos = pos;
            this.component = component;
            this.relPos = relPos;
            this.relDim = relDim;
        }
    }

    /**
     * Creates simple layout component with provided dimensions and places provided content
     * exactly in the middle of it.
     *
     * @param size dimensions of layout
     * @param component content to center
     * @return layout with centered content
     */
    public static AbsoluteLayoutComponent centered(Vector2fMut size, Component component) {
        try {
            // The layout keeps the given vector as its dimensions, so later changes to size take
            // effect at the next recalculate.
            AbsoluteLayoutComponent layout = new AbsoluteLayoutComponent(size);
            layout.addRelative(
                    RelativePosition.builder()
                            .type(RelativePositionType.CENTER)
                            .build(),
                    component
            );
            return layout;
        } catch (Throwable e) {
            Object handler = SharedValueHolder.sharedValue;
            if (handler != null) {
                ((Consumer) handler).accept(e);
            }
            throw e;
        }
    }

    @Override
    public void destroy() {
        try {
            // Children are destroyed in insertion order; the list is not cleared, so the wrappers
            // stay in place after this call.
            for (ComponentWrapper component : components) {
                component.component.destroy();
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
