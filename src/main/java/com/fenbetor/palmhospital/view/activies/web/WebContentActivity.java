/*
 * Shows either a remote page or an HTML string from the launching intent in a full-size WebView
 * inside the base activity's content area. The header bar's title falls back to the page's own
 * title when none is given. initView reads the intent extras, builds the WebView and header, and
 * installs the clients that drive the loading spinner. It then applies webSetting and loads the
 * page; this relies on BaseActivity's layouts already existing, which holds because the base calls
 * initView from the first onStart. Page script calls back through the annotated bridge methods,
 * which can end the activity or replace the page with new HTML.
 */
package com.fenbetor.palmhospital.view.activies.web;

import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.fenbetor.common.component.AppAlertDialog;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.HtmlUtils;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.common.LoggorUtil;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.custom.web.InjectedChromeClient;
import com.fenbetor.palmhospital.view.base.BaseActivity;

/**
 * Desc : 内容页面
 */
public class WebContentActivity extends BaseActivity {
    /**
     * Created in initView only when there is something to load, so it stays null on the
     * empty-input path; onBackPressed and onDestroy check for that.
     */
    private WebView webView;
    /**
     * Header title from the "title" extra; while it stays null the page's own title is shown
     * instead.
     */
    private String title = null;
    /**
     * HTML, or plain text that initView wraps as HTML, loaded when url is null; loadHTML replaces
     * it later.
     */
    private String data = null;
    private String url = null;
    //是否需要转菊花显示
    private String needShowDialog = "true";
    private boolean getMainPage = false;
    /**
     * When true the header gets a home icon whose tap finishes the activity outright instead of
     * stepping back.
     */
    private boolean rMainPage = false;
    /**
     * When true the back key leaves the activity without first going back through the WebView
     * history.
     */
    private boolean onlyBack = false;

    @Override
    protected void initView() {
        this.getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // Keeps the keyboard hidden on entry and resizes the window when it opens, so form fields
        // in the page stay visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //step 1 init value
        if (getIntent().hasExtra("title"))
            title = getIntent().getStringExtra("title");
        if (getIntent().hasExtra("data"))
            data = getIntent().getStringExtra("data");
        if (getIntent().hasExtra("url"))
            url = getIntent().getStringExtra("url");

        // needShowDialog is compared as a string, so only the exact value "true" turns the spinner
        // on; "TRUE" or "1" disable it.
        if (getIntent().hasExtra("needShowDialog"))
            needShowDialog = getIntent().getStringExtra("needShowDialog");
        // These flags arrive as strings; Boolean.parseBoolean gives true only for "true" in any
        // letter case and false for anything else, including null.
        if (getIntent().hasExtra("getMainPage"))
            getMainPage = Boolean.parseBoolean(getIntent().getStringExtra("getMainPage"));
        if (getIntent().hasExtra("onlyBack"))
            onlyBack = Boolean.parseBoolean(getIntent().getStringExtra("onlyBack"));

        if (getIntent().hasExtra("rMainPage"))
            rMainPage = Boolean.parseBoolean(getIntent().getStringExtra("rMainPage"));

        // With neither a URL nor content, a toast is raised and the back path closes the page:
        // webView is still null, so the base onBackPressed runs. initView then returns without
        // building any views.
        if (data == null && url == null) {
            showToast("网页的URL或内容不能为空");
            onBackPressed();
        } else {
            // A URL wins when both are given, and data is prepared only when url is null. Content
            // already recognised as HTML is kept as is; anything else is wrapped into an HTML
            // document by HtmlUtils.
            if (url == null) {
                if (HtmlUtils.isHtml(data)) {
                } else {
                    data = HtmlUtils.buildHtmlByContent(data);
                }
            }
            webView = new WebView(context);
            // -1, -1 are MATCH_PARENT for both sides; addContentView inserts the WebView at index
            // 0, beneath any views the default layout already placed there.
            webView.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
            addContentView(webView);


            // Back icon on the left, and a home icon only when rMainPage is true (0 means none);
            // the first callback handles back, the second home.
            addHeader(new HeaderViewBar(context, title != null ? title : "", R.drawable.back, rMainPage ? R.drawable.home_f : 0,
                    new CallBackInterface<View>() {
                        @Override
                        public void callBack(View v) {
                            onBackPressed();
                        }
                    },
                    new CallBackInterface<View>() {
                        @Override
                        public void callBack(View v) {
                            if (rMainPage) {
                                finish();
                            }
                        }
                    }));
            // Exposes this activity's three @JavascriptInterface methods (getYbjs, payFinish,
            // loadHTML) to page script under the name jsYibaotInterface.
            webView.addJavascriptInterface(this, "jsYibaotInterface");
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String mTitle) {
                    // getHeader() returns the first child of the head layout, which is the
                    // HeaderViewBar added above.
                    if (title == null)
                        ((HeaderViewBar) getHeader()).setTitleTxt(mTitle);
                }

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // Paired with onPageStarted below: the spinner opens when a load begins and
                    // closes at progress 100, both only when needShowDialog is "true".
                    if (newProgress == 100 && "true".equals(needShowDialog)) {
                        hideLoadDialog();
                    }
                }
            });
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view,
                                                                  WebResourceRequest request) {
                    // Any request whose URL contains the fixed host fragment gets an empty
                    // response and is never fetched; returning null lets every other request load
                    // normally.
                    return request.getUrl().toString().contains("adpro.cn") ? new WebResourceResponse(null, null, null) : null;
                }

                @Override
                public void onPageFinished(WebView view, String url) {

                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    if ("true".equals(needShowDialog))
                        showLoadDialog();
                }
            });
            // Applied after the clients and bridge are attached and before the first load, so the
            // first page already runs with JavaScript enabled.
            webSetting();
            if (url == null) {
                // Loaded as UTF-8 HTML with no base URL.
                webView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
            } else {
                webView.loadUrl(url);
            }
            // Switches the base body from the empty placeholder set in onCreate to the content
            // area holding the WebView.
            showBodyView(BodyView.CONTENT_VIEW);
        }
    }

    @JavascriptInterface
    public String getYbjs() {
        // Returns the "json" intent extra to page script unchanged, or null when the extra is
        // absent.
        String json = getIntent().getStringExtra("json");
        System.out.println(json);
        return json;
    }

    @JavascriptInterface
    public void payFinish(String funcode, String paystatus) {
        // Only funcode "02" reports a payment status: "1" and "2" raise success or failure toasts,
        // while "0" or any other value shows nothing. The activity is finished whatever the
        // arguments.
        if (funcode.equals("02")) {//结算界面支付状态变化
            //0:初始状态 1：支付成功 2：支付失败
            switch (paystatus) {
                case "0":
                    break;
                case "1":
                    showToast("支付成功");
                    break;
                case "2":
                    showToast("支付失败");
                    break;
            }
        }
        finish();
    }

    @JavascriptInterface
    public void loadHTML(String html) {
        LoggorUtil.i("loadHTML", html);
        // Stored in the field so the posted Runnable reads it; url is cleared since the page now
        // comes from data.
        data = html;
        url = null;
        //JS桥在后台线程调用，WebView只能在UI线程使用
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
            }
        });
    }

    public class CustomChromeClient extends InjectedChromeClient {

        public CustomChromeClient(String injectedName, Class injectedCls) {
            super(injectedName, injectedCls);
        }

        @Override
        public void onReceivedTitle(WebView view, String mTitle) {
            if (title == null)
                ((HeaderViewBar) getHeader()).setTitleTxt(mTitle);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress == 100 && "true".equals(needShowDialog)) {
                hideLoadDialog();
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            final AppAlertDialog dialog = new AppAlertDialog(context, message + "");
            dialog.oneButton("确定", new CallBackInterface<View>() {

                @Override
                public void callBack(View v) {
                    dialog.dismiss();
                }
            });
            result.confirm();
            return true;
        }
    }

    private void webSetting() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().supportMultipleWindows();
        // Cached copies are used even when expired; the network is hit only when nothing is
        // cached.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.getSettings().setAllowFileAccess(true);

        webView.getSettings().setNeedInitialFocus(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.setDrawingCacheEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSaveFormData(true);
        webView.getSettings().setGeolocationDatabasePath("/data/data/webview/databases/");
        webView.getSettings().setDomStorageEnabled(true);
        // The user agent becomes a fixed string whenever the "UserAgentString" extra is present,
        // whatever its value.
        if (getIntent().getStringExtra("UserAgentString") != null) {
            webView.getSettings().getUserAgentString();
            webView.getSettings().setUserAgentString("AppYibao");
        }
    }

    @Override
    public void onBackPressed() {
        // Steps back through the WebView history while any exists and onlyBack is false; otherwise
        // the base back handling closes the activity.
        if (webView != null && webView.canGoBack() && !onlyBack) {
            webView.goBack();
        } else
            super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The WebView was created in code and is released here; it is null when initView left
        // early.
        if (webView != null)
            webView.destroy();
        super.onDestroy();
    }
}
