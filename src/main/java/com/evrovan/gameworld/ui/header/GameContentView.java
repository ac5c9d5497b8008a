/*
 * Lets a vertical drag slide viewPager between bottomOffset and topOffset and passes every new
 * pager Y to headerView. On DOWN the start point is recorded, and each MOVE past touchSlop
 * repositions the pager. On UP, unless the last move was clamped, a 300 ms Scroller animation
 * settles the pager at topOffset after a downward drag or at bottomOffset otherwise, and
 * computeScroll plays it frame by frame. headerView, viewPager and scroller must be set before the
 * first touch, and MyViewHeader also reads the static offsets.
 */
package com.evrovan.gameworld.ui.header;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.nineoldandroids.view.ViewHelper;

import java.util.List;

@SuppressLint("NewApi")
public class GameContentView extends FrameLayout {
	private List<Fragment> fragments = null;
	MyViewHeader headerView;
	MyViewPager viewPager;
	Scroller scroller;

	/**
	 * Vertical distance in pixels a drag must exceed before MOVE events start moving the pager.
	 */
	public static int touchSlop;

	/**
	 * Pager Y limits, assuming bottomOffset <= topOffset; MyViewHeader maps bottomOffset to
	 * progress 0 and topOffset to progress 1.
	 */
	public static int topOffset = 0;
	public static int bottomOffset = 0;

	public static float currentOffset = 0;

	// Touch state
	float downX = 0;
	float downY = 0;
	float initialPagerY = 0;
	float dragDeltaY = 0;
	boolean hasMoved = false;
	boolean isInBounds = false;
	boolean isClamped = false;

	public GameContentView(Context context) {
		super(context);
	}

	public GameContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GameContentView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void detachAllViewsFromParent() {

		super.detachAllViewsFromParent();
	}

	@SuppressLint("NewApi")
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:

			downX = ev.getX();
			downY = ev.getY();
			// Each MOVE places the pager at this start Y plus the total finger delta, so
			// successive moves do not accumulate.
			initialPagerY = ViewHelper.getY(viewPager);
			isInBounds = false;
			// Starting as clamped means a touch that never passes the slop triggers no settle
			// animation on UP.
			isClamped = true;

			// Stop scrolling (fling)
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
				scroller.forceFinished(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float dX = ev.getX() - downX;
			dragDeltaY = ev.getY() - downY;

			currentOffset = initialPagerY + dragDeltaY;

			// Check if has moved
			if (!hasMoved && !(Math.abs(dragDeltaY) > touchSlop)) {
				break;
			}
			hasMoved = true;

			// If is the bounds
			if (currentOffset <= topOffset && currentOffset >= bottomOffset) {
				isInBounds = true;
				isClamped = false;
			} else if (currentOffset > topOffset) {
				// Example: with topOffset 0, bottomOffset -200, a start Y of -50 and a 70 px
				// downward drag, the offset is 20, which is clamped to 0.
				currentOffset = topOffset;
				isClamped = true;
			} else if (currentOffset < bottomOffset) {
				currentOffset = bottomOffset;
				isClamped = true;
			}

			// Go for the view and update the header!
			ViewHelper.setY(viewPager, currentOffset);
			headerView.updateForScroll(currentOffset);

			break;
		case MotionEvent.ACTION_UP:
			downX = ev.getX();
			downY = ev.getY();
			hasMoved = false;
			if (isClamped) {
				break;
			}
			if (dragDeltaY > 0) {

				if (currentOffset != topOffset) {
					scroller.startScroll(0, (int) currentOffset, 0,
							(int) (topOffset - currentOffset), 300);
					invalidate();
				} else {
					break;
				}
			} else {

				if (currentOffset != bottomOffset) {
					scroller.startScroll(0, (int) currentOffset, 0,
							(int) (bottomOffset - currentOffset), 300);
					invalidate();
				} else {
					break;
				}
			}

			// Consume the event if the drag stayed within bounds
			if (isInBounds) {
				// Returning here skips super, so child views do not receive this UP event.
				return true;
			}
			break;
		default:
			break;
		}

		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	@SuppressLint("NewApi")
	@Override
	public void computeScroll() {
		// Each invalidate requests another draw pass, which calls this again until the Scroller
		// reports it has finished.
		if (scroller.computeScrollOffset()) {

			ViewHelper.setY(viewPager, scroller.getCurrY());
			headerView.updateForScroll(scroller.getCurrY());

			invalidate();
		}
	}

}
