/*
 * Drives the hospital appointment booking flow. goToNexStep picks the next page from the current
 * activity and a flow type, and appointRegister and appoint submit the booking and open the result
 * page. The flow type comes from the hospital config map, except that a ghyylx value of "G" forces
 * flow 3. ghyylx arrives in an intent extra and is kept both in a static field and in shared
 * preferences. All state is static, so every page reads the same flow type and ghyylx, and
 * checkDefaultCard lets the register page continue only with a usable default card.
 */
package com.fenbetor.palmhospital.prescent.controller;

import android.content.Intent;
import android.view.View;

import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.common.utils.SharedPreferencesUtil;
import com.fenbetor.common.utils.ToastUtil;
import com.fenbetor.palmhospital.bean.DefaultCard;
import com.fenbetor.palmhospital.bean.PatientBaseInfo;
import com.fenbetor.palmhospital.config.BusinessConfigCode;
import com.fenbetor.palmhospital.config.YesOrNo;
import com.fenbetor.palmhospital.prescent.custom.AlertDialogMsg;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.prescent.operator.AppointPageOperator;
import com.fenbetor.palmhospital.prescent.operator.CardPageOperator;
import com.fenbetor.palmhospital.view.activies.page.appoint.AppointDateActivity;
import com.fenbetor.palmhospital.view.activies.page.appoint.AppointDoctorActivity;
import com.fenbetor.palmhospital.view.activies.page.appoint.AppointRegisterActivity;
import com.fenbetor.palmhospital.view.activies.page.appoint.AppointResultActivity;
import com.fenbetor.palmhospital.view.activies.page.appoint.AppointTimeActivity;
import com.fenbetor.palmhospital.view.activies.page.appoint.AppointmentActivity;
import com.fenbetor.palmhospital.view.activies.page.card.CardPackageActivity;
import com.fenbetor.palmhospital.view.activies.page.card.RelativeCardActivity;
import com.fenbetor.palmhospital.view.activies.page.prepay.PrePaymentActivity;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AppointController {

    /**
     * Cached flow type, where null means getFlowType reads the config on its next call.
     * goToNexStep overwrites or clears it on every call.
     */
    private static String flowType=null;

    /**
     * Returns the cached flow type, or else reads APPOINTMENT_FLOWTYPE from the hospital config
     * and caches its string form. A missing entry yields "2". Any value other than "1", "3" or "4"
     * falls into goToNexStep's last branch, the same as "2".
     */
    public static String getFlowType() {
        if(flowType!=null) return flowType;
        Object type = HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.APPOINTMENT_FLOWTYPE);
        // Concatenating with "" turns a value such as Integer 3 into "3", so numeric and string
        // config values match the same checks.
        flowType = type==null?"2":(""+type);
        return flowType;
    }

    /**
     * Picks the next page from the type of currentActivity and starts it with the same intent. It
     * adds a stepIndex label "n/total" and, on a flow's first page, showProtected "true". An
     * activity that is not part of the current flow restarts at that flow's first page. Example:
     * in flow "2", AppointDoctorActivity sets stepIndex "3/4" and opens AppointTimeActivity.
     */
    public static void goToNexStep(BaseActivity currentActivity,Intent intent){
        // An incoming ghyylx extra replaces the in-memory value and is persisted, so later steps
        // see it even when their intents lack it.
        if(intent.hasExtra("ghyylx")){
            ghyylx = intent.getStringExtra("ghyylx");
            SharedPreferencesUtil.add("ghyylx",ghyylx);
        }
        // Clearing flowType to null instead of keeping it makes getFlowType re-read the config.
        // Without the reset, a "3" forced by an earlier "G" would stay after ghyylx changes.
        if("G".equals(getGhyylx())){
           flowType = "3";
        }else{
            flowType = null;
        }
        if("3".equals(getFlowType())){ //3: 科室--时间段--医生 --就诊人
            if(currentActivity instanceof AppointmentActivity){
                intent.putExtra("stepIndex", "2/4");
                intent.setClass(currentActivity, AppointTimeActivity.class);
                IntentUtil.startActivity(currentActivity,intent,null);
            }else if(currentActivity instanceof AppointTimeActivity){
                intent.putExtra("stepIndex", "3/4");
                intent.setClass(currentActivity, AppointDoctorActivity.class);
                IntentUtil.startActivity(currentActivity,intent,null);
            } else if(currentActivity instanceof AppointDoctorActivity){
                // The register page gets no stepIndex of its own, so it keeps whatever value the
                // intent already carries.
                intent.setClass(currentActivity,AppointRegisterActivity.class);
                IntentUtil.startActivity(currentActivity,intent,null);
            }else{
                intent.putExtra("stepIndex","1/4");
                intent.putExtra("showProtected", "true");
                intent.setClass(currentActivity,AppointmentActivity.class);
                IntentUtil.startActivity(currentActivity,intent,null);
            }
        }else  if("1".equals(getFlowType())){//1:时间段—科室--医生--时间段--就诊人
            // Flow 1 starts at the date page, so only here does the date page lead on to
            // AppointmentActivity.
            if(currentActivity instanceof AppointDateActivity){
                intent.putExtra("stepIndex", "2/5");
                intent.setClass(currentActivity, AppointmentActivity.class);
                IntentUtil.startActivity(currentActivity,intent,null);
            }else if(currentActivity instanceof AppointmentActivity){
                intent.putExtra("stepIndex", "3/5");
                intent.setClass(currentActivity, AppointDoctorActivity.class);
                IntentUtil.startActivity(currentActivity,intent,null);
            } else if(currentActivity instanceof AppointDoctorActivity){
                intent.putExtra("stepIndex", "4/5");
                intent.setClass(currentActivity, AppointTimeActivity.class);
                IntentUtil.startActivity(currentActivity,intent,null);
            }else if(currentActivity instanceof AppointTimeActivity){
                intent.setClass(currentActivity,AppointRegisterActivity.class);
                IntentUtil.startActivity(currentActivity,intent,null);
            }else{
                intent.putExtra("stepIndex","1/5");
                intent.putExtra("showProtected","true");
                intent.setClass(currentActivity,AppointDateActivity.class);
                IntentUtil.startActivity(currentActivity,intent,null);
            }
        }else if("4".equals(getFlowType())){ //4:科室—医生--时间段--就诊人
            // Flow 4 opens the same pages in the same order as flow 2, but labels the steps out of
            // 5.
            if(currentActivity instanceof AppointmentActivity){
                intent.putExtra("stepIndex", "3/5");
                intent.setClass(currentActivity, AppointDoctorActivity.class);
                IntentUtil.startActivity(currentActivity,intent,null);
            }else if(currentActivity instanceof AppointDoctorActivity){
                intent.putExtra("stepIndex", "4/5");
                intent.setClass(currentActivity, AppointTimeActivity.class);
                IntentUtil.startActivity(currentActivity,intent,null);
            }else if(currentActivity instanceof AppointTimeActivity){
                intent.setClass(currentActivity,AppointRegisterActivity.class);
                IntentUtil.startActivity(currentActivity,intent,null);
            }else{
                intent.putExtra("stepIndex","1/5");
                intent.putExtra("showProtected","true");
                intent.setClass(currentActivity,AppointmentActivity.class);
                IntentUtil.startActivity(currentActivity,intent,null);
            }
        }else { //2: 科室—医生--时间段--就诊人
            if(currentActivity instanceof AppointmentActivity){
                intent.putExtra("stepIndex", "2/4");
                intent.setClass(currentActivity, AppointDoctorActivity.class);
                IntentUtil.startActivity(currentActivity,intent,null);
            }else if(currentActivity instanceof AppointDoctorActivity){
                intent.putExtra("stepIndex", "3/4");
                intent.setClass(currentActivity, AppointTimeActivity.class);
                IntentUtil.startActivity(currentActivity,intent,null);
            } else if(currentActivity instanceof AppointTimeActivity){
                intent.setClass(currentActivity,AppointRegisterActivity.class);
                IntentUtil.startActivity(currentActivity,intent,null);
            }else{
                intent.putExtra("stepIndex","1/4");
                intent.putExtra("showProtected", "true");
                intent.setClass(currentActivity,AppointmentActivity.class);
                IntentUtil.startActivity(currentActivity,intent,null);
            }
        }
    }
    /**
     * Submits a booking for the default card's patient. When APPOINTMENT_NEEDPRECHAGREBACK is YES,
     * the user first confirms a deduction of the KFJE amount. The card's patient info is then
     * fetched and its prepay balance compared with that amount before appoint runs. Otherwise the
     * info is fetched and appoint runs directly. In both paths birthday and sexCode are added to
     * requestParamMap only when their config flags are YES, so the caller's map is changed in
     * place.
     */
    public static void appointRegister(final BaseActivity context, final String phone, final Map<String,Object> requestParamMap){
        if(YesOrNo.YES.equals(HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.APPOINTMENT_NEEDPRECHAGREBACK)+"")){
            //预缴费预约用户
            Object temp = requestParamMap.get("KFJE");
            // A missing or empty KFJE becomes "0", so the checks below treat it as no fee. For
            // example, KFJE "" shows "0元" and any balance that can be read passes.
            final Object money = (temp!=null && (""+temp).length()>0?temp:"0");
            new AlertDialogMsg(context,"温馨提示","该院预约将扣除预交金账户"+money+"元(以实际扣费为准)，是否继续？"){
                @Override
                public void confirmListener(View view) {
                    // The default card is read only once the user has confirmed the deduction.
                    final DefaultCard defaultCard = CardManager.getInstance().getDefaultCard();
                    CardPageOperator.getCardBaseInfo(context, defaultCard.getCardNo(), defaultCard.getCardtype(), defaultCard.getName(), new CallBackInterface<PatientBaseInfo>() {
                        @Override
                        public void callBack(PatientBaseInfo patientBaseInfo) {
                            // When the lookup yields null, nothing further happens on this path:
                            // no toast and no booking.
                            if (patientBaseInfo != null) {
                                float prepay = 0.0F;
                                boolean prepayRead = false;
                                try {
                                    // Birthday and sex are added before the prepay is parsed. If
                                    // it fails to parse and there is a fee, the user is told and
                                    // nothing is booked.
                                    if (YesOrNo.YES.equals(HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.APPOINTMENT_NEEDINPUTBIRTHDAY) + "")) {
                                        requestParamMap.put("birthday", patientBaseInfo.getBirthday() + "");
                                    }
                                    if (YesOrNo.YES.equals(HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.APPOINTMENT_NEEDINPUTSEX) + "")) {
                                        requestParamMap.put("sexCode", patientBaseInfo.getSexCode() + "");
                                    }
                                    prepay = Float.parseFloat(patientBaseInfo.getPrepay());
                                    prepayRead = true;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    //余额不足时提示充值，否则预约
                                    if (!prepayRead && prepay < Float.parseFloat(money + "")) {
                                        ToastUtil.showLongToast(context,"获取预交金余额失败，请稍后重试");
                                    } else if (prepay < Float.parseFloat(money + "")) {
                                        if(YesOrNo.NO.equals(HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.SUPPORT_YJJCZ)+"")){
                                            ToastUtil.showLongToast(context,"余额不足，请前往医院相关地点充值");
                                        }else {
                                            new AlertDialogMsg(context, "温馨提示", "您的预交金余额不足,是否充值?") {
                                                @Override
                                                public void confirmListener(View view) {
                                                    // This only opens the prepay page, and the booking
                                                    // is not retried afterwards.
                                                    IntentUtil.startActivity(context, PrePaymentActivity.class, null);
                                                }

                                                @Override
                                                public void cancleListener(View view) {
                                                }
                                            }.show();
                                        }
                                    } else {
                                        // Reached when the balance was read and covers the fee. It
                                        // is also reached when the balance was not read but the
                                        // fee is 0, because prepay stays 0 and 0 < 0 is false.
                                        appoint(context,phone,requestParamMap);
                                    }
                                }
                            }
                        }
                    });
                }

                @Override
                public void cancleListener(View view) {
                }
            }.show();
        }else{
            //非预缴费预约用户
            final DefaultCard defaultCard = CardManager.getInstance().getDefaultCard();
            CardPageOperator.getCardBaseInfo(context, defaultCard.getCardNo(), defaultCard.getCardtype(), defaultCard.getName(), new CallBackInterface<PatientBaseInfo>() {
                @Override
                public void callBack(PatientBaseInfo patientBaseInfo) {
                    if (patientBaseInfo != null) {
                        if (YesOrNo.YES.equals(HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.APPOINTMENT_NEEDINPUTBIRTHDAY) + "")) {
                            requestParamMap.put("birthday", patientBaseInfo.getBirthday() + "");
                        }
                        if (YesOrNo.YES.equals(HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.APPOINTMENT_NEEDINPUTSEX) + "")) {
                            requestParamMap.put("sexCode", patientBaseInfo.getSexCode() + "");
                        }
                    }
                    // Unlike the prepay path, the booking is sent even when the lookup returns
                    // null, only without birthday or sex.
                    appoint(context,phone,requestParamMap);
                }
            });
        }
    }
    /**
     * Opens the result page; success is simply whether the call returned a non-null result, and
     * the reply's queue number pdxh00 goes along as pdxh (as RegistrationPayActivity passes it).
     */
    private static void appoint(final BaseActivity context, String phone, Map<String,Object> requestParamMap){
        AppointPageOperator.appoint(context, requestParamMap, phone, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject result) {
                Map<String,Object> map = new HashMap<>();
                map.put("success",result!=null);
                // The has check leaves pdxh out of the map when the field is absent, instead of
                // passing the empty string that optString would return.
                if(result!=null && result.has("pdxh00")){
                    map.put("pdxh",result.optString("pdxh00"));
                }
                IntentUtil.startActivity(context, AppointResultActivity.class,map);
            }
        });
    }
    /**
     * Sends the request through AppointPageOperator.appointZhanyong and hands its result to
     * callBack unchanged. Unlike appoint, it opens no result page and adds no birthday or sex
     * fields.
     */
    public static void appointZhanyong(final BaseActivity context, String phone, Map<String,Object> requestParamMap,final CallBackInterface<JSONObject> callBack){
        AppointPageOperator.appointZhanyong(context,requestParamMap,phone,new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject result) {
               callBack.callBack(result);
            }
        });
    }
    /**
     * callBack receives true only when a default card exists and its state is true, and it is
     * never called otherwise. Without a default card, the user is sent to the card package page if
     * any health or Ss card is linked, or else to the link-card page. A card whose state is false
     * opens the result page as a failure.
     */
    public static void checkDefaultCard(final AppointRegisterActivity context,final CallBackInterface<Boolean> callBack){
        //验证默认就诊卡是否可用
        DefaultCard defaultCard = CardManager.getInstance().getDefaultCard();

        if(defaultCard==null){
            // Uses the sum of both lists. For example, 0 health cards plus 1 Ss card gives 1 > 0,
            // so the user chooses an existing card rather than linking one.
            if(CardManager.getInstance().getHealthCardList().size()+CardManager.getInstance().getSsCardList().size()>0){
                ToastUtil.showLongToast(context,"请先选择一张卡片");
                IntentUtil.startActivity(context, CardPackageActivity.class,null);
            }else{
                ToastUtil.showLongToast(context,"请先关联一张卡片");
                IntentUtil.startActivity(context, RelativeCardActivity.class,null);
            }
        }else{
            if(!defaultCard.isState()){
                Map<String,Object> map = new HashMap<>();
                map.put("success",false);
                IntentUtil.startActivity(context, AppointResultActivity.class,map);
            }else{
                callBack.callBack(true);
            }
        }
    }

    /**
     * In-memory copy of ghyylx, set from an intent extra in goToNexStep or loaded lazily from
     * shared preferences.
     */
    private static String ghyylx;

    /**
     * Resolves ghyylx from memory, then from shared preferences, then falls back to "Y". The
     * fallback is cached in memory but not written to preferences. Once cached, the value changes
     * only through goToNexStep.
     */
    public static String getGhyylx() {
        if(ghyylx==null){
            ghyylx = SharedPreferencesUtil.get("ghyylx");
        }
        if(ghyylx==null) ghyylx = "Y";
        return ghyylx;
    }
}
