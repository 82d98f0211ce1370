/*
 * Shows a resident's health records for a year in a list and can build a strip of year selectors.
 * initView sets the header, fills showDatelist, binds the adapter to mData and then requests the
 * current year. The loadData callback refills mData in place, so the adapter, which holds that
 * same list, redraws the new rows. createDate turns showDatelist into the selector views kept in
 * dayGalleryData, so showDatelist must be filled before it runs.
 */
package com.fenbetor.palmhospital.view.activies.page.health;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenbetor.common.component.GalleyScrollView;
import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.DateUtil;
import com.fenbetor.common.utils.DensityUtil;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.HealthRecord;
import com.fenbetor.palmhospital.prescent.adapter.ResidentsHealthRecordsAdapter;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.operator.HealthPageOperator;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ResidentsHealthRecordsActivity extends BaseActivity {

    /**
     * Two-digit year labels, newest first, with index 0 for the current year; createDate builds
     * one selector per entry.
     */
    private List<String> showDatelist = new ArrayList<>();
    @AFWInjectView(id = R.id.listview)
    private ListView listview;
    private ResidentsHealthRecordsAdapter mAdapter;

    @AFWInjectView(id = R.id.day_gallery)
    private GalleyScrollView dayGallery = null;

    /**
     * Selector views kept in the same order as showDatelist, so a view's index is also its
     * position in that list.
     */
    private List<View> dayGalleryData = new ArrayList<>();

    /**
     * Handed to the adapter, then only cleared and refilled, never reassigned, so the adapter
     * keeps reading the live list.
     */
    private List<HealthRecord> mData = new ArrayList<>();

    @Override
    protected void initView() {
        showBodyView(BodyView.CONTENT_VIEW);
        addHeader(new HeaderViewBar(context, "居民健康档案", R.drawable.back, 0, new CallBackInterface<View>() {
                    @Override
                    public void callBack(View obj) {
                        onBackPressed();
                    }
                }
                , null));

        // For offsets 0 to 9 each label is year minus offset minus 2000, padded by %02d. A year Y
        // gives Y-2000, then one less at each step, ten labels in all, and a result of 9 is
        // written as 09.
        int begin = Integer.parseInt(DateUtil.getDateByFormat(new Date(), "yyyy"));
        for (int i = 0; i < 10; i++) {
            showDatelist.add(String.format("%02d", begin - i - 2000));
        }

        // Subclassing supplies itemClick, which starts the detail screen with the tapped
        // HealthRecordDetail under the key healthRecordDetail.
        mAdapter = new ResidentsHealthRecordsAdapter(context, mData) {
            @Override
            public void itemClick(HealthRecord.HealthRecordDetail healthRecordDetail) {
                Intent intent = new Intent(context, ResidentsHealthRecordDetailsActivity.class);
                intent.putExtra("healthRecordDetail", healthRecordDetail);
                IntentUtil.startActivity(ResidentsHealthRecordsActivity.this, intent, null);
            }
        };
        listview.setAdapter(mAdapter);


        // Passes the full four-digit year, not a two-digit label from showDatelist.
        loadData(DateUtil.getDateByFormat(new Date(), "yyyy"));
    }

    /**
     * Gives each label its own inflated item, one eighth of the screen wide and 45dp high. The
     * first item shows a fixed character in place of its year and starts with its indicator
     * visible, while the others start grey with the indicator hidden.
     */
    private void createDate() {
        dayGallery.setGravity(Gravity.LEFT);
        dayGallery.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag must hold an Integer index into dayGalleryData. Every selector is then
                // repainted, so only that one shows the indicator and white text.
                int position = (int) v.getTag();
                for (int i = 0; i < dayGalleryData.size(); i++) {
                    View view = dayGalleryData.get(i);
                    ImageView iv = (ImageView) view.findViewById(R.id.iv);
                    TextView tv = (TextView) view.findViewById(R.id.tv);
                    if (i == position) {
                        iv.setVisibility(View.VISIBLE);
                        tv.setTextColor(Color.WHITE);
                    } else {
                        iv.setVisibility(View.GONE);
                        tv.setTextColor(Color.parseColor("#959595"));

                    }

                }
            }
        });

        Point point = DensityUtil.getDisplayPoint(context);
        // On a 1080-pixel-wide display each selector is 135 pixels wide, so about eight fit
        // across.
        int width = point.x / 8;

        // Clearing first keeps a second call from appending a duplicate set of selectors.
        dayGalleryData.clear();
        for (int i = 0; i < showDatelist.size(); i++) {
            View view = LayoutInflater.from(this).inflate(
                    R.layout.doctor_schedule_date_item, null);

            LinearLayout.LayoutParams glp = new LinearLayout.LayoutParams(width,
                    DensityUtil.dip2px(context, 45));
            RelativeLayout re_layout = (RelativeLayout) view
                    .findViewById(R.id.re_layout);
            re_layout.setLayoutParams(glp);
            ImageView iv = (ImageView) view.findViewById(R.id.iv);
            TextView tv = (TextView) view.findViewById(R.id.tv);

            if (i == 0) {
                iv.setVisibility(View.VISIBLE);
                tv.setText("今");
            } else {
                iv.setVisibility(View.INVISIBLE);

                tv.setTextColor(Color.parseColor("#959595"));
                tv.setText(showDatelist.get(i));
            }
            dayGalleryData.add(view);
        }
        dayGallery.setAutoLoc(false);
        dayGallery.addViewToScrollView(dayGalleryData);
        dayGallery.setDefaultItem(0, false);
    }


    private void loadData(final String year) {
        HealthPageOperator.getHealthRecords(context, year, new CallBackInterface<List<HealthRecord>>() {
            @Override
            public void callBack(List<HealthRecord> obj) {
                // addAll rejects null, so a list must be passed. With an empty result the content
                // view set in initView simply stays, showing an empty list.
                mData.clear();
                mData.addAll(obj);
                mAdapter.notifyDataSetChanged();
                if(!obj.isEmpty()){
                    showBodyView(BodyView.CONTENT_VIEW);
                }
            }
        });
    }
}
