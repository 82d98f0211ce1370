/*
 * Binds health-record items, each cast to HealthMzExamReport, to single-line rows that show the
 * exam name. Touching a row opens HealthExamReportActivity with that report attached as the
 * "healthMzExamReport" extra. getView inflates a row once and keeps a Holder in the view's tag, so
 * a recycled row reuses its Holder and setData only swaps the report that the touch callback will
 * send. The adapter's context must be an Activity, because the touch handler casts it to one.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.interfaces.OnTouchListenerImp;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.common.utils.TouchFastUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.healthdoc.Health;
import com.fenbetor.palmhospital.bean.healthdoc.HealthMzExamReport;
import com.fenbetor.palmhospital.view.activies.page.health.HealthExamReportActivity;

import java.util.List;

/**
 * 健康档案列表检查检验adapter
 */
public class JmjkdaMzExamAdapter extends ListAdapter<Health> {


    public JmjkdaMzExamAdapter(Context context, List<Health> mData) {
        super(context, mData);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only a newly inflated row builds a Holder and installs its touch listener; a recycled
        // view already carries both.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.listview_item_simple_text_icon, parent, false);
            Holder holder = new Holder(convertView);
            convertView.setTag(holder);
        }
        Holder holder = (Holder) convertView.getTag();
        holder.setData(getItem(position));
        return convertView;
    }

    class Holder {
        HealthMzExamReport healthMzExamReport;
        TextView labelTxt;

        public Holder(View convertView) {
            // The callback reads the healthMzExamReport field when the touch happens, so it sends
            // whichever report setData bound last, not the one present when the listener was
            // created.
            convertView.setOnTouchListener(new OnTouchListenerImp(convertView, new CallBackInterface<View>() {
                @Override
                public void callBack(View obj) {
                    // Touches that come within TouchFastUtil's double-click interval are dropped,
                    // so one tap cannot open the report screen twice.
                    if (!TouchFastUtil.isFastDoubleClick()) {
                        Intent intent = new Intent(context, HealthExamReportActivity.class);
                        intent.putExtra("healthMzExamReport", healthMzExamReport);
                        IntentUtil.startActivity((Activity) context, intent, null);
                    }
                }
            }));
            labelTxt = (TextView) convertView.findViewById(R.id.label_txt);
            // A long exam name is cut to one line ending in an ellipsis.
            labelTxt.setSingleLine();
            labelTxt.setEllipsize(TextUtils.TruncateAt.END);
            convertView.findViewById(R.id.dash_view).setVisibility(View.VISIBLE);
        }

        public void setData(Health obj) {
            // Every item must be a HealthMzExamReport, or this cast throws; the "" + prefix turns
            // a null name into the text "null" instead of failing.
            healthMzExamReport = (HealthMzExamReport) obj;
            labelTxt.setText("" + healthMzExamReport.getExamName());
        }
    }

}
