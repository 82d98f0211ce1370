/*
 * Gathers the key strings under which values are stored in SharedPreferences, so readers and
 * writers use the same spelling. All are final and their values are distinct; two fields sharing a
 * value would read and overwrite the same entry.
 */
package com.fenbetor.palmhospital.config;

/**
 * SharedPreference key 集中在这里
 *
 */
public class SPKey {
    /**
     * SharedPreferences finds entries by exact string. Changing any value here leaves data already
     * saved under the old key unreachable.
     */
    public static final String FIRST_USE_APP = "FIRST_USE_APP";
    public static final String CATEGORY_TAG = "CATEGORY_TAG";      //挂号科室分类标签

    // 是否是第一次被踢
    public static final String NEED_SHOW_PROTECTED = "NEED_SHOW_PROTECTED";

    public static final String BACK_UP_TOKEN = "BACK_UP_TOKEN";                // 备份
    public static final String BACK_UP_AUTH = "BACK_UP_AUTH";                // 备份
    public static final String BACK_UP_USER = "BACK_UP_USER";                // 备份
    public static final String BACK_UP_HOSPITAL_CONFIG = "BACK_UP_HOSPITAL_CONFIG";          // 备份
    public static final String BACK_UP_HOSPITAL_AD_LIST = "BACK_UP_HOSPITAL_AD_LIST";        // 备份
    public static final String BACK_UP_HOSPITAL_FUNCTION_LIST = "BACK_UP_HOSPITAL_FUNCTION_LIST";        // 备份
    public static final String BACK_UP_FREQUENT_CARD_LIST = "BACK_UP_FREQUENT_CARD_LIST";    // 备份
    public static final String BACK_UP_FREQUENT_HOSPITAL_LIST = "BACK_UP_FREQUENT_HOSPITAL_LIST"; // 备份
    public static final String BACK_UP_HEALTH_CARD_LIST = "BACK_UP_HEALTH_CARD_LIST";
    public static final String BACK_UP_SSCARD_CARD_LIST = "BACK_UP_SSCARD_CARD_LIST";
    public static final String BACK_UP_DEVICE_TOKEN = "BACK_UP_DEVICE_TOKEN";
    public static final String BACK_UP_HOSPITAL_LIST = "BACK_UP_HOSPITAL_LIST";
    public static final String BACK_UP_CURRENT_HOSPITAL = "BACK_UP_CURRENT_HOSPITAL";      // 备份
    public static final String BACK_UP_DEFAULT_CARD = "BACK_UP_DEFAULT_CARD";      // 备份


    public static final String NEED_LOAD_ALL = "NEED_LOAD_ALL";  //是否需要加载所有信息
    public static final String JSXX = "JSXX";  //缴费详情
    public static final String LAST_ORDER = "LAST_ORDER";  //上次结算的数据
    public static final String YBJS = "YBJS";  //医保门特结算

    /**
     * These two values are lowercase and differ from the field names (user_name, pass_word).
     * Always go through the constants rather than building a key from a field name.
     */
    public static final String USER_NAME = "user_name";
    public static final String USER_PWD = "pass_word";

    //床位查询上次科室
    public static final String BED_QUERY_LASTER_OFFICE = "BED_QUERY_LASTER_OFFICE";
    //检查详细查询 上次浏览的报告
    public static final String REPORT_NAME = "REPORT_NAME";
    //选择的医院ID
    public static final String SELECT_HOSPITAL_ID = "SELECT_HOSPITAL_ID";
    //更新应用
    public static final String IGNORE_UPDATE = "ignoreUpdate";
    //通知相关
    public static final String MEDICAL_ALARM_LIST = "MEDICAL_ALARM_LIST";
    public static final String TASK_LIST = "TASK_LIST";
    // 重新加载过医院列表
    public static final String NEDD_RELOAD_HOSPITAL_LIST = "NEDD_RELOAD_HOSPITAL_LIST";
}
