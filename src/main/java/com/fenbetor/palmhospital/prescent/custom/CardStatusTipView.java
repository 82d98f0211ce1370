/*
 * Horizontal banner that adds itself to the activity's body and reports the state of the default
 * card. Construction inflates card_status_tip and injects the annotated fields from that inflated
 * view through AFWInjector. It then adds the banner to the activity, wires its touch areas and
 * fills the content from CardManager's default card. An active card hides the banner, and an
 * inactive card gets a message chosen by its card type.
 */
package com.fenbetor.palmhospital.prescent.custom;

import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.inject.AFWInjector;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.interfaces.OnTouchListenerImp;
import com.fenbetor.common.utils.CharacterUtil;
import com.fenbetor.common.utils.IDentityUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.DefaultCard;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.view.base.BaseActivity;

public class CardStatusTipView extends LinearLayout {
    /**
     * These fields are filled by AFWInjector.injectView, matched by id from the inflated layout,
     * and stay null until that call.
     */
    @AFWInjectView(id = R.id.tip_layout)
    private RelativeLayout tipLayout;

    @AFWInjectView(id = R.id.iv_head)
    private ImageView headImage;

    @AFWInjectView(id = R.id.tip_content)
    private TextView tipContent;

    @AFWInjectView(id = R.id.tip_btn)
    private Button tipBtn;

    @AFWInjectView(id = R.id.tip_btn_layout)
    private LinearLayout tipBtnLayout;

    @AFWInjectView(id = R.id.tip_image_layout)
    private LinearLayout tipImageLayout;

    @AFWInjectView(id = R.id.tip_image)
    private ImageView tipImage;

    private BaseActivity activity;
    private View view;

    public CardStatusTipView(BaseActivity context) {
        super(context);
        this.activity = context;
        view = LayoutInflater.from(this.activity).inflate(R.layout.card_status_tip, null);

        setOrientation(HORIZONTAL);
        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT));
        // Injection must come before the listener setup and initView, because both dereference the
        // injected fields.
        AFWInjector.getInstance().injectView(this, view);
        addView(view);
        // Registers the banner with the activity's body, so constructing it is enough to display
        // it.
        context.addBodyView(this);

        tipBtnLayout.setOnTouchListener(new OnTouchListenerImp(tipBtnLayout,new CallBackInterface<View>() {
            @Override
            public void callBack(View arg0) {
            }
        }));

        // Tapping the image area hides this banner.
        tipImageLayout.setOnTouchListener(new OnTouchListenerImp(tipImageLayout,new CallBackInterface<View>() {
            @Override
            public void callBack(View arg0) {
                CardStatusTipView.this.setVisibility(GONE);
            }
        }));

        initView();
    }

    public CardStatusTipView(BaseActivity context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardStatusTipView(BaseActivity context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * With no default card nothing changes, and the banner keeps the layout's own content.
     */
    private void initView() {
        DefaultCard defaultCard = CardManager.getInstance().getDefaultCard();
        if (defaultCard != null) {
            // Branches are checked in order: inactive type "0", inactive type "1", any other
            // inactive card, and finally an active card.
            if (defaultCard.getCardtype().equals("0") && !defaultCard.isState()) {
                tipContent.setText("您的卡片已注销");
            } else if (defaultCard.getCardtype().equals("1") && !defaultCard.isState()) {
                tipContent.setText("您尚未到该医院看病就诊");
            } else if(!defaultCard.isState()) {
                tipBtn.setText("换一张卡");
                headImage.setVisibility(View.VISIBLE);
                // The sex derived from the ID card number picks the man drawable only when it
                // equals "男"; any other result picks the women drawable.
                if ("男".equals(IDentityUtil.getSexFromIDcard(defaultCard.getIdCard()))) {
                    headImage.setImageResource(R.drawable.man);
                } else {
                    headImage.setImageResource(R.drawable.women);
                }
                if (defaultCard.getCardtype().equals("1")) {
                    tipContent.setText(defaultCard.getName() + " " + CharacterUtil.characterReplace(defaultCard.getCardNo(), 4, 3, "*") + " (社)");
                }
                if (defaultCard.getCardtype().equals("0")) {
                    tipContent.setText(defaultCard.getName() + " " + CharacterUtil.characterReplace(defaultCard.getCardNo(), 4, 3, "*") + " (诊)");
                }
            } else {
                // An active card needs no tip, so the whole banner is removed from layout.
                setVisibility(GONE);
            }
        }
    }
}
