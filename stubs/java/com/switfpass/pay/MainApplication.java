// Stand-in for the SwiftPass SDK's (com.switfpass.pay) constants.
package com.switfpass.pay;

public class MainApplication {
    /** Trade type of a WeChat in-app payment. */
    public static final String WX_APP_TYPE = "pay.weixin.app";
}
