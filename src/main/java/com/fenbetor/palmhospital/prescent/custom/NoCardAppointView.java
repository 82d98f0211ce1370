package com.fenbetor.palmhospital.prescent.custom;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.CharacterUtil;
import com.fenbetor.common.utils.TouchFastUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.NoCardAppoint;
import com.fenbetor.palmhospital.common.ButtonUtil;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Form dialog for a booking without a card. It is built and shown from the constructor. On a valid
 * submit the entered data goes to updateMsg, which is empty here, so the data only reaches code
 * that overrides it.
 */
public class NoCardAppointView{
    private BaseActivity context;
    private Dialog dialog;
    private View view;
    private LinearLayout manChoiceLayout;
    private RadioButton manRadio;
    private LinearLayout womenChoiceLayout;
    private RadioButton woManRadio;
    private Button submitBtn;
    private LinearLayout close_layout;
    private EditText nameEt;
    private EditText ageEt;
    private EditText phoneEt;
    private EditText birthdayEt;

    private NoCardAppoint noCardAppoint;

    /**
     * noCardAppoint may be null, which leaves the form blank. Only its non-empty fields are copied
     * into the inputs.
     */
    public NoCardAppointView(BaseActivity context,NoCardAppoint noCardAppoint){
        this.context = context;
        this.noCardAppoint = noCardAppoint;
        initView();
    }

    private void initView(){
        view = LayoutInflater.from(context).inflate(R.layout.appoint_no_card_view,null);
        initView(view);
        if(noCardAppoint != null){
            if(!CharacterUtil.isNullOrEmpty(noCardAppoint.getName())){
                nameEt.setText(noCardAppoint.getName());
            }
            if(!CharacterUtil.isNullOrEmpty(noCardAppoint.getAge())){
                ageEt.setText(noCardAppoint.getAge());
            }

            if(!CharacterUtil.isNullOrEmpty(noCardAppoint.getPhone())){
                phoneEt.setText(noCardAppoint.getPhone());
            }


            if(!CharacterUtil.isNullOrEmpty(noCardAppoint.getSex())){
                // Any non-empty sex other than "男" selects the female option.
                if("男".equals(noCardAppoint.getSex())){
                    setSex(0);
                }else{
                    setSex(1);
                }
            }

            if(!CharacterUtil.isNullOrEmpty(noCardAppoint.getBirthDay())){
                birthdayEt.setText(noCardAppoint.getBirthDay());
            }
        }
        close();
        dialog = new Dialog(context, R.style.TransparentMyDialog);
        dialog.setContentView(view);
        dialog.show();
    }

    private void initView(View view){
        manChoiceLayout = (LinearLayout) view.findViewById(R.id.man_choice_layout);
        manRadio = (RadioButton)view.findViewById(R.id.man_radio) ;
        womenChoiceLayout = (LinearLayout)view.findViewById(R.id.women_choice_layout) ;
        woManRadio = (RadioButton)view.findViewById(R.id.woman_radio);
        submitBtn = (Button) view.findViewById(R.id.submit_btn);
        close_layout = (LinearLayout) view.findViewById(R.id.close_layout);
        nameEt = (EditText)view.findViewById(R.id.name_et);
        ageEt = (EditText)view.findViewById(R.id.age_et);
        phoneEt = (EditText)view.findViewById(R.id.phone_et);
        birthdayEt = (EditText)view.findViewById(R.id.birthday_et);
        listener();
    }

    private void listener(){
        manChoiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSex(0);
            }
        });
        womenChoiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSex(1);
            }
        });

        // Only a change to checked is handled. setSex unchecks the other radio first; that fires
        // its listener with false, which is ignored, so the two listeners never call each other in
        // a loop.
        manRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    setSex(0);
                }
            }
        });

        woManRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    setSex(1);
                }
            }
        });

        close_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        //提交
        ButtonUtil.btnEffect(submitBtn, new CallBackInterface<View>() {
            @Override
            public void callBack(View view) {
                // Taps that come too quickly after the previous one are ignored, so one tap cannot
                // submit twice.
                if (!TouchFastUtil.isFastDoubleClick()) {
                    // Checks run in a fixed order: name, age, birthday, then phone. Only the first
                    // failure is reported.
                    if(nameEt.getText().toString().length() < 1){
                        context.showToast("姓名不为空");
                        nameEt.setFocusable(true);
                        nameEt.requestFocus();
                    }else if(ageEt.getText().toString().length() < 1){
                        context.showToast("年龄不为空");
                        ageEt.setFocusable(true);
                        ageEt.requestFocus();
                    }else if(birthdayEt.getText().toString().length() > 0){
                        // matches() needs the whole text to fit, as one or two digits, a slash,
                        // then one or two digits. For example "5/12" passes the pattern, while
                        // "5-12" and "123/4" fail it.
                        String regex = "[0-9]{1,2}/[0-9]{1,2}";
                        Pattern pattern = Pattern.compile(regex);
                        Matcher matcher = pattern.matcher(birthdayEt.getText().toString());
                        if(!matcher.matches()){//不匹配
                            context.showToast("生日格式不对，日期/月份");
                        }else{
                            String[] array =birthdayEt.getText().toString().split("/");
                            if(array.length == 2){
                                // The first part is the day (1 to 31) and the second is the month
                                // (1 to 12). So "5/13" fits the pattern but is rejected here.
                                if(Integer.parseInt(array[1])>12|| Integer.parseInt(array[1])<1|| Integer.parseInt(array[0])>31||Integer.parseInt(array[0])<1){
                                    context.showToast("生日格式不对，日期/月份");
                                }else{
                                    if(phoneEt.getText().toString().length() < 1){
                                        context.showToast("联系电话不为空");
                                        phoneEt.setFocusable(true);
                                        phoneEt.requestFocus();
                                    }else if(phoneEt.getText().toString().length() != 11){
                                        context.showToast("手机号格式有误");
                                    }else{
                                        // A new object replaces the one passed in. If neither
                                        // radio is checked, sex is stored as "女".
                                        noCardAppoint = new NoCardAppoint();
                                        noCardAppoint.setName(nameEt.getText().toString());
                                        noCardAppoint.setPhone(phoneEt.getText().toString());
                                        noCardAppoint.setSex(manRadio.isChecked()?"男":"女");
                                        noCardAppoint.setAge(ageEt.getText().toString());
                                        noCardAppoint.setBirthDay(birthdayEt.getText().toString());
                                        updateMsg(noCardAppoint);
                                        // The dialog closes only after updateMsg returns.
                                        close();
                                    }
                                }
                            }else{
                                context.showToast("生日格式不对，日期/月份");
                            }
                        }
                    }else{
                        // This branch runs when the birthday is empty, so a birthday is required.
                        context.showToast("生日不为空");
                    }



                }
            }
        });
    }



    public void updateMsg(NoCardAppoint noCardAppoint){

    };


    /**
     * 0 selects male and any other value selects female. The other radio is cleared first, so both
     * are never left checked.
     */
    public void setSex(int index){
        if(index == 0){
            woManRadio.setChecked(false);
            manRadio.setChecked(true);
        }else{
            manRadio.setChecked(false);
            woManRadio.setChecked(true);
        }
    }

    /**
     * Safe to call more than once: clearing the field makes later calls do nothing.
     */
    public void close(){
        if(dialog != null){
            dialog.dismiss();
            dialog = null;
        }
    }
}
