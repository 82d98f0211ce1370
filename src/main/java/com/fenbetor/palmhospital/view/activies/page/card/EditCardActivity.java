/*
 * Shows a form for editing a visit card, with name, card number and ID number, filled from a Card
 * passed in the intent when that card is a HealthCard. initView may first hand off to
 * RelativeBLHCardActivity and return, when the divide-type config is on and the stored category
 * tag is not "outpatient". Otherwise it settles which card types apply, fills the form for the
 * health-card case, sets the header and wires the confirm button. On confirm the fields are
 * checked in order, and the value of cardtype then picks between binding a social security card or
 * a health card through CardPageOperator. A success page opens only when that callback reports
 * true.
 */
package com.fenbetor.palmhospital.view.activies.page.card;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.CharacterUtil;
import com.fenbetor.common.utils.IDentityUtil;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.common.utils.SharedPreferencesUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.Card;
import com.fenbetor.palmhospital.bean.HealthCard;
import com.fenbetor.palmhospital.bean.Sscard;
import com.fenbetor.palmhospital.common.ButtonUtil;
import com.fenbetor.palmhospital.config.BusinessConfigCode;
import com.fenbetor.palmhospital.config.YesOrNo;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.prescent.operator.CardPageOperator;
import com.fenbetor.palmhospital.view.base.BaseActivity;

/*
编辑就诊卡/医保卡界面
 */
public class EditCardActivity extends BaseActivity {

    @AFWInjectView(id = R.id.top_layout)
    private LinearLayout topLayout;

    @AFWInjectView(id = R.id.preview_img)
    private ImageView previewImg;//扫描的预览图片

    @AFWInjectView(id = R.id.scanf_layout)
    private LinearLayout scanfLayout;//识别布局

    @AFWInjectView(id = R.id.hospital_txt)
    private TextView hospitalTxt;//所属医院

    @AFWInjectView(id = R.id.confirm_btn)
    private Button confirmBtn;//确认按钮

    @AFWInjectView(id = R.id.name_et)
    private EditText nameEt;//姓名

    @AFWInjectView(id = R.id.card_no_et)
    private EditText cardNoEt;//卡号

    @AFWInjectView(id = R.id.idcard_et)
    private EditText idcardEt;//身份证号

    /**
     * Tab titles; stays null unless supportCardType is "healthCard", where it holds one entry that
     * also names the header.
     */
    private String[] titles = null;
    private CallBackInterface<Integer> tabSelectCallBack;
    /**
     * Read by the confirm handler to pick the bind path and the empty-card-number message;
     * initHealthCard sets it to "0".
     */
    private String cardtype = "0";//卡的类型  0、就诊人卡信息    1、医保卡信息
    private String supportCardType;//卡的类型  healthCard、sscard、all

    public static final int RESPONSE_CODE = 1000;

    private Card card;//卡片

    @Override
    protected void initView() {
        // The config value is concatenated with "" so the check compares the string form of
        // whatever object the config map holds.
        if(YesOrNo.YES.equals(""+HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.SUPPORT_DIVIDE_TYPE))){
            categoryTag = SharedPreferencesUtil.get("CATEGORY_TAG");
          if(!"outpatient".equals(categoryTag)){
              // Leaves for the medical-record linking page and returns before any intent extra is
              // read or the header is added.
              IntentUtil.startActivityWithFinish(this, RelativeBLHCardActivity.class, null);
              return;
          }
        }
        supportCardType = (String) getIntent().getStringExtra("supportCardType");
        card = (Card) getIntent().getSerializableExtra("card");

        // With no supportCardType from the caller it is derived from config: health card and
        // social security card both on gives "all", health card on alone gives "healthCard", and
        // health card off gives "sscard" whatever the sscard setting is.
        if(supportCardType==null){
            if(YesOrNo.YES.equals(HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.SUPPORT_HEALTHCARD))){
                if(YesOrNo.YES.equals(HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.SUPPORT_SSCARD))){
                    supportCardType = "all" ;
                }else{
                    supportCardType = "healthCard" ;
                }
            }else{
                supportCardType = "sscard" ;
            }
        }
        // Only the "healthCard" case fills the form here; for "all" or "sscard" titles stay null
        // and the fields keep their layout defaults.
        if("healthCard".equals(supportCardType)){
            titles = new String[]{"就诊卡"};
            initHealthCard();
        }

        showBodyView(BodyView.CONTENT_VIEW);
        // No titles or two titles give "编辑卡片"; one title gives "编辑" plus that title, e.g. "编辑就诊卡".
        addHeader(new HeaderViewBar(context, "编辑"+ (titles == null || titles.length == 2 ? "卡片" : titles[0]), R.drawable.back, 0, new CallBackInterface<View>() {
            @Override
            public void callBack(View o) {
                onBackPressed();
            }
        }, null));

        listener();
    }

    private void listener(){
        ButtonUtil.btnEffect(confirmBtn,new CallBackInterface<View>() {
            @Override
            public void callBack(View o) {
                // Values are trimmed, so input made only of spaces counts as empty in the checks
                // below.
                String name = nameEt.getText().toString().trim();
                String cardNo = cardNoEt.getText().toString().trim();
                String idCard = idcardEt.getText().toString().trim();
                String hospitalId = HospitalManager.getInstance().getCurrentHospital().getHospitalId();
                // Checks run in the order name, ID number, card number, ID format, and stop at the
                // first failure with a toast.
                if(CharacterUtil.isNullOrEmpty(name)){
                    showToast("姓名不能为空");
                    return;
                }
                if(CharacterUtil.isNullOrEmpty(idCard)){
                    showToast("身份证号不能为空");
                    return;
                }
                if(CharacterUtil.isNullOrEmpty(cardNo)){
                    if("1".equals(cardtype)){
                        showToast("社保卡号不能为空");
                    }else{
                        showToast("就诊卡号不能为空");
                    }
                    return;
                }
                // IDCardValidate returns an empty string for a valid number; any other text is
                // taken as its error message and shown as is.
                String retMessage = IDentityUtil.IDCardValidate(idCard);
                if(!"".equals(retMessage)){
                    showToast(retMessage);
                    return;
                }
                // The "1" type binds a social security card; any other value, including the
                // initial "0", binds a health card.
                if("1".equals(cardtype)){ //社保卡的绑定
                    MobclickAgent.onEvent(context, "AddHealth-insuranceCard");
                    Sscard sscard = new Sscard();
                    sscard.setIdCard(idCard);
                    sscard.setName(name);
                    // The card number is upper-cased only on this path, and the ID number also
                    // fills the siid field.
                    sscard.setSscardNo(cardNo.toUpperCase());
                    sscard.setSiid(idCard);
                    // The load dialog is hidden in the callback whatever the result; on false
                    // nothing more is shown here.
                    showLoadDialog();
                    CardPageOperator.bindSscard(context ,sscard,hospitalId, new CallBackInterface<Boolean>() {
                        @Override
                        public void callBack(Boolean o) {
                            hideLoadDialog();
                            if(o){
                                showToast("卡片修改成功");
                                IntentUtil.startActivity(context, CardAddSuccessActivity.class,null);
                            }
                        }
                    });



                }else {
                    MobclickAgent.onEvent(context, "AddPatientCard");
                    HealthCard healthCard = new HealthCard();
                    healthCard.setIdCard(idCard);
                    healthCard.setCardNo(cardNo);
                    healthCard.setName(name);
                    // The hospital id goes both into the card and as a separate argument to the
                    // bind call.
                    healthCard.setHospitalId(hospitalId);
                    showLoadDialog();
                    CardPageOperator.bindHealthCard(context,healthCard,hospitalId,new CallBackInterface<Boolean>() {
                        @Override
                        public void callBack(Boolean o) {
                            hideLoadDialog();
                            if(o){
                                showToast("卡片修改成功");
                                IntentUtil.startActivity(context, CardAddSuccessActivity.class,null);
                            }
                        }
                    });
                }
            }
        });

    }

    /**
     * Sets the form up for a health card: clears all three fields, hides the scan layout, names
     * the issuing hospital and sets cardtype to "0". It then fills the fields from card when it is
     * a HealthCard; a card of another subtype leaves them blank.
     */
    private void initHealthCard(){
        cardNoEt.setHint("就诊卡号");
        hospitalTxt.setText("发卡医院:"+HospitalManager.getInstance().getCurrentHospital().getHospitalName());
        nameEt.setText("");
        idcardEt.setText("");
        cardNoEt.setText("");
        scanfLayout.setVisibility(View.GONE);
        cardtype = "0";
        if(card != null && card instanceof HealthCard){
            HealthCard healthCard = (HealthCard) card;
            idcardEt.setText(healthCard.getIdCard());
            cardNoEt.setText(healthCard.getCardNo());
            nameEt.setText(healthCard.getName());
        }
    }

}
