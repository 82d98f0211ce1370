// Stand-in for Umeng push's (com.umeng.message) pushed message.
package com.umeng.message.entity;

import java.util.Map;

public class UMessage {
    public String ticker;
    public String title;
    public String text;
    public Map<String, String> extra;
}
