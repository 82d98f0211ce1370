// Stand-in for NoHttp's entry point (com.yanzhenjie.nohttp.NoHttp): keeps the configuration and
// makes JSON requests that RequestQueue runs over HttpURLConnection.
package com.yanzhenjie.nohttp;

import com.yanzhenjie.nohttp.download.DownloadQueue;
import com.yanzhenjie.nohttp.rest.Request;

import org.json.JSONObject;

public class NoHttp {

    private static InitializationConfig sConfig;
    private static DownloadQueue sDownloadQueue;

    public static synchronized void initialize(InitializationConfig config) {
        sConfig = config;
    }

    /** The configuration given to initialize, or the defaults when nothing was given. */
    public static synchronized InitializationConfig getInitializeConfig() {
        if (sConfig == null) {
            sConfig = InitializationConfig.newBuilder(null).build();
        }
        return sConfig;
    }

    public static Request<JSONObject> createJsonObjectRequest(String url, RequestMethod method) {
        return new Request<JSONObject>(url, method) {
            @Override
            protected JSONObject parseResponse(String text) throws Exception {
                return new JSONObject(text);
            }
        };
    }

    public static synchronized DownloadQueue getDownloadQueueInstance() {
        if (sDownloadQueue == null) {
            sDownloadQueue = new DownloadQueue();
        }
        return sDownloadQueue;
    }
}
