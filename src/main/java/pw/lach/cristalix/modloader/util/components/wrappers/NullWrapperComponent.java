/*
 * Forwards recalculate, draw, event and destroy to an optional inner component, and does nothing
 * for any of them while inner is null. After a recalculate its dimensions copy the inner
 * component's, so a parent can lay it out like the wrapped component itself.
 */
package pw.lach.cristalix.modloader.util.components.wrappers;

import java.util.function.Consumer;

import pw.lach.cristalix.modloader.util.components.Component;
import pw.lach.cristalix.modloader.util.events.Event;
import pw.lach.cristalix.modloader.util.vector.Vector2f;
import pw.lach.cristalix.modloader.util.vector.Vector2fMut;

import unnamed.SharedValueHolder;

public class NullWrapperComponent extends Component {
	public Component inner;

	public NullWrapperComponent() {
		super(new Vector2fMut());
	}

	public NullWrapperComponent(Component inner) {
		super(new Vector2fMut());
		this.inner = inner;
	}

	@Override
	public void recalculate() {
		try {
			// When inner is null, the early return leaves dimensions at their previous value
			// instead of resetting them.
			if (inner == null) return;
			inner.recalculate();
			dimensions.setFrom(inner.dimensions);
		} catch (Throwable e) {
			// pass the failure to the shared exception handler, then rethrow it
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
			if (inner == null) return;
			// Focus and cursor pass through unchanged because the wrapper adds no offset.
			inner.draw(focused, mousePos);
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
			if (inner == null) return;
			inner.event(focused, mousePos, event);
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
			if (inner == null) return;
			inner.destroy();
		} catch (Throwable e) {
			Object handler = SharedValueHolder.sharedValue;
			if (handler != null) {
				((Consumer) handler).accept(e);
			}
			throw e;
		}
	}

	public void setInner(Component inner) {
		try {
			// Swapping the inner component does not destroy the old one, and dimensions follow the
			// new one only at the next recalculate.
			this.inner = inner;
		} catch (Throwable e) {
			Object handler = SharedValueHolder.sharedValue;
			if (handler != null) {
				((Consumer) handler).accept(e);
			}
			throw e;
		}
	}
}
