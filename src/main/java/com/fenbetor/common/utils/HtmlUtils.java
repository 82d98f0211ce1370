package com.fenbetor.common.utils;

/**
 * Helps show server text in a WebView: a full page is shown as it is, anything else is wrapped
 * into one.
 */
public class HtmlUtils {

    /**
     * 是否为完整的 html 页面
     */
    public static boolean isHtml(String content) {
        return content != null && content.toLowerCase().contains("<html");
    }

    /**
     * 将内容包装成 html 页面，适配手机屏幕宽度
     */
    public static String buildHtmlByContent(String content) {
        return "<html><head><meta charset=\"utf-8\"/>"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"/>"
                + "<style>img{max-width:100%;height:auto;}</style>"
                + "</head><body>" + content + "</body></html>";
    }
}
