package com.fenbetor.palmhospital.view.activies.page.other;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.ParkDetail;
import com.fenbetor.palmhospital.common.ButtonUtil;
import com.fenbetor.palmhospital.common.NetImageUtils;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.operator.OtherPageOperator;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 停车场查询：显示当前医院的停车地图（PARK_MAP_URL），"车位查询"取各停车场车位（PARK_STATISTICS）
 * 交给 ParkingDetailActivity。
 */
public class ParkingQueryActivity extends BaseActivity {

    @AFWInjectView(id = R.id.park_map_image)
    private ImageView parkMapImage;
    @AFWInjectView(id = R.id.park_query_btn)
    private Button parkQueryBtn;

    @Override
    protected void initView() {
        showBodyView(BodyView.CONTENT_VIEW);
        addHeader(new HeaderViewBar(context, receiveTitle != null ? receiveTitle : "停车场查询", R.drawable.back, 0, new CallBackInterface<View>() {
            @Override
            public void callBack(View view) {
                onBackPressed();
            }
        }, null));

        OtherPageOperator.queryParkImage(context, new CallBackInterface<String>() {
            @Override
            public void callBack(String url) {
                if (url != null) {
                    NetImageUtils.loadImage(context, parkMapImage, url, R.drawable.blank, R.drawable.blank);
                }
            }
        });

        ButtonUtil.btnEffect(parkQueryBtn, new CallBackInterface<View>() {
            @Override
            public void callBack(View view) {
                OtherPageOperator.queryParkingDetail(context, new CallBackInterface<List<ParkDetail>>() {
                    @Override
                    public void callBack(List<ParkDetail> parkDetails) {
                        if (parkDetails.isEmpty()) {
                            showToast("暂无车位信息");
                        } else {
                            Map<String, Object> param = new HashMap<>();
                            param.put("parkDetails", new ArrayList<>(parkDetails));
                            IntentUtil.startActivity(context, ParkingDetailActivity.class, param);
                        }
                    }
                });
            }
        });
    }
}
