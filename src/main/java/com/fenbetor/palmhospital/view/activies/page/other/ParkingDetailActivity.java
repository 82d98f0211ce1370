/*
 * Shows the current hospital's parking occupancy. Total and free spaces are summed from a
 * ParkDetail list passed in the starting intent, shown as percentages, listed per entry and drawn
 * on a CycleView sized to a third of the screen width. The circle is drawn only once the window
 * has focus: init is posted first and drawCycle runs a second later.
 */
package com.fenbetor.palmhospital.view.activies.page.other;

import android.graphics.Point;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.DensityUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.Hospital;
import com.fenbetor.palmhospital.bean.ParkDetail;
import com.fenbetor.palmhospital.prescent.adapter.ParkingDetailAdapter;
import com.fenbetor.palmhospital.prescent.custom.CycleView;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.List;

public class ParkingDetailActivity extends BaseActivity {
    @AFWInjectView(id = R.id.cycle_view)
    private CycleView cycleView;
    @AFWInjectView(id =R.id.tv_all)
    private TextView tv_all;
    @AFWInjectView(id =R.id.tv_surplus)
    private TextView tvSurplus;
    @AFWInjectView(id =R.id.llyt_piechart)
    private LinearLayout llyt_piechart;
    @AFWInjectView(id =R.id.hos_name)
    private TextView hosName;

    private List<ParkDetail> parkDetails;

    /**
     * Running totals that initPieChart adds to; they start at 0, so initPieChart must run only
     * once or the sums double.
     */
    float all = 0;
    float surplus = 0;

    @Override
    protected void initView() {
        showBodyView(BodyView.CONTENT_VIEW);
        this.addHeader(new HeaderViewBar(context, "车位查询", R.drawable.back, 0, new CallBackInterface<View>() {
            @Override
            public void callBack(View objResult) {
                onBackPressed();
            }
        }, null));

        // Used without a null check, so a current hospital must already be set.
        Hospital hospital = HospitalManager.getInstance().getCurrentHospital();
        hosName.setText(hospital.getHospitalName());

        // The list must arrive under the "parkDetails" extra; if it is missing, the loop in
        // initPieChart fails on a null list.
        parkDetails = (List<ParkDetail>)getIntent().getSerializableExtra("parkDetails");

        initPieChart();
        ParkingDetailAdapter mAdapter = new ParkingDetailAdapter(context,parkDetails);
        lv_detail.setAdapter(mAdapter);

        // Moves the scroll view back to the top after the list adapter is set.
        scroll.smoothScrollTo(0, 0);

        Point pt = DensityUtil.getDisplayPoint(context);
        LinearLayout.LayoutParams cParams = (LinearLayout.LayoutParams) cycleView.getLayoutParams();
        // The circle is square at a third of the display width; on a 1080-pixel-wide screen it is
        // 360 by 360.
        cParams.width= pt.x/3;
        cParams.height= cParams.width;
        cycleView.setLayoutParams(cParams);
    }

    private void initPieChart(){
        //总数
        for(int i=0;i<parkDetails.size();i++){
            // Example: entries with 100/40 and 50/20 give all = 150 and surplus = 60.
            all += Integer.valueOf(parkDetails.get(i).getAll());
            surplus += Integer.valueOf(parkDetails.get(i).getSurplus());
        }

        // If all is 0, the division is skipped and both texts show 0.0%.
        tvSurplus.setText("剩余："+String.format("%.01f", all == 0 ? 0f : (surplus/all*100))+"%");
        // With all = 150 and surplus = 60, "%.01f" gives one decimal: 剩余 40.0% and 已使用 60.0%.
        tv_all.setText("已使用："+String.format("%.01f", all == 0 ? 0f : ((all-surplus)/all*100))+"%");

    }

    private String detailString = null;
    @AFWInjectView(id = R.id.lv_detail)
    private ListView lv_detail = null;
    @AFWInjectView(id = R.id.scroll)
    private ScrollView scroll = null;
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs every time the window regains focus, so the circle is re-initialised and redrawn
        // each time.
        if (hasFocus) {
            cycleView.post(new Runnable() {
                @Override
                public void run() {
                    cycleView.init();
                }
            });

            cycleView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Passes the free fraction, which is 60/150 = 0.4 for the example above, or 0
                    // when there are no spaces.
                    cycleView.drawCycle(all == 0 ? 0f : surplus/all);
                }
            },1000);
        }
    }


}
