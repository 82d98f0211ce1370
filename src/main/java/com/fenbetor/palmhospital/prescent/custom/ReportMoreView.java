/*
 * Shows a dropdown list of a DateGrid's reports under an anchor view, with the given position
 * preselected and scrolled into view. All building, sizing and showing happens in the constructor,
 * which also dims the activity to 30% alpha until the popup is dismissed. Tapping a row dismisses
 * the popup and passes its index to itemClick, which is an empty public hook. close dismisses the
 * popup only if it is still showing.
 */
package com.fenbetor.palmhospital.prescent.custom;

import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.fenbetor.common.interfaces.OnTouchListenerImp;
import com.fenbetor.common.utils.DensityUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.DateGrid;
import com.fenbetor.palmhospital.bean.Report;
import com.fenbetor.palmhospital.prescent.adapter.ReportChoiceAdapter;
import com.fenbetor.palmhospital.view.activies.page.report.ReportShowActivity;

public class ReportMoreView {

    private ReportShowActivity context;

    private View showPositionView;

    private DateGrid<Report> dateGrid;

    private PopupWindow popWindow;

    public ReportMoreView(ReportShowActivity context, View showPositionView, DateGrid<Report> dateGrid, int position) {
        this.context = context;
        this.showPositionView = showPositionView;
        this.dateGrid = dateGrid;
        initView(position);
    }

    private void initView(int position) {
        View popView = LayoutInflater.from(context).inflate(R.layout.choice_pop_view, null);
        popView.setFocusable(true);
        popView.setOnTouchListener(new OnTouchListenerImp(popView, null));
        popView.setBackgroundResource(R.drawable.popupw_bg);
        ListView listview = (ListView) popView.findViewById(R.id.listview);
        listview.setDividerHeight(DensityUtil.dip2px(context, 1));
        listview.setDivider(context.getResources().getDrawable(R.drawable.dash_line));
        // With more than five reports, the list itself is capped at half the display height.
        if (dateGrid.getData().size() > 5) {
            RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams) listview.getLayoutParams();
            ll.height = DensityUtil.getDisplayPoint(context).y / 2;
            listview.setLayoutParams(ll);
        }

        ReportChoiceAdapter mAdapter = new ReportChoiceAdapter(context, dateGrid.getData(), position);
        listview.setAdapter(mAdapter);

        popWindow = new PopupWindow(popView);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissing first restores the background alpha through the dismiss listener
                // before itemClick runs.
                popWindow.dismiss();
                itemClick(position);
            }
        });
        popWindow.setBackgroundDrawable(new BitmapDrawable());

        context.backgroundAlpha(0.3f);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                context.backgroundAlpha(1f);
            }
        });
        Point point = DensityUtil.getDisplayPoint(context);

        DensityUtil.dip2px(context, 5);
        popView.measure(0, 0);
        // Width is three fifths of the screen (1080 px gives 648). Fewer than four reports wrap
        // their content; four or more get half the display height.
        popWindow.setWidth(point.x / 5 * 3);
        popWindow.setHeight(dateGrid.getData().size() < 4 ? ViewGroup.LayoutParams.WRAP_CONTENT : DensityUtil.getDisplayPoint(context).y / 2);

        popWindow.showAsDropDown(showPositionView);
        // Called after showing so that the preselected row is scrolled into view.
        listview.setSelection(position);
    }

    public void itemClick(int position) {

    }

    public void close() {
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
        }
    }

}
