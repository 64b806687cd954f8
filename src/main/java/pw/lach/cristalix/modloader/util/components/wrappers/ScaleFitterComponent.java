/*
 * Scales a child uniformly so it fits inside this component's dimensions while keeping its aspect
 * ratio, and centers it on the axis with spare room. recalculate lays out the child, takes the
 * smaller of the two axis ratios and derives the centering offset. draw and event then apply that
 * offset and scale, so recalculate has to run before either of them, since scale stays zero until
 * then. The computed values are also printed to standard output.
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

public class ScaleFitterComponent extends ResizeableComponent {

    /**
     * Uniform factor from the last recalculate; zero until then.
     */
    private float scale;
    /**
     * Top-left corner of the scaled child inside this component.
     */
    private Vector2fMut offset = new Vector2fMut();
    private final Component component;

    @Override
    public void recalculate() {
        try {
            component.recalculate();
            float scaleX = this.dimensions.getX()/component.dimensions.getX();
            float scaleY = this.dimensions.getY()/component.dimensions.getY();
            // Taking the smaller ratio keeps the whole child visible: a 200x100 box around a 50x50
            // child gives ratios 4 and 2, so scale is 2.
            this.scale = Math.min(scaleX, scaleY);
            System.out.println("Scale " + scaleX + " " + scaleY + " " + this.scale);
            System.out.println("Normal parent size = " + this.dimensions);
            System.out.println("Normal size = " + component.dimensions);
            System.out.println("Scaled size = " + component.dimensions.mul(this.scale));
            // Half the unused space on each axis centers the child: 200x100 minus the scaled
            // 100x100 gives offset (50,0).
            offset = this.dimensions.sub(component.dimensions.mul(this.scale)).divToMut(2f);
            System.out.println("Offset = " + offset);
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
            GlStateManager.pushMatrix();
            GlStateManager.translate(offset.getX(), offset.getY(), 0);
            // Translation comes before scaling, so the offset is in this component's units and the
            // child draws in its own unscaled units.
            GlStateManager.scale(scale,scale,0f);
            GlStateManager.pushMatrix();
            // The mouse loses the offset and is divided by scale to map it into the child's unscaled
            // coordinates.
            component.draw(focused,mousePos.sub(offset).div(scale));
            GlStateManager.popMatrix();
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
            // Same mapping as draw: with offset (50,0) and scale 2, mouse (150,40) reaches the
            // child as (50,20).
            component.event(focused, mousePos.sub(offset).div(scale), event);
        } catch (Throwable e) {
            Object handler = SharedValueHolder.sharedValue;
            if (handler != null) ((Consumer) handler).accept(e);
            throw e;
        }
    }

    /**
     * Same as calling the constructor directly.
     */
    public static ScaleFitterComponent fitIn(Vector2fMut dimensions, Component component) {
        try {
            return new ScaleFitterComponent(dimensions, component);
        } catch (Throwable e) {
            Object handler = SharedValueHolder.sharedValue;
            if (handler != null) ((Consumer) handler).accept(e);
            throw e;
        }
    }

    @Override
    public void destroy() {
        try {
            component.destroy();
        } catch (Throwable e) {
            Object handler = SharedValueHolder.sharedValue;
            if (handler != null) ((Consumer) handler).accept(e);
            throw e;
        }
    }

    public ScaleFitterComponent(Vector2fMut dimensions, Component component) {
        super(dimensions);
        this.component = component;
    }
}
