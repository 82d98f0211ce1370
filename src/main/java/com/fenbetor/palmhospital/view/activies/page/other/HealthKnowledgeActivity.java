/*
 * Shows health-article categories as a row of tappable text tabs, with the articles of the
 * selected category listed below them. initView requests the categories; once they arrive,
 * createTypeView builds one tab per category and selects the first. Each tab tap calls
 * loadChildData and setColor with that tab's index. A sequence counter makes only the newest
 * category request fill mData, and tapping an article opens WebContentActivity with its content.
 */
package com.fenbetor.palmhospital.view.activies.page.other;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.DensityUtil;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.HealthKnowledge;
import com.fenbetor.palmhospital.bean.HealthKnowledgeType;
import com.fenbetor.palmhospital.prescent.adapter.HealthKnowledgeAdapter;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.operator.OtherPageOperator;
import com.fenbetor.palmhospital.view.activies.web.WebContentActivity;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HealthKnowledgeActivity extends BaseActivity {
    @AFWInjectView(id = R.id.scrollview)
    private LinearLayout mScrollview;
    @AFWInjectView(id = R.id.listview)
    private ListView mListview;

    /**
     * Order matches the tabs: index i is both the category's list position and its tab's child
     * position in mScrollview.
     */
    private List<HealthKnowledgeType> typeList = new ArrayList<HealthKnowledgeType>();
    private HealthKnowledgeAdapter mAdapter;
    private List<HealthKnowledge> mData = new ArrayList<HealthKnowledge>();
    /**
     * Raised by each loadChildData call; a reply is applied only if its captured value still
     * equals this field.
     */
    private int mChildRequestSeq = 0;

    @Override
    protected void initView() {
        this.addHeader(new HeaderViewBar(context, "健康百科", R.drawable.back, 0, new CallBackInterface<View>() {

            @Override
            public void callBack(View objResult) {
                onBackPressed();
            }
        }, null));

        mAdapter = new HealthKnowledgeAdapter(context, mData);
        mListview.setAdapter(mAdapter);
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id){
                Map<String,Object> bundleMap = new HashMap<String,Object>();
                bundleMap.put("title", "健康百科");
                // The content is sent as a string under "data" along with a fixed title; a null
                // content becomes the text "null".
                bundleMap.put("data", ""+mData.get(position).getContent());
                IntentUtil.startActivity(context, WebContentActivity.class, bundleMap);
            }
        });

        //请求分类
        OtherPageOperator.healthKnowledgeList(context, new CallBackInterface<List<HealthKnowledgeType>>() {

            @Override
            public void callBack(List<HealthKnowledgeType> objResult) {
                typeList.clear();
                // Assumes the callback delivers a non-null list, since addAll throws on null.
                typeList.addAll(objResult);
                showBodyView(BodyView.CONTENT_VIEW);
                // The body switches to content even with no categories, but then no tabs are built
                // and no articles are requested.
                if(!typeList.isEmpty()){
                    createTypeView();
                }
            }
        });

    }

    // 创建分类标签并默认选中第一个
    private void createTypeView() {
        // A single LayoutParams instance is shared by every tab.
        LinearLayout.LayoutParams childParams = (LinearLayout.LayoutParams) new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        for (int i = 0; i < typeList.size(); i++) {
            final TextView mTextView = new TextView(context);
            mTextView.setGravity(Gravity.CENTER);
            mTextView.setText("" + typeList.get(i).getArticletypename());
            mTextView.setLayoutParams(childParams);
            mTextView.setPadding(DensityUtil.getWidth(context,35), DensityUtil.getHeight(context,16),
                    DensityUtil.getWidth(context,35), DensityUtil.getHeight(context,16));
            this.mScrollview.addView(mTextView);

            // The tag stores the category index, which the click listener casts back to int to
            // pick the category and the highlighted tab.
            mTextView.setTag(i);
            mTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadChildData(typeList.get((int) v.getTag()));
                    setColor((int) v.getTag());
                }
            });
        }

        // Loads and highlights the first category at start-up, as if its tab had been tapped.
        if(!typeList.isEmpty()){
            loadChildData(typeList.get(0));
            setColor(0);
        }
    }

    public void loadChildData(HealthKnowledgeType type){
        // Clearing before the request removes the previous category's articles while the new ones
        // load.
        mData.clear();
        mAdapter.notifyDataSetChanged();
        // Example: tapping A makes seq 1 and tapping B makes seq 2; if A's reply arrives last, its
        // requestSeq 1 is not 2 and it is dropped.
        final int requestSeq = ++mChildRequestSeq;
        OtherPageOperator.healthKnowledgeListByType(context, type.getArticletype(), new CallBackInterface<List<HealthKnowledge>>() {

            @Override
            public void callBack(List<HealthKnowledge> objResult) {
                if (requestSeq != mChildRequestSeq) {
                    return;
                }
                mData.clear();
                mData.addAll(objResult);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Relies on the first typeList.size() children of mScrollview being the tabs, in category
     * order, and gives only checkPosition the theme colour.
     */
    private void setColor(int checkPosition) {
        for (int i = 0; i < typeList.size(); i++) {
            TextView mTextView = (TextView) mScrollview.getChildAt(i);
            if (i == checkPosition) {
                mTextView.setTextColor(getResources().getColor(R.color.theme_color));
            } else {
                mTextView.setTextColor(getResources().getColor(R.color.black));
            }
        }

    }
}
