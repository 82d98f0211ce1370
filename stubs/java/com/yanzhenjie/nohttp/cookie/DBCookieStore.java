// Stand-in for NoHttp's DBCookieStore: the app turns cookies off, and the stand-in keeps none.
package com.yanzhenjie.nohttp.cookie;

import android.content.Context;

public class DBCookieStore {

    public DBCookieStore(Context context) {
    }

    public DBCookieStore setEnable(boolean enable) {
        return this;
    }
}
