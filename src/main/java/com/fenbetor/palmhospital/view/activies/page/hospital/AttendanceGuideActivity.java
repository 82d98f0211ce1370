/*
 * Fetches the visit-guide list once from OtherPageOperator.getAttendanceGuideList and shows it, or
 * a no-data image with a message when the fetch returns nothing. The fetch callback refills mData,
 * the list the adapter was built on, so notifyDataSetChanged redraws from the new items.
 */
package com.fenbetor.palmhospital.view.activies.page.hospital;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.AttendanceGuide;
import com.fenbetor.palmhospital.prescent.adapter.AttendanceGuideAdapter;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.operator.OtherPageOperator;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists visit guides; tapping one opens AnnounceDetailActivity for that item. It uses the same
 * adapter as the announcements screen.
 */
public class AttendanceGuideActivity extends BaseActivity {

    @AFWInjectView(id = R.id.listview)
    private ListView listview;
    /**
     * Shared with the adapter and the click handler: row p of the list view is mData.get(p).
     */
    private List<AttendanceGuide> mData = new ArrayList<AttendanceGuide>();
    private AttendanceGuideAdapter mAdapter;

    @Override
    protected void initView() {
        // The content view is shown before the fetch starts, so the header and the empty list
        // appear first; the callback may then swap in the no-data view.
        showBodyView(BodyView.CONTENT_VIEW);
        addHeader(new HeaderViewBar(context, "就诊指南", R.drawable.back, 0, new CallBackInterface<View>() {
                    @Override
                    public void callBack(View obj) {
                        onBackPressed();
                    }
                }
                , null));

        mAdapter = new AttendanceGuideAdapter(context, mData);
        listview.setAdapter(mAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, AnnounceDetailActivity.class);
                // Sends the tapped guide under the attendanceGuide key, which
                // AnnounceDetailActivity reads back with getSerializableExtra.
                intent.putExtra("attendanceGuide", (Serializable) mData.get(position));
                IntentUtil.startActivity(context,intent,null);

            }
        });

        OtherPageOperator.getAttendanceGuideList(context, new CallBackInterface<List<AttendanceGuide>>() {
            @Override
            public void callBack(List<AttendanceGuide> obj) {
                // addAll rejects null, so a list must be passed. An empty result shows the no-data
                // view, and any other result brings back the content view.
                mData.clear();
                mData.addAll(obj);
                mAdapter.notifyDataSetChanged();

                if(mData.isEmpty()){
                    showNOData(R.drawable.no_data,"暂无就诊指南");
                }else{
                    showBodyView(BodyView.CONTENT_VIEW);
                }
            }
        });
    }
}
