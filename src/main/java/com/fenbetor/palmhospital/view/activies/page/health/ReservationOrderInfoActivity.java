/*
 * Shows reservation order details for the default card holder. It displays name and sex from the
 * card, literal bed, department and admission number labels, and a list of ReservationOrderInfo
 * rows fetched through HealthPageOperator. The adapter is bound to mData before the request
 * starts. The reply then replaces mData's contents, switches the body to the content view and
 * notifies the adapter.
 */
package com.fenbetor.palmhospital.view.activies.page.health;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.IDentityUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.DefaultCard;
import com.fenbetor.palmhospital.bean.ReservationOrderInfo;
import com.fenbetor.palmhospital.prescent.adapter.ReservationOrderInfoAdapter;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.prescent.operator.HealthPageOperator;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ReservationOrderInfoActivity extends BaseActivity {

    @AFWInjectView(id = R.id.listview)
    private ListView listview;

    @AFWInjectView(id = R.id.bed_number_txt)
    private TextView bedNumberTxt;

    @AFWInjectView(id = R.id.hospitalzed_name_txt)
    private TextView hospitalzedNameTxt;

    @AFWInjectView(id = R.id.hospitalized_number_txt)
    private TextView hospitalizedNumberTxt;

    @AFWInjectView(id = R.id.sex_image)
    private ImageView sexImage;

    @AFWInjectView(id = R.id.name_txt)
    private TextView nameTxt;

    private ReservationOrderInfoAdapter mAdapter;

    private List<ReservationOrderInfo> mData = new ArrayList<>();

    @Override
    protected void initView() {
        addHeader(new HeaderViewBar(context, "预约单信息", R.drawable.back, 0, new CallBackInterface<View>() {
            @Override
            public void callBack(View para) {
                onBackPressed();
            }
        }, null));
        mAdapter = new ReservationOrderInfoAdapter(context, mData);
        listview.setAdapter(mAdapter);
        DefaultCard defaultCard = CardManager.getInstance().getDefaultCard();
        if (defaultCard != null) {
            nameTxt.setText(defaultCard.getName() + "");
            // Only an exact "女" from the ID card lookup selects the women icon; anything else
            // shows the man icon.
            if ("女".equals(IDentityUtil.getSexFromIDcard(defaultCard.getIdCard()))) {
                sexImage.setImageResource(R.drawable.sex_women);
            } else {
                sexImage.setImageResource(R.drawable.sex_man);
            }
        }
        // These three labels are set from literal text, not from the fetched rows.
        bedNumberTxt.setText("18号");
        hospitalzedNameTxt.setText("内脏科室");
        hospitalizedNumberTxt.setText("NZ20150910080001");
        HealthPageOperator.getReservationOrderInfo(this, new CallBackInterface<List<ReservationOrderInfo>>() {
            @Override
            public void callBack(List<ReservationOrderInfo> para) {
                // clear then addAll keeps the list object the adapter holds. The content body is
                // only shown once a reply arrives.
                mData.clear();
                mData.addAll(para);
                showBodyView(BodyView.CONTENT_VIEW);
                mAdapter.notifyDataSetChanged();
            }
        });
    }
}
