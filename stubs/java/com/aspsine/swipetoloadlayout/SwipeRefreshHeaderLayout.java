// Stand-in for SwipeToLoadLayout's (com.aspsine.swipetoloadlayout) refresh header base class:
// a FrameLayout that SwipeToLoadLayout tells when a refresh starts and ends.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SwipeRefreshHeaderLayout extends FrameLayout {

    public SwipeRefreshHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The header is about to be shown. */
    public void onPrepare() {
    }

    /** The header moved to y; isComplete once the refresh has ended. */
    public void onMove(int y, boolean isComplete, boolean automatic) {
    }

    /** The header was let go and the refresh begins. */
    public void onRelease() {
    }

    /** The refresh is running. */
    public void onRefresh() {
    }

    /** The refresh has ended. */
    public void onComplete() {
    }

    /** The header is hidden again. */
    public void onReset() {
    }
}
