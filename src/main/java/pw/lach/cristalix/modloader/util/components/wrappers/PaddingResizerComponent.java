/*
 * Lays a child out inside padding. toResize receives this component's size minus both paddings.
 * inner is drawn and receives events shifted right and down by the left-top padding. The two may
 * be the same object, so recalculate and destroy skip inner when it is identical to toResize,
 * which avoids calling it twice. setDimensions stores the new size, pushes the shrunk size down
 * and then recalculates.
 */
package pw.lach.cristalix.modloader.util.components.wrappers;

import java.util.function.Consumer;

import net.minecraft.client.renderer.GlStateManager;

import pw.lach.cristalix.modloader.util.components.Component;
import pw.lach.cristalix.modloader.util.components.ResizeableComponent;
import pw.lach.cristalix.modloader.util.events.Event;
import pw.lach.cristalix.modloader.util.vector.Vector2f;
import pw.lach.cristalix.modloader.util.vector.Vector2fMut;

import unnamed.SharedValueHolder;

public class PaddingResizerComponent extends ResizeableComponent {

    /**
     * Left-top padding both offsets and shrinks the child, while right-bottom padding only shrinks
     * it: size 100x50 with paddings (5,5) and (5,5) gives the child 90x40.
     */
    public Vector2f leftTopPadding, rightBottomPadding;
    /**
     * Receives the padded size and may be null, in which case only inner is recalculated.
     */
    private ResizeableComponent toResize;
    public Component inner;

    public PaddingResizerComponent(Vector2fMut dimensions, Vector2f topLeftPadding, Vector2f bottomRightPadding, ResizeableComponent toResize, Component inner) {
        super(dimensions);
        this.leftTopPadding = topLeftPadding;
        this.rightBottomPadding = bottomRightPadding;
        this.toResize = toResize;
        this.inner = inner;
    }

    public void setToResize(ResizeableComponent toResize) {
        try {
            this.toResize = toResize;
            // Sizes the new child from the current dimensions at once, without a recalculate.
            if (toResize != null) toResize.setDimensions(this.dimensions.sub(leftTopPadding).sub(rightBottomPadding));
        } catch (Throwable e) {
            // report to the shared exception handler, if one is installed, then rethrow
            Object handler = SharedValueHolder.sharedValue;
            if (handler != null) ((Consumer) handler).accept(e);
            throw e;
        }
    }

    @Override public void setDimensions(Vector2f newDim) {
        try {
            super.setDimensions(newDim);
            if (toResize != null) toResize.setDimensions(newDim.sub(leftTopPadding).sub(rightBottomPadding));
            recalculate();
        } catch (Throwable e) {
            Object handler = SharedValueHolder.sharedValue;
            if (handler != null) ((Consumer) handler).accept(e);
            throw e;
        }
    }

    @Override
    public void recalculate() {
        try {
            if (toResize != null) toResize.recalculate();
            // Skipped when inner is toResize, since that object was already recalculated just
            // above.
            if (inner != toResize) inner.recalculate();
        } catch (Throwable e) {
            Object handler = SharedValueHolder.sharedValue;
            if (handler != null) ((Consumer) handler).accept(e);
            throw e;
        }
    }

    @Override
    public void draw(boolean focused, Vector2f mousePos) {
        try {
            GlStateManager.pushMatrix();
            // Translating by the left-top padding lets the child draw from its own 0,0; the pop
            // below restores the caller's matrix.
            GlStateManager.translate(leftTopPadding.getX(), leftTopPadding.getY(), 0);
            Vector2f relMousePos = mousePos.sub(leftTopPadding);
            // The caller's focused flag is ignored; the child is focused when the shifted mouse
            // lies between the origin and inner's dimensions, e.g. mouse (10,8) with padding (5,5)
            // becomes (5,3).
            inner.draw(relMousePos.inRange(Vector2f.NUL, inner.dimensions), relMousePos);
            GlStateManager.popMatrix();
        } catch (Throwable e) {
            Object handler = SharedValueHolder.sharedValue;
            if (handler != null) ((Consumer) handler).accept(e);
            throw e;
        }
    }

    @Override
    public void event(boolean focused, Vector2f mousePos, Event event) {
        try {
            Vector2f relMousePos = mousePos.sub(leftTopPadding);
            // Events use the same shifted mouse and focus test as draw, so hit positions match
            // what was drawn.
            inner.event(relMousePos.inRange(Vector2f.NUL, inner.dimensions), relMousePos, event);
        } catch (Throwable e) {
            Object handler = SharedValueHolder.sharedValue;
            if (handler != null) ((Consumer) handler).accept(e);
            throw e;
        }
    }

    @Override
    public void destroy() {
        try {
            if (toResize != null) toResize.destroy();
            if (inner != null && inner != toResize) inner.destroy();
        } catch (Throwable e) {
            Object handler = SharedValueHolder.sharedValue;
            if (handler != null) ((Consumer) handler).accept(e);
            throw e;
        }
    }
}
