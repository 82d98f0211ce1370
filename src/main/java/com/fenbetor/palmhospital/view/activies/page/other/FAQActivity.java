/*
 * Shows the frequently asked questions list. getFAQ's callback refills mData in place, notifies
 * FAQAdapter and only then switches to the content view. The request is called directly, not
 * queued with addRequest, so the content view appears from this callback rather than from a
 * request-finish hook.
 */
package com.fenbetor.palmhospital.view.activies.page.other;

import android.view.View;
import android.widget.ListView;

import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.Question;
import com.fenbetor.palmhospital.prescent.adapter.FAQAdapter;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.operator.OtherPageOperator;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class FAQActivity extends BaseActivity {
    @AFWInjectView(id = R.id.listview)
    private ListView listview;

    private FAQAdapter mAdapter;
    /**
     * Shared with FAQAdapter, so it is refilled with clear and addAll instead of being replaced.
     */
    private List<Question> mData = new ArrayList<>();

    @Override
    protected void initView() {
        addHeader(new HeaderViewBar(context, "常见问题", R.drawable.back, 0, new CallBackInterface<View>() {
            @Override
            public void callBack(View view) {
                FAQActivity.this.onBackPressed();
            }
        }, null));

        mAdapter = new FAQAdapter(context, mData);
        listview.setAdapter(mAdapter);

        OtherPageOperator.getFAQ(context, new CallBackInterface<List<Question>>() {
            @Override
            public void callBack(List<Question> questions) {
                mData.clear();
                mData.addAll(questions);

                mAdapter.notifyDataSetChanged();

                // Called only from the success callback, so the content view stays hidden if no
                // questions arrive.
                showBodyView(BodyView.CONTENT_VIEW);
            }
        });
    }
}
