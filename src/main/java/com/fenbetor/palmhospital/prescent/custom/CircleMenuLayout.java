/*
 * ViewGroup that lays its children on a circle and lets the user turn them by dragging. startAngle
 * is the only layout state. setCurrentItem sets it so the chosen child sits at the top, each touch
 * move adds the finger's change in angle, and onLayout places child i at startAngle + i * (360 /
 * count) on a radius of 3/8 of the smaller side. Interception lets plain taps reach the item click
 * listeners, and only a drag past touch slop is taken over and snapped to the nearest item on
 * release.
 */
package com.fenbetor.palmhospital.prescent.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbetor.common.interfaces.CallBackInterface;

/**
 * 圆形菜单：菜单项（图标+文字）均匀排在一个圆上，当前项在正上方。
 * 点一项回调 callBackClickInterface（菜单项序号）；手指拖动可转动菜单，松开后最近的一项转到正上方，
 * 成为当前项，当前项变了就回调 callBackInterface（菜单项序号）。
 */
public class CircleMenuLayout extends ViewGroup {

    /**
     * setCurrentItem never calls this. Only a drag release that changes the current item does.
     */
    private CallBackInterface<Integer> callBackInterface;
    private CallBackInterface callBackClickInterface;

    /**
     * 第 0 项所在的角度（度，0 为 3 点钟方向，-90 为正上方）
     */
    private double startAngle = -90;
    /**
     * Updated only through setCurrentItem and never range-checked. With 4 children, index 7 sets
     * the angle to -720, which shows child 3 on top, while this field keeps the value 7.
     */
    private int currentItem = 0;

    /**
     * down* is the press point, used for the slop test. last* is the previous move point, used for
     * the angle delta.
     */
    private float downX, downY, lastX, lastY;
    /**
     * Becomes true once the finger has gone past touch slop, and decides on release whether to
     * snap.
     */
    private boolean moved = false;
    /**
     * The platform distance in pixels a touch may wander before it counts as a drag.
     */
    private int touchSlop;

    public CircleMenuLayout(Context context) {
        this(context, null);
    }

    public CircleMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setCallBackInterface(CallBackInterface<Integer> callBackInterface) {
        this.callBackInterface = callBackInterface;
    }

    public void setCallBackClickInterface(CallBackInterface callBackClickInterface) {
        this.callBackClickInterface = callBackClickInterface;
    }

    /**
     * The loop runs over the length of itemImgs, so itemTexts must be at least as long or this
     * throws ArrayIndexOutOfBoundsException.
     */
    public void setMenuItemIconsAndTexts(int[] itemImgs, String[] itemTexts) {
        // Clears the old children, so calling this again replaces the menu instead of adding to
        // it.
        removeAllViews();
        for (int i = 0; i < itemImgs.length; i++) {
            LinearLayout item = new LinearLayout(getContext());
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER);
            ImageView imageView = new ImageView(getContext());
            imageView.setImageResource(itemImgs[i]);
            item.addView(imageView, new LinearLayout.LayoutParams(-2, -2));
            TextView textView = new TextView(getContext());
            textView.setText(itemTexts[i]);
            textView.setTextColor(Color.WHITE);
            textView.setGravity(Gravity.CENTER);
            textView.setSingleLine(true);
            item.addView(textView, new LinearLayout.LayoutParams(-2, -2));
            // A final copy of i for the anonymous listener, so each click reports that item's
            // position in the arrays.
            final int index = i;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callBackClickInterface != null) {
                        callBackClickInterface.callBack(index);
                    }
                }
            });
            addView(item);
        }
        // Reapplies the previous current index, because the angle step depends on the new child
        // count.
        setCurrentItem(currentItem);
    }

    /**
     * 把第 index 项转到正上方
     */
    public void setCurrentItem(int index) {
        currentItem = index;
        // With 4 children the step is 90, so index 1 gives -180, and child 1 lands at -180 + 90 =
        // -90, straight up.
        startAngle = -90 - index * step();
        requestLayout();
    }

    private double step() {
        // Zero children give a step of 0 instead of a division by zero. With 6 children each step
        // is 60 degrees.
        return getChildCount() == 0 ? 0 : 360.0 / getChildCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Any height spec that is not exact makes the view square, even if the width is larger
        // than the height on offer.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : width;
        setMeasuredDimension(width, height);
        // Each item gets a quarter of the smaller side as its exact width and as its maximum
        // height, so a 400 x 400 view gives 100 px items.
        int itemSize = Math.min(width, height) / 4;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(itemSize, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemSize, MeasureSpec.AT_MOST));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        // The radius is 3/8 of the smaller side: for 400 it is 200 - 50 = 150 px, so a 100 px item
        // at the edge just touches the border.
        float radius = Math.min(width, height) / 2f - Math.min(width, height) / 8f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Screen y grows downward, so a larger angle turns clockwise and -90 points up.
            double angle = Math.toRadians(startAngle + i * step());
            // Centres the child on its point of the circle. With width 400, radius 150, angle -90
            // and a 100 px child, left = 200 + 0 - 50 = 150 and top = 200 - 150 - 50 = 0.
            int left = (int) (width / 2f + radius * Math.cos(angle) - child.getMeasuredWidth() / 2f);
            int top = (int) (height / 2f + radius * Math.sin(angle) - child.getMeasuredHeight() / 2f);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = lastY = ev.getY();
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // 拖过一段距离才算转动，此后事件不再交给菜单项
                if (Math.hypot(ev.getX() - downX, ev.getY() - downY) > touchSlop) {
                    // Returning true sends a cancel to the touched item, so its click does not
                    // fire, and later events go to onTouchEvent. lastX and lastY still hold the
                    // press point, so the first delta there covers all the movement so far.
                    moved = true;
                    return true;
                }
                break;
        }
        // The press and small moves are not intercepted, so taps reach the items.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = lastY = ev.getY();
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Needed when the press started on empty space. No child took the touch, so events
                // come here directly and onInterceptTouchEvent is not consulted.
                if (Math.hypot(ev.getX() - downX, ev.getY() - downY) > touchSlop) {
                    moved = true;
                }
                // Rotation follows the change of the finger's angle around the centre between two
                // moves, not the straight distance moved.
                double delta = angleOf(ev.getX(), ev.getY()) - angleOf(lastX, lastY);
                // Wraps across the ±180 seam of atan2: a move from 170 to -170 gives -340,
                // corrected to +20.
                if (delta > 180) {
                    delta -= 360;
                } else if (delta < -180) {
                    delta += 360;
                }
                // Unbounded, so repeated turning can push the angle past ±360. The modulo on
                // release copes with this, and the snap resets the angle.
                startAngle += delta;
                lastX = ev.getX();
                lastY = ev.getY();
                // Requests a layout rather than an invalidate, because the children are moved in
                // onLayout.
                requestLayout();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (moved && getChildCount() > 0) {
                    // 离正上方最近的一项成为当前项
                    int count = getChildCount();
                    // The inverse of the setCurrentItem formula: with 4 children and startAngle
                    // -205, (-90 + 205) / 90 = 1.28, which rounds to 1.
                    int index = (int) Math.round((-90 - startAngle) / step());
                    // Brings negative or too-large indices into range: -1 with 4 children becomes
                    // 3.
                    index = ((index % count) + count) % count;
                    // Saved before setCurrentItem overwrites currentItem, so the callback fires
                    // only on a real change, while the snap happens on every drag.
                    int last = currentItem;
                    setCurrentItem(index);
                    if (index != last && callBackInterface != null) {
                        callBackInterface.callBack(index);
                    }
                }
                // A plain tap on empty space leaves moved false and skips the snap.
                moved = false;
                break;
        }
        // Always consumes the event, so this view keeps getting the gesture from its first press,
        // even over empty space.
        return true;
    }

    private double angleOf(float x, float y) {
        // Degrees from -180 to 180 around the view centre, measured the same way as the layout
        // angles.
        return Math.toDegrees(Math.atan2(y - getHeight() / 2f, x - getWidth() / 2f));
    }
}
