package pw.lach.cristalix.modloader.util.components;

import java.util.function.Consumer;

import pw.lach.cristalix.modloader.util.vector.Vector2f;
import pw.lach.cristalix.modloader.util.vector.Vector2fMut;

import unnamed.SharedValueHolder;

public abstract class ResizeableComponent extends Component {

    protected ResizeableComponent() {
        // Starts at zero size until a parent layout or setDimensions assigns one.
        super(new Vector2fMut());
    }

    protected ResizeableComponent(Vector2fMut dimensions) {
        super(dimensions);
    }

    /**
     * Method to set dimensions of this element via it's mutable vector
     * instead of element itself.
     *
     * @param newDim new dimensions
     */
    public void setDimensions(Vector2f newDim) {
        try {
            // Copies into the existing vector instead of replacing it, so anyone holding this
            // dimensions reference sees the new size.
            super.dimensions.setFrom(newDim);
        } catch (Throwable e) {
            // hand the failure to the shared exception handler, if set, then rethrow it
            Object handler = SharedValueHolder.sharedValue;
            if (handler != null) {
                ((Consumer) handler).accept(e);
            }
            throw e;
        }
    }

}
