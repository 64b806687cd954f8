/*
 * Builds small layouts from Rec probes, each recording the focus flag, mouse, event, screen origin
 * and scale its parent handed it. The tests drive these layouts through recalculate,
 * setDimensions, draw and event, then compare sizes and places with hand-worked numbers. A child's
 * position is read back as where its local origin lands on screen, and the mouse it saw is in its
 * own coordinates. The vector test installs a failure handler in the static SharedValueHolder
 * field and clears it afterwards so later tests are unaffected. Points are compared within 1e-4
 * because splits such as 21.25 and 22.5 appear.
 */
package pw.lach.cristalix.modloader.util.components;

import static org.junit.jupiter.api.Assertions.*;
import static pw.lach.cristalix.modloader.util.position.RelativePositionType.*;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.renderer.GlStateManager;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import pw.lach.cristalix.modloader.GameTest;
import pw.lach.cristalix.modloader.util.components.layouts.*;
import pw.lach.cristalix.modloader.util.components.ui_components.StringComponent;
import pw.lach.cristalix.modloader.util.components.wrappers.*;
import pw.lach.cristalix.modloader.util.dimensions.RelativeDimensions;
import pw.lach.cristalix.modloader.util.events.*;
import pw.lach.cristalix.modloader.util.position.*;
import pw.lach.cristalix.modloader.util.vector.*;
import unnamed.SharedValueHolder;

class ComponentsTest extends GameTest {

    /** Keeps what its parent gave it: focus, mouse, event, where and at what scale it was drawn. */
    static class Rec extends ResizeableComponent {
        boolean focused;
        Vector2f mouse, at;
        float scale;
        Event got;
        int recalcs;
        Rec(float w, float h) { super(new Vector2fMut(w, h)); }

        /**
         * Counts calls so a test can check a parent recalculated this child exactly once.
         */
        public void recalculate() { recalcs++; }
        public void destroy() {}

        public void draw(boolean f, Vector2f m) {
            // Draw goes through event with a null event, so both record focus and mouse the same
            // way.
            event(f, m, null);
            // Reads from GlStateManager where local (0, 0) and (1, 0) land on screen: the first
            // gives the origin, their difference the scale.
            at = v(GlStateManager.screenX(0), GlStateManager.screenY(0));
            scale = GlStateManager.screenX(1) - GlStateManager.screenX(0);
        }

        public void event(boolean f, Vector2f m, Event e) {
            focused = f;
            mouse = m.cloneToMut();
            got = e;
        }
    }

    @BeforeEach
    void setUp() { start(); }

    static Vector2f v(float x, float y) { return new Vector2f(x, y); }

    static void eq(float x, float y, Vector2f actual) {
        assertEquals(x, actual.getX(), 1e-4, "x");
        assertEquals(y, actual.getY(), 1e-4, "y");
    }

    static void saw(Rec r, boolean focused, float x, float y) {
        assertEquals(focused, r.focused);
        eq(x, y, r.mouse);
    }

    static RelativePosition at(RelativePositionType type, float x, float y) {
        return RelativePosition.builder().type(type).pos(v(x, y)).build();
    }

    @Test
    void vectors() {
        Vector2f a = v(2, 3), b = v(4, 5), to = v(10, 5);
        eq(6, 8, a.add(b));
        eq(-2, -2, a.sub(b));
        eq(8, 15, a.mul(b));
        eq(4, 6, a.mul(2));
        eq(1, 1.5f, a.div(2));
        eq(1, 2, v(-1, -2).abs());
        // from inclusive, to exclusive, on each axis
        assertTrue(Vector2f.NUL.inRange(Vector2f.NUL, to));
        assertFalse(v(-0.1f, 1).inRange(Vector2f.NUL, to));
        assertFalse(v(1, -0.1f).inRange(Vector2f.NUL, to));
        assertFalse(v(10, 1).inRange(Vector2f.NUL, to));
        assertFalse(v(1, 5).inRange(Vector2f.NUL, to));

        Vector2fMut m = new Vector2fMut(5, 2);
        // maxMut keeps the larger value per axis: (5, 2) with (1, 9) gives (5, 9). Each following
        // line mutates the same m, starting from the previous result.
        eq(5, 9, m.maxMut(v(1, 9)));
        eq(7, 9, m.maxMut(v(7, 1)));
        eq(7, 10, m.maxXMut(6).maxYMut(10));
        eq(3, 4, m.subMut(v(4, 6)));
        eq(2, 2, m.subMut(1, 2));
        // (2, 2) + (1, 1) = (3, 3), then x + 2 and y + 1 give (5, 4).
        eq(5, 4, m.addMut(v(1, 1)).addXMut(2).addYMut(1));
        eq(10, 12, m.mulXMut(2).mulYMut(3));
        eq(0, 0, m.setNul());
        // a failure goes to the shared handler, then is rethrown unchanged
        List<Throwable> seen = new ArrayList<>();
        SharedValueHolder.sharedValue = (Consumer<Throwable>) seen::add;
        try {
            // assertThrows returns the thrown exception, so a list holding exactly it shows the
            // handler received that same object once.
            assertEquals(List.of(assertThrows(NullPointerException.class, () -> m.addMut(null))), seen);
        } finally {
            // Cleared in finally because the handler is static and would otherwise catch failures
            // in later tests.
            SharedValueHolder.sharedValue = null;
        }
    }

    @Test
    void absoluteLayout() {
        AbsoluteLayoutComponent layout = new AbsoluteLayoutComponent(new Vector2fMut(400, 200));
        Rec corner = new Rec(50, 8), top = new Rec(40, 10), half = new Rec(0, 0), quarter = new Rec(0, 0), fixed = new Rec(10, 10);
        layout.addRelative(at(BOTTOM_RIGHT, -2, -2), corner);
        layout.addRelative(at(TOP, 0, 0), top);
        layout.addRelative(at(TOP, 0, 0), new RelativeDimensions(0.5f, null), half);
        layout.addRelative(at(BOTTOM_LEFT, 0, 0), new RelativeDimensions(null, 0.25f), quarter);
        layout.addAbsolute(v(5, 5), fixed);
        // the first event lays the children out before placing the mouse
        layout.event(true, v(350, 192), new ClickEvent(0));
        // corner is 50x8 at bottom right with a -2 offset: 400 - 50 - 2 = 348 and 200 - 8 - 2 =
        // 190. (350, 192) is therefore (2, 2) inside it.
        saw(corner, true, 2, 2);
        layout.draw(false, v(181, 1));
        eq(348, 190, corner.at);
        // top, 40 wide, sits at (400 - 40) / 2 = 180, so (181, 1) is (1, 1) inside it. half's
        // width 0.5 × 400 = 200 centres at 100, and quarter's height 0.25 × 200 = 50 puts it at y
        // 150.
        eq(180, 0, top.at);
        saw(top, true, 1, 1);
        eq(100, 0, half.at);
        eq(0, 150, quarter.at);
        eq(5, 5, fixed.at);
        // sizes and places follow the layout's new size
        layout.setDimensions(v(200, 100));
        layout.recalculate();
        eq(100, 100, half.dimensions);
        layout.draw(false, v(0, 0));
        // corner again: 200 - 50 - 2 = 148 and 100 - 8 - 2 = 90.
        eq(148, 90, corner.at);

        // CENTER, as the bind screen centres a 30x9 text
        StringComponent text = new StringComponent("hello", true, 0);
        AbsoluteLayoutComponent centered = AbsoluteLayoutComponent.centered(new Vector2fMut(100, 20), text);
        // the first draw lays the child out, as the first event does
        mc.fontRenderer.showFrame = true;
        printed();
        centered.draw(false, v(0, 0));
        // (100 - 30) / 2 = 35 across and (20 - 9) / 2 = 5.5 down, which the printout shows as 6.
        assertEquals("35,6 hello", printed().trim());
    }

    @Test
    void fractionalLayout() {
        // fractions share what the two gaps leave (90); the fixed child keeps its width
        FractionalLayoutComponent row = new FractionalLayoutComponent(new Vector2fMut(100, 40), RIGHT, 5);
        Rec a = new Rec(0, 0), fixed = new Rec(10, 7), c = new Rec(0, 0);
        row.addComponent(0.5f, a);
        row.addComponent(null, fixed);
        row.addComponent(0.25f, c);
        row.recalculate();
        // 0.5 × 90 = 45 and 0.25 × 90 = 22.5, and every child takes the row's full 40 height.
        eq(45, 40, a.dimensions);
        eq(10, 40, fixed.dimensions);
        eq(22.5f, 40, c.dimensions);
        assertEquals(1, c.recalcs);
        // fixed starts after a and one gap, 45 + 5 = 50, and c at 50 + 10 + 5 = 65. The draw is
        // unfocused, yet fixed records true for (52, 3), which is (2, 3) inside it.
        row.draw(false, v(52, 3));
        eq(0, 0, a.at);
        eq(50, 0, fixed.at);
        eq(65, 0, c.at);
        saw(fixed, true, 2, 3);
        assertFalse(c.focused);
        // (70, 39) - (65, 0) = (5, 39) lands in c, which is flagged although the row's own flag is
        // false.
        row.event(false, v(70, 39), new ClickEvent(0));
        saw(c, true, 5, 39);
    }

    @Test
    void elementsWithPadding() {
        ElementsWithPaddingComponent row = new ElementsWithPaddingComponent(RIGHT, 4, false, true);
        Rec a = new Rec(10, 5), b = new Rec(20, 8);
        row.addComponent(a);
        row.addComponent(b);
        row.recalculate();
        // 10 + 4 + 20 + 4 = 38: one gap between the children and one after the last, none before.
        // The height is the taller child's 8.
        eq(38, 8, row.dimensions);
        assertEquals(1, b.recalcs);
        // b starts at 10 + 4 = 14, so (16, 3) is (2, 3) inside it.
        row.draw(false, v(16, 3));
        eq(0, 0, a.at);
        eq(14, 0, b.at);
        saw(b, true, 2, 3);
        row.event(false, v(5, 4), new ClickEvent(0));
        saw(a, true, 5, 4);
        // padStart only, down: a gap before the first child; the widest child's width
        ElementsWithPaddingComponent column = new ElementsWithPaddingComponent(BOTTOM, 4, true, false);
        Rec c = new Rec(10, 5), d = new Rec(6, 3);
        column.addComponent(c);
        column.addComponent(d);
        column.recalculate();
        // 4 + 5 + 4 + 3 = 16 high. c sits at y 4 and d at 4 + 5 + 4 = 13, so (1, 14) is (1, 1) in
        // d.
        eq(10, 16, column.dimensions);
        column.draw(false, v(0, 0));
        eq(0, 4, c.at);
        eq(0, 13, d.at);
        column.event(false, v(1, 14), new ClickEvent(0));
        saw(d, true, 1, 1);
        // leftwards: the same row laid out backwards from its right end
        ElementsWithPaddingComponent back = new ElementsWithPaddingComponent(LEFT, 4, false, true);
        back.addComponent(a);
        back.addComponent(b);
        back.recalculate();
        // a's right edge meets the row's right end at 38 - 10 = 28. b sits one gap further left at
        // 28 - 4 - 20 = 4, so the end gap lands at the left, 0..4.
        eq(38, 8, back.dimensions);
        back.draw(false, v(30, 3));
        eq(28, 0, a.at);
        eq(4, 0, b.at);
        // (30, 3) is (2, 3) in a, and the event at (5, 4) is (1, 4) in b.
        saw(a, true, 2, 3);
        assertFalse(b.focused);
        back.event(false, v(5, 4), new ClickEvent(0));
        saw(b, true, 1, 4);
        assertFalse(a.focused);
    }

    /** Which item takes the event at (10, 45), in the second slot. */
    static int under(ListComponent list, List<Rec> items, boolean focused, Event event) {
        // y 45 falls in the second slot, 26.25 up to 47.5, so the index found is that slot plus
        // the current scroll offset.
        list.event(focused, v(10, 45), event);
        for (int i = 0; i < items.size(); i++) if (items.get(i).got == event && items.get(i).focused) return i;
        return -1;
    }

    @Test
    void list() {
        ListComponent list = new ListComponent(2, 5, 4);
        List<Rec> items = new ArrayList<>();
        for (int i = 0; i < 6; i++) items.add(new Rec(0, 0));
        for (int i = 0; i < 4; i++) list.addComponent(items.get(i));
        list.setDimensions(v(50, 100));
        list.recalculate();
        // 4 slots × 21.25 + 3 gaps × 5 = 100. With four items nothing scrolls, and they keep the
        // full 50 width.
        eq(50, 21.25f, items.get(0).dimensions);
        // more items than slots: the scrollbar (5) and its gap (2) narrow the items
        for (int i = 4; i < 6; i++) list.addComponent(items.get(i));
        list.recalculate();
        // 50 - 5 - 2 = 43.
        eq(43, 21.25f, items.get(0).dimensions);

        // slots are 21.25 high, 5 apart; the offset goes 0..2, and only while focused
        assertEquals(1, under(list, items, false, new ScrollEvent(-1)));
        assertEquals(2, under(list, items, true, new ScrollEvent(-1)));
        // This reaches offset 2, the last with six items in four slots, so the next scroll down
        // changes nothing and slot 1 still shows item 3.
        under(list, items, true, new ScrollEvent(-1));
        assertEquals(3, under(list, items, true, new ScrollEvent(-1)));
        assertEquals(2, under(list, items, true, new ScrollEvent(1)));
        // Back at offset 0; the third scroll up is held there.
        under(list, items, true, new ScrollEvent(1));
        assertEquals(1, under(list, items, true, new ScrollEvent(1)));
        list.draw(false, v(10, 30));
        // At offset 0, item 1 is drawn at y 26.25, so (10, 30) is (10, 3.75) inside it. Item 4 is
        // past the four visible slots and is never drawn.
        eq(0, 26.25f, items.get(1).at);
        saw(items.get(1), true, 10, 3.75f);
        assertNull(items.get(4).at);

        // a left click on the thumb (x 45..50, y 0..30) is kept from the items
        Event click = new ClickEvent(0);
        list.event(true, v(47, 5), click);
        assertNotSame(click, items.get(0).got);
    }

    @Test
    void paddingResizer() {
        Rec inner = new Rec(0, 0);
        PaddingResizerComponent pad = new PaddingResizerComponent(new Vector2fMut(), v(5, 5), v(10, 10), inner, inner);
        pad.setDimensions(v(100, 50));
        // 100 - 5 - 10 = 85 and 50 - 5 - 10 = 35. Setting the size recalculates inner once without
        // a separate call.
        eq(85, 35, inner.dimensions);
        assertEquals(1, inner.recalcs);
        pad.draw(true, v(7, 45));
        eq(5, 5, inner.at);
        // (7, 45) - (5, 5) = (2, 40) lies below the 35-high inner, so it is unflagged even though
        // the draw was focused.
        saw(inner, false, 2, 40);
        pad.event(false, v(89, 39), new ClickEvent(0));
        // (89, 39) - (5, 5) = (84, 34) lies inside, so it is flagged though the event was not.
        saw(inner, true, 84, 34);
        // as the chat overlay: the GUI to resize is set later and drawn in a wrapper
        Rec gui = new Rec(0, 0);
        // The first inner argument is null, and the component passed later to setToResize is sized
        // at once to 85x35.
        new PaddingResizerComponent(new Vector2fMut(100, 50), v(5, 5), v(10, 10), null, new NullWrapperComponent(gui)).setToResize(gui);
        eq(85, 35, gui.dimensions);
    }

    @Test
    void zLayer() {
        Rec inner = new Rec(0, 0) { public void recalculate() { dimensions.set(22, 8); } };
        ResizeableZLayerComponent layer = new ResizeableZLayerComponent(0x80000000, 3, inner);
        layer.setDimensions(v(50, 10));
        eq(50, 10, inner.dimensions);
        eq(50, 10, layer.dimensions);
        // setDimensions pushed the size down to inner, while recalculate instead takes inner's own
        // result, 22x8, as the layer's size.
        layer.recalculate();
        eq(22, 8, layer.dimensions);
        layer.draw(true, v(3, 4));
        // Focus and mouse pass through unchanged in draw and in event alike.
        saw(inner, true, 3, 4);
        layer.event(false, v(1, 2), new ClickEvent(0));
        saw(inner, false, 1, 2);
    }

    @Test
    void nullWrapper() {
        Rec inner = new Rec(12, 7);
        NullWrapperComponent wrapper = new NullWrapperComponent(inner);
        wrapper.recalculate();
        eq(12, 7, wrapper.dimensions);
        assertEquals(1, inner.recalcs);
        wrapper.draw(true, v(1, 2));
        saw(inner, true, 1, 2);
        wrapper.event(false, v(3, 4), new ClickEvent(0));
        saw(inner, false, 3, 4);
        // empty: every call does nothing and the last size stays
        wrapper.setInner(null);
        wrapper.recalculate();
        wrapper.draw(true, v(0, 0));
        wrapper.event(true, v(0, 0), new ClickEvent(0));
        wrapper.destroy();
        eq(12, 7, wrapper.dimensions);
    }

    @Test
    void scaleFitter() {
        // 200x100 box, 100x100 child: scale min(2, 1) = 1, centred at (50, 0)
        Rec child = new Rec(100, 100);
        ScaleFitterComponent fit = ScaleFitterComponent.fitIn(new Vector2fMut(200, 100), child);
        fit.recalculate();
        fit.draw(false, v(0, 0));
        eq(50, 0, child.at);
        assertEquals(1, child.scale, 1e-4);
        // 100x300 box, 50x50 child: scale min(2, 6) = 2, centred at (0, 100)
        Rec small = new Rec(50, 50);
        ScaleFitterComponent tall = ScaleFitterComponent.fitIn(new Vector2fMut(100, 300), small);
        tall.recalculate();
        tall.draw(false, v(40, 160));
        eq(0, 100, small.at);
        assertEquals(2, small.scale, 1e-4);
        // the mouse loses the offset and is divided by the scale, in draw and in event alike
        eq(20, 30, small.mouse);
        tall.event(false, v(60, 110), new ClickEvent(0));
        eq(30, 5, small.mouse);
    }
}
