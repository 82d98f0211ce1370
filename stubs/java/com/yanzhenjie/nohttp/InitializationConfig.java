// Stand-in for NoHttp's InitializationConfig: timeouts, network executor and retry count.
// The stand-in caches nothing and keeps no cookies (the app turns both stores off).
package com.yanzhenjie.nohttp;

import android.content.Context;

import com.yanzhenjie.nohttp.cache.DBCacheStore;
import com.yanzhenjie.nohttp.cookie.DBCookieStore;

public class InitializationConfig {

    private final int connectTimeout;
    private final int readTimeout;
    private final URLConnectionNetworkExecutor networkExecutor;
    private final int retry;

    private InitializationConfig(Builder builder) {
        connectTimeout = builder.connectTimeout;
        readTimeout = builder.readTimeout;
        networkExecutor = builder.networkExecutor;
        retry = builder.retry;
    }

    /**
     * The context is ignored here, unlike NoHttp's real builder, which keeps it to set up its
     * default stores.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public URLConnectionNetworkExecutor getNetworkExecutor() {
        return networkExecutor;
    }

    public int getRetry() {
        return retry;
    }

    public static class Builder {
        private int connectTimeout = 10 * 1000;
        private int readTimeout = 10 * 1000;
        private URLConnectionNetworkExecutor networkExecutor = new URLConnectionNetworkExecutor();
        private int retry = 0;

        private Builder() {
        }

        public Builder connectionTimeout(int millis) {
            connectTimeout = millis;
            return this;
        }

        public Builder readTimeout(int millis) {
            readTimeout = millis;
            return this;
        }

        public Builder cacheStore(DBCacheStore cacheStore) {
            return this;
        }

        public Builder cookieStore(DBCookieStore cookieStore) {
            return this;
        }

        public Builder networkExecutor(URLConnectionNetworkExecutor executor) {
            networkExecutor = executor;
            return this;
        }

        public Builder retry(int count) {
            retry = count;
            return this;
        }

        public InitializationConfig build() {
            return new InitializationConfig(this);
        }
    }
}
