// Stand-in for NoHttp's URLConnectionNetworkExecutor: sends one request over HttpURLConnection
// and returns the reply's text.
package com.yanzhenjie.nohttp;

import com.yanzhenjie.nohttp.rest.Request;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * Takes the timeouts as arguments and returns the reply's whole text, whereas NoHttp's real
 * executor is handed only the request and returns a Network object for the library to read.
 */
public class URLConnectionNetworkExecutor {

    /** Runs the request; a reply outside 2xx is an IOException. */
    public String execute(Request<?> request, int connectTimeout, int readTimeout) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            if (conn instanceof HttpsURLConnection) {
                HttpsURLConnection https = (HttpsURLConnection) conn;
                if (request.getSSLSocketFactory() != null) {
                    https.setSSLSocketFactory(request.getSSLSocketFactory());
                }
                if (request.getHostnameVerifier() != null) {
                    https.setHostnameVerifier(request.getHostnameVerifier());
                }
            }
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            conn.setRequestMethod(request.getRequestMethod().name());
            boolean post = request.getRequestMethod() == RequestMethod.POST;
            if (post) {
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            }
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            if (post) {
                byte[] body = request.getBody() == null ? new byte[0] : request.getBody().getBytes("UTF-8");
                conn.setDoOutput(true);
                conn.setFixedLengthStreamingMode(body.length);
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " from " + request.getUrl());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                text.write(buffer, 0, n);
            }
            in.close();
            return text.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
