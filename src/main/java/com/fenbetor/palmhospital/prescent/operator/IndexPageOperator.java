/*
 * Drives app start-up and hospital switching as a chain of asynchronous callbacks. getHospitalList
 * fetches hospitals, then dealHospital picks the current one, either from the fixed
 * GloableConfig.HOSPITALId or from the id saved under SELECT_HOSPITAL_ID.
 * autoLoginOrLoadHospitalInfo then either logs in with cached credentials or loads hospital data
 * through getFunction, getAd and getConfig, in that order. changeHospital sets a new current
 * hospital and joins the same chain. State is held in the HospitalManager, UserManager and
 * CardManager singletons and in SharedPreferences, and the steps after hospital selection read the
 * current hospital's id. A final true means the home page can be entered, while failure branches
 * show the busy view and pass false; getHospitalById is a separate lookup that turns the server's
 * entity into a Hospital or null.
 */
package com.fenbetor.palmhospital.prescent.operator;

import android.view.View;

import com.google.gson.Gson;
import com.fenbetor.common.component.AppAlertDialog;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.CharacterUtil;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.common.utils.SharedPreferencesUtil;
import com.fenbetor.common.utils.ToastUtil;
import com.fenbetor.palmhospital.bean.Hospital;
import com.fenbetor.palmhospital.config.GloableConfig;
import com.fenbetor.palmhospital.prescent.api.HospitalApi;
import com.fenbetor.palmhospital.prescent.api.UserApi;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.prescent.manager.UserManager;
import com.fenbetor.palmhospital.view.activies.init.HospitalChoiceActivity;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.Map;

import org.json.JSONObject;

public class IndexPageOperator {
    private IndexPageOperator(){};

    /**
     * Entry point of the start-up chain. On success it hands over to dealHospital, which reads the
     * list from HospitalManager, so callBack reports the outcome of the whole chain and not just
     * this request.
     */
    public static void getHospitalList(final BaseActivity activity, final CallBackInterface<Boolean> callBack){
        activity.cancleAllCancle();
        //获取医院列表
        HospitalApi.getHospitalList(activity, new CallBackInterface<Boolean>() {
            @Override
            public void callBack(Boolean response) {
                if(response){
                    dealHospital(activity,callBack);
                }else{
                    activity.hideLoadDialog();
                    activity.showBodyView(BaseActivity.BodyView.BUSY_VIEW);

                    callBack.callBack(false);
                }
            }
        });
    }

    //根据医院列表信息选择医院
    public static void dealHospital(final BaseActivity activity, final CallBackInterface<Boolean> callBack){
        //医院列表为空
        if(HospitalManager.getInstance().getHospitalList().isEmpty()){
            //TODO:处理没有医院情况
            activity.hideLoadDialog();
            // An empty list ends the chain here, just like a failed request, with the busy view
            // shown and false passed back.
            activity.showBodyView(BaseActivity.BodyView.BUSY_VIEW);

            callBack.callBack(false);
        }else{
            // The chain has two modes. A single-hospital build must find its configured
            // GloableConfig.HOSPITALId in the list, or the user is told and the app exits. A
            // multi-hospital build reuses the id that changeHospital saved under
            // SELECT_HOSPITAL_ID.
            if(GloableConfig.isSingleHospital){
                Hospital hospital = HospitalManager.getInstance().findHospitalByHospitalId(GloableConfig.HOSPITALId);
                if(hospital!=null){
                    //设置当前医院
                    HospitalManager.getInstance().setCurrentHospital(hospital);
                    //自动登录
                    autoLoginOrLoadHospitalInfo(activity,callBack);
                }else{
                    //当前版本找不到该医院，提示后退出
                    activity.hideLoadDialog();
                    AppAlertDialog dialog = new AppAlertDialog(activity,"当前版本应用找不到这个医院");
                    dialog.oneButton("确定", new CallBackInterface<View>() {
                        @Override
                        public void callBack(View response) {
                            dialog.dismiss();
                            // On this path callBack is never invoked; the process ends once the
                            // user confirms the dialog.
                            System.exit(0);
                        }
                    });
                }
            }else{
                // The value read here is the one changeHospital stores when a hospital is chosen.
                String hospitalId = SharedPreferencesUtil.get("SELECT_HOSPITAL_ID");
                Hospital hospital = HospitalManager.getInstance().findHospitalByHospitalId(hospitalId);
                // If the saved id matches no hospital, the stale key is deleted so later starts do
                // not retry it. The user is then sent to HospitalChoiceActivity, this activity is
                // finished, and callBack is not invoked on that path.
                if(hospital!=null){
                    HospitalManager.getInstance().setCurrentHospital(hospital);
                    //自动登录
                    autoLoginOrLoadHospitalInfo(activity,callBack);
                }else{
                    //清除已有标记
                    SharedPreferencesUtil.delete("SELECT_HOSPITAL_ID");

                    //跳转去选择医院页面
                    IntentUtil.startActivityWithFinish(activity, HospitalChoiceActivity.class,null);
                }
            }

        }
    }

    //自动登录获取各项配置
    public static void autoLoginOrLoadHospitalInfo(final BaseActivity activity, final CallBackInterface<Boolean> callBack){
        // The dialog is shown once here for both branches, which is why getFunction below is
        // called with false and does not open a second one.
        activity.showLoadDialog();

        //获取缓存里的用户名和密码
        String username = SharedPreferencesUtil.get("user_name");
        String password = SharedPreferencesUtil.get("pass_word");

        // Both saved values must be non-empty before login is tried; otherwise the user stays
        // anonymous and only hospital data is loaded. Example: user_name set but pass_word empty
        // takes the first branch.
        if(CharacterUtil.isNullOrEmpty(username) || CharacterUtil.isNullOrEmpty(password)){
            //找不到用户信息，直接加载默认信息
            getFunction(activity, HospitalManager.getInstance().getCurrentHospital().getHospitalId(), false,new CallBackInterface<Boolean>() {
                @Override
                public void callBack(Boolean response) {
                    activity.hideLoadDialog();
                    if(response){
                        callBack.callBack(true);
                    }else{
                        activity.hideLoadDialog();
                        activity.showBodyView(BaseActivity.BodyView.BUSY_VIEW);

                        callBack.callBack(false);
                    }
                }
            });
        }else{
            //清空医院配置和就诊卡信息
            HospitalManager.getInstance().clearHospitalConfig();
            // Hospital and card configuration are cleared before the login request, so both
            // managers start empty for the login that follows.
            CardManager.getInstance().clearHospitalConfig();

            //找到用户信息，自动登录
            UserApi.login(activity,username, password, HospitalManager.getInstance().getCurrentHospital().getHospitalId(), false,new CallBackInterface<Boolean>() {
                @Override
                public void callBack(Boolean response) {
                    if (response) {
                        callBack.callBack(response);
                    } else {
                        activity.showBodyView(BaseActivity.BodyView.BUSY_VIEW);

                        callBack.callBack(false);
                    }
                }
            });
        }
    }

    //切换医院设置
    public static void changeHospital(final BaseActivity activity, final String hospitalId, final CallBackInterface<Boolean> callBack){
        // The new hospital becomes current and is saved under SELECT_HOSPITAL_ID before any
        // network call. A later start through dealHospital therefore picks it, even if the server
        // step below fails.
        activity.cancleAllCancle();
        activity.showLoadDialog();
        //根据医院Id查找医院
        final Hospital selectHospital = HospitalManager.getInstance().findHospitalByHospitalId(hospitalId);

        // For an unknown id, single-hospital builds show a toast and exit, while multi-hospital
        // builds send the user to HospitalChoiceActivity.
        if(selectHospital == null){
            if(GloableConfig.isSingleHospital){
                //提示医院不存在
                ToastUtil.showToast(activity, "这家医院不存在");
                System.exit(0);
            }else{
                //清除已有标记
                if(hospitalId != null && hospitalId.equals(SharedPreferencesUtil.get("SELECT_HOSPITAL_ID"))){
                    SharedPreferencesUtil.delete("SELECT_HOSPITAL_ID");
                }

                //跳转去选择医院页面
                IntentUtil.startActivityWithFinish(activity, HospitalChoiceActivity.class,null);
            }

            callBack.callBack(false);
        }else{
            //设置当前医院
            HospitalManager.getInstance().setCurrentHospital(selectHospital);

            //记录医院Id
            SharedPreferencesUtil.add("SELECT_HOSPITAL_ID",HospitalManager.getInstance().getCurrentHospital().getHospitalId());

            //如果登录用户不为空,和后台交互说切换到选中的医院
            if(UserManager.getInstance().getUser()!=null){
                // A logged-in user is first moved to the new hospital on the server, and the chain
                // reloads only after that succeeds. Without a user this server step is skipped.
                HospitalApi.changeHospital(activity,hospitalId,UserManager.getInstance().getUser().getWebUserId(),new CallBackInterface<Boolean>() {
                    @Override
                    public void callBack(Boolean response) {
                        if(response){
                            //自动登录
                            autoLoginOrLoadHospitalInfo(activity,callBack);
                        }else{
                            //切换失败
                            activity.hideLoadDialog();
                            activity.showBodyView(BaseActivity.BodyView.BUSY_VIEW);

                            callBack.callBack(false);
                        }
                    }
                });
            }else{
                //自动登录
                autoLoginOrLoadHospitalInfo(activity,callBack);
            }
        }
    }

    //根据医院id查询当前医院功能
    public static void getFunction(final BaseActivity activity, final String hospitalId, boolean whetherShowLodingDialog, final CallBackInterface<Boolean> callBack){

        // Callers that already show the dialog, such as autoLoginOrLoadHospitalInfo, pass false
        // here.
        if(whetherShowLodingDialog){
            activity.showLoadDialog();
        }
        
        //获取当前医院的开启功能信息
        HospitalApi.getHospitalFunctionByHospitalId(activity, hospitalId, new CallBackInterface<Boolean>() {
            @Override
            public void callBack(Boolean response) {
                if(response){
                    // On success the chain continues into getAd with the same hospitalId and
                    // callBack.
                    getAd(activity,hospitalId,callBack);
                }else{
                    activity.hideLoadDialog();
                    activity.showBodyView(BaseActivity.BodyView.BUSY_VIEW);

                    callBack.callBack(false);
                }
            }
        });
    }

    //获取广告
    public static void getAd(final BaseActivity activity, final String hospitalId, final CallBackInterface<Boolean> callBack){
        //获取当前医院的广告信息
        HospitalApi.getHospitalAdByHospitalId(activity, hospitalId, false, new CallBackInterface<Boolean>() {
            @Override
            public void callBack(Boolean response) {
                // A logged-in user goes straight to the home page and skips getConfig; only
                // anonymous users load the home-page quick functions.
                if(response){
                    //判断登录情况
                    if(UserManager.getInstance().getUser()==null){
                        //没有登录信息，获取首页快速功能
                        getConfig(activity,hospitalId,callBack);
                    }else{
                        //有登录信息，进入首页
                        callBack.callBack(true);
                        activity.hideLoadDialog();
                    }
                }else{
                    activity.hideLoadDialog();
                    activity.showBodyView(BaseActivity.BodyView.BUSY_VIEW);

                    callBack.callBack(false);
                }
            }
        });
    }

    //获取首页自定义功能
    public static void getConfig(final BaseActivity activity, String hospitalId, final CallBackInterface<Boolean> callBack){
        //获取首页功能信息
        HospitalApi.getHospitalConfigByHospitalId(activity, hospitalId, new CallBackInterface<Boolean>() {
            @Override
            public void callBack(Boolean response) {
                    // On success HospitalManager.backUp runs before callBack reports true, so the
                    // caller moves on only after the backup step.
                    if(response){
                        //备份一次全局的医院信息
                        HospitalManager.getInstance().backUp();

                        //进入首页
                        callBack.callBack(true);
                        activity.hideLoadDialog();
                    }else{
                        activity.hideLoadDialog();
                        activity.showBodyView(BaseActivity.BodyView.BUSY_VIEW);

                        callBack.callBack(false);
                    }
            }
        });
    }

    /**
     * callBack always receives exactly one value. It gets a Hospital, or null when the response is
     * null, has no entity, the entity is an empty object, or parsing throws.
     */
    public static void getHospitalById(final BaseActivity activity, String hospitalId,final CallBackInterface<Hospital> callBack){
        HospitalApi.getHospitalById(activity, hospitalId, new CallBackInterface<JSONObject>() {

            @Override
            public void callBack(JSONObject response) {
                Hospital hospital = null;

                if(response!=null&&response.has("entity")){
                    Gson gson = new Gson();

                    try {
                        // The entity is first read as a plain Map only to test for emptiness,
                        // because Gson would turn {} into a Hospital with default field values.
                        Map parms = gson.fromJson(response.getJSONObject("entity").toString(), Map.class);

                        if(!parms.isEmpty()){
                            hospital = gson.fromJson(response.getJSONObject("entity").toString(),Hospital.class);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                callBack.callBack(hospital);
            }
        });
    }
}
