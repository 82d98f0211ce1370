package com.fenbetor.common.interfaces;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that dims the view while it is pressed and calls back with the view when the
 * finger is lifted on it. It takes every touch, so with a null callback it only swallows them.
 */
public class OnTouchListenerImp implements View.OnTouchListener {

    private static final float PRESSED_ALPHA = 0.6f;

    private final View view;
    private final CallBackInterface<View> callBack;

    public OnTouchListenerImp(View view, CallBackInterface<View> callBack) {
        this.view = view;
        this.callBack = callBack;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                view.setAlpha(PRESSED_ALPHA);
                break;
            case MotionEvent.ACTION_UP:
                view.setAlpha(1f);
                boolean inside = event.getX() >= 0 && event.getX() <= v.getWidth()
                        && event.getY() >= 0 && event.getY() <= v.getHeight();
                if (inside && callBack != null) {
                    callBack.callBack(view);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                view.setAlpha(1f);
                break;
            default:
                break;
        }
        return true;
    }
}
