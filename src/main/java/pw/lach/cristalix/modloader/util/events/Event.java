/*
 * Base of the input events. cancel sets the public cancelled flag, and nothing here clears it.
 */
package pw.lach.cristalix.modloader.util.events;

/**
 * Input handed to the components. A component that takes it cancels it, so the others can leave
 * it alone.
 */
public class Event {
    public boolean cancelled;

    public void cancel() {
        cancelled = true;
    }
}
