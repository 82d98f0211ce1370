/*
 * Shows message notifications as a paged list, fetched one page at a time through
 * notificationQuery as SwipeToLoadLayout asks for more. page and hasMore hold the paging state.
 * Each non-empty page is appended and advances page. The first empty page clears hasMore, and
 * after that a load-more request only stops the footer spinner. Pull-to-refresh is switched off,
 * and onRefresh is left empty.
 */
package com.fenbetor.palmhospital.view.activies.page.alarm;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.MessageAlarm;
import com.fenbetor.palmhospital.prescent.adapter.MessageAlarmAdapter;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.operator.MessagePageOperator;
import com.fenbetor.palmhospital.view.activies.init.HomeUtils;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MessageAlarmActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {
    @AFWInjectView(id = R.id.swipe_target)
    private ListView listView;
    @AFWInjectView(id = R.id.swipe_to_load_layout)
    private SwipeToLoadLayout swipeToLoadLayout;

    private MessageAlarmAdapter mAdapter;
    private List<MessageAlarm> mData = new ArrayList<MessageAlarm>();
    /**
     * Number of the next page to request. It starts at 1 and only advances after a non-empty
     * response, so an empty page is never skipped past.
     */
    private int page = 1;
    /**
     * Set false by the first empty page and never set back, so paging ends for the life of the
     * screen.
     */
    private boolean hasMore = true;

    @Override
    protected void initView() {
        addHeader(new HeaderViewBar(context, "消息提醒", R.drawable.back, R.drawable.home_f, new CallBackInterface<View>() {
            @Override
            public void callBack(View data) {
                onBackPressed();
            }
        }, new CallBackInterface<View>() {
            @Override
            public void callBack(View data) {
                HomeUtils.goHome(context);
            }
        }));

        mAdapter = new MessageAlarmAdapter(context, mData);
        listView.setAdapter(mAdapter);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        swipeToLoadLayout.setRefreshEnabled(false);
        // Puts the footer in its loading state for the first request. The callback clears it when
        // the data arrives.
        swipeToLoadLayout.setLoadingMore(true);
        swipeToLoadLayout.setLoadMoreFooterView(LayoutInflater.from(swipeToLoadLayout.getContext()).inflate(R.layout.layout_classic_footer, swipeToLoadLayout, false));
        loadData();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // With a delay of zero, loadData still runs on a later pass of the UI thread's queue
        // instead of inside the listener call.
        swipeToLoadLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        }, 0);
    }

    public void loadData(){
        if (!hasMore){
            // The footer spinner must still be stopped here, or the load-more gesture would leave
            // it spinning with no request running.
            swipeToLoadLayout.setLoadingMore(false);
            return;
        }
        MessagePageOperator.notificationQuery(context, page, new CallBackInterface<List<MessageAlarm>>() {
            @Override
            public void callBack(List<MessageAlarm> data) {
                swipeToLoadLayout.setLoadingMore(false);
                // Trace: pages 1 and 2 return items, so page becomes 3. Page 3 returns nothing, so
                // hasMore turns false and page stays 3.
                if (data.isEmpty()){
                    hasMore = false;
                }else {
                    page++;
                }
                // Results are appended rather than replacing the list, so earlier pages stay
                // visible. An empty page adds nothing.
                mData.addAll(data);
                mAdapter.notifyDataSetChanged();
                // The no-data view appears only when the whole list is empty, which means the very
                // first page came back empty.
                if (mData.isEmpty()){
                    showNOData(R.drawable.no_message_alarm, "暂无消息提醒");
                }else {
                    showBodyView(BodyView.CONTENT_VIEW);
                }
            }
        });
    }
}
