/*
 * Makes a horizontally scrolling row snap to one of two positions, closed at scrollX 0 or open at
 * scrollX hideWidth, for rows that hide content past their visible width. setOnScrollStopListner
 * installs both the touch handler and the stop listener; on finger lift the row snaps by its
 * current position and startScrollerTask begins polling scrollX. Polling repeats every newCheck
 * milliseconds until two readings match, then the stop listener snaps again from the settled
 * position. Before opening, the shared OnScrollOpen is told to reset all rows and is handed this
 * row.
 */
package com.fenbetor.palmhospital.prescent.custom;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import java.lang.ref.WeakReference;

public class HorizontalSlideScrollView extends HorizontalScrollView {
	private interface OnScrollStopListner {
		void onScrollStoped();

		void onScrollToLeftEdge();

		void onScrollToRightEdge();

		void onScrollToMiddle();
	}
	public interface OnScrollOpen{
		public void handle(HorizontalSlideScrollView currentView);
		public void resetAll();
	}

	private OnScrollStopListner onScrollstopListner;
	/**
	 * Delay in milliseconds between two scrollX readings while waiting for scrolling to stop.
	 */
	private int newCheck = 100;
	/**
	 * The last scrollX reading, compared with the next one to tell whether scrolling has stopped.
	 */
	private int intitPosition;
	/**
	 * Sum of the children's widths, used to detect the right edge; computed on first use and kept
	 * from then on.
	 */
	private int childWidth = 0;

	public HorizontalSlideScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setSmoothScrollingEnabled(true);

	}
	public void setOnScrollStopListner(final int hideWidth, OnScrollOpen scrollOpen) {
		// get() is called at once, and both listeners below keep the result as an ordinary
		// reference.
		WeakReference<OnScrollOpen> mOs = new WeakReference<>(scrollOpen);
		final OnScrollOpen onScrollOpen = mOs.get();
		setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Each lift starts its own polling chain before snapping; returning false below
				// lets the scroll view still handle the event itself.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					startScrollerTask();
					// startScrollerTask has just stored the current scrollX; the row snaps to
					// the nearer side, closing below half of hideWidth and opening otherwise.
					if(intitPosition < (hideWidth / 2)){
						HorizontalSlideScrollView.this.smoothScrollTo(0, 0);
					}else{
						onScrollOpen.resetAll();
						onScrollOpen.handle(HorizontalSlideScrollView.this);
						HorizontalSlideScrollView.this.smoothScrollTo(hideWidth, 0);
					}
				}
				return false;
			}
		});
		this.onScrollstopListner = new OnScrollStopListner() {
			@Override
			public void onScrollStoped() {
				// Same rule as on release, applied once scrolling has settled: with hideWidth 200,
				// a fling that stops at 130 opens and one that stops at 90 closes.
				if (HorizontalSlideScrollView.this.getScrollX() < (hideWidth / 2)) {
					HorizontalSlideScrollView.this.smoothScrollTo(0, 0);
				} else {
					onScrollOpen.resetAll();
					onScrollOpen.handle(HorizontalSlideScrollView.this);
					HorizontalSlideScrollView.this.smoothScrollTo(hideWidth, 0);
				}
			}

			@Override
			public void onScrollToMiddle() {

			}
			@Override
			public void onScrollToLeftEdge() {
			}
			@Override
			public void onScrollToRightEdge() {
			}
		};
	}

	private Runnable scrollerTask = new Runnable() {

		@Override
		public void run() {
			int newPosition = HorizontalSlideScrollView.this.getScrollX();
			// Equal readings mean scrolling has stopped; otherwise the new reading is stored and
			// another check is posted.
			if (intitPosition - newPosition == 0) {
				if (HorizontalSlideScrollView.this.onScrollstopListner != null) {
					HorizontalSlideScrollView.this.onScrollstopListner.onScrollStoped();
					Rect outRect = new Rect();
					HorizontalSlideScrollView.this.getDrawingRect(outRect);
					// After the snap call, the position is classed as left edge at 0, right edge
					// when the visible rect's right side equals the children's width plus padding,
					// and middle otherwise.
					if (HorizontalSlideScrollView.this.getScrollX() < 0) {
						smoothScrollBy(0, 0);
					} else if (HorizontalSlideScrollView.this.getScrollX() == 0) {
						HorizontalSlideScrollView.this.onScrollstopListner.onScrollToLeftEdge();
					}else if (childWidth + getPaddingLeft() + getPaddingRight() == outRect.right) {
						HorizontalSlideScrollView.this.onScrollstopListner.onScrollToRightEdge();
					}else{
						HorizontalSlideScrollView.this.onScrollstopListner.onScrollToMiddle();
					}
				}
			} else {
				intitPosition = HorizontalSlideScrollView.this.getScrollX();
				HorizontalSlideScrollView.this.postDelayed(scrollerTask, newCheck);
			}
		}
	};

	/**
	 * The first reading is taken now and compared one delay later.
	 */
	public void startScrollerTask() {
		intitPosition = HorizontalSlideScrollView.this.getScrollX();
		HorizontalSlideScrollView.this.postDelayed(scrollerTask, newCheck);
		checkTotalWidth();
	}

	private void checkTotalWidth() {
		// Children measured before layout report width 0, leaving the sum at 0, so it is summed
		// again on the next call.
		if (childWidth <= 0) {
			for (int i = 0; i < this.getChildCount(); i++) {
				childWidth += this.getChildAt(i).getWidth();
			}
		}
	}


}
