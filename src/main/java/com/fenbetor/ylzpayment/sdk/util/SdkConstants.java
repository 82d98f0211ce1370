package com.fenbetor.ylzpayment.sdk.util;

/**
 * SDK 常量.
 */
public class SdkConstants {

    /** SDK 自带图片的类路径根目录, 图片在其下的 res/ 中, 由 ResourceLoader 读取 */
    public static final String BASE_PATH = "/com/fenbetor/ylzpayment/sdk";

    /** 卡种信息的键 */
    public static final String KEY_BANK_ID = "bankId";
    public static final String KEY_BANK_NAME = "bankName";
    public static final String KEY_CARD_TYPE = "cardType";
    public static final String KEY_CARD_NO = "cardNo";

    /** 启动支付页的请求码 */
    public static final int REQUEST_CODE_PAY = 10;
    /** 支付页交回结果时的结果码 */
    public static final int RESULT_CODE_PAY = 10;
    /** 订单信息 (JSON) */
    public static final String EXTRA_ORDER_INFO = "orderInfo";
    /** 支付结果: success, fail, cancel */
    public static final String EXTRA_PAY_RESULT = "pay_result";
}
