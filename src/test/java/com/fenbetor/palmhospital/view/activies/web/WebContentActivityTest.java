/*
 * Tests WebContentActivity in its two modes. Reached from the settings row 免责声明, it loads the
 * disclaimer URL with itself bound as the jsYibaotInterface bridge, and its WebViewClient answers
 * ad requests itself. Launched with a data extra, it wraps that text in an HTML page. Launched
 * with neither, it toasts and finishes.
 */
package com.fenbetor.palmhospital.view.activies.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.view.activies.init.AccountTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Proxy;

public class WebContentActivityTest extends AccountTestCase {

    private static WebView webView(View root) {
        return (WebView) first(root, v -> v instanceof WebView);
    }

    @Test
    public void theDisclaimerUrlLoadsWithTheJsBridge() {
        tapRow(settings().findViewById(R.id.listview), "免责声明");
        WebContentActivity page = follow(WebContentActivity.class);
        ShadowWebView web = shadowOf(webView(page.getRootView()));
        assertEquals("http://www.portal.example/m/disclaimer/disclaimer.html", web.getLastLoadedUrl());
        assertSame(page, web.getJavascriptInterface("jsYibaotInterface"));

        // the page's requests to the ad domain are answered empty, others go out
        WebView view = webView(page.getRootView());
        // A non-null response means the client supplied the answer; null leaves the WebView to
        // fetch the URL as usual.
        assertNotNull(web.getWebViewClient().shouldInterceptRequest(view, request("http://s.adpro.cn/ad.js")));
        assertNull(web.getWebViewClient().shouldInterceptRequest(view, request("http://www.portal.example/m/a.js")));
    }

    /**
     * Every method of this proxy returns the parsed Uri, which serves getUrl; any other call, such
     * as isForMainFrame, would get a Uri where a boolean is due and throw.
     */
    private static WebResourceRequest request(String url) {
        return (WebResourceRequest) Proxy.newProxyInstance(WebContentActivityTest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> Uri.parse(url));
    }

    @Test
    public void plainContentBecomesAPageAndNothingIsRefused() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebContentActivity.class);
        intent.putExtra("data", "门诊时间调整");
        WebContentActivity page = launch(WebContentActivity.class, intent);
        String html = shadowOf(webView(page.getRootView())).getLastLoadDataWithBaseURL().data;
        // The html is passed as the failure message, so a mismatch shows the whole page.
        assertTrue(html, html.contains("<html") && html.contains("门诊时间调整"));

        WebContentActivity empty = launch(WebContentActivity.class);
        assertEquals("网页的URL或内容不能为空", lastToast());
        assertTrue(empty.isFinishing());
    }
}
