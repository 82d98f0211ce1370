/*
 * Contract that BaseFragmentActivity implements, letting callers drive page state, the loading
 * dialog, and the request queue and counter without knowing the activity class.
 */
package com.fenbetor.palmhospital.view.base;

import android.content.Context;

import com.fenbetor.palmhospital.interfaces.RequestFactory;

/**
 * 提供具有的接口基本方法
 *
 */
public interface BaseInterface {
    void showBodyView(BaseActivity.BodyView type);

    Context getContext();

    void showLoadDialog();

    void hideLoadDialog();

    String getPageTag();

    void dequeRequestCount();

    void addRequest(RequestFactory rq);
}
