/*
 * Runs the first step of password recovery: the user enters a phone number, requests an SMS code,
 * then answers an identity check before moving on to ResetPasswordActivity. A successful code
 * request triggers a lookup of the card tail number. That lookup sets shortCardNo, cardtype and
 * needInputIdCard, which the confirm button later reads. Confirm sends the phone, code, card type,
 * tail and ID number to the server through check. A 99-second countdown locks the phone field and
 * the code button after each lookup that returns data.
 */
package com.fenbetor.palmhospital.view.activies.init;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.inject.ResourceHelper;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.CharacterUtil;
import com.fenbetor.common.utils.CommonUtil;
import com.fenbetor.common.utils.IDentityUtil;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.common.utils.SharedPreferencesUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.common.ButtonUtil;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.operator.UserPageOperator;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class ForgetPwdActivity extends BaseActivity {
	@AFWInjectView(id = R.id.yjy_tv)
	private TextView yjyTV;

	// 安全验证详情区域
	@AFWInjectView(id = R.id.saft_detail_layout)
	private LinearLayout saftDetailLayout = null;
	@AFWInjectView(id = R.id.reset_phone_et)
	private EditText resetPhoneET = null; // 手机号码输入框
	@AFWInjectView(id = R.id.validate_num_et)
	private EditText validateNumET = null; // 验证码输入框
	@AFWInjectView(id = R.id.getValidate_btn)
	private Button getValidateBtn = null;

	// 安全验证中尾号区，仅当有尾号的时候才显示
	@AFWInjectView(id = R.id.saft_part_detail_layout)
    private LinearLayout saftPartDetailLayout;
	/**
	 * Card tail number from the lookup; it is null after a response without the expected keys, and
	 * it is passed to the server as-is in check.
	 */
	private String shortCardNo;

	// 文字提示区域
	@AFWInjectView(id = R.id.fill_msg)
	private TextView fillMsg = null;

	// 需要输入身份证时才可以输入
	@AFWInjectView(id = R.id.idcard_num_et)
	private EditText idcardNumET = null;
	/**
	 * While true, confirm requires an ID number that passes IDentityUtil.IDCardValidate; it starts
	 * true, so confirm demands one before any lookup has run.
	 */
	private boolean needInputIdCard = true;

	// 确认按钮
	@AFWInjectView(id = R.id.confirm_btn)
	private Button confirmBtn = null;

	private String result = "";
	/**
	 * Seconds left in the countdown; it restarts at 99 each time it reaches 0.
	 */
	private int validationNumCount = 99;
	/**
	 * Holds only the most recently started countdown so onDestroy can stop it.
	 */
	private Timer countdownTimer;
	/**
	 * Card type sent to the server; "0" selects the health-card wording, and any other value,
	 * including this default "1", selects the social-security-card wording.
	 */
	private String cardtype = "1";

    private ResourceHelper resHelper = ResourceHelper.getInstance();

    @Override
	protected void initView() {
		showBodyView(BodyView.CONTENT_VIEW);
		// 标题
		addHeader(new HeaderViewBar(context, "忘记密码",
                R.drawable.back, 0,
                new CallBackInterface<View>() {
					@Override
					public void callBack(View object) {
						onBackPressed();
					}
				}, null));

		yjyTV.setText(getResources().getString(R.string.app_name));
		// Clears the value stored under "user_name" each time the view is set up.
		SharedPreferencesUtil.delete("user_name");

        // 获取验证码
		ButtonUtil.btnEffect(getValidateBtn, new CallBackInterface<View>() {
            @Override
            public void callBack(View object) {
                final String phone = resetPhoneET.getText().toString().trim();
                // The length test runs first, so a 10- or 12-digit entry gets this message before
                // CommonUtil.isPhone is tried.
                if(phone.length()!=11){
                    showToast("手机号格式不正确");
                }else if(!CommonUtil.isPhone(phone)){
                    showToast("手机号码格式不正确！");
                }else{
                    //获取验证码
                    ButtonUtil.setEnable(getValidateBtn, false);
                    // The code button was just disabled; it is enabled again only by the failure
                    // branches or by the end of the countdown.
                    UserPageOperator.getForgetPWDValidateCode(context, phone, new CallBackInterface<Boolean>() {
                        @Override
                        public void callBack(Boolean object) {
                            if (object){
                                //获取卡号尾号
                                UserPageOperator.getValidateIdCardLastNumber(context, phone, new CallBackInterface<JSONObject>() {
                                    @Override
                                    public void callBack(JSONObject o) {
                                        if(o!=null){
                                            // All three keys must be present; if entity exists but
                                            // lacks either field, the else branch resets
                                            // shortCardNo and cardtype to their defaults.
                                            if(o.has("entity")&&o.optJSONObject("entity").has("cardNoSort")&&o.optJSONObject("entity").has("cardtype")){
                                                JSONObject entity = o.optJSONObject("entity");
                                                shortCardNo = entity.optString("cardNoSort");
                                                cardtype = entity.optString("cardtype");
                                                if (!CharacterUtil.isNullOrEmpty(shortCardNo)) {
                                                    //有尾号的去处理
                                                    StringBuffer sb = new StringBuffer("为了您的信息安全，请填写");
                                                    // Example: cardtype "0" with cardNoSort "1234"
                                                    // yields a prompt for the health card whose tail is
                                                    // 1234.
                                                    if ("0".equals(cardtype)) {
                                                        sb.append("健康卡");
                                                    } else {
                                                        sb.append("社保卡");
                                                    }
                                                    sb.append("尾号为" + shortCardNo).append(",");
                                                    sb.append("其中之一持有人的身份证号码。");

                                                    //显示部分字段和那个完整身份证字段
                                                    saftDetailLayout.setVisibility(View.VISIBLE);
                                                    saftPartDetailLayout.setVisibility(View.VISIBLE);
                                                    fillMsg.setText(sb.toString());
                                                    //完整身份证可以输入
                                                    idcardNumET.setEnabled(true);
                                                    // A known tail means the ID number is mandatory and
                                                    // is checked locally on confirm.
                                                    needInputIdCard = true;
                                                    setValidationTimeOutTitle();//设置不能点获取验证码的那个ui
                                                } else {
                                                    //尾号为空，不必显示提示信息。弹出身份证框
                                                    // 显示出完整身份证区域
                                                    saftDetailLayout.setVisibility(View.VISIBLE);
                                                    saftPartDetailLayout.setVisibility(View.GONE);
                                                    fillMsg.setText("请填写持有人的身份证号码");
                                                    idcardNumET.setEnabled(true);
                                                    // With no tail, confirm skips local ID validation,
                                                    // so the ID number may even be empty when check is
                                                    // called.
                                                    needInputIdCard = false;
                                                    setValidationTimeOutTitle();//设置不能点获取验证码的那个ui
                                                }


                                            }else{
                                                // Clears any tail and card type left from an earlier
                                                // lookup, so check does not send stale values.
                                                shortCardNo = null;
                                                cardtype = "1";
                                                //尾号为空，不必显示提示信息。弹出身份证框
                                                // 显示出完整身份证区域
                                                saftDetailLayout.setVisibility(View.VISIBLE);
                                                saftPartDetailLayout.setVisibility(View.GONE);
                                                fillMsg.setText("请填写持有人的身份证号码");
                                                idcardNumET.setEnabled(true);
                                                needInputIdCard = false;
                                                setValidationTimeOutTitle();//设置不能点获取验证码的那个ui
                                            }
                                        }else{
                                            //需重新获取验证码，手机号可重新输入
                                            showToast("请重新获取验证码");
                                            // A null lookup result hides the check area and
                                            // unlocks the phone field and code button without
                                            // starting the countdown.
                                            saftDetailLayout.setVisibility(View.GONE);
                                            needInputIdCard = true;
                                            resetPhoneET.setEnabled(true);
                                            ButtonUtil.setEnable(getValidateBtn, true);
                                        }
                                    }
                                });
                            }else{
                                // The code request failed, so the user may edit the number and try
                                // again.
                                resetPhoneET.setEnabled(true);
                                ButtonUtil.setEnable(getValidateBtn, true);
                            }
                        }
                    });
                }

            }
        });


		ButtonUtil.btnEffect(confirmBtn, new CallBackInterface<View>() {
            @Override
            public void callBack(View object) {
                String idCard = idcardNumET.getText().toString().trim();
                final String phoneNum = resetPhoneET.getText().toString().trim();
                String verificationCode = validateNumET.getText().toString().trim();
                // Checks run in order (empty phone, empty code, phone format) and only the first
                // failure is shown.
                if ("".equals(phoneNum) || phoneNum == null) {
                    showToast("手机号码不能为空！");
                } else if("".equals(verificationCode)){
                    showToast("验证码不能为空！");
                } else if (!CommonUtil.isPhone(phoneNum)) {
                    showToast("手机号码输入有误！");
                } else if (needInputIdCard) {
                    if ("".equals(idCard) || idCard == null) {
                        showToast("身份证不为空！");
                        return;
                    }
                    // IDCardValidate returns an empty string for a valid number; any other string
                    // is the error text and is shown as the toast.
                    if (!"".equals(IDentityUtil.IDCardValidate(idCard))) {
                        showToast(IDentityUtil.IDCardValidate(idCard));
                    } else {
                        check(phoneNum,verificationCode,idCard);
                    }
                }else{
                    // This path is reached only when needInputIdCard is false, so the ID number is
                    // passed without local validation.
                    check(phoneNum, verificationCode, idCard);
                }
            }
        });

	}

	@Override
    protected void onResume() {
		super.onResume();
		// Records the "ForgetPassword" event with Umeng analytics on every resume, not only the
		// first.
		MobclickAgent.onEvent(context, "ForgetPassword");
    }

	@Override
	protected void onDestroy() {
		if (countdownTimer != null) {
			// Stops the latest countdown so its task no longer posts updates after the screen is
			// destroyed.
			countdownTimer.cancel();
		}
		super.onDestroy();
	}


    public void check(final String phoneNum, String verificationCode, String idCard) {
        // Disabled while the request is in flight to block repeat taps; only a null result enables
        // it again.
        ButtonUtil.setEnable(confirmBtn,false);
        UserPageOperator.CheckValidateCodeAndIdcard(context, phoneNum, cardtype, verificationCode, shortCardNo, idCard, new CallBackInterface<String>() {
            @Override
            public void callBack(String o) {
                // A null result means the check failed, so the user can correct the input and
                // retry.
                if(o==null){
                    ButtonUtil.setEnable(confirmBtn,true);
                }else{
                   Map<String,Object> params = new HashMap<>();
                    params.put("phone",phoneNum);
                    params.put("vCode",o);
                    // The non-null string is forwarded as vCode with the phone number to
                    // ResetPasswordActivity.
                    IntentUtil.startActivityWithFinish(context, ResetPasswordActivity.class,params);

                }
            }
        });
    }





    /**
	 * 设置验证码失效时间
	 */
	private void setValidationTimeOutTitle() {
		getValidateBtn.setEnabled(false);
		resetPhoneET.setEnabled(false);
		// A new Timer is created on each call, and the field is pointed at it for onDestroy.
		final Timer mTimer = new Timer();
		countdownTimer = mTimer;
		// The Handler is bound to the looper of the thread that runs this method; the TimerTask
		// runs on the Timer's own thread, so it only posts messages and all view changes happen
		// here.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				if(message.what == 1) {
					// The post-decrement shows the value before it drops: the first tick shows
					// "99秒" and leaves 98, and the tick that shows "1秒" leaves 0 and ends the
					// countdown at once.
					getValidateBtn.setText(validationNumCount-- + "秒");
					// At zero, cancelling the timer, restoring 99 and unlocking the button and
					// phone field prepare for the next request.
					if(validationNumCount == 0) {
						mTimer.cancel();// 倒计时0时，停止计时
						validationNumCount = 99;
						ButtonUtil.setEnable(getValidateBtn, true);
						resetPhoneET.setEnabled(true);
						getValidateBtn.setText("获取验证码");
					}
				}
			}
		};


		// The first tick fires immediately, with no delay, and later ticks follow every second.
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);
			}
		}, 0, 1000);// 定时重复间隔为1000毫秒
	}

}
