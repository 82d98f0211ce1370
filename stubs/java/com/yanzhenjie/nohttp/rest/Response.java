// Stand-in for NoHttp's Response: the parsed reply (or the exception) and the network time.
package com.yanzhenjie.nohttp.rest;

public class Response<T> {

    private final T result;
    private final long networkMillis;
    private final Exception exception;

    Response(T result, long networkMillis, Exception exception) {
        this.result = result;
        this.networkMillis = networkMillis;
        this.exception = exception;
    }

    public T get() {
        return result;
    }

    public long getNetworkMillis() {
        return networkMillis;
    }

    public Exception getException() {
        return exception;
    }
}
