/*
 * Shows check appointments grouped into categories, with a row of tabs to switch between them.
 * loadType fetches the categories and the first category's items in one call and selects the first
 * tab. createCheckStateView then builds one tab per category, each a quarter of the screen width.
 * flushCheckStateView styles each tab by its category's selected flag. Tabs are matched to
 * queryCategoryList by position, so the list and the tab row must be rebuilt together. Tapping an
 * unselected tab moves the selection and calls loadDataByType with that category.
 */
package com.fenbetor.palmhospital.view.activies.page.appoint;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.DensityUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.check.CheckAppoint;
import com.fenbetor.palmhospital.bean.check.CheckItem;
import com.fenbetor.palmhospital.bean.check.QueryCategory;
import com.fenbetor.palmhospital.prescent.adapter.CheckAppointAdapter;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.operator.AppointPageOperator;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:检查预约<br/>
 */

public class CheckAppointActivity extends BaseActivity {
    @AFWInjectView(id = R.id.listview)
    private ListView listview;
    private CheckAppointAdapter mAdapter;

    @AFWInjectView(id = R.id.tab_layout)
    private LinearLayout tabLayout;


    /**
     * 查询分类信息
     */
    private List<QueryCategory> queryCategoryList = new ArrayList<>();

    /**
     * Items shown in the list; the adapter holds this same list, so it is changed in place and
     * then notified.
     */
    private List<CheckItem> mData = new ArrayList<>();

    @Override
    protected void initView() {

        // Content is shown at once, before the categories arrive.
        showBodyView(BodyView.CONTENT_VIEW);
        addHeader(new HeaderViewBar(context, receiveTitle, R.drawable.back, 0, new CallBackInterface<View>() {
            @Override
            public void callBack(View view) {
                onBackPressed();
            }

        }, null));

        mAdapter = new CheckAppointAdapter(context, mData);
        listview.setAdapter(mAdapter);

        loadType();
    }

    /**
     * 创建切换按钮栏
     */
    public void createCheckStateView() {
        tabLayout.removeAllViews();
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //类别select切换
                int index = (int) v.getTag();
                if (!queryCategoryList.get(index).isSelected()) {
                    for (int i = 0; i < queryCategoryList.size(); i++) {
                        queryCategoryList.get(i).setSelected(i == index);
                    }
                    flushCheckStateView();
                    loadDataByType(queryCategoryList.get(index));
                }
            }
        };
        //创建view
        for (int i = 0; i < queryCategoryList.size(); i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.check_appoint_tab, tabLayout, false);
            view.setTag(i);
            view.setOnClickListener(clickListener);
            tabLayout.addView(view);

            LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) view.getLayoutParams();
            // Each tab is a quarter of the display width, so with more than four categories the
            // row is wider than the screen.
            ll.width = DensityUtil.getDisplayPoint(context).x / 4;
            view.setLayoutParams(ll);
        }

        flushCheckStateView();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 更新切换按钮栏
     */
    public void flushCheckStateView() {
        int childCount = tabLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = tabLayout.getChildAt(i);
            // Child i is taken to match category i, which holds because createCheckStateView adds
            // the tabs in list order.
            QueryCategory queryCategory = queryCategoryList.get(i);
            TextView tabLabel = (TextView) view.findViewById(R.id.tab_label);
            View tabBottomLine = view.findViewById(R.id.tab_bottom_line);
            if (queryCategory.isSelected()) {
                tabBottomLine.setVisibility(View.VISIBLE);
                tabLabel.setTextColor(getResources().getColor(R.color.theme_color));
            } else {
                tabBottomLine.setVisibility(View.INVISIBLE);
                tabLabel.setTextColor(getResources().getColor(R.color.gray));
            }
            tabLabel.setText(queryCategory.getCategoryName());
        }
    }

    /**
     * 加载类型
     */
    public void loadType() {
        AppointPageOperator.getCheckApoint(context, new CallBackInterface<CheckAppoint>() {
            @Override
            public void callBack(CheckAppoint data) {
                // A null result leaves the previous categories and items on screen.
                if (data != null) {
                    queryCategoryList.clear();
                    queryCategoryList.addAll(data.getCategory());
                    if (!queryCategoryList.isEmpty()) {
                        queryCategoryList.get(0).setSelected(true);//默认选中第一项
                    }
                    mData.clear();
                    // The first category's items come with the category list, so the default tab
                    // needs no second request.
                    mData.addAll(data.getFirstCategoryDataList());
                    createCheckStateView();
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 按类型加载数据
     */
    public void loadDataByType(QueryCategory queryCategory) {

        // Redraws the list from the current contents of mData.
        mAdapter.notifyDataSetChanged();

    }
}
