/*
 * Abstract base activity that makes subclasses provide card setup and a refresh of the card's
 * message.
 */
package com.fenbetor.palmhospital.view.activies.init;

import com.fenbetor.palmhospital.view.base.BaseActivity;

public abstract class BaseHomeActivity extends BaseActivity {

    public BaseHomeActivity() {
        super();
    }
    public abstract void initCard();
    public abstract void flushCardMessage();
}
