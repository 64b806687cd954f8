/*
 * Draws a filled rectangle of this component's size in color behind a wrapped component,
 * optionally moved along the z axis by zOffset, and otherwise forwards every call to the wrapped
 * component. Its dimensions mirror inner: recalculate copies them after inner recalculates, and
 * setDimensions gives the new size to inner before copying it.
 */
package pw.lach.cristalix.modloader.util.components.wrappers;

import java.util.function.Consumer;

import net.minecraft.client.gui.Gui;
import net.minecraft.client.renderer.GlStateManager;

import pw.lach.cristalix.modloader.util.components.ResizeableComponent;
import pw.lach.cristalix.modloader.util.events.Event;
import pw.lach.cristalix.modloader.util.vector.Vector2f;
import pw.lach.cristalix.modloader.util.vector.Vector2fMut;

import unnamed.SharedValueHolder;

public class ResizeableZLayerComponent extends ResizeableComponent {
    public final ResizeableComponent inner;
    /**
     * Passed to Gui.drawRect, which reads it as a packed ARGB int.
     */
    public int color;
    /**
     * Zero skips the matrix push and pop entirely.
     */
    public final float zOffset;

    public ResizeableZLayerComponent(int color, float zOffset, ResizeableComponent inner) {
        // Starts with an empty size and only takes inner's size on recalculate or setDimensions.
        super(new Vector2fMut());
        this.color = color;
        this.zOffset = zOffset;
        this.inner = inner;
    }

    @Override
    public void recalculate() {
        try {
            inner.recalculate();
            this.dimensions.setFrom(inner.dimensions);
        } catch (Throwable e) {
            // report to the shared exception handler, if one is installed, then rethrow
            Object handler = SharedValueHolder.sharedValue;
            if (handler != null) ((Consumer) handler).accept(e);
            throw e;
        }
    }

    @Override
    public void draw(boolean focused, Vector2f mousePos) {
        try {
            if (zOffset != 0) {
                GlStateManager.pushMatrix();
                GlStateManager.translate(0f, 0f, zOffset);
            }
            // The rectangle spans from 0,0 to the size truncated to whole units, e.g. 10.7x4.2
            // gives 10x4.
            Gui.drawRect(0, 0, (int) dimensions.getX(), (int) dimensions.getY(), color);
            // Moves the inner drawing forward by the smallest positive float, so it lies just in
            // front of the background rectangle.
            GlStateManager.translate(0f, 0f, Float.MIN_VALUE);
            inner.draw(focused, mousePos);
            if (zOffset != 0) {
                GlStateManager.popMatrix();
            }
        } catch (Throwable e) {
            Object handler = SharedValueHolder.sharedValue;
            if (handler != null) ((Consumer) handler).accept(e);
            throw e;
        }
    }

    @Override
    public void event(boolean focused, Vector2f mousePos, Event event) {
        try {
            // Events pass through unchanged, since the background neither shifts nor scales
            // coordinates.
            inner.event(focused, mousePos, event);
        } catch (Throwable e) {
            Object handler = SharedValueHolder.sharedValue;
            if (handler != null) ((Consumer) handler).accept(e);
            throw e;
        }
    }

    @Override
    public void setDimensions(Vector2f newDims) {
        try {
            inner.setDimensions(newDims);
            dimensions.setFrom(newDims);
        } catch (Throwable e) {
            Object handler = SharedValueHolder.sharedValue;
            if (handler != null) ((Consumer) handler).accept(e);
            throw e;
        }
    }

    @Override
    public void destroy() {
        try {
            inner.destroy();
        } catch (Throwable e) {
            Object handler = SharedValueHolder.sharedValue;
            if (handler != null) ((Consumer) handler).accept(e);
            throw e;
        }
    }
}
