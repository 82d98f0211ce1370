/*
 * Screen for changing the password of the user held by UserManager. initView sets the header and
 * app name, gives each of the three password rows a show/hide toggle whose state lives in that
 * row's view tag, and attaches the confirm handler. That handler trims the three inputs and runs a
 * chain of checks that stops at the first failure. Only then does it send the MD5 hashes of the
 * new and old passwords through UserPageOperator.changePWD. On success the new hash is written to
 * the user, its backup and the "pass_word" preference before leaving the screen, so later
 * old-password checks compare against it.
 */
package com.fenbetor.palmhospital.view.activies.init;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lyhmobile.util.YHMd5;
import com.umeng.analytics.MobclickAgent;
import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.inject.ResourceHelper;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.SharedPreferencesUtil;
import com.fenbetor.common.utils.ToastUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.common.ButtonUtil;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.manager.UserManager;
import com.fenbetor.palmhospital.prescent.operator.UserPageOperator;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 更换密码
 */
public class ChangePwdActivity extends BaseActivity {
    @AFWInjectView(id = R.id.yjy_tv)
    private TextView yjyTV;
    @AFWInjectView(id = R.id.oldpassword_et)
    private EditText oldPasswordET = null; //原密码
    @AFWInjectView(id = R.id.password_et)
    private EditText passwordET = null; //新密码
    @AFWInjectView(id = R.id.password_et_)
    private EditText passwordET_ = null; //重复新密码
    @AFWInjectView(id = R.id.confirm_btn)
    private Button confirmBtn = null;
    @AFWInjectView(id = R.id.image1)
    private ImageView oldPasswordImageView = null; //原密码
    @AFWInjectView(id = R.id.layout1)
    private LinearLayout oldPassLayout = null; //原密码
    @AFWInjectView(id = R.id.image2)
    private ImageView passwordImageView = null; //新密码
    @AFWInjectView(id = R.id.layout2)
    private LinearLayout passLayout = null; //新密码
    @AFWInjectView(id = R.id.image3)
    private ImageView passwordImageView_ = null; //重复新密码
    @AFWInjectView(id = R.id.layout3)
    private LinearLayout passLayout_ = null; //重复新密码
    private ResourceHelper resHelper = ResourceHelper.getInstance();

    @Override
    protected void initView() {
        showBodyView(BodyView.CONTENT_VIEW);

        addHeader(new HeaderViewBar(context, "修改密码", R.drawable.back, 0, new CallBackInterface<View>() {
            @Override
            public void callBack(View view) {
                onBackPressed();
            }
        }, null));
        // Tags start as the string "false"; the click handlers read them through
        // Boolean.parseBoolean("" + tag), which accepts both this string and the Boolean values
        // they store afterwards.
        passLayout_.setTag("false");
        passLayout.setTag("false");
        oldPassLayout.setTag("false");
        yjyTV.setText(getResources().getString(R.string.app_name));
        //原密码小眼睛点击方法
        oldPassLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click flips the tag: from false it stores true, sets the masked password
                // input type and the nosee icon; from true it stores false, sets the
                // visible-password type and the see icon. The two rows below work the same way on
                // their own fields.
                Object tag = view.getTag();
                boolean flag = Boolean.parseBoolean("" + tag);
                if (!flag) {
                    view.setTag(true);
                    oldPasswordET.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    oldPasswordImageView.setBackgroundResource(R.drawable.nosee);
                } else {
                    view.setTag(false);
                    oldPasswordET.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    oldPasswordImageView.setBackgroundResource(R.drawable.see);
                }
            }
        });
        //新密码小眼睛点击方法
        passLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Object tag = view.getTag();
                boolean flag = Boolean.parseBoolean("" + tag);
                if (!flag) {
                    view.setTag(true);
                    passwordET.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    passwordImageView.setBackgroundResource(R.drawable.nosee);
                } else {
                    view.setTag(false);
                    passwordET.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    passwordImageView.setBackgroundResource(R.drawable.see);
                }
            }
        });
        //重复新密码小眼睛点击方法
        passLayout_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Object tag = view.getTag();
                boolean flag = Boolean.parseBoolean("" + tag);
                if (!flag) {
                    view.setTag(true);
                    passwordET_.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    passwordImageView_.setBackgroundResource(R.drawable.nosee);
                } else {
                    view.setTag(false);
                    passwordET_.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    passwordImageView_.setBackgroundResource(R.drawable.see);
                }
            }
        });
        //确定修改按钮
        ButtonUtil.btnEffect(confirmBtn, new CallBackInterface<View>() {
            @Override
            public void callBack(View view) {
                // Inputs are trimmed first, so outer spaces neither count toward the six-character
                // minimum nor reach the hash: " abc123 " is treated as "abc123".
                String oldPassword = oldPasswordET.getText().toString().trim();
                String password = passwordET.getText().toString().trim();
                String password_ = passwordET_.getText().toString().trim();
                // flag starts true and any failed check clears it; the nesting means only the
                // first failure shows a toast, and the request is sent only if flag is still true.
                boolean flag = true;
                //验证原密码
                if (oldPassword.equals("") || oldPassword.length() < 6) {
                    ToastUtil.showToast(context, "旧密码长度至少6位");
                    flag = false;
                    // setFocusable(true) comes before requestFocus because a view that is not
                    // focusable does not take focus.
                    oldPasswordET.setFocusable(true);
                    oldPasswordET.requestFocus();
                } else {
                    // The stored value is compared with the lowercase hex MD5 of the typed old
                    // password; when nothing is stored this local check is skipped and validation
                    // moves on to the new password.
                    String originPwd = SharedPreferencesUtil.get("pass_word");
                    if (!TextUtils.isEmpty(originPwd) && !originPwd.equals(YHMd5.MD5(oldPassword).toLowerCase())) {
                        ToastUtil.showToast(context, "旧密码不正确");
                        flag = false;
                    } else {
                        //验证新密码
                        if (password.equals("") || password.length() < 6) {
                            ToastUtil.showToast(context, "新密码长度至少6位");
                            flag = false;
                            passwordET.setFocusable(true);
                            passwordET.requestFocus();
                        } else {
                            // Compared after trimming, so entries that differ only in outer spaces
                            // count as the same password.
                            if (password.equals(oldPassword)) {
                                ToastUtil.showToast(context, "新密码和旧密码不能一样");
                                flag = false;
                                passwordET.setFocusable(true);
                                passwordET.requestFocus();
                            } else {
                                //验证新密码确认
                                if (password_.equals("") || password_.length() < 6) {
                                    ToastUtil.showToast(context, "重复密码长度至少6位");
                                    flag = false;
                                    passwordET_.setFocusable(true);
                                    passwordET_.requestFocus();
                                } else {
                                    // Once the confirmation equals the new password it needs no
                                    // character check of its own; only old and new are tested
                                    // against the pattern below.
                                    if (!password.equals(password_)) {
                                        ToastUtil.showToast(context, "新密码前后不一致");
                                        flag = false;
                                        passwordET_.setFocusable(true);
                                        passwordET_.requestFocus();
                                    } else {
                                        // matches() requires the whole trimmed string to be ASCII
                                        // letters and digits, so "abc123" passes while "abc 123"
                                        // or "abc_123" fails.
                                        Pattern p = Pattern.compile("[0-9a-zA-Z]*");
                                        Matcher m = p.matcher(oldPassword);
                                        // The old password's characters are checked only here,
                                        // after its hash already matched any stored value and
                                        // after all the new-password checks.
                                        if (!m.matches()) {
                                            ToastUtil.showToast(context, "旧密码中不能包含字符或汉字");
                                            flag = false;
                                            oldPasswordET.setFocusable(true);
                                            oldPasswordET.requestFocus();
                                        } else {
                                            if (!p.matcher(password).matches()) {
                                                ToastUtil.showToast(context, "新密码中不能包含字符或汉字");
                                                flag = false;
                                                passwordET.setFocusable(true);
                                                passwordET.requestFocus();
                                            }
                                        }
                                    }
                                }
                            }
                        }

                    }
                }
                if (flag) {
                    // Disabled while the request is pending; only the failure callback re-enables
                    // it, since success leaves the screen.
                    ButtonUtil.setEnable(confirmBtn, false);
                    // Both passwords are sent as lowercase MD5 hex, new first and old second, the
                    // same form that is kept in the "pass_word" preference.
                    UserPageOperator.changePWD(context, YHMd5.MD5(password).toLowerCase(), YHMd5.MD5(oldPassword).toLowerCase(), new CallBackInterface<Boolean>() {
                        @Override
                        public void callBack(Boolean b) {
                            if (b) {
                                // Records the EditPassword event through the Umeng analytics
                                // agent.
                                MobclickAgent.onEvent(context, "EditPassword");
                                //更改成功
                                ToastUtil.showToast(context, "成功修改密码");

                                // The new hash is stored in three places, the user object, its
                                // backup via backUp, and the "pass_word" preference, so the next
                                // change checks the old password against it.
                                UserManager.getInstance().getUser().setPassword(YHMd5.MD5(password).toLowerCase());
                                UserManager.getInstance().backUp();
                                SharedPreferencesUtil.add("pass_word", YHMd5.MD5(password).toLowerCase());
                                // Leaves the screen after saving, which is why the button is not
                                // re-enabled on this path.
                                onBackPressed();
                            } else {
                                ButtonUtil.setEnable(confirmBtn, true);
                            }
                        }
                    });

                }
            }
        });

    }
}
