/*
 * Shows the default card's number and balance. The number comes from CardManager at once, while
 * the balance shows a zero placeholder until CardPageOperator.getJKTInfo answers. With no default
 * card, the page backs out right away instead of loading.
 */
package com.fenbetor.palmhospital.view.activies.page.person;

import android.view.View;
import android.widget.TextView;

import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.prescent.operator.CardPageOperator;
import com.fenbetor.palmhospital.view.base.BaseActivity;

public class JKTShowActivity extends BaseActivity {
    @AFWInjectView(id = R.id.card_no)
    private TextView cardNo;//卡号
    @AFWInjectView(id = R.id.money_no)
    private TextView moneyNo;//余额
    @Override
    protected void initView() {
        addHeader(new HeaderViewBar(context, "健康通", R.drawable.back, 0,
                new CallBackInterface<View>() {

					@Override
					public void callBack(View obj) {
						onBackPressed();
					}
				}, null));

        /**
         * 没有健康通的时候
         */
        if(CardManager.getInstance().getDefaultCard()==null){
            // initData is skipped here because it dereferences the default card.
            onBackPressed();
        }else{
            initData();
        }
    }

    private void initData(){
        cardNo.setText(""+CardManager.getInstance().getDefaultCard().getCardNo());
        // Placeholder shown until the balance arrives; it stays if the callback receives null.
        moneyNo.setText("￥0.00");
        CardPageOperator.getJKTInfo(context
                , CardManager.getInstance().getDefaultCard().getCardNo()
                , new CallBackInterface<String>() {
            @Override
            public void callBack(String data) {
                // The content view is shown on every callback, including a null result. A non-null
                // value is shown, as received, after the ￥ sign.
                showBodyView(BodyView.CONTENT_VIEW);
                if(data!=null){
                    moneyNo.setText("￥"+data);
                }
            }
        });
    }
}
