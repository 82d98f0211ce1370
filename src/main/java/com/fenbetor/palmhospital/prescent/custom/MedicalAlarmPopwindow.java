/*
 * The constructor builds and immediately shows a popup list with two entries. Tapping the first
 * opens MessageAlarmActivity and tapping the second calls HomeUtils.goHome. While the popup is
 * open the activity behind it is dimmed to 0.3 alpha. An item click runs its action and then
 * dismisses the popup, and any dismissal restores full alpha through the dismiss listener. The
 * popup sits at the right side of the screen just below the status bar.
 */
package com.fenbetor.palmhospital.prescent.custom;

import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fenbetor.common.utils.DensityUtil;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.CommonBean;
import com.fenbetor.palmhospital.prescent.adapter.IconTextAdapter;
import com.fenbetor.palmhospital.view.activies.init.HomeUtils;
import com.fenbetor.palmhospital.view.activies.page.alarm.MessageAlarmActivity;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 功 能: 出现弹出窗口-提醒
 */
public class MedicalAlarmPopwindow {
    /**
     * Created in the constructor; the click handler dismisses it after running the chosen action.
     */
    private PopupWindow popWindow;

    public MedicalAlarmPopwindow(View v, final BaseActivity activity){
        View popView = LayoutInflater.from(activity).inflate(R.layout.choice_pop_view,null);
        popView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ListView listview = (ListView)popView.findViewById(R.id.listview);
        listview.setDividerHeight(0);

        List<CommonBean> mData = new ArrayList<CommonBean>();
        mData.add(new CommonBean(R.drawable.alarm_msg, "消息"));
        mData.add(new CommonBean(R.drawable.alarm_home, "返回首页"));

        IconTextAdapter mAdapter = new IconTextAdapter(activity,mData);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                // The index follows the order in which mData was filled: 0 is the message entry
                // and 1 is the home entry.
                switch (index){
                    case 0:
                        IntentUtil.startActivity(activity, MessageAlarmActivity.class,null);

                        break;
                    case 1:
                        HomeUtils.goHome(activity);

                        break;
                    default:
                        break;
                }
                // Dismissing after either action fires the dismiss listener, which undoes the
                // dimming.
                popWindow.dismiss();
            }
        });

        listview.setAdapter(mAdapter);
        if( popWindow != null ){
            popWindow.dismiss();
            popWindow = null;
        }
        this.popWindow = new PopupWindow(popView);
        //点击空白处时候关闭
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());

        // Dims the activity before the popup appears; the matching reset to 1.0 happens only in
        // onDismiss.
        activity.backgroundAlpha(0.3f);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                activity.backgroundAlpha(1.0f);
            }
        });

        int location [] = new int [2];
        v.getLocationOnScreen(location);
        Point point = DensityUtil.getDisplayPoint(activity);
        int dime = DensityUtil.dip2px(activity,5);
            //设置窗口大小和显示位置,测量类型
            popView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            // Half the screen width.
            popWindow.setWidth(point.x/2);
            // Four times the popView height measured without constraints. For example, a measured
            // height of 100px gives a 400px popup.
            popWindow.setHeight(popView.getMeasuredHeight()*4);
            // Places the popup's left edge at the midpoint so it occupies the right half. With a
            // 1080px screen the width is 540 and xpos is 540; at density 3 dime is 15, so the
            // popup is shown at x = 525.
            int xpos = point.x - popWindow.getWidth();

            // The y position is 56dp plus the status bar height, minus 2px.
            popWindow.showAtLocation(activity.getRootView(), Gravity.LEFT|Gravity.TOP,xpos-dime,DensityUtil.dip2px(activity,56)+ DensityUtil.getStatusHeight(activity)-2);

    }
}
