/*
 * Fetches the operation notices once when the screen is built and shows them in a list. The
 * content view is shown before the request starts, and no empty state is handled. Each response
 * replaces the contents of mData, and the adapter is told to redraw.
 */
package com.fenbetor.palmhospital.view.activies.page.alarm;

import android.view.View;
import android.widget.ListView;

import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.OperationNotice;
import com.fenbetor.palmhospital.prescent.adapter.OperationNoticeAdapter;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.operator.OtherPageOperator;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class OperationNoticeActivity extends BaseActivity{
    @AFWInjectView(id = R.id.listview)
    private ListView listView;

    private OperationNoticeAdapter mAdapter;
    private List<OperationNotice> mData = new ArrayList<OperationNotice>();

    @Override
    protected void initView() {
        // Shown up front rather than in the callback, so the list appears, still empty, while the
        // request is pending.
        showBodyView(BodyView.CONTENT_VIEW);
        // Passes 0 and null for the second icon and its callback, so only the back action is
        // wired.
        addHeader(new HeaderViewBar(context, "手术通知", R.drawable.back, 0, new CallBackInterface<View>() {
            @Override
            public void callBack(View data) {
                onBackPressed();
            }
        }, null));
        mAdapter = new OperationNoticeAdapter(context, mData);
        listView.setAdapter(mAdapter);
        loadData();
    }

    private void loadData(){
        OtherPageOperator.getOperationNoticeList(context, new CallBackInterface<List<OperationNotice>>() {
            @Override
            public void callBack(List<OperationNotice> data) {
                // Clear then addAll keeps the adapter's list object and drops any earlier result.
                mData.clear();
                mData.addAll(data);
                mAdapter.notifyDataSetChanged();
            }
        });
    }
}
