/*
 * Pops up a list of office entries near the top left of the activity and lets the user pick one.
 * The constructor does everything: it wraps the caller's list in InnerAdapter and scrolls to the
 * first entry marked selected. It then wires a row click that marks only the clicked entry
 * selected, calls itemClick, and dismisses. The activity is dimmed while the popup is open and
 * restored on dismissal.
 */
package com.fenbetor.palmhospital.prescent.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.inject.AFWInjector;
import com.fenbetor.common.utils.DensityUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.List;
import java.util.Map;

/**
 * 选择诊区\层
 */
public class ChoiceHealthExaminationOfficeView {

    private BaseActivity context;
    private View rootView;
    private ListView listView;
    private InnerAdapter mAdapter;
    /**
     * This is the caller's own list; clicks rewrite each map's "selected" flag in place, so the
     * caller sees the new selection.
     */
    private List<Map<String, Object>> officeList;
    private PopupWindow popWindow;


    public ChoiceHealthExaminationOfficeView(BaseActivity ctx, List<Map<String, Object>> list) {
        this.context = ctx;
        rootView = LayoutInflater.from(context).inflate(R.layout.choice_pop_view, null);
        rootView.setBackgroundResource(R.drawable.medical_popup_bg);
        officeList = list;

        listView = (ListView) rootView.findViewById(R.id.listview);
        mAdapter = new InnerAdapter(context, officeList);
        listView.setAdapter(mAdapter);

        // Defaults to row 0 when nothing is marked. Every map must hold a Boolean "selected",
        // because a missing value fails when unboxed.
        int selectPos = 0;
        for (int i = 0; i < officeList.size(); i++) {
            if ((Boolean) officeList.get(i).get("selected")) {
                selectPos = i;
                break;
            }
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // After this loop exactly one entry, the clicked one, is true.
                for (int i = 0; i < officeList.size(); i++) {
                    officeList.get(i).put("selected", i == position);
                }
                itemClick(position);
                // popWindow is assigned further down, but clicks only happen after the popup is
                // shown, so the field is set by then.
                popWindow.dismiss();
            }
        });
        listView.setSelection(selectPos);


        popWindow = new PopupWindow(rootView);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        // A background drawable lets PopupWindow close on outside touches; without one,
        // setOutsideTouchable has no visible effect on many Android versions.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        // Dims the activity now; the dismiss listener below sets it back to 1.0.
        context.backgroundAlpha(0.3f);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                context.backgroundAlpha(1.0f);
            }
        });

        int[] location = new int[2];
        rootView.getLocationOnScreen(location);
        DensityUtil.getDisplayPoint(context);
        // The unspecified measure gives rootView's natural height, which serves as one row's
        // height. Example: 10 offices give 6 times that height, 3 give 3 times, and an empty list
        // gives 0.
        rootView.measure(0, 0);
        popWindow.setWidth(DensityUtil.getWidth(context, 320.0));
        int tempListSize = officeList.size();
        // at most 6 rows are shown
        popWindow.setHeight(rootView.getMeasuredHeight() * (tempListSize >= 6 ? 6 : tempListSize));
        // x is a raw 15 pixels, while y is 140 scaled through DensityUtil.
        popWindow.showAtLocation(context.getRootView(), Gravity.LEFT | Gravity.TOP, 15, DensityUtil.getHeight(context, 140.0));
    }

    /**
     * Empty here; called after the selected flags are updated and before the popup closes.
     */
    public void itemClick(int pos) {

    }

    public class InnerAdapter extends ListAdapter<Map<String, Object>> {

        public InnerAdapter(Context context, List<Map<String, Object>> mData) {
            super(context, mData);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Rows are recycled, so a Holder and its one-time styling are created only when a new
            // row is inflated.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.ask_auto_listview_item, viewGroup, false);
                Holder holder = new Holder(view);
                view.setTag(holder);
            }
            Holder holder = (Holder) view.getTag();
            holder.setData((Map<String, Object>) getItem(i));
            return view;
        }

        class Holder {

            @AFWInjectView(id = R.id.line_view)
            View line_view;
            @AFWInjectView(id = R.id.label_txt)
            TextView labelTxt;

            /**
             * Fields are injected first, then the shared list-item layout is restyled: the divider
             * is hidden and the label is centred with dp-based padding and margins.
             */
            public Holder(View v) {
                AFWInjector.getInstance().injectView(this, v);
                line_view.setVisibility(View.GONE);
                labelTxt.setGravity(Gravity.CENTER);
                labelTxt.setPadding(6, DensityUtil.dip2px(context, 8.0f), 6, DensityUtil.dip2px(context, 8.0f));
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) labelTxt.getLayoutParams();
                lp.setMargins(DensityUtil.dip2px(context, 8.0f), DensityUtil.dip2px(context, 4.0f), DensityUtil.dip2px(context, 8.0f), DensityUtil.dip2px(context, 4.0f));
                labelTxt.setLayoutParams(lp);
            }

            public void setData(Map<String, Object> map) {
                labelTxt.setText("" + map.get("office"));
                // The background is cleared for unselected rows because a recycled row may still
                // carry the selected background.
                if ((Boolean) map.get("selected")) {
                    labelTxt.setTextColor(Color.parseColor("#459660"));
                    labelTxt.setBackgroundResource(R.drawable.medical_popupw_tv_bg);
                } else {
                    labelTxt.setTextColor(Color.parseColor("#959595"));
                    labelTxt.setBackgroundDrawable(null);
                }
            }
        }

    }
}
