// Stand-in for NoHttp's RequestQueue: runs requests on a pool of worker threads and calls their
// listeners on the main looper (onStart, then onSucceed or onFailed, then onFinish).
package com.yanzhenjie.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.nohttp.InitializationConfig;
import com.yanzhenjie.nohttp.NoHttp;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class RequestQueue {

    private final int threadPoolSize;
    private final List<Request<?>> requests = new CopyOnWriteArrayList<Request<?>>();
    private ExecutorService executor;

    public RequestQueue(int threadPoolSize) {
        this.threadPoolSize = threadPoolSize;
    }

    public synchronized void start() {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(threadPoolSize, new ThreadFactory() {
                @Override
                public Thread newThread(Runnable runnable) {
                    Thread thread = new Thread(runnable, "NoHttp-request");
                    thread.setDaemon(true);
                    return thread;
                }
            });
        }
    }

    public synchronized <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        if (executor == null) {
            throw new IllegalStateException("RequestQueue is not started");
        }
        requests.add(request);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (request.isCanceled()) {
                    requests.remove(request);
                    return;
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (!request.isCanceled()) {
                            listener.onStart(what);
                        }
                    }
                });
                final Response<T> response = execute(request);
                post(new Runnable() {
                    @Override
                    public void run() {
                        requests.remove(request);
                        if (request.isCanceled()) {
                            return;
                        }
                        if (response.getException() == null) {
                            listener.onSucceed(what, response);
                        } else {
                            listener.onFailed(what, response);
                        }
                        listener.onFinish(what);
                    }
                });
            }
        });
    }

    public void cancelBySign(Object sign) {
        for (Request<?> request : requests) {
            if (sign != null && sign.equals(request.getCancelSign())) {
                request.cancel();
            }
        }
    }

    /**
     * The request's cache mode is never read here: every request goes to the network, where NoHttp
     * would follow the mode set on it.
     */
    private <T> Response<T> execute(Request<T> request) {
        InitializationConfig config = NoHttp.getInitializeConfig();
        long begin = System.currentTimeMillis();
        String text = null;
        Exception exception = null;
        for (int i = 0; text == null && i <= config.getRetry(); i++) {
            try {
                text = config.getNetworkExecutor().execute(request, config.getConnectTimeout(), config.getReadTimeout());
            } catch (Exception e) {
                exception = e;
            }
        }
        long millis = System.currentTimeMillis() - begin;
        if (text == null) {
            return new Response<T>(null, millis, exception);
        }
        try {
            return new Response<T>(request.parseResponse(text), millis, null);
        } catch (Exception e) {
            return new Response<T>(null, millis, e);
        }
    }

    private static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
