/*
 * Builds the settings screen: the current account shown with its middle digits masked, a logout
 * button behind a confirmation dialog, and a three-entry menu for changing the password, checking
 * for an update and viewing a disclaimer page. Menu taps are dispatched by list position, so the
 * order in which mData is filled must match the switch cases. Logout records an analytics event,
 * clears the session either immediately or once the server logout call answers, and then opens the
 * login screen.
 */
package com.fenbetor.palmhospital.view.activies.page.person;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.common.utils.TouchFastUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.CommonBean;
import com.fenbetor.palmhospital.common.ButtonUtil;
import com.fenbetor.palmhospital.config.GloableConfig;
import com.fenbetor.palmhospital.prescent.adapter.SettingAdapter;
import com.fenbetor.palmhospital.prescent.api.UpdateApi;
import com.fenbetor.palmhospital.prescent.api.UserApi;
import com.fenbetor.palmhospital.prescent.custom.AlertDialogMsg;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.manager.UserManager;
import com.fenbetor.palmhospital.view.activies.init.ChangePwdActivity;
import com.fenbetor.palmhospital.view.activies.init.LoginActivity;
import com.fenbetor.palmhospital.view.activies.web.WebContentActivity;
import com.fenbetor.palmhospital.view.base.BaseActivity;
import com.fenbetor.palmhospital.view.base.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SettingActivity extends BaseActivity {


    @AFWInjectView(id = R.id.current_account)
    private TextView currentAccount = null;
    @AFWInjectView(id = R.id.exit_btn)
    private Button exitBtn= null;

    @AFWInjectView(id = R.id.listview)
    private ListView listView;


    private SettingAdapter mAdapter;

    private List<CommonBean> mData = new ArrayList<CommonBean>();
    @Override
    protected void initView() {

        showBodyView(BodyView.CONTENT_VIEW);
        addHeader(new HeaderViewBar(context,"设置",R.drawable.back,0,new CallBackInterface<View>() {
            @Override
            public void callBack(View object) {
                onBackPressed();
            }
        },null));

        if (UserManager.getInstance().getUser()!=null) {
            String account = UserManager.getInstance().getUser().getTelMobile();
            // Expects a mobile number of at least 11 characters. It keeps the first three and the
            // characters at indexes 7 to 10, so 13812345678 becomes 138****5678.
            currentAccount.setText("当前账号:" +account.substring(0,3)+"****"+account.substring(7,11));
        }

        ButtonUtil.btnEffect(exitBtn,new CallBackInterface<View>() {
            @Override
            public void callBack(View view) {
                // Rapid repeat taps are ignored, so only one confirmation dialog opens.
                if (!TouchFastUtil.isFastDoubleClick()) {
                    AlertDialogMsg dialogMsg = new AlertDialogMsg(context, "温馨提示", "确认要退出登录吗?") {
                        @Override
                        public void cancleListener(View view) {

                        }

                        @Override
                        public void confirmListener(View view) {
                            MobclickAgent.onEvent(context,"SignOutButton");
                            // With no user there is no phone number to send, so the session is
                            // cleared locally and the login screen opens without a server call.
                            if (UserManager.getInstance().getUser() == null) {
                                BaseApplication.logout();
                                IntentUtil.startActivityWithFinishAndTop(context,LoginActivity.class,null);
                                return;
                            }
                            // The callback ignores the JSON result, so the local logout and the
                            // move to the login screen happen whenever the callback runs.
                            UserApi.logout(context, UserManager.getInstance().getUser().getTelMobile(), new CallBackInterface<JSONObject>() {
                                @Override
                                public void callBack(JSONObject object) {
                                    BaseApplication.logout();
                                    IntentUtil.startActivityWithFinishAndTop(context,LoginActivity.class,null);

                                }
                            });
                        }
                    };
                    dialogMsg.show();
                }
            }
        });


        mData.add(new CommonBean(R.drawable.reset_pwd,"修改密码"));
        mData.add(new CommonBean(R.drawable.version_update,"版本更新"));
        mData.add(new CommonBean(R.drawable.responsity,"免责声明"));
        mAdapter = new SettingAdapter(context, mData, new CallBackInterface<Integer>() {
            @Override
            public void callBack(Integer object) {
                // Positions 0, 1 and 2 match the order of the three mData.add calls above.
                // Reordering those calls changes which action each row triggers.
                switch (object) {
                    case 0:
                        IntentUtil.startActivity(context, ChangePwdActivity.class, null);
                        break;
                    case 1:
                        // The loading dialog is shown before the update check and hidden in its
                        // callback, whatever Boolean comes back.
                        showLoadDialog();
                        UpdateApi.check(context, new CallBackInterface<Boolean>() {
                            @Override
                            public void callBack(Boolean aBoolean) {
                                hideLoadDialog();
                            }
                        }, true, true);
                        break;
                    case 2:
                        Map<String,Object>  data = new HashMap<String, Object>();
                        data.put("title","免责声明");
                        // The disclaimer address depends on GloableConfig.HOSPITALId. Two specific
                        // ids get their own page, and every other id gets the default page.
                        if(GloableConfig.HOSPITALId.equals("350681")){
                            data.put("url","http://www.portal.example/hospital-a/disclaimer.html");
                        }else
                        if(GloableConfig.HOSPITALId.equals("130000")){
                            data.put("url","http://www.portal.example/hospital-b/disclaimer/disclaimer.html");
                        }else{
                            data.put("url","http://www.portal.example/m/disclaimer/disclaimer.html");
                        }
                        // The title and url entries in the map are passed to WebContentActivity.
                        IntentUtil.startActivity(context,WebContentActivity.class,data);
                        break;
                }
            }
        });
        listView.setAdapter(mAdapter);

    }

}
