/*
 * Names the string codes of business parameters that switch features and flows on or off. Most
 * fields hold a code equal to their own name, and the trailing notes give the switch each one
 * controls and any Y/N default. The fields are public static but not final, so any code can
 * reassign them at runtime, and every later reader sees the change.
 */
package com.fenbetor.palmhospital.config;

/**
 * 参数配置的code
 */
public class BusinessConfigCode {
    /**
     * The string is the code itself, so changing it changes which parameter is matched. Renaming
     * only the field does not; the misspelling BENGINTIME is part of the value.
     */
    public static String APPOINTMENT_BENGINTIME = "APPOINTMENT_BENGINTIME";// 预约开始时间
    public static String APPOINTMENT_CANCELTIME = "APPOINTMENT_CANCELTIME";//预约取消时间（提前X小时）
    public static String APPOINTMENT_CANCELTODAY = "APPOINTMENT_CANCELTODAY";//是否能取消当天预约单
    public static String APPOINTMENT_DOCTORPHOTO = "APPOINTMENT_DOCTORPHOTO";// 预约单是否显示医生头像
    public static String APPOINTMENT_FLOWTYPE = "APPOINTMENT_FLOWTYPE";//预约流程
    public static String APPOINTMENT_NEEDBOOKBUILDING = "APPOINTMENT_NEEDBOOKBUILDING";//是否需要预约取号楼的选择
    public static String APPOINTMENT_NEEDINPUTBIRTHDAY = "APPOINTMENT_NEEDINPUTBIRTHDAY";//预约时是否需要输入生日
    public static String APPOINTMENT_NEEDINPUTSEX = "APPOINTMENT_NEEDINPUTSEX";//预约时是否需要输入性别
    public static String APPOINTMENT_NEEDJUDGE = "APPOINTMENT_NEEDJUDGE";//预约成功后是否需要评价
    public static String APPOINTMENT_NEEDPRECHAGREBACK = "APPOINTMENT_NEEDPRECHAGREBACK";//能否预约退款
    public static String APPOINTMENT_NUMBERINTERVAL = "APPOINTMENT_NUMBERINTERVAL";//第几天到第几天的时间
    public static String APPOINTMENT_PRECHAGREBACKMONEY = "APPOINTMENT_PRECHAGREBACKMONEY";//退款手续费
    public static String MEDICALIMAGE_HASIMAGE = "MEDICALIMAGE_HASIMAGE";//就诊记录页是否显示图片
    public static String NURSEGUIDE = "NURSEGUIDE";//护理指导的权限
    public static String SELFHELPBOOKBUILDING = "SELFHELPBOOKBUILDING";//自助取号是否需要选择楼栋采用参数代码
    public static String TOPUP_MULTIPLETYPE = "TOPUP_MULTIPLETYPE";//缴费单缴费流程
    public static String TOPUP_NEEDJUDGE = "TOPUP_NEEDJUDGE";//缴费单缴费后是否需要评价
    public static String SUPPORT_HEALTHCARD = "SUPPORT_HEALTHCARD";//判断是否支持健康卡绑定
    public static String CHARGEPAYOFF_SUPPORT_HEALTHCARD = "CHARGEPAYOFF_SUPPORT_HEALTHCARD";//判断是否支持健康卡挂号
    public static String NEED_SHOW_TOPUPINCENTER = "NEED_SHOW_TOPUPINCENTER";//账单查询页面是否显示(是否需要)
    public static String SUPPORT_SSCARD = "SUPPORT_SSCARD";//判断是否支持社保卡绑定
    public static String SUPPORT_JKT = "SUPPORT_JKT";//健康通按钮
    public static String SUPPORT_PARK_QUERY = "SUPPORT_PARK_QUERY";//停车查询
    public static String APPOINTMENT_SUPPORT_NOCARD = "APPOINTMENT_SUPPORT_NOCARD";//是否支持无卡预约 默认N不开启 Y开启 如果参数开启界面把必输项打开(目前只涉及就诊卡无卡预约)
    public static String APPOINTMENT_AGREEMENT = "APPOINTMENT_AGREEMENT";//是否有协议弹窗(默认为N Y：有弹窗)
    public static String SUPPORT_CONSULTATION = "SUPPORT_CONSULTATION";//是否需要咨询健康功能(默认为N Y：需要)
    public static String MERG_REPORT = "MERG_REPORT";//集合医院检验检查报告
    public static String SUPPORT_PAYORDER_PLATFORM = "SUPPORT_PAYORDER_PLATFORM";//是否需要支付平台
    public static String SUPPORT_HOSPITALNEW = "SUPPORT_HOSPITALNEW";//医院简介是否使用新版本（默认Y）
    public static String SUPPORT_MZJS = "SUPPORT_MZJS";//名字缩略显示
    public static String SUPPORT_YJJCZ = "SUPPORT_YJJCZ";//是否支持移动缴费增值（默认为Y，不支持缴费增值G）
    public static String SUPPORT_APPOINTMENT_FUNCTION = "SUPPORT_APPOINTMENT_FUNCTION";//是否支持预约模块（默认为N，不支持）(Y:支持)
    public static String SUPPORT_SHOW_SETTLEMENTTIME = "SUPPORT_SHOW_SETTLEMENTTIME";//缴费信息附加信息结算时间是否显示（不传和N是不显示）
    /**
     * The field name mentions an ID card, but its note ties this code to masking the patient's
     * name. Go by the note, not the name.
     */
    public static String SUPPORT_SHOW_IDCARD = "SUPPORT_SHOW_IDCARD";//姓名脱敏显示 不传和N是不隐藏 Y隐藏  姓名：王***
    public static String SUPPORT_QR_CODE = "SUPPORT_QR_CODE";//支持前往第三方支付:二维码显示(不传默认是Y 传N隐藏)  (接口返回2的时候页面只显示一个按钮去购买，跳转到商城首页)

    /**
     * Unlike most fields here, name and value differ: anything matching this parameter compares
     * against OUTPATIENT_SEPARATE_HOSPITAL, not SUPPORT_DIVIDE_TYPE.
     */
    public static String SUPPORT_DIVIDE_TYPE = "OUTPATIENT_SEPARATE_HOSPITAL";//支持门诊划分、1：门诊划分到院区、0/空：不进行院区划分

    public static String SUPPORT_APPOINTMENT_CANCEL = "SUPPORT_APPOINTMENT_CANCEL";//支持预约取消(默认为N，不支持)(Y:支持)

    public static String SUPPORT_YBHBJL = "SUPPORT_YBHBJL";//医保流水号及交易流水号是否显示（N：显示，Y：隐藏 默认：N）

    /*****************************预交金(院区的配置)*********************************/
    public static String SUPPORT_PREPAY = "SUPPORT_PREPAY";//是否支持预交金（FPS：所有用户均可操作，Y:实名制用户可操作）

    /**
     * The value keeps the spelling EAMIL, so a search for EMAIL will not find this code.
     */
    public static String SUPPORT_EAMIL = "SUPPORT_EAMIL";//健康卡类型变电子码 默认Y

    public static String SUPPORT_DAYLIST_YBZF_TOTAL = "SUPPORT_DAYLIST_YBZF_TOTAL";//平台默认是显示合计  增加参数不显示合计

    public static String DIRECT_JUMP_SETTLEMENT = "DIRECT_JUMP_SETTLEMENT";//费别选择界面只有一条数据了 直接调用查询并跳转结算页面  Y开启 其他不开启

}
