// Stand-in for afinal's FinalHttp: downloads a file over HttpURLConnection on a worker thread and
// reports start, progress, success or failure to the callback on the main looper.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FinalHttp {

    private int timeout = 30 * 1000;

    public void configTimeout(int timeout) {
        this.timeout = timeout;
    }

    /**
     * Returns nothing, unlike afinal's download, which returns a handler that can stop the
     * transfer: once started, this download always runs to success or failure.
     */
    public void download(final String url, final String target, final AjaxCallBack<File> callBack) {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = new File(target);
                int status = 0;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    try {
                        conn.setConnectTimeout(timeout);
                        conn.setReadTimeout(timeout);
                        status = conn.getResponseCode();
                        if (status < 200 || status >= 300) {
                            throw new IOException("HTTP " + status + " from " + url);
                        }
                        status = 0;
                        save(conn, file, handler, callBack);
                    } finally {
                        conn.disconnect();
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(file);
                        }
                    });
                } catch (final IOException e) {
                    file.delete();
                    final int errorNo = status;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(e, errorNo, e.getMessage());
                        }
                    });
                }
            }
        }, "FinalHttp-download");
        thread.setDaemon(true);
        thread.start();
    }

    /** Copies the reply into the file, reporting progress at most every 200 ms and at the end. */
    private static void save(HttpURLConnection conn, File file, Handler handler,
                             final AjaxCallBack<File> callBack) throws IOException {
        final long count = conn.getContentLengthLong();
        File dir = file.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        InputStream in = conn.getInputStream();
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            long current = 0;
            long reported = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                current += n;
                long now = System.currentTimeMillis();
                if (count > 0 && (now - reported >= 200 || current == count)) {
                    reported = now;
                    final long done = current;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onLoading(count, done);
                        }
                    });
                }
            }
        } finally {
            out.close();
            in.close();
        }
    }
}
