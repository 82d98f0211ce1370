package com.fenbetor.palmhospital.bean;

import java.io.Serializable;

/**
 * An icon or label with a text, for menu rows and labelled value rows.
 */
public class CommonBean implements Serializable {
    private int icon;
    private String label;
    private String content;

    public CommonBean(int icon, String content) {
        this.icon = icon;
        this.content = content;
    }

    public CommonBean(String label, String content) {
        this.label = label;
        this.content = content;
    }

    public int getIcon() {
        return icon;
    }

    public String getLabel() {
        return label;
    }

    public String getContent() {
        return content;
    }
}
