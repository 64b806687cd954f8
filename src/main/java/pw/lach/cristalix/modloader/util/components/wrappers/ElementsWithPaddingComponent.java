/*
 * Lays out child components in a row or column along the axis and sign given by a
 * RelativePositionType. It puts a fixed gap between neighbours, and optionally before the first
 * child and after the last. recalculate sizes every child, sums their extents into this
 * component's dimensions and stores initialTranslation. draw and event then walk the children in
 * the same order, shifting the GL matrix and the mouse position by the same offsets so each child
 * works in its own local coordinates. recalculate must run after children are added and before
 * draw or event rely on the layout.
 */
package pw.lach.cristalix.modloader.util.components.wrappers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.renderer.GlStateManager;

import pw.lach.cristalix.modloader.util.components.Component;
import pw.lach.cristalix.modloader.util.events.Event;
import pw.lach.cristalix.modloader.util.position.RelativePositionType;
import pw.lach.cristalix.modloader.util.vector.Vector2f;
import pw.lach.cristalix.modloader.util.vector.Vector2fMut;

import unnamed.SharedValueHolder;

/**
 * Container for a list of components with necessary padding around or between these components.
 */
public class ElementsWithPaddingComponent extends Component {
	private final List<Component> components = new ArrayList<>();
	/**
	 * Direction vector taken from the RelativePositionType; a zero component marks the cross axis
	 * and a negative one a backwards layout.
	 */
	private final Vector2f paddingMultiplier;
	/**
	 * Gap as a signed offset along the layout axis; recalculate adds its absolute value, while
	 * draw and event move by it with its sign.
	 */
	private final Vector2f paddingVec;
	private final boolean padStart;
	private final boolean padEnd;
	/**
	 * Start offset for backwards layouts, rewritten by every recalculate and read by draw and
	 * event.
	 */
	private final Vector2fMut initialTranslation = new Vector2fMut(0, 0);
	/**
	 * True for a negative direction, where children are laid out from the far end backwards.
	 */
	private final boolean backwards;

	public ElementsWithPaddingComponent(RelativePositionType direction, float gap, boolean padStart, boolean padEnd) {
		super(new Vector2fMut());
		this.paddingMultiplier = direction.paddingOffset;
		this.paddingVec = paddingMultiplier.mul(gap);
		this.padStart = padStart;
		this.padEnd = padEnd;
		this.backwards = paddingMultiplier.getX() < 0 || paddingMultiplier.getY() < 0;
	}

	@Override
	public void recalculate() {
		try {
			dimensions.setNul();
			boolean first = true;
			for (Component component : components) {
				if (first) {
					if (padStart) {
						dimensions.addMut(paddingVec.abs());
					}
					first = false;
				} else {
					dimensions.addMut(paddingVec.abs());
				}
				// Each child is recalculated before its dimensions are read, so the sums below use
				// current sizes.
				component.recalculate();

				// On the cross axis the container takes the size of its largest child, and on the
				// main axis gaps and child extents add up. With a multiplier of (0, 1), gap 2,
				// padStart only, and children of 20x10 and 30x5, this gives a width of 30 and a
				// height of 2+10+2+5 = 19.
				if (paddingMultiplier.getX() == 0)
					dimensions.maxXMut(component.dimensions.getX());
				if (paddingMultiplier.getY() == 0)
					dimensions.maxYMut(component.dimensions.getY());

				Vector2f scaledDimensions = component.dimensions.mul(paddingMultiplier);
				dimensions.addMut(scaledDimensions.abs());
			}
			if (padEnd) {
				dimensions.addMut(paddingVec.abs());
			}
			// A negative offset lays children out backwards. Their whole extent is collected in
			// initialTranslation, which draw applies before the first child.
			initialTranslation.set(paddingMultiplier.getX() < 0 ? dimensions.getX() : 0, paddingMultiplier.getY() < 0 ? dimensions.getY() : 0);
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
			// Returning before pushMatrix keeps the GL matrix stack balanced for an empty
			// container.
			if (components.isEmpty()) {
				return;
			}
			GlStateManager.pushMatrix();
			GlStateManager.translate(initialTranslation.getX(), initialTranslation.getY(), 0);
			boolean first = true;
			// relMousePos undoes each GL translation, so every child receives the cursor relative
			// to its own origin.
			Vector2fMut relMousePos = mousePos.cloneToMut().subMut(initialTranslation);
			for (Component component : components) {
				if (first) {
					if (padStart) {
						GlStateManager.translate(paddingVec.getX(), paddingVec.getY(), 0);
						relMousePos.subMut(paddingVec);
					}
					first = false;
				} else {
					GlStateManager.translate(paddingVec.getX(), paddingVec.getY(), 0);
					relMousePos.subMut(paddingVec);
				}
				Vector2f scaledDimensions = component.dimensions.mul(paddingMultiplier);
				// Laid out backwards, a child ends where the cursor is, so the cursor moves past it
				// before it is drawn.
				if (backwards) {
					GlStateManager.translate(scaledDimensions.getX(), scaledDimensions.getY(), 0);
					relMousePos.subMut(scaledDimensions);
				}
				// A child counts as focused only while the cursor lies within its own bounds; this
				// container's focused flag is not passed on.
				component.draw(relMousePos.inRange(Vector2f.NUL, component.dimensions), relMousePos);
				if (!backwards) {
					relMousePos.subMut(scaledDimensions);

					GlStateManager.translate(scaledDimensions.getX(), scaledDimensions.getY(), 0);
				}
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

	public void addComponent(Component component) {
		try {
			// A new child does not change dimensions or positions until the next recalculate.
			components.add(component);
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
			boolean first = true;
			// Same walk as draw but without GL calls; the offsets must stay in step with draw so
			// that events reach the child drawn under the cursor.
			Vector2fMut relMousePos = mousePos.cloneToMut().subMut(initialTranslation);

			for (Component component : components) {
				if (first) {
					if (padStart) {
						relMousePos.subMut(paddingVec);
					}
					first = false;
				} else {
					relMousePos.subMut(paddingVec);
				}
				Vector2f scaledDimensions = component.dimensions.mul(paddingMultiplier);
				if (backwards) relMousePos.subMut(scaledDimensions);
				component.event(relMousePos.inRange(Vector2f.NUL, component.dimensions), relMousePos, event);
				if (!backwards) relMousePos.subMut(scaledDimensions);
			}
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
			// Children are destroyed in list order, and the list itself is kept.
			for (Component component : components) {
				component.destroy();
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
