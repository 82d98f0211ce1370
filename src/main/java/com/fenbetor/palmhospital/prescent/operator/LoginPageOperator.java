/*
 * Wraps UserApi.login so that every attempt, successful or not, backs up the user state in
 * UserManager and the card state in CardManager before the caller gets the Boolean result.
 * userName, password, hospitalId and the loading-dialog flag are passed through unchanged.
 */
package com.fenbetor.palmhospital.prescent.operator;

import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.palmhospital.prescent.api.UserApi;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.prescent.manager.UserManager;
import com.fenbetor.palmhospital.view.base.BaseActivity;

public class LoginPageOperator {
    private LoginPageOperator(){};

    public static void login(final BaseActivity activity,String userName, String password, String hospitalId, boolean whetherShowLodingDialog, final CallBackInterface<Boolean> callBack){
        UserApi.login(activity, userName, password, hospitalId, whetherShowLodingDialog, new CallBackInterface<Boolean>() {
            @Override
            public void callBack(Boolean response) {

                //备份一次全局的用户信息
                UserManager.getInstance().backUp();

                //备份一次全局的就诊卡信息
                CardManager.getInstance().backUp();

                callBack.callBack(response);
            }
        });
    }
}
