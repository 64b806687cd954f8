package pw.lach.cristalix.modloader.util.components;

import lombok.AccessLevel;
import lombok.RequiredArgsConstructor;

import net.minecraft.client.gui.Gui;

import pw.lach.cristalix.modloader.util.events.Event;
import pw.lach.cristalix.modloader.util.vector.Vector2f;
import pw.lach.cristalix.modloader.util.vector.Vector2fMut;

/**
 * Lombok generates a protected constructor that takes only the dimensions vector, because it is
 * the sole final field. Subclasses must supply the vector. It is never reassigned, only changed in
 * place.
 */
@RequiredArgsConstructor(access = AccessLevel.PROTECTED)
public abstract class Component extends Gui {

    /**
     * Mutable vector containing current dimensions of component.
     */
    public final Vector2fMut dimensions;

    /**
     * Method called when component should recalculate it's contents.
     * Should be called inside this component after changing it's dimensions or content.
     * Can also be called in parent component if such event happened outside of this.
     */
    public abstract void recalculate();

    /**
     * Method called for this component when it should draw itself.
     *
     * @param compFocused flag indicating that mouse position is inside this component
     * @param mousePos mouse position relative to this component.
     */
    public abstract void draw(boolean compFocused, Vector2f mousePos);

    /**
     * Method called when event happened.
     *
     * @param compFocused if event happened while mouse position was inside this element
     * @param mousePos mouse position relative to this element
     * @param event event that happened
     */
    public abstract void event(boolean compFocused, Vector2f mousePos, Event event);

    /**
     * Method used to free resources.
     */
    public abstract void destroy();

}
