/*
 * Confirms an added card. The header is titled with the card type, and the message depends on
 * whether the card is registered at the current hospital. With no default card the screen leaves
 * at once. onBackPressed is overridden to call HomeUtils.goHome, so both the back button and the
 * no-card case take that route.
 */
package com.fenbetor.palmhospital.view.activies.page.card;

import android.view.View;
import android.widget.TextView;

import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.ToastUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.DefaultCard;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.view.activies.init.HomeUtils;
import com.fenbetor.palmhospital.view.base.BaseActivity;

public class CardAddSuccessActivity extends BaseActivity {
    @AFWInjectView(id = R.id.msg_textview)
    private TextView msgTextView;

    @Override
    protected void initView() {
        DefaultCard defaultCard = CardManager.getInstance().getDefaultCard();

        if(defaultCard != null){
            StringBuffer cardName = new StringBuffer("");
            // Card type "1" gives the title 社保卡; any other value, null included, gives 就诊卡.
            if("1".equals(defaultCard.getCardtype())){
                cardName.append("社保卡");
            }else{
                cardName.append("就诊卡");
            }

            addHeader(new HeaderViewBar(context, cardName.toString(), R.drawable.back,
                    0, new CallBackInterface<View>() {
                @Override
                public void callBack(View view) {
                    onBackPressed();
                }
            }, null));

            // An unregistered card gets a message naming the current hospital and pointing to the
            // service desk or a self-service kiosk to register.
            if(!defaultCard.isState()){
                StringBuffer message = new StringBuffer("该卡暂未在“");
                message.append(HospitalManager.getInstance().getCurrentHospital().getHospitalName());
                message.append("”建档，请到服务台或自助机完成建档。");
                msgTextView.setText(message.toString());
            }else{
                // Without an "extra" string the message view keeps its layout text. If
                // getStringExtra returns null, the + "" makes it show "null".
                if(getIntent().hasExtra("extra")){
                    String extra = getIntent().getStringExtra("extra");
                    msgTextView.setText(extra +"");
                    ToastUtil.showLongToast(context,extra);
                }
            }
            // The body is shown only when a card exists. The no-card path goes straight to
            // onBackPressed.
            showBodyView(BodyView.CONTENT_VIEW);
        }else{
            // Calls the override below, which goes home rather than simply finishing this screen.
            onBackPressed();
        }
    }

    /**
     * super is never called, so back never uses the default finish; it always calls
     * HomeUtils.goHome.
     */
    @Override
    public void onBackPressed() {
        HomeUtils.goHome(context);
    }
}
