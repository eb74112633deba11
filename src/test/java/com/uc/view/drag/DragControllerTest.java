/*
 * Drags a tile from the source across two other tiles in a 480 px layer, then checks which drag
 * callbacks each tile received and in what order. The three 100 px tiles are registered as drop
 * targets with one DragController, and that controller is also wired to the layer. Touches enter
 * through the layer's dispatchTouchEvent, aimed at a tile's middle. The tests check each tile's
 * log, the count of drag-end callbacks, and the layer's child count, which rises by one while the
 * drag view is shown.
 */
package com.uc.view.drag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

/**
 * A tile dragged on the home page: the target under the finger hears enter, over and exit, the
 * one under the release hears the drop, the drag end is reported and the drag view leaves the
 * layer; a cancelled drag drops nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class DragControllerTest {

    /** A layer that records what is dropped on it. */
    static final class Layer extends DragLayer {
        Layer(Context context) {
            super(context);
        }

        /**
         * The layer's own drag callbacks do nothing, so the assertions rest only on the tiles'
         * logs.
         */
        @Override
        public void onDrop(DragView dragView, Object dragObject) {
        }

        @Override
        public void onDragEnter(Object dragObject) {
        }

        @Override
        public void onDragOver(DragView dragView, Object dragObject) {
        }

        @Override
        public void onDragExit() {
        }
    }

    /** A tile that logs the drag calls it gets. */
    static final class Target extends View implements DropTarget {
        /**
         * Entries are kept in call order. An entry gets the ":other" suffix when the drag object
         * is not a Target, so a plain "enter" or "drop" shows the source tile itself was the
         * object being dragged.
         */
        final ArrayList log = new ArrayList();

        Target(Context context) {
            super(context);
        }

        @Override
        public void onDrop(DragView dragView, Object dragObject) {
            log.add(dragObject instanceof Target ? "drop" : "drop:other");
        }

        @Override
        public void onDragEnter(Object dragObject) {
            log.add(dragObject instanceof Target ? "enter" : "enter:other");
        }

        @Override
        public void onDragOver(DragView dragView, Object dragObject) {
            // "over" is logged at most once, so the log does not depend on how many over calls a
            // single move produces.
            if (!log.contains("over")) {
                log.add("over");
            }
        }

        @Override
        public void onDragExit() {
            log.add("exit");
        }
    }

    private Layer layer;
    private Target source;
    private Target first;
    private Target second;
    private DragController controller;
    /**
     * Incremented by the drag-end listener; each test expects exactly one end, whether the drag
     * drops or is cancelled.
     */
    private int ends;

    /**
     * Tiles are 100x100 at top 0 with the given left margin. With margins 0, 150 and 300 they
     * leave 50 px gaps, so a touch at a tile's middle lies under that tile alone.
     */
    private Target addTarget(Context context, int left) {
        Target target = new Target(context);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(100, 100);
        lp.leftMargin = left;
        lp.topMargin = 0;
        layer.addView(target, lp);
        return target;
    }

    private void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        layer = new Layer(activity);
        source = addTarget(activity, 0);
        first = addTarget(activity, 150);
        second = addTarget(activity, 300);
        activity.setContentView(layer, new FrameLayout.LayoutParams(480, 480));
        // Running the main looper lets layout happen, so getLocationOnScreen in touch() returns
        // the tiles' real positions.
        ShadowLooper.idleMainLooper();
        controller = new DragController(activity);
        controller.setDragListener(new DragEndListener() {
            @Override
            public void onDragEnd() {
                ends++;
            }
        });
        // All three tiles are registered, the source included; the first test shows the source
        // still gets no calls while it is the one being dragged.
        controller.addDropTarget(source);
        controller.addDropTarget(first);
        controller.addDropTarget(second);
        layer.setDragController(controller);
        layer.setAllowDrag(true);
    }

    /** Sends a touch at the middle of the view, in screen coordinates. */
    private void touch(int action, View over) {
        int[] location = new int[2];
        over.getLocationOnScreen(location);
        long now = SystemClock.uptimeMillis();
        // The offset of 50 is half a tile, giving the tile's centre. For example, the first tile
        // at screen x L+150 is touched at x L+200.
        MotionEvent event = MotionEvent.obtain(now, now, action, location[0] + 50, location[1] + 50, 0);
        layer.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void dropGoesToTheTargetUnderTheFinger() {
        setUp();
        touch(MotionEvent.ACTION_DOWN, source);
        // The source is passed as both the dragged view and the drag object, so targets log the
        // plain forms rather than ":other".
        controller.startDrag(source, layer, source, DragController.DRAG_ACTION_MOVE);
        assertTrue(layer.isDragging());
        // Four children are the three tiles plus the drag view the drag adds.
        assertEquals(4, layer.getChildCount());

        // The source is never its own target.
        touch(MotionEvent.ACTION_MOVE, source);
        assertTrue(source.log.isEmpty());
        touch(MotionEvent.ACTION_MOVE, first);
        touch(MotionEvent.ACTION_MOVE, second);
        touch(MotionEvent.ACTION_UP, second);

        // The first tile hears enter, one over, then exit when the finger moves on to the second
        // tile. The second tile hears a drop on release instead of an exit.
        assertEquals("[enter, over, exit]", first.log.toString());
        assertEquals("[enter, over, drop]", second.log.toString());
        assertEquals(1, ends);
        assertFalse(layer.isDragging());
        // Back to three children: the drag view was removed when the drag ended.
        assertEquals(3, layer.getChildCount());
    }

    @Test
    public void cancelledDragDropsNothing() {
        setUp();
        touch(MotionEvent.ACTION_DOWN, source);
        controller.startDrag(source, layer, source, DragController.DRAG_ACTION_MOVE);
        touch(MotionEvent.ACTION_MOVE, first);
        // Cancelling while over the first tile still sends it exit, but no tile gets a drop, and
        // the end is still reported once.
        controller.cancelDrag();

        assertEquals("[enter, over, exit]", first.log.toString());
        assertEquals(1, ends);
        assertFalse(layer.isDragging());
        assertEquals(3, layer.getChildCount());
    }
}
