/*
 * Builds TLS contexts for HTTPS. One trusts only the certificate bundled in assets, and the other
 * uses the platform's default trust. A hostname verifier that defers to the platform default is
 * also provided. Both factories print any exception and return null, so callers must handle null.
 */
package com.fenbetor.palmhospital.common;

import android.content.Context;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManagerFactory;

/**
 * https 请求用的 SSLContext
 */
public class SSLContextUtil {

    /**
     * 服务器证书在 assets 中的文件名
     */
    public static final String CER_NAME = "server.cer";

    /**
     * 只信任 assets 中服务器证书的 SSLContext；没有证书或读取失败时为 null
     */
    public static SSLContext getSSLContext(Context context) {
        // try-with-resources closes the asset stream on every path. A missing asset throws
        // IOException and falls through to the null return.
        try (InputStream in = context.getAssets().open(CER_NAME)) {
            Certificate cer = CertificateFactory.getInstance("X.509").generateCertificate(in);
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with nulls creates an empty in-memory store, which is required before any
            // entry can be set.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("server", cer);
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keyStore);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers and a null random source mean no client certificate and the
            // default SecureRandom.
            sslContext.init(null, tmf.getTrustManagers(), null);
            return sslContext;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 没有证书时用的 SSLContext：系统默认信任的证书
     */
    public static SSLContext getDefaultSLLContext() {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // All nulls give the default key managers, the platform's default trust managers and
            // default randomness.
            sslContext.init(null, null, null);
            return sslContext;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 没有证书时用的主机名校验：使用系统默认的主机名校验
     */
    public static final HostnameVerifier HOSTNAME_VERIFIER = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            // The default verifier is looked up on each call, so a later change to it takes effect
            // here.
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };
}
