/*
 * Holds the app's request addresses as shared, mutable static strings. Most are server paths
 * relative to a root; a few are local asset paths that contain "/assets/". Until load runs, every
 * field holds only its relative path. load walks all declared fields by reflection, prepends the
 * given root to each server path, sets SERVICE_BASE_URL to the root itself, and leaves asset paths
 * as they are. Callers must therefore run load with the root before reading any server address.
 * The fields stay non-final because load rewrites them through reflection, and a static final
 * String constant could not be set that way.
 */
package com.fenbetor.palmhospital.config;

import android.content.Context;

import java.lang.reflect.Field;

/**
 * 
 *全局URL地址，方便修改，不会放的地方大都放这里
 */
public class Urls {
	/**
	 * Starts empty and is the one field load does not prefix: it receives the root as given. After
	 * load it equals the base argument, while every other server field equals this value plus its
	 * relative path.
	 */
	public static String SERVICE_BASE_URL = "";
	
	//--------设置类------------
	//友盟的Mtoken回传接口
	public static String UMENG_TOKEN_BACK = "rest/devicetoken/token.json";

	//---------医院切换---------
	/**
	 * 请求医院列表信息
	 */
	public static String HOSPITAL_POST_URL = "rest/hospital/query/all.json";
	/**
	 * 请求医院功能列表信息
	 */
	public static String HOSPITALFUNCTION_POST_URL="rest/hospital/function/query.json";
	/**
	 * 查询用户的常用就诊医院
	 */
	public static String QUERYFREQUENTUSEDHOSPITAL_POST_URL = "rest/hospitalfrequentused/query/user.json";
	/**
	 * 获取医院配置信息
	 */
	public static String HOSPITAL_CONFIG_POST_URL = "rest/businessconfig/query.json";
	/**
	 * 切换医院
	 */
	public static String HOSPITAL_CHANGE_POST_URL = "rest/hospital/change.json";
	/**
	 * Treated like every other server path: after load with base "X/" it reads
	 * "X/rest/hospital/query/param.json".
	 */
	public static String QUERY_HOSPITAL_POST_URL = "rest/hospital/query/param.json";
	/**
	 * 获取医院广告图
	 */
	public static String GET_HOSPITAL_IMAGELIST_URL = "rest/advimage/query.json";
	/**
	 * Contains no "/assets/", so after load it holds the base followed by
	 * "rest/hospitalfrequentused/addOrUpdate.json", just like its neighbours.
	 */
	public static String ADDFREQUENTUSEDHOSPITAL_POST_URL="rest/hospitalfrequentused/addOrUpdate.json";
	
	/**
	 * 给所有非本地（/assets/）地址加上服务器根地址，SERVICE_BASE_URL 直接设为根地址
	 * @param context
	 */
	public static void load(Context context,String base) {
		// getDeclaredFields returns every field declared in this class in no guaranteed order.
		// Each field is handled on its own, so the order does not change the result. Every field
		// found here must be a String, because the cast below relies on it.
		Field[] urls = Urls.class.getDeclaredFields();
		// Each field is processed inside its own try, so a failure on one field is reported and
		// the loop moves on to the next.
		for(Field f:urls){
			// Lifts Java access checks so that get and set also work for any non-public field
			// declared in this class.
			f.setAccessible(true);
			try {
				// For a static field, Field.get ignores its object argument, so passing the field
				// name only fills the parameter and the class-wide value is read. A field of
				// another type would throw ClassCastException here, and a null value would throw
				// NullPointerException on the next line. Both are caught below, and that field is
				// left unchanged.
				String url = (String)f.get(f.getName());
				// Any value containing "/assets/" counts as a local asset path and keeps its
				// value. For example, "/assets/data/faq.json" is printed unchanged, while
				// "rest/user/login.json" goes on to the prefix step. The test is a substring match
				// anywhere in the value, not a check of its start.
				if(!url.contains("/assets/")){
					// The root field is matched by its name string. Renaming SERVICE_BASE_URL
					// without updating this literal would make load prefix the root onto its own
					// value instead of replacing it.
					if(!f.getName().equals("SERVICE_BASE_URL")){
						// Plain concatenation adds no separator, so the base must end with "/".
						// With base "X/", "rest/hospital/query/all.json" becomes
						// "X/rest/hospital/query/all.json"; with base "X" it would become
						// "Xrest/hospital/query/all.json". The field is overwritten in place, so a
						// second call to load prepends the base again.
						f.set(f.getName(), base+url);
					}else{
						// Assigned rather than appended, so repeated calls leave this field equal
						// to the latest base.
						f.set(f.getName(), base);
					}
				}
				// Reads the field back after the update and prints its name and final value, one
				// line per field, including unchanged asset paths. This line is skipped for any
				// field whose step threw.
				System.out.println("url-"+f.getName()+"="+f.get(f.getName()));
			} catch (Exception e) {
				// Only the stack trace is printed. The field keeps whatever value it had and load
				// returns normally, so callers get no signal that a field was not rewritten.
				e.printStackTrace();
			} 
		}
	}
	
	/**
	 * ------------------------选择一卡通支付平台 银联也用
	 */
	/**
	 * 查询银行卡
	 */
	public static String QUERY_HOSPITAL_CARD_POST_URL = "rest/card/query/all/default.json";
	/**
	 * Declared below load in the source yet still rewritten, since reflection finds fields
	 * regardless of their position.
	 */
	public static String QUERY_ALL_CARD_POST_URL = "rest/card/query/all.json";

	/*------------信息管理------------*/

	/**
	 * 
	 * 查询健康卡接口

	 */

	public static String QUERYHEALTHCARD_POST_URL = "rest/healthcard/query/byuser.json";
	/**
	 * The bind, unbind and verify paths differ only in their last segment. load gives each field
	 * its own prefixed value, so changing one string affects only that field.
	 */
	public static String BIND_HEALTH_CARD_URL = "rest/healthcard/add.json";//绑定
	public static String UNBIND_HEALTH_CARD_URL = "rest/healthcard/unbind.json";//解绑

	public static String VERIFY_HEALTH_CARD_URL = "rest/healthcard/verify.json";//校验健康卡

	/**
	 * 查询医保卡接口

	 */
	public static String QUERYSSCARD_POST_URL = "rest/sscard/query/byuser.json";
	public static String UPDATESSCARD_POST_URL = "rest/sscard/updateSscard.json";
	public static String BIND_SSCARD_POST_URL = "rest/sscard/add.json";
	//解绑
	public static String UNBIND_SSCARD_POST_URL = "rest/sscard/unbind.json";
	//设置默认卡
	public static String SET_DEFAULTCARD_POST_URL = "rest/defaultcard/default.json";
	/**
	 * 绑定卡（区分健康卡与医保卡）
	 */
	public static String BIND_CARD_POST_URL = "rest/card/bindcardmsg.json";
	public static String DEFAULT_CARD_POST_URL = "rest/defaultcard/query.json";
	
	//注册
	public static String REGISTER_VERIFY_POST_URL = "rest/user/register/verificationcode.json";
	/**
	 * Both register paths are separate fields, and load prefixes each once per call.
	 */
	public static String REGISTER_POST_URL = "rest/user/register.json";
	public static String SMS_POST_URL = "rest/sms/send.json";
	
		
	//登录
	public static String LOGIN_POST_URL = "rest/user/login.json";
	public static String LOGIN_INIT_POST_URL = "rest/user/login/init.json";
	public static String LOGOUT_POST_URL = "rest/user/logout.json";

	/*--------修改密码---------*/
	public static String FORGET_PWD_VARIFY = "rest/user/forgetpwd/verificationcode.json";
	public static String CHECK_FORGET_PWD = "rest/user/forgetpwd/check.json";
	public static String CHANGE_FORGET_PWD = "rest/user/forgetpwd/changePassword.json";
	

	
	/**
	 * 修改密码
	 */
	public static String CHANGE_POST_URL = "rest/user/changePassword.json";
	/**
	 * 忘记密码
	 */
	public static String FORGETPWD_POST_URL = "rest/user/restPassword.json";
	
	
	public static String RESETPWD_POST_URL = "rest/user/resetPassword.json";
	/*-----------评价-------------*/
	/**
	 * 查询已经评价的信息
	 */
	public static String HAVE_EVALUATE_POST_URL = "rest/evaluate/query/bycard.json"; 
	/**
	 * 查询未评价的信息
	 */
	public static String NOHAVE_EVALUATE_POST_URL = "rest/evaluate/query/noeval.json"; 
	
	/**
	 * 添加评价
	 */
	public static String ADD_EVALUATE_POST_URL = "rest/evaluate/add.json";
	/**
	 * 查询评价统计值
	 */
	public static String STATISTICS_EVALUATE_POST_URL = "rest/evaluate/statistics.json";
	
	/*----------预约挂号--------------*/
	/**
	 * 查询科室
	 */
	public static String APPOINTMENT_OFFICE_POST_URL = "rest/appointment/offices.json"; // 查询科室
	/**
	 * Contains "/assets/", so load leaves it as a local path while APPOINTMENT_OFFICE_POST_URL
	 * above gets the server root. Picking one of the pair therefore picks local data or the
	 * server.
	 */
	public static String APPOINTMENT_OFFICE_POST_URL_TEMP = "/assets/data/appointOffice.json"; // 查询科室 测试接口
	

	/**
	 * 查询可预约日期列表
	 */
	public static String APPOINTMENT_DATE_POST_URL = "rest/appointment/dates.json";
	
	/**
	 * 查询专家供号排班
	 */
	
	public static String APPOINTMENT_EXPERTS_POST_URL = "rest/appointment/experts.json"; //查询专家
	public static String APPOINTMENT_EXPERTS_POST_URL_TEMP = "/assets/data/appointDoctor.json"; // 查询专家
	
	public static String APPOINTMENT_TIME_POST_URL = "rest/appointment/times.json"; //查询时间与排班号及是否供号
	public static String APPOINTMENT_TIME_POST_URL_TEMP = "/assets/data/appointTime.json"; //查询时间与排班号及是否供号

	
	public static String APPOINTMENT_TIME_REGISTER_POST_URL = "rest/appointment/register.json"; // 号预约登记
	/**
	 * After load this stays "/assets/data/appointRegister.json", while the register endpoint above
	 * becomes the base plus its path.
	 */
	public static String APPOINTMENT_TIME_REGISTER_POST_URL_LOC = "/assets/data/appointRegister.json"; // 本地号预约登记
	
	/**
	 * 查询医生排班
	 */

	public static String SCHEDULING_DOCTOR_POST_URL = "rest/scheduling/query.json";
	
	/**
	 * 查询预约挂号记录
	 */
	public static String APPOINTMENT_RECORD_POST_URL = "rest/appointment/record.json";

	/**
	 * 取消预约挂号
	 */
	public static String APPOINTMENT_CANCLE_POST_URL = "rest/appointment/cancel.json";

	/**
	 *---------------------一卡通-------------------------
	 */
	//请求银行卡订单日志
	public static String BANK_ORDERFORM_LOG_URL = "rest/topup/orderform/add.json";
	//银行卡回调
	public static String BANK_CALLBACK_URL = "rest/topup/bank/callback.json";
	//查询orderFormState
	public static String CHECK_ORDERFORMSTATE_URL = "rest/topup/orderform/state.json";
	
	//添加支付订单
	public static String ADD_PAY_ORDER = "rest/topup/orderform/add.json";
	
	/*
	获取支付信息接口
	*/
	public static String GET_HOSPITAL_PAY_PLATFORM = "rest/hospital/payplatform.json";
	//查询门诊缴费接口是否可用，并与后台确认
	public static String CHECK_PAY_AND_APPOINTMENT = "rest/common/checkPayAndAppointment.json";

	/**
	 * ----------------------------用药提醒--------------------------------
	 */
	//获取是否有关联的就诊卡
	public static String GET_NO_CARD_MEDICAL_LIST = "rest/medicine/query/nocard.json";
	//获取是提醒历史，右上角点击查看
	public static String GET_MEDICAL_LIST = "rest/medicine/query.json";
	//添加药物到药箱
	public static String ADD_MEDICAL = "rest/medicine/add.json";
	//查询就诊处方
	public static String GET_PRESCRIPTION_QUERY = "rest/prescription/query.json";
	//查询就诊处方,按照提醒时间分组
	public static String GET_PRESCRIPTION_QUERY_GROUP = "rest/prescription/query/group.json";
	//查询提醒列表
	public static String GET_MEDICALREMIND_LIST = "rest/medicalremind/query.json";
	//查询病名列表
	public static String GET_PRESCRIPTION_QUERY_ILLNESS = "rest/prescription/query/illnesslist.json";
	//查询就医次数
	public static String GET_PRESCRIPTION_QUERY_NUMBER= "rest/prescription/query/number.json";
	//查询提醒列表--管理，用于设置全部暂停、删除药箱
	public static String GET_MEDICALREMIND_NO_CARD_LIST = "rest/medicalremind/query/nocard.json";
	//查询本地提醒列表__
	public static String GET_MEDICALREMIND_LOCAL_PUSH = "rest/medicalremind/message/merger.json";
	//添加提醒
	public static String ADD_MEDICALREMIND = "rest/medicalremind/add.json";
	//直接添加多个提醒
	public static String BATCH_ADD_MEDICALREMIND = "rest/medicalremind/batch/add.json";
	//删除提醒,停用
	public static String DELETE_MEDICALREMIND = "rest/medicalremind/delete.json";
	//直接停用多个提醒
	public static String BATCH_DELETE_MEDICALREMIND = "rest/medicalremind/batch/delete.json";
	//从药箱中删除
	public static String DELETE_MEDICINE = "rest/medicine/delete.json";
	//从药箱中删除―批量删除
	public static String BATCH_DELETE_MEDICINE = "rest/medicine/batch/delete.json";
	
	/**
	 * ----------------------------检查影像------------------------------------；
	 */

	/*请求检查影像半年按月统计记录条数*/
	public static String GET_MEDICAL_HALF_YEAR_IMAGE_LIST= "rest/medicalimage/month/amount.json";

	//查询检查影像列表
	public static String GET_MEDICAL_IMAGE_LIST = "rest/medicalimage/list.json";

	//查询检查影像详情
	public static String GET_MEDICAL_IMAGE_REPORT = "rest/medicalimage/report.json";
	//查询检查影像图片
	public static String GET_MEDICAL_IMAGES = "rest/medicalimage/report/images.json";
	public static String GET_MEDICAL_BIG_IMAGES = "rest/medicalimage/report/bigimage.json";
	/**
	 * -----------------------------患者信息-----------------------------------
	 */
	//查询患者基本信息
	public static String PATIENT_BASEINFO = "rest/patient/baseInfo.json";
	//查询患者医保信息
	public static String PATIENT_INSURED_INFO = "rest/patient/insuredInfo.json";

	/**
	 * -------------------网上交易记录接口---------
	 */
	public static String BANK_ORDERFORM_MONTH_AMOUNT = "rest/topup/orderform/month/amount.json"; //根据查询的月份 请求对应的数据条目数（用于判断是否显示明细查询按钮）
	public static String TOPUP_RECORD_NETBANK = "rest/topup/record/netbank.json"; //网上交易记录
	
	/**
	 * ----------------------检验报告接口-------------------
	 */
	//查询就诊人本地未提取报告列表
	public static String HAVE_DEAL_REPORT_POST_URL = "rest/testreport/list/local.json";
	//查询该月检验报告的已提取记录条数
	public static String REPORT_MONTH_AMOUNT= "rest/testreport/month/amount.json";
	//查询非本地检验报告接口
	public static String QUERY_TESTREPORT_LIST = "rest/testreport/list/noextract.json";
	//查询已经提取的报告详细信息
	public static String QUERY_TESTREPORT_DETAIL_LIST = "rest/testreport/extract.json";
	
	
	/*------------就诊记录------------*/
	//查询结算单
	public static String CHARGE_PAYOFF_DETAIL_POST_URL = "rest/chargepayoff/detail.json";
	/**
	 * Local counterpart of the entry above; only its "/assets/" substring keeps it out of the
	 * prefixing.
	 */
	public static String CHARGE_PAYOFF_DETAIL_POST_URL_LOC = "/assets/data/settlement.json";
	//点击查询结算单按钮，查询是否有结算单
	public static String CHARGE_PAYOFF_CHECK_POST_URL = "rest/chargepayoff/check.json";

	public static String CHARGE_PAYOFF_CHECK_POST_URL_LOC = "/assets/data/settlementCheck.json";

	//获取半年内的就诊记录
	public static String CHARGE_RECORD_HALF_YEAR_POST_URL = "rest/charge/month/amount.json";

	//获取就诊记录列表
	public static String CHARGE_RECORD_LIST_POST_URL = "rest/charge/record.json";

	// 门诊费用清单
	public static String CHARGE_RECORD_DETAIL_POST_URL = "rest/charge/record/detail.json";
	//查询住院清单
	public static String CHARGE_DAY_LIST_POST_URL = "rest/charge/daylist.json";
	

	/**
	 * ----------------------费用清单接口------------------
	 */
	//查询已录入费用清单
	public static String DAY_LIST_POST_URL = "rest/daylist/list.json";

	/**
	 * 住院日清单明细
	 */
	public static String ZhUYUAN_DAY_LIST_POST_URL = "rest/hospitalized/daylist/detail.json";

	/**
	 * --------------------科室简介-----------------------
	 */
	//请求科室简介初始页
	public static String DEPARTMENT_INTRO_INIT_PAGE = "rest/departmentintro/init.json";

	//请求科室信息
	public static String GET_DEPARTMENT_INTRO = "rest/departmentintro/department.json";


	//请求临床服务项目
	public static String GET_DEPARTMENT_CLINICITEM = "rest/departmentintro/clinicitem.json";


	/**
	 * ------------------------楼层导航-------------------
	 */
	//获取楼层
	public static String FLOOR_GUIDE_INIT_PAGE = "rest/floornav/init.json";

	//获取楼层下的导航集合
	public static String FLOOR_GUIDE_FLOOR = "rest/floornav/floor.json";

	//筛选
	public static String FLOOR_GUIDE_SEARCH = "rest/floornav/search.json";

	/**
	 * --------------------预约就医指引---------------------
	 */
	public static String APPOINTMENT_APPROACH_URL = "rest/appointment/approach.json";

	/**
	 * --------------------就诊指引---------------------
	 */
	public static String ATTENDANCE_GUIDE_URL = "rest/treatmentguide/list.json";

	/**
	 * -----两个公告接口，一个滚动，一个列表显示
	 */
    public static String ANNOUNCEMENTS_LIST_URL = "rest/announcements/list.json";
	public static String ANNOUNCEMENTS_DETAIL_URL = "rest/announcements/announcements.json";

	/**
	 * -----医生列表和名字查询医生
	 */
	public static String DOCTOR_LIST_URL = "rest/doctor/list.json";

	/**
	 * -----医生主页
	 */
	public static String DOCTOR_INFO_URL = "rest/doctor/info.json";
	/**
	 * --实名认证
	 */
	//查询支持ocr识别的地区列表
	public static String SUPPORT_OCR_AREA ="rest/ocr/area.json";
	/*ocr识别*/
	public static String OCR_IDENTIFY ="rest/ocr/card.json";
	/**
	 * -------------------导流接口------------------------
	 */
	//点击二维码扫描后，扫码描出条形码后，请求接口根据跳转相应界面，此过程中显示进度框
	public static String TEST_REPORT_SCANCODE = "rest/testreport/scancode.json";
	public static String MEDICAL_IMAGE_SCANCODE = "rest/medicalimage/scancode.json";

	/**
	 * ---------健康豆
	 */
	public static String HEALTH_MST_BALANCE = "rest/mst/balance.json";

	/**
	 * ---------公用通知----------------
	 */
	public static String MESSAGE_NOTIFICATION_QUEUE = "rest/notification/query.json";

	/**
	 * --------------指尖排队接口-----------------
	 */
	//查询指尖排队记录
	public static String LINEUP_RECORD_QUERY = "rest/lineup/record/query.json";
	//指尖排队，开始排队后需要刷新一下
	public static String LINEUP_RECORD_REFRESH = "rest/lineup/record/refresh.json";


	/**
	 * ------------------查询健康档案就诊列表------------------------------------
	 */
	public static String HEALTHFILE_SEEDOCTOR_LIST = "rest/healthfile/seedoctor/list.json";


	//请求用户的设置页面
	public static String USER_SETTING = "rest/user/setting.json";


	/**--------------------就诊指尖登记--------------------------------------*/
	//请求就诊排队初始页------------------还有就诊登记按钮
	public static String LINEUP_PAGE_INIT = "rest/lineup/page/init.json";

	//根据科室编号获取候诊队列列表
	public static String LINEUP_WAITING_LIST = "rest/lineup/waitinglist.json";

	/*-------------------------支付接口-------------------------*/
	/*
	获取支付参数
	*/
	public static String GET_MST_PAY_PARAM = "rest/mst/pay/param.json";
	/*
	验证支付结果
	 */
	public static String GET_MST_PAY_CHECK = "rest/mst/pay/check.json";
	/*---------------------------停车接口--------------------------------*/
	/*停车地图*/
	public static String PARK_MAP_URL = "rest/park/map/url.json";
	public static String PARK_STATISTICS = "rest/park/statistics.json";
	/**
	 * A server path placed under the parking heading. Section comments have no effect, since load
	 * looks only at each field's name and value.
	 */
	public static String CARD_BUILD_CHECK = "rest/patient/verifyandcreatefile.json";
	public static String CREATE_FILE = "rest/patient/createfile.json";
	/*----------------------公示栏-------------------------------*/
	public static String PRICE_LIST_INIT = "rest/pricelist/page/init.json";
	public static String PRICE_LIST_TYPE = "rest/pricelist/type.json";
	public static String PRICE_LIST_NAME = "rest/pricelist/name.json";

	// 用户身份认证
	public static String USER_AUTH = "rest/user/auth/save.json";
	/*
	无就诊人信息预约挂号
	 */
	public static String APPOINTMENT_WITHOUT_CARD = "rest/appointment/register/withoutcard.json";

	/**
	 * 远程咨询上传信息接口
	 */

	public static String CONSULTATION_SAVE = "rest/consultation/save.json";
	/**
	 * 请求健康体检报告列表
	 */

	public static String HEALTHEXAM_LIST = "rest/healthexam/report/list.json";
	/**
	 * 请求健康体检报告详情
	 */

	public static String HEALTHEXAM_DETAIL = "rest/healthexam/report/detail.json";

	/**
	 * 主任信箱
	 */

	public static String DIRECTOR_BOX = "rest/hospital/senddeanmail.json";

	public static String DEMO = "";

	public static String QUERY_FRIEND_LIST ="rest/yiplus/queryAttentList.json";

    /**
     * Like every field here it is public and non-final, so other code can overwrite it. Whatever
     * it holds when load runs is what gets prefixed.
     */
    public static String RONG_GET_TOKEN="rest/yiplus/getToken.json";

	public static String RONG_PUBLISH_MESSAGE="rest/yiplus/publishMessage.json";

	public static String QUERY_TYPE="rest/article/queryType.json";

	public static String QUERY_LIST="rest/article/queryList.json";

	public static String QUERY_SICKBED_URL = "rest/hospitalized/sickbed.json";

	public static String QUERY_DOCTORY = "rest/yiplus/queryDoctorList.json";

	public static String GZ_DOCTOR = "rest/yiplus/addAttention.json ";

	public static String DELETE_GZ_DOCTOR="rest/yiplus/deleteAttention.json ";

	public static String QUERY_HOSPITAL_EVALUATION="rest/hospitalgrade/query.json";

	public static String HOSPITAL_EVALUATION="rest/hospitalgrade/save.json";

	public static String JIUZHEN_NOEVAL_LIST="rest/evaluate/query/noeval/v2.json";

	public static String GET_HOSPITAL_EVALUATION_CONFIG ="rest/evaluate/pageconfig.json";

	public static String SAVE_SERVICE_EVALUATION="rest/evaluate/service/add.json";

	public static String EVALUATE_PAGE_INIT="rest/evaluate/page/init.json";

	public static String EVALUATE_QUERY_BY_DATE="rest/evaluate/query/noeval/date.json";

	public static String QUERY_NOTICE="rest/news/queryList.json";

	public static String QUERY_STOP="rest/diagnosis/queryList.json";
	/**
	 * Although listed among server endpoints, this is an asset path, so it is never prefixed and
	 * stays relative after load.
	 */
	public static String GET_CHECK_APPOINT ="/assets/data/checkAppoint.json";   //查询当前用户是否已绑定就诊卡

	public static String GET_ABOUT_WE_POST = "rest/aboutus/query/aboutus.json"; //关于我们信息
	/**
	 * With base "X/", GET_ABOUT_WE_POST above reads "X/rest/aboutus/query/aboutus.json" after
	 * load, but this field still reads "/assets/data/faq.json".
	 */
	public static String GET_FAQ_POST = "/assets/data/faq.json";  //常见问题

	//益+ 红包
	public static String GET_YB_INCOME_POST = "rest/transfer/query.json";
	//订餐信息提交
	public static String GET_ORDER_MEAL_TYPE_POST = "/assets/data/orderMealType.json";
	public static String GET_ORDER_MEAL_DETAIL_POST = "/assets/data/orderMealDetail.json";
	//查询就诊档案
	public static String HEALTHFILE_SEEDOCTOR_FILE="rest/healthfile/seedoctor/file.json";
	//门诊记录查询
	//1，门诊挂号费记录
	public static String  GET_HEALTH_CHARGELIST_POST="rest/healthfile/seedoctor/chargelist.json";
	//2，门诊-基本信息与门诊记录
	public static String GET_HEALTH_FINDMZINFOANDMERECORDDTO_POST="rest/healthfile/seedoctor/findMzInfoAndMedRecordDTO.json";
	//3，门诊-检验报告
	public static String GET_HEALTH_FINDMZEXAMREPORT_POST="rest/healthfile/seedoctor/findMzExamReport.json";

	//4，门诊-检查影像
	public static String GET_HEALTH_FINDMZCHECK_POST ="rest/healthfile/seedoctor/findMzCheck.json";

	//住院记录查询
	//1，住院费用记录
	public static String  GET_HEALTH_FINDZYINFOANDFEESETTLEDTO_POST="rest/healthfile/seedoctor/findZyInfoAndFeeSettleDTO.json";
	//2，住院-基本信息与住院记录
	public static String GET_HEALTH_FINDZYINFOANDMEDRECORDDTO_POST="rest/healthfile/seedoctor/findZyInfoAndMedRecordDTO.json";
	//3，住院-基本信息
	public static String GET_HEALTH_FINDZYBASEINFODTO_POST ="rest/healthfile/seedoctor/findZyBaseInfoDTO.json";
	//4，住院-检验报告
	public static String GET_HEALTH_FINDZYEXAMREPORT_POST ="rest/healthfile/seedoctor/findZyExamReport.json";
	//5，住院-检查影像
	public static String GET_HEALTH_FINDZYCHECK_POST="rest/healthfile/seedoctor/findZyCheck.json";
	//6.住院手术
	public static String GET_HEALTH_ZYINFOANDHLDA_POST ="rest/healthfile/seedoctor/findZyInfoAndHldaDTO.json";
	//7.查询住院病案
	public static  String GET_HEALTH_ZYINFOANDHTDA_POST ="rest/healthfile/seedoctor/findZyInfoAndHtdaDTO.json";
	//8.查询自助就诊记录（住院医疗记录） 查询就诊记录
	public static String GET_HEALTH_FINDHOSPMEDICAL_POST ="rest/healthfile/seedoctor/findHospMedicalPage.json";

	public static String GET_HEALTH_MZCLINICALANDDIAGNOSIS_POST="rest/healthfile/seedoctor/MzClinicalAndDiagnosis.json";
	/**
	 * This entry and the following ones through XY_WEIXIN contain "/assets/" and stay as given.
	 * Only server paths, like the line above, gain the root.
	 */
	public static String GET_OPERATION_NOTICE_POST="/assets/data/operationNotice.json";  //药物副作用与禁忌
	public static  String GET_HEALTH_EDU_AREA_POST = "/assets/data/healthEduArea.json";//健康宣教专区
	public static String GET_HEALTH_EDU_Rules_POST = "/assets/data/healthEduRules.json";//保健规则
	public static  String GET_HEALTH_EDU_DOCTORS_POST = "/assets/data/healthEduDoctors.json";	//医生寄语
	public static String GET_HEALTH_EDU_DISEASE_POST = "/assets/data/healthEduDisease.json";//病症百科

	public static  String GET_APPOINT_CHECK_POST="/assets/data/appointCheck.json";//检查是否能预约
	public static  String   GET_APPLY_OUT_HOSPITAL_POST="/assets/data/applyOutHospital.json";//出院申请
	public static  String  GET_APPLY_OUT_HOSPITAL_FLUSH_POST="/assets/data/applyOutHospitalFlush.json";//出院申请刷新

	public static  String GET_RESERVATION_ORDER_INFO_POST="/assets/data/reservationOrderInfo.json";//预约订单信息列表

	/**
	 * Last asset entry in this group; the field below it is a server path again and is prefixed
	 * like the rest.
	 */
	public static  String XY_WEIXIN="/assets/data/wxOrder.json";//微信支付
	//医生简介详情
	public static  String PROFESSOR_INTRO_DETAIL="rest/doctor/info.json";
}
