/*
 * Collects the details needed to open a hospital record for the health card passed in through the
 * intent, then creates that record and binds the card. initView reads the HealthCard, wires the
 * listeners and fills the locked name and ID fields, deriving sex and birth date from the ID
 * number. The confirm button checks the text fields in a fixed order, stopping at the first
 * failure with a toast. It then disables itself and calls CardPageOperator.createFile, and calls
 * bindHealthCard only if that succeeds. Every failure path hides the loading dialog and re-enables
 * the button, while success opens CardAddSuccessActivity and finishes this screen.
 */
package com.fenbetor.palmhospital.view.activies.init;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.inject.ResourceHelper;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.CharacterUtil;
import com.fenbetor.common.utils.CommonUtil;
import com.fenbetor.common.utils.IDentityUtil;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.common.utils.ToastUtil;
import com.fenbetor.common.utils.TouchFastUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.HealthCard;
import com.fenbetor.palmhospital.common.ButtonUtil;
import com.fenbetor.palmhospital.common.LoggorUtil;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.prescent.operator.CardPageOperator;
import com.fenbetor.palmhospital.view.activies.page.card.CardAddSuccessActivity;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class BuildActivity extends BaseActivity {

    @AFWInjectView(id = R.id.et_name)
    private EditText nameEt = null;
    @AFWInjectView(id = R.id.rb_man)
    private RadioButton manRb = null;
    @AFWInjectView(id = R.id.rb_women)
    private RadioButton womenRb = null;
    @AFWInjectView(id = R.id.tv_birth)
    private TextView birthTv = null;
    @AFWInjectView(id = R.id.et_tel)
    private EditText telEt = null;
    @AFWInjectView(id = R.id.et_idno)
    private EditText idnoEt = null;
    @AFWInjectView(id = R.id.et_add)
    private EditText addEt = null;
    @AFWInjectView(id = R.id.et_pwd)
    private EditText pwdEt = null;
    @AFWInjectView(id = R.id.et_pwd_confirm)
    private EditText pwdConfirmEt = null;
    @AFWInjectView(id = R.id.btn_confirm)
    private Button confirmBtn = null;
    @AFWInjectView(id = R.id.llyt_sex)
    private LinearLayout sexLlyt = null;

    private ResourceHelper resHelper = ResourceHelper.getInstance();
    /**
     * Card received from the launching screen; read in initView and later passed to
     * bindHealthCard, whose hospital id comes from this card rather than from the current
     * hospital.
     */
    private HealthCard healthCard = null;
    @Override
    protected void initView() {
        showBodyView(BodyView.CONTENT_VIEW);
        addHeader(new HeaderViewBar(context,getString(R.string.build_title), R.drawable.back, 0, new CallBackInterface<View>() {
            @Override
            public void callBack(View view) {
                onBackPressed();
            }
        },null));

        // The activity must be launched with a serializable HealthCard under the "result" key,
        // because initSexBirth dereferences it straight away and a missing extra fails there.
        healthCard = (HealthCard) getIntent().getSerializableExtra("result");
        listener();
        initSexBirth();
    }

    /**
     * Fills name and ID number from the card and locks both fields, then derives sex and birth
     * date from that same ID number, so the four values shown always agree with each other.
     */
    private void initSexBirth() {
        // Concatenating with an empty string turns a null name into the text "null" instead of
        // throwing.
        nameEt.setText(""+healthCard.getName());
        nameEt.setEnabled(false);
        idnoEt.setText(""+healthCard.getIdCard());
        idnoEt.setEnabled(false);
        //修改性别和出生日期
        idCardChange(""+healthCard.getIdCard());
    }

    /**
     * 身份证号改变后做的改变
     */
    private void idCardChange(String idCard) {
        //修改性别
        if ("男".equals(IDentityUtil.getSexFromIDcard(idCard))) {
            // The sex text returned for the ID number sets the radio buttons; if it matches
            // neither value, both keep whatever state they had, and an unchecked manRb later
            // submits the female values.
            manRb.setChecked(true);
            womenRb.setChecked(false);
        } else if ("女".equals(IDentityUtil.getSexFromIDcard(idCard))) {
            manRb.setChecked(false);
            womenRb.setChecked(true);
        }
        //修改出生日期
        birthTv.setText(IDentityUtil.getBirthFromIDcard(idCard));
    }

    /**
     * Registers every input handler: the sex row and birth field only show a toast because their
     * values come from the ID number, the two password fields filter what is typed, and the
     * confirm button runs validation and submission.
     */
    private void listener() {
        sexLlyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showToast("性别由身份证号决定");
            }
        });
        birthTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showToast("生日由身份证号决定");
            }
        });

        pwdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Allows at most six digits while typing. When the text stops matching, the last
                // character is dropped and setText fires this watcher again, repeating until it
                // matches: "12a" becomes "12", "1234567" becomes "123456", and a pasted "1a2"
                // loses "2" and then "a", leaving "1".
                String regx = "\\d{0,6}";
                String content = editable.toString();
                LoggorUtil.i("content", String.valueOf(content.length()));
                if (!"".equals(content)) {
                    if (!content.matches(regx)) {
                        showToast("不能输入非数字字符");
                        pwdEt.setText(content.substring(0,content.length()-1));
                    }
                }
            }
        });
        pwdConfirmEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same six-digit typing filter as the password field, applied to the confirmation
                // field.
                String regx = "\\d{0,6}";
                String content = editable.toString();

                if (!"".equals(content)) {
                    if (!content.matches(regx)) {
                        showToast("不能输入非数字字符");
                        pwdConfirmEt.setText(content.substring(0,content.length()-1));
                    }
                }
            }
        });
        ButtonUtil.btnEffect(confirmBtn, new CallBackInterface<View>() {
            @Override
            public void callBack(View view) {
                // The whole handler runs only when isFastDoubleClick returns false, so a rapid
                // second tap is ignored rather than starting another submission.
                if (!TouchFastUtil.isFastDoubleClick()) {
                    final String name = nameEt.getText().toString();
                    // Each check returns on its first failure, so only one message is shown per
                    // tap and nothing is sent until every check passes.
                    if (CharacterUtil.isNullOrEmpty(name)) {
                        showToast("姓名不能为空！");
                        return;
                    }
                    String tel = telEt.getText().toString();
                    if (CharacterUtil.isNullOrEmpty(tel)) {
                        showToast("电话不能为空！");
                        return;
                    }
                    if (!CommonUtil.isPhone(tel)) {
                        showToast("手机号格式有误");
                        return;
                    }
                    String idno = idnoEt.getText().toString();
                    if (CharacterUtil.isNullOrEmpty(idno)) {
                        showToast("身份证号不能为空！");
                        return;
                    }
                    // IDCardValidate yields an empty string for a valid number; any other result
                    // is used directly as the error text.
                    String result =  IDentityUtil.IDCardValidate(idno);
                    if (!"".equals(result)) {
                        showToast(result);
                        return;
                    }
                    String add = addEt.getText().toString();
                    if (CharacterUtil.isNullOrEmpty(add)) {
                        showToast("地址不能为空！");
                        return;
                    }
                    // Only ASCII letters, digits and CJK ideographs from U+4E00 to U+9FA5 are
                    // allowed, with no spaces or punctuation, so "Room3" passes and "Room 3" is
                    // rejected.
                    String regxAddr = "^[a-zA-Z0-9\u4e00-\u9fa5]+$";
                    if (!add.matches(regxAddr)) {
                        showToast("地址格式不正确");
                        return;
                    }
                    String pwd = pwdEt.getText().toString();
                    if (CharacterUtil.isNullOrEmpty(pwd)) {
                        showToast("就诊卡密码不能为空！");
                        return;
                    }
                    // Length is checked before the digit pattern, so "123" gets the length message
                    // and a six-character entry holding a non-digit gets the digit message.
                    if (pwd.length() != 6) {
                        showToast("就诊卡密码长度不足6位！");
                        return;
                    }
                    String regx = "\\d{6}";
                    if (!pwd.matches(regx)) {
                        showToast("就诊卡密码必须全部是数字！");
                        return;
                    }
                    String pwdConfirm = pwdConfirmEt.getText().toString();
                    if (CharacterUtil.isNullOrEmpty(pwdConfirm)) {
                        showToast("请确认就诊卡密码！");
                        return;
                    }
                    // Equality is tested only after pwd passed its format checks, so the
                    // confirmation must exactly repeat a valid six-digit password.
                    if (!pwd.equals(pwdConfirm)) {
                        showToast("两次输入的就诊卡密码不一致！");
                        return;
                    }

                    // Disabled before the request and re-enabled only on a failure path; on
                    // success the screen finishes instead.
                    ButtonUtil.setEnable(confirmBtn, false);
                    // The record is created under the currently selected hospital, while the
                    // binding below uses the hospital id stored on the card.
                    String hospitalId = HospitalManager.getInstance().getCurrentHospital().getHospitalId();
                    Map<String, Object> param = new HashMap<>();
                    param.put("name", name);
                    // Sex name and code both follow manRb: when it is checked the male pair with
                    // code "01" is sent, otherwise the female pair with code "02".
                    param.put("sexName", manRb.isChecked() ? "男" : "女");
                    param.put("sexCode", manRb.isChecked() ? "01" : "02");
                    param.put("birthday", birthTv.getText().toString());
                    param.put("tel", tel);
                    param.put("idCard", idno);
                    // cardNo is sent with the same value as idCard.
                    param.put("cardNo", idno);
                    param.put("address", add);
                    param.put("password", pwd);
                    param.put("createFile", "createFile");
                    // The dialog stays up across both requests; each outcome below hides it
                    // exactly once.
                    showLoadDialog();
                    CardPageOperator.createFile(context, param, hospitalId, new CallBackInterface<Boolean>() {
                        @Override
                        public void callBack(Boolean b) {
                            // Binding is attempted only after the record was created; a false
                            // result skips binding and reports the failure in the else branch.
                            if (b) {
                                //绑卡
                                CardPageOperator.bindHealthCard(context, healthCard, healthCard.getHospitalId(), new CallBackInterface<Boolean>() {
                                    @Override
                                    public void callBack(Boolean aBoolean) {
                                        // Hidden as soon as binding answers, whatever its result.
                                        hideLoadDialog();
                                        if (aBoolean) {
                                            //成功
                                            Map<String,Object> map = new HashMap<String, Object>();
                                            map.put("extra","就诊时，请先到医院3楼窗口办理补卡。");
                                            //添加成功
                                            IntentUtil.startActivityWithFinish(context, CardAddSuccessActivity.class,map);
                                        } else {
                                            // A failed bind shows no message here; only the button
                                            // is re-enabled, and a retry runs createFile again
                                            // before binding.
                                            ButtonUtil.setEnable(confirmBtn, true);
                                        }
                                    }
                                });
                            } else {
                                hideLoadDialog();
                                ToastUtil.showToast(context, "建档失败!");
                                ButtonUtil.setEnable(confirmBtn, true);
                            }
                        }
                    });

                }
            }
        });

    }
}
