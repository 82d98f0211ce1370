package com.fenbetor.palmhospital.view.activies.page.health;

import android.view.View;
import android.widget.TextView;

import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.ReservationOrderInfo;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.view.base.BaseActivity;

/**
 * 预约单详情：ReservationOrderInfoAdapter 传入的 "reservationOrderInfo" 的项目名称、日期和时间。
 */
public class ReservationOrderInfoDetailActivity extends BaseActivity {

    @AFWInjectView(id = R.id.item_name_txt)
    private TextView itemNameTxt;

    @AFWInjectView(id = R.id.date_txt)
    private TextView dateTxt;

    @AFWInjectView(id = R.id.time_txt)
    private TextView timeTxt;

    @Override
    protected void initView() {
        addHeader(new HeaderViewBar(context, "预约单详情", R.drawable.back, 0, new CallBackInterface<View>() {
            @Override
            public void callBack(View para) {
                onBackPressed();
            }
        }, null));
        ReservationOrderInfo reservationOrderInfo = (ReservationOrderInfo) getIntent().getSerializableExtra("reservationOrderInfo");
        //名称
        itemNameTxt.setText(reservationOrderInfo.getItemName() + "");
        //就诊日期、时间
        dateTxt.setText(reservationOrderInfo.getDate() + "");
        timeTxt.setText(reservationOrderInfo.getTime() + "");
        showBodyView(BodyView.CONTENT_VIEW);
    }
}
