/*
 * Pages a list of function groups, where each inner list becomes one page: a three-column
 * MesureGridView backed by a MoreFunctionAdapter. The grid view itself is the page key, so
 * isViewFromObject compares by identity and destroyItem removes the object directly. Taps on any
 * grid item are routed to itemClick.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.fenbetor.common.component.MesureGridView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.DensityUtil;
import com.fenbetor.palmhospital.bean.HospitalFunction;

import java.util.List;

public class MoreFunctionPagerAdapter extends PagerAdapter{

    private List<List<HospitalFunction.Children>> lists;

    private Context context = null;

    /**
     * Empty here, so grid taps have no effect unless a subclass overrides this method.
     */
    public void itemClick(HospitalFunction.Children function) {
    }
    public MoreFunctionPagerAdapter(Context context, List<List<HospitalFunction.Children>> lists) {
        this.lists = lists;
        this.context = context;
    }
    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        MesureGridView gridView = new MesureGridView(context);
        // Three columns matches the column constant MoreFunctionAdapter uses to size tiles, so
        // tiles fill a row.
        gridView.setNumColumns(3);
        gridView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        gridView.setVerticalSpacing(DensityUtil.dip2px(context, 15));
        gridView.setHorizontalSpacing(DensityUtil.dip2px(context, 15));
        gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        MoreFunctionAdapter moreFunctionAdapter = new MoreFunctionAdapter(context, lists.get(position), new CallBackInterface<HospitalFunction.Children>() {
            @Override
            public void callBack(HospitalFunction.Children data) {
                itemClick(data);
            }
        });
        gridView.setAdapter(moreFunctionAdapter);
        // The page is added to the container and returned, because ViewPager later passes the same
        // object back to isViewFromObject and destroyItem.
        container.addView(gridView);
        return gridView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }



}
