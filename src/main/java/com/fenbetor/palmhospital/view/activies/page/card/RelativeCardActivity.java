/*
 * Lets a user link a patient card to the current hospital, either a visit card (就诊卡), a social
 * security card (社保卡) or both through two tabs. initView picks the card mode from intent extras or
 * hospital config and may hand off at once to RelativeBLHCardActivity. listener must run before
 * createTab, because createTab fires tabSelectCallBack directly. Each tab switch runs
 * initHealthCard or initSscard, which clear the form and set cardtype. The confirm handler reads
 * cardtype to pick between CardPageOperator.bindSscard and the health card paths, and each path
 * opens CardAddSuccessActivity once the bind succeeds.
 */
package com.fenbetor.palmhospital.view.activies.page.card;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.interfaces.OnTouchListenerImp;
import com.fenbetor.common.utils.CharacterUtil;
import com.fenbetor.common.utils.IDentityUtil;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.common.utils.SharedPreferencesUtil;
import com.fenbetor.common.utils.TouchFastUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.HealthCard;
import com.fenbetor.palmhospital.bean.PatientBaseInfo;
import com.fenbetor.palmhospital.bean.Sscard;
import com.fenbetor.palmhospital.common.ButtonUtil;
import com.fenbetor.palmhospital.config.BusinessConfigCode;
import com.fenbetor.palmhospital.config.YesOrNo;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.prescent.operator.CardPageOperator;
import com.fenbetor.palmhospital.view.activies.init.BuildActivity;
import com.fenbetor.palmhospital.view.activies.init.HomeUtils;
import com.fenbetor.palmhospital.view.base.BaseActivity;

public class RelativeCardActivity extends BaseActivity{

    @AFWInjectView(id = R.id.top_layout)
    private LinearLayout topLayout;
    @AFWInjectView(id = R.id.name_et)
    private EditText nameEt;
    @AFWInjectView(id = R.id.idcard_et)
    private EditText idcardEt;
    @AFWInjectView(id = R.id.card_no_et)
    private EditText cardNoEt;
    @AFWInjectView(id = R.id.confirm_btn)
    private Button confirmBtn;
    @AFWInjectView(id = R.id.preview_img)
    private ImageView previewImg;
    @AFWInjectView(id = R.id.scanf_layout)
    private LinearLayout scanfLayout;
    @AFWInjectView(id = R.id.hospital_txt)
    private TextView hospitalTxt;
    @AFWInjectView(id = R.id.v_card_no)
    private View vCardNo;

    /**
     * Holds one or two tab labels, and its length decides both whether createTab builds tabs and
     * how the header title is worded.
     */
    private String[] titles = null;
    private String supportCardType;
    private String showCardType;
    private String idCard;
    private String cardNo;
    private CallBackInterface<Integer> tabSelectCallBack;
    /**
     * Holds "0" while the visit card form is active and "1" for the social security form; only
     * initHealthCard and initSscard write it, and the confirm handler and its toasts read it.
     */
    private String cardtype = "0";

    public static final int RESPONSE_CODE = 1000;

    @Override
    protected void initView() {

        // When the divided-type config flag is YES and the stored category tag is anything but
        // "outpatient", this screen is swapped for RelativeBLHCardActivity; the return stops view
        // setup on an activity that is already finishing.
        if (YesOrNo.YES.equals(HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.SUPPORT_DIVIDE_TYPE)+"")) {
            categoryTag = SharedPreferencesUtil.get("CATEGORY_TAG");
            if (!"outpatient".equals(categoryTag)) {
                IntentUtil.startActivityWithFinish(this,RelativeBLHCardActivity.class, null);
                return;
            }
        }
        // supportCardType picks which cards are offered, showCardType picks the first tab, and
        // idCard and cardNo prefill only the social security form in initSscard.
        supportCardType = getIntent().getStringExtra("supportCardType");
        showCardType = getIntent().getStringExtra("showCardType");
        idCard = getIntent().getStringExtra("idCard");
        cardNo = getIntent().getStringExtra("cardNo");

        // With no extra, the mode comes from config: health card YES and sscard YES gives "all",
        // health card YES alone gives "healthCard", and any other health card value gives "sscard"
        // whatever the sscard flag says.
        if(supportCardType == null) {
            if(YesOrNo.YES.equals(HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.SUPPORT_HEALTHCARD))){
                if(YesOrNo.YES.equals(HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.SUPPORT_SSCARD))){
                    supportCardType = "all";
                }else{
                    supportCardType = "healthCard";
                }
            }else{
                supportCardType = "sscard";
            }
        }

        if("healthCard".equals(supportCardType)){
            titles = new String[]{ "就诊卡"};
            initHealthCard();
        }else if("sscard".equals(supportCardType)){
            titles = new String[]{ "社保卡"};
            initSscard();
        }else{
            titles = new String[]{"就诊卡", "社保卡"};
            scanfLayout.setVisibility(View.INVISIBLE);
            initHealthCard();
        }

        showBodyView(BodyView.CONTENT_VIEW);
        // The title becomes "关联卡片" for two tabs, otherwise "关联" plus the single title, e.g.
        // "关联社保卡". The back icon routes through onBackPressed, so it also goes home.
        addHeader(new HeaderViewBar(context, "关联"+(titles.length==2?"卡片":titles[0]), R.drawable.back, 0, new CallBackInterface<View>() {
            @Override
            public void callBack(View obj) {
                    onBackPressed();
            }
        }, null));

        // This order matters, because createTab calls tabSelectCallBack without a null check and
        // would throw if listener had not assigned it.
        listener();
        createTab();
        // For hospital id "130000" the card number field and its divider are hidden, since the
        // confirm handler puts the ID number in place of the card number there.
        if("130000".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())){
            cardNoEt.setVisibility(View.GONE);
            vCardNo.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one tab view per title only in two-card mode. Each view's tag holds its index, which
     * the click handler reads back and passes to tabSelectCallBack.
     */
    private void createTab() {
        if(titles.length >= 2) {
            topLayout.removeAllViews();
            for (int i=0;i<titles.length;i++) {
                String title = titles[i];

                View view = LayoutInflater.from(context).inflate(R.layout.tab_top, topLayout, false);
                view.setTag(i);
                TextView titleTV = (TextView) view.findViewById(R.id.titleTV);
                titleTV.setText(title);
                // The last tab hides its right separator so that lines appear only between tabs.
                if(i == titles.length-1){
                    view.findViewById(R.id.rightLine).setVisibility(View.GONE);
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = (int) v.getTag();
                        if (tabSelectCallBack != null) {
                            tabSelectCallBack.callBack(index);
                        }
                    }
                });
                topLayout.addView(view);
            }

            // The starting tab is 0 when showCardType is null or "healthCard", and 1 for any other
            // non-null value, e.g. "sscard" opens on the social security tab with the extras
            // prefilled.
            int defaultIndex= "healthCard".equals(showCardType)?0:1;
            tabSelectCallBack.callBack(showCardType==null ?0:defaultIndex);
        }
    }

    private void listener() {

        // Colours the chosen tab's title and underline with the theme colour and greys the others.
        // It then resets the form: index 0 gives the visit card form and any other index the
        // social security form, so typed input is dropped on each switch.
        tabSelectCallBack = new CallBackInterface<Integer>() {
            @Override
            public void callBack(Integer obj) {
                for (int i = 0; i < topLayout.getChildCount(); i++) {
                    View view = topLayout.getChildAt(i);

                    TextView titleTV = (TextView) view.findViewById(R.id.titleTV);
                    View viewLine = view.findViewById(R.id.viewLine);

                    if (i == obj) {
                        titleTV.setTextColor(getResources().getColor(R.color.theme_color));
                        viewLine.setBackgroundColor(getResources().getColor(R.color.theme_color));

                    } else {
                        titleTV.setTextColor(getResources().getColor(R.color.gray_bc));
                        viewLine.setBackgroundColor(getResources().getColor(R.color.gray_bc));
                    }
                }
                if(obj==0){
                    initHealthCard();
                }else{
                    initSscard();
                }
            }
        };

        // Opens CardScanfActivity on touch, with TouchFastUtil debouncing repeated taps so that
        // only one scan screen launches.
        scanfLayout.setOnTouchListener(new OnTouchListenerImp(scanfLayout, new CallBackInterface<View>() {
            @Override
            public void callBack(View obj) {
                if(!TouchFastUtil.isFastDoubleClick()) {
                    IntentUtil.startActivity(context, CardScanfActivity.class, null);
                }
            }
        }));

        // Checks run in order: name, ID number, card number, then ID format. The first failure
        // shows its toast and nothing is sent; a loading dialog is shown only once every check has
        // passed.
        ButtonUtil.btnEffect(confirmBtn, new CallBackInterface<View>() {
            @Override
            public void callBack(View obj) {

               final String name = nameEt.getText().toString().trim();
                final String cardNo = cardNoEt.getText().toString().trim();
                final String idCard = idcardEt.getText().toString().trim();
                final String hospitalId = HospitalManager.getInstance().getCurrentHospital().getHospitalId();

                if(CharacterUtil.isNullOrEmpty(name)) {
                    showToast("姓名不能为空");
                }else if(CharacterUtil.isNullOrEmpty(idCard)) {
                    showToast("身份证号不能为空");
                }else{
                    // This hospital uses the ID card number as the card number
                    String mCardNo = "";
                    if("130000".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())){
                        mCardNo = idCard;
                    }else{
                        mCardNo = cardNo;
                    }
                    // The empty-card message follows the active form, so the social security form
                    // asks for a social security number and the visit card form for a visit card
                    // number.
                    if(CharacterUtil.isNullOrEmpty(mCardNo)) {
                        if("1".equals(cardtype)) {
                            showToast("社保卡号不能为空");
                        }else{
                            showToast("就诊卡号不能为空");
                        }
                    }else{
                        // A non-empty result from IDentityUtil.IDCardValidate is treated as the
                        // error text and shown as is.
                        String result = IDentityUtil.IDCardValidate(idCard);
                        if(!"".equals(result)){
                            showToast(result);
                        }else if("1".equals(cardtype)){
                            MobclickAgent.onEvent(context, "AddHealth-insuranceCard");
                            Sscard sscard = new Sscard();
                            sscard.setIdCard(idCard);
                            sscard.setName(name);
                            sscard.setSscardNo(mCardNo.toUpperCase());
                            sscard.setSiid(idCard);
                            showLoadDialog();

                            // The dialog is hidden whatever the result, but only a true result
                            // leads to the success screen; on false the user stays on the filled
                            // form.
                            CardPageOperator.bindSscard(context,sscard,hospitalId, new CallBackInterface<Boolean>() {
                                @Override
                                public void callBack(Boolean obj) {
                                    hideLoadDialog();
                                    if(obj) {
                                        showToast("卡片绑定成功");
                                        IntentUtil.startActivity(context,CardAddSuccessActivity.class, null);
                                    }
                                }
                            });
                        }else{
                            // The visit card path starts with the typed or substituted card number
                            // and the current hospital id on the HealthCard that is sent.
                            MobclickAgent.onEvent(context, "AddPatientCard");
                            final HealthCard healthCard = new HealthCard();
                            healthCard.setIdCard(idCard);
                            healthCard.setCardNo(mCardNo);
                            healthCard.setName(name);
                            healthCard.setHospitalId(hospitalId);
                            showLoadDialog();
                            // For hospital "130000" the card number is forced to the ID number,
                            // and patient base info is fetched with getCardBaseInfo before any
                            // bind.
                            if("130000".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())){
                                healthCard.setCardNo(idCard);

                                CardPageOperator.getCardBaseInfo(context, idCard, cardtype, name,"",false,new CallBackInterface<PatientBaseInfo>() {
                                    @Override
                                    public void callBack(PatientBaseInfo obj) {
                                        // When no base info comes back, the dialog is hidden and
                                        // the user stays on the form.
                                        if(obj == null) {
                                            if("530000".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())){
                                                showToast("请先到医院办理就诊卡");
                                            }
                                            hideLoadDialog();
                                        }else {
                                            if("530000".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())){
                                                CardPageOperator.bindHealthCard(context, healthCard, healthCard.getHospitalId(), new CallBackInterface<Boolean>() {
                                                    @Override
                                                    public void callBack(Boolean obj) {
                                                        hideLoadDialog();
                                                        if(obj) {
                                                            IntentUtil.startActivity(context,CardAddSuccessActivity.class, null);
                                                        }
                                                    }
                                                });
                                            }else if("0".equals(obj.getSfjd())) {
                                                hideLoadDialog();
                                                Intent intent = new Intent(context, BuildActivity.class);
                                                intent.putExtra("result",healthCard);
                                                IntentUtil.startActivityWithFinish(context,intent, null);
                                            }else{
                                                CardPageOperator.bindHealthCard(context, healthCard, healthCard.getHospitalId(), new CallBackInterface<Boolean>() {
                                                    @Override
                                                    public void callBack(Boolean obj) {
                                                        hideLoadDialog();
                                                        if(obj) {
                                                            IntentUtil.startActivity(context,CardAddSuccessActivity.class, null);
                                                        }
                                                    }
                                                });
                                            }

                                        }
                                    }
                                });
                            }else{

                                // All other hospitals bind the visit card at once without the base
                                // info lookup, and show "卡片绑定成功" on success.
                                CardPageOperator.bindHealthCard(context, healthCard, hospitalId, new CallBackInterface<Boolean>() {
                                    @Override
                                    public void callBack(Boolean obj) {
                                        hideLoadDialog();
                                        if(obj) {
                                            showToast("卡片绑定成功");
                                            IntentUtil.startActivity(context,CardAddSuccessActivity.class, null);
                                        }
                                    }
                                });
                            }

                        }

                    }
                }

            }
        });
    }

    /**
     * Sets up the visit card form. It clears all three inputs, shows the issuing hospital's name,
     * hides the scan entry and sets cardtype to "0".
     */
    private void initHealthCard(){
        cardNoEt.setHint("就诊卡号");
        hospitalTxt.setText("发卡医院:"+HospitalManager.getInstance().getCurrentHospital().getHospitalName());
        nameEt.setText("");
        idcardEt.setText("");
        cardNoEt.setText("");
        scanfLayout.setVisibility(View.GONE);
        cardtype = "0";
    }

    /**
     * Sets up the social security form. It clears the inputs, shows the current hospital, shows
     * the scan entry and sets cardtype to "1". When showCardType was passed, it then refills the
     * ID number and card number from the intent extras.
     */
    private void initSscard(){
        cardNoEt.setHint("社保卡号");
        hospitalTxt.setText("当前医院:"+HospitalManager.getInstance().getCurrentHospital().getHospitalName());
        nameEt.setText("");
        idcardEt.setText("");
        cardNoEt.setText("");
        scanfLayout.setVisibility(View.VISIBLE);
        cardtype = "1";
        if(showCardType!=null&&cardtype.equals("1")){
            if(idCard != null){
                idcardEt.setText(idCard);
            }
            if(cardNo != null){
                cardNoEt.setText(cardNo);
            }
        }
    }

    /**
     * Back always goes to the home screen through HomeUtils.goHome, not to the previous screen.
     */
    @Override
    public void onBackPressed() {
        HomeUtils.goHome(context);
    }
}
