/*
 * A ScrollView with one optional listener slot. Setting a new listener replaces the old one, and
 * setting null turns reporting off.
 */
package com.fenbetor.palmhospital.prescent.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports every scroll change to a ScrollViewScrollListener.
 */
public class BoundScrollView extends ScrollView {

    /**
     * Null until set. While it is null, scrolling behaves exactly like a plain ScrollView.
     */
    private ScrollViewScrollListener scrollViewListener = null;

    public BoundScrollView(Context context) {
        super(context);
    }

    public BoundScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewScrollListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // The superclass runs first so that its own scroll handling is done before the listener
        // sees the new and old offsets. The listener runs on the UI thread during scrolling, so
        // heavy work there slows scrolling down.
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }

    /**
     * 滚动监听
     */
    public interface ScrollViewScrollListener {
        void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy);
    }
}
