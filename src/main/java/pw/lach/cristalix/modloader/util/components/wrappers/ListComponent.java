/*
 * Shows a vertical window of itemsOnScreen resizable items starting at index itemOffset, with a
 * scrollbar at the right edge when there are more items than slots. recalculate gives every item
 * its slot width and height. event changes itemOffset on scroll or starts a thumb drag. draw
 * follows an active drag, paints the scrollbar and the visible items, and shades unused slots.
 * draw and event step through the visible items with identical offsets, so input reaches the item
 * drawn under the cursor.
 */
package pw.lach.cristalix.modloader.util.components.wrappers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.gui.Gui;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.util.math.MathHelper;

import org.lwjgl.input.Mouse;

import pw.lach.cristalix.modloader.util.components.Component;
import pw.lach.cristalix.modloader.util.components.ResizeableComponent;
import pw.lach.cristalix.modloader.util.events.ClickEvent;
import pw.lach.cristalix.modloader.util.events.Event;
import pw.lach.cristalix.modloader.util.events.ScrollEvent;
import pw.lach.cristalix.modloader.util.vector.Vector2f;
import pw.lach.cristalix.modloader.util.vector.Vector2fMut;

import unnamed.SharedValueHolder;

public class ListComponent extends ResizeableComponent {

	public static final float SCROLLBAR_WIDTH = 5;
	public static final float SCROLLBAR_THUMB_HEIGHT = 30;

	List<ResizeableComponent> components = new ArrayList<>();
	/**
	 * Index of the first visible item, clamped to 0..maxItemOffset before draw and event use it
	 * and after the list is replaced or cleared.
	 */
	int itemOffset;
	float scrollbarGap = 0;
	float itemGap = 0;
	int itemsOnScreen;
	/**
	 * True while the scrollbar thumb is dragged: event sets it on a left click on the thumb,
	 * recalculate clears it once the left button is up, and draw reads it.
	 */
	boolean holdingThumb = false;

	public ListComponent(float scrollbarGap, float itemGap, int itemsOnScreen) {
		this.scrollbarGap = scrollbarGap;
		this.itemGap = itemGap;
		this.itemsOnScreen = itemsOnScreen;
	}

	public float getItemHeight() {
		try {
			// Splits the height into itemsOnScreen equal slots after removing the gaps between
			// them; a height of 100, a gap of 5 and 4 slots give (100 - 15) / 4 = 21.25.
			return (dimensions.getY() - itemGap * (itemsOnScreen - 1)) / itemsOnScreen;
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
	public void recalculate() {
		try {
			// The drag ends when polling finds the left button up at recalculate time, not through
			// an event.
			if (!Mouse.isButtonDown(0)) {
				holdingThumb = false;
			}
			for (ResizeableComponent component : components) {
				// Every item, visible or not, is sized; with a scrollbar the width leaves room for
				// the bar and for scrollbarGap.
				if (scrollbarNeeded()) {
					component.setDimensions(new Vector2f(dimensions.getX() - SCROLLBAR_WIDTH - scrollbarGap, getItemHeight()));
				} else {
					component.setDimensions(new Vector2f(dimensions.getX(), getItemHeight()));
				}
				component.recalculate();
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
	public void draw(boolean focused, Vector2f mousePos) {
		try {
			if (holdingThumb) {
				float mouseY = mousePos.getY();
				// The thumb's centre follows the cursor. Within half a thumb of either end it
				// snaps to the first or last offset, and otherwise the remaining track maps
				// linearly. With a height of 130, the cursor at 65, 10 items and 4 slots, this
				// gives (65 - 15) / 100 = 0.5 and an offset of (int) (6 * 0.5) = 3.
				if (mouseY < SCROLLBAR_THUMB_HEIGHT / 2f) {
					itemOffset = 0;
				} else if (mouseY > dimensions.getY() - SCROLLBAR_THUMB_HEIGHT / 2f) {
					itemOffset = maxItemOffset();
				} else {
					float scrolled = (mouseY - SCROLLBAR_THUMB_HEIGHT / 2f) / (dimensions.getY() - SCROLLBAR_THUMB_HEIGHT);
					itemOffset = (int) (maxItemOffset() * scrolled);
				}
			}
			clampItemOffset();
			if (scrollbarNeeded()) {
				Gui.drawRect((int) (dimensions.getX() - SCROLLBAR_WIDTH), 0, (int) dimensions.getX(), (int) dimensions.getY(), 0x55000000);

				// scrollbarNeeded ensures maxItemOffset is at least 1 here, so the division is
				// defined; the thumb travels over the height minus its own length.
				float scrollbarPosition = (dimensions.getY() - SCROLLBAR_THUMB_HEIGHT) * ((float) itemOffset / maxItemOffset());
				boolean isHoveringOverThumb = mousePos.inRange(
						new Vector2f(dimensions.getX() - SCROLLBAR_WIDTH, scrollbarPosition),
						new Vector2f(dimensions.getX(), scrollbarPosition + SCROLLBAR_THUMB_HEIGHT)
				);
				if (holdingThumb) {
					isHoveringOverThumb = !isHoveringOverThumb;
				}
				Gui.drawRect(
						(int) (dimensions.getX() - SCROLLBAR_WIDTH),
						(int) scrollbarPosition,
						(int) dimensions.getX(),
						(int) (scrollbarPosition + SCROLLBAR_THUMB_HEIGHT),
						isHoveringOverThumb ? 0x7FFFFFFF : 0x80000000
				);
			}
			int firstItemInScrollBar = itemOffset;
			boolean first = true;
			Vector2fMut relMousePos = mousePos.cloneToMut();
			GlStateManager.pushMatrix();
			// Draws up to itemsOnScreen items from itemOffset onward, stopping early when the list
			// ends.
			for (int i = firstItemInScrollBar; i < firstItemInScrollBar + itemsOnScreen; i++) {
				if (first) {
					first = false;
				} else {
					GlStateManager.translate(0, itemGap, 0);
					relMousePos.subMut(0, itemGap);
				}
				// The gap shift happens before this end-of-list check, so after the loop the
				// matrix sits at the top of the first empty slot, where the shading below starts;
				// with no items at all it stays at the top.
				if (components.size() <= i) {
					break;
				}
				ResizeableComponent item = components.get(i);
				item.draw(relMousePos.inRange(Vector2f.NUL, item.dimensions), relMousePos);
				relMousePos.subMut(0, item.dimensions.getY());
				GlStateManager.translate(0, item.dimensions.getY(), 0);
			}
			if (!scrollbarNeeded() && components.size() < itemsOnScreen) {
				int filled = itemsOnScreen - components.size();
				// Shades the empty slots: with 4 slots and 2 items, filled is 2 and the rectangle
				// is two item heights plus one gap tall.
				Gui.drawRect(0, 0, (int) dimensions.getX(), (int) (filled * getItemHeight() + (filled - 1) * itemGap), 0x80000000);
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

	public int maxItemOffset() {
		try {
			// How far the list can scroll; this is 0 when all items fit.
			return Math.max(0, components.size() - itemsOnScreen);
		} catch (Throwable e) {
			Object handler = SharedValueHolder.sharedValue;
			if (handler != null) {
				((Consumer) handler).accept(e);
			}
			throw e;
		}
	}

	public boolean scrollbarNeeded() {
		try {
			return components.size() > itemsOnScreen;
		} catch (Throwable e) {
			Object handler = SharedValueHolder.sharedValue;
			if (handler != null) {
				((Consumer) handler).accept(e);
			}
			throw e;
		}
	}

	public void clampItemOffset() {
		try {
			// When maxItemOffset is 0, this pins itemOffset to 0.
			itemOffset = MathHelper.clamp(itemOffset, 0, maxItemOffset());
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
			// Clamping before the scroll step keeps the step from starting outside the valid
			// range.
			clampItemOffset();
			if (focused) {
				if (event instanceof ScrollEvent) {
					// A negative scroll amount moves one item down the list, and any other amount,
					// zero included, moves one item up; each event moves exactly one item
					// regardless of its size.
					if (((ScrollEvent) event).scrollAmount < 0) {
						++itemOffset;
					} else {
						--itemOffset;
					}
				}
				clampItemOffset();
			}
			if (scrollbarNeeded()) {
				float scrollbarPosition = (dimensions.getY() - SCROLLBAR_THUMB_HEIGHT) * ((float) itemOffset / maxItemOffset());
				boolean isHoveringOverThumb = mousePos.inRange(
						new Vector2f(dimensions.getX() - SCROLLBAR_WIDTH, scrollbarPosition),
						new Vector2f(dimensions.getX(), scrollbarPosition + SCROLLBAR_THUMB_HEIGHT)
				);
				// A left click on the thumb starts a drag and is not passed to the items; clicks
				// elsewhere on the scrollbar fall through to the item walk below.
				if (isHoveringOverThumb) {
					if (event instanceof ClickEvent) {
						ClickEvent ce = (ClickEvent) event;
						if (ce.mouseButton == 0) {
							holdingThumb = true;
							return;
						}
					}
				}
			}
			int firstItemInScrollBar = itemOffset;
			boolean first = true;
			Vector2fMut relMousePos = mousePos.cloneToMut();
			// Visible items receive the event with the cursor in their own coordinates, and are
			// focused only while the cursor is within their bounds.
			for (int i = firstItemInScrollBar; i < firstItemInScrollBar + itemsOnScreen; i++) {
				if (first) {
					first = false;
				} else {
					relMousePos.subMut(0, itemGap);
				}
				if (components.size() <= i) {
					break;
				}
				ResizeableComponent item = components.get(i);
				item.event(relMousePos.inRange(Vector2f.NUL, item.dimensions), relMousePos, event);
				relMousePos.subMut(0, item.dimensions.getY());
			}
		} catch (Throwable e) {
			Object handler = SharedValueHolder.sharedValue;
			if (handler != null) {
				((Consumer) handler).accept(e);
			}
			throw e;
		}
	}

	public void replaceComponents(List<ResizeableComponent> newComponents) {
		try {
			// The new items are copied into the existing list, and the offset is clamped at once
			// in case the new list is shorter.
			components.clear();
			components.addAll(newComponents);
			clampItemOffset();
		} catch (Throwable e) {
			Object handler = SharedValueHolder.sharedValue;
			if (handler != null) {
				((Consumer) handler).accept(e);
			}
			throw e;
		}
	}

	public void clearComponents() {
		try {
			components.clear();
			clampItemOffset();
		} catch (Throwable e) {
			Object handler = SharedValueHolder.sharedValue;
			if (handler != null) {
				((Consumer) handler).accept(e);
			}
			throw e;
		}
	}

	public void addComponent(ResizeableComponent component) {
		try {
			// Adding can only raise maxItemOffset, so no clamp is needed; the new item is sized at
			// the next recalculate.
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
	public void destroy() {
		try {
			// Destroys every item, shown or not, and keeps the list.
			for (ResizeableComponent component : components) {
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
