// Stand-in for SwipeToLoadLayout (com.aspsine.swipetoloadlayout): a ViewGroup holding a refresh
// header, a target and a load-more footer, found by the ids swipe_refresh_header, swipe_target and
// swipe_load_more_footer. While refreshing the header shows above the target, while loading more
// the footer shows below it. Setting refreshing / loading more to true calls the listener, when
// there is a header / footer to show. There is no drag gesture.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class SwipeToLoadLayout extends ViewGroup {

    private View header;
    private View target;
    private View footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            String name = idName(child);
            if ("swipe_refresh_header".equals(name)) {
                header = child;
            } else if ("swipe_target".equals(name)) {
                target = child;
            } else if ("swipe_load_more_footer".equals(name)) {
                footer = child;
            }
        }
    }

    private String idName(View view) {
        if (view.getId() == NO_ID) {
            return null;
        }
        try {
            return getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setRefreshEnabled(boolean enable) {
        refreshEnabled = enable;
    }

    public void setLoadMoreFooterView(View view) {
        if (footer != null) {
            removeView(footer);
        }
        footer = view;
        addView(view);
    }

    public void setRefreshing(boolean refreshing) {
        if (refreshing == this.refreshing || (refreshing && !refreshEnabled)) {
            return;
        }
        this.refreshing = refreshing;
        requestLayout();
        SwipeRefreshHeaderLayout trigger = header instanceof SwipeRefreshHeaderLayout
                ? (SwipeRefreshHeaderLayout) header : null;
        // Here the header's callbacks and the refresh listener all run at once inside this call;
        // the library scrolls the header into place first and calls the listener when that scroll
        // ends.
        if (refreshing) {
            if (trigger != null) {
                trigger.onPrepare();
                trigger.onMove(header.getMeasuredHeight(), false, true);
                trigger.onRelease();
                trigger.onRefresh();
            }
            if (header != null && refreshListener != null) {
                refreshListener.onRefresh();
            }
        } else if (trigger != null) {
            trigger.onComplete();
            trigger.onMove(0, true, true);
            trigger.onReset();
        }
    }

    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore == this.loadingMore) {
            return;
        }
        this.loadingMore = loadingMore;
        requestLayout();
        if (loadingMore && footer != null && loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        if (target != null) {
            target.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        if (header != null) {
            measureChild(header, widthMeasureSpec, heightMeasureSpec);
        }
        if (footer != null) {
            measureChild(footer, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int headerHeight = header == null ? 0 : header.getMeasuredHeight();
        int footerHeight = footer == null ? 0 : footer.getMeasuredHeight();
        // The header sits just above the target and the footer just below it; the target moves
        // down to uncover the header while refreshing, up to uncover the footer while loading.
        int targetTop = top + (refreshing ? headerHeight : 0) - (loadingMore ? footerHeight : 0);
        int targetBottom = targetTop + (target == null ? 0 : target.getMeasuredHeight());
        if (target != null) {
            target.layout(left, targetTop, left + target.getMeasuredWidth(), targetBottom);
        }
        if (header != null) {
            header.layout(left, targetTop - headerHeight, left + header.getMeasuredWidth(), targetTop);
        }
        if (footer != null) {
            footer.layout(left, targetBottom, left + footer.getMeasuredWidth(), targetBottom + footerHeight);
        }
    }
}
