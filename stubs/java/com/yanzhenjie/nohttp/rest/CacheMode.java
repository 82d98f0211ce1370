// Stand-in for NoHttp's CacheMode: the app asks for the network only, which is all the stand-in does.
package com.yanzhenjie.nohttp.rest;

public enum CacheMode {
    NONE_CACHE_REQUEST_NETWORK
}
