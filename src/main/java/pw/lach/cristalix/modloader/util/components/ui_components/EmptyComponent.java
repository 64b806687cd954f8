/*
 * A resizable component whose recalculate, draw, event and destroy methods are all empty, so it
 * only holds the dimensions passed to its constructor and draws and reacts to nothing.
 */
package pw.lach.cristalix.modloader.util.components.ui_components;

import pw.lach.cristalix.modloader.util.components.ResizeableComponent;
import pw.lach.cristalix.modloader.util.events.Event;
import pw.lach.cristalix.modloader.util.vector.Vector2f;
import pw.lach.cristalix.modloader.util.vector.Vector2fMut;

public class EmptyComponent extends ResizeableComponent {

    public EmptyComponent(Vector2fMut dimensions) {
        super(dimensions);
    }

    @Override
    public void recalculate() {
    }

    @Override
    public void draw(boolean focused, Vector2f mousePos) {
    }

    @Override
    public void event(boolean focused, Vector2f mousePos, Event event) {
    }

    @Override
    public void destroy() {
    }
}
