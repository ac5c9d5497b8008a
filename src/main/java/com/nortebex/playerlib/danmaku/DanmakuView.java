/*
 * Keeps the live DanmakuItems in one list guarded by its own lock, shared between addDanmaku on
 * any thread and onDraw on the UI thread. Each draw moves every item one step while the view is
 * running, drops the items that have left, draws the rest, and asks for another frame only while
 * items remain and the view runs. pause, resume, reset and release change the flags or clear the
 * list; after release, nothing more is added or resumed.
 */
package com.nortebex.playerlib.danmaku;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Transparent overlay that scrolls DanmakuItems from right to left, one row per item in turn.
 * addDanmaku may be called from any thread.
 */
public class DanmakuView extends View {

    private final List<DanmakuItem> items = new ArrayList<>();
    private boolean running = true;
    private boolean released = false;
    private int nextRow = 0;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addDanmaku(DanmakuItem item) {
        if (released) {
            return;
        }
        synchronized (items) {
            // The row count is how many lines fit in the current height, and at least one. Before
            // layout the height is 0, so every item lands in row 0. A height of 200 with a line
            // height of 48 gives 4 rows, so the fifth item goes back to row 0.
            int rows = Math.max(1, (int) (getHeight() / item.getLineHeight()));
            item.setRow(nextRow % rows);
            nextRow++;
            items.add(item);
        }
        // postInvalidate works off the UI thread, and it restarts the frame loop if the loop had
        // stopped on an empty list.
        postInvalidate();
    }

    public boolean isRunning() {
        return running;
    }

    public void pause() {
        running = false;
        // With running false, onDraw stops requesting frames, so the loop ends after the current
        // draw.
        setVisibility(INVISIBLE);
    }

    public void resume() {
        if (released) {
            return;
        }
        running = true;
        setVisibility(VISIBLE);
        postInvalidate();
    }

    /**
     * Drops every item on screen; the running state is kept.
     */
    public void reset() {
        synchronized (items) {
            items.clear();
            nextRow = 0;
        }
        postInvalidate();
    }

    public void release() {
        released = true;
        running = false;
        synchronized (items) {
            // release clears the list but requests no redraw itself.
            items.clear();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        boolean more;
        synchronized (items) {
            Iterator<DanmakuItem> it = items.iterator();
            while (it.hasNext()) {
                DanmakuItem item = it.next();
                // While paused, items keep their place but are still pruned and drawn whenever the
                // view redraws.
                if (running) {
                    item.move();
                }
                if (item.isOut()) {
                    it.remove();
                } else {
                    item.draw(canvas);
                }
            }
            more = !items.isEmpty();
        }
        // The loop ends when the list is empty or the view is paused; addDanmaku and resume start
        // it again.
        if (running && more) {
            postInvalidateOnAnimation();
        }
    }
}
