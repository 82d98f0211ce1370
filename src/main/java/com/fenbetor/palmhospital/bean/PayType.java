/*
 * Pairs a hospital payment platform code with the label and icon name used to show it, and records
 * whether the user picked it. Call init() after payPlatform is set; until then payPlatformName and
 * icon stay null.
 */
package com.fenbetor.palmhospital.bean;

/**
 * A payment platform the hospital offers. init() turns the platform code into the name shown and
 * the name of its drawable.
 */
public class PayType {
    private String payPlatform;
    private String payPlatformName;
    private String icon;
    private boolean selected;

    /**
     * Matching is exact and case-sensitive, and both WeChat codes share one label and icon. Any
     * other code, null included, becomes its own display name with the pay_other icon. For
     * example, "CIBWeChatPay" gives 微信支付 and pay_wechat.
     */
    public void init() {
        if ("AliPay".equals(payPlatform)) {
            payPlatformName = "支付宝";
            icon = "pay_alipay";
        } else if ("WeChatPay".equals(payPlatform) || "CIBWeChatPay".equals(payPlatform)) {
            payPlatformName = "微信支付";
            icon = "pay_wechat";
        } else if ("Unionpay".equals(payPlatform)) {
            payPlatformName = "银联支付";
            icon = "pay_unionpay";
        } else if ("SMXYSFZTC".equals(payPlatform)) {
            payPlatformName = "兴业支付";
            icon = "pay_cib";
        } else if ("GXYBJS".equals(payPlatform)) {
            payPlatformName = "医保支付";
            icon = "pay_yb";
        } else {
            payPlatformName = payPlatform;
            icon = "pay_other";
        }
    }

    public String getPayPlatform() {
        return payPlatform;
    }

    /**
     * Setting a new code does not refresh the name or icon, so init() must run again afterwards.
     */
    public void setPayPlatform(String payPlatform) {
        this.payPlatform = payPlatform;
    }

    public String getPayPlatformName() {
        return payPlatformName;
    }

    public String getIcon() {
        return icon;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
