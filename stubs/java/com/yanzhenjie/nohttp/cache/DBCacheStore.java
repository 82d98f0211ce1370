// Stand-in for NoHttp's DBCacheStore: the app turns the cache off, and the stand-in caches nothing.
package com.yanzhenjie.nohttp.cache;

import android.content.Context;

public class DBCacheStore {

    public DBCacheStore(Context context) {
    }

    public DBCacheStore setEnable(boolean enable) {
        return this;
    }
}
