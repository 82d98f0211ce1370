// Stand-in for Umeng feedback's (com.umeng.fb.util) Res, which tells the feedback library under
// which package to find its resources. That library is not here, so the name is not used.
package com.umeng.fb.util;

public class Res {

    public static void setPackageName(String name) {
    }
}
