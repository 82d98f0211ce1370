/*
 * Adapter for exam report items. Each row shows the project name as a title and joins its test
 * items into one multi-line text. Rows are recycled through a Holder in the view tag, and the text
 * is rebuilt from scratch on every bind.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.common.utils.CharacterUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.HealthExaminationDetail;

import java.util.List;

/**
 * 体检报告检查项目内容（非检验类）：项目名称，下面逐行列出各检查项及结果；
 * 检查医生与日期由页面的脚标显示
 */
public class ExamineReportContent1Adapter extends ListAdapter<HealthExaminationDetail.ItemContent> {

    public ExamineReportContent1Adapter(Context context, List<HealthExaminationDetail.ItemContent> mData) {
        super(context, mData);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A fresh row gets its Holder here. Recycled rows reuse theirs, so the two lookups run
        // once per row view.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.examine_report_content1_item, viewGroup, false);
            Holder holder = new Holder(view);
            view.setTag(holder);
        }
        Holder holder = (Holder) view.getTag();
        holder.setData(getItem(i));
        return view;
    }

    class Holder {
        TextView tv_title;//检查项目标题
        TextView tv_content;//检查项及结果

        public Holder(View view) {
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
        }

        public void setData(HealthExaminationDetail.ItemContent itemContent) {
            tv_title.setText(itemContent.getExamProjectName());
            // 每个检查项一行："项目：结果 单位"，结果为空时用描述
            StringBuilder sb = new StringBuilder();
            // A null item list leaves the content empty instead of failing.
            if (itemContent.getTestItems() != null) {
                for (HealthExaminationDetail.ExceptionItem item : itemContent.getTestItems()) {
                    // Falls back to the description when the result is null or empty. If both are
                    // empty, the line has nothing after the colon.
                    String result = CharacterUtil.isNullOrEmpty(item.getExamineResult()) ? item.getDescribe() : item.getExamineResult();
                    // The separator goes only between lines, so the text never ends with a
                    // newline.
                    if (sb.length() > 0) {
                        sb.append("\n");
                    }
                    // The colon is full-width: name "心率", result "72", unit "次/分" gives "心率：72
                    // 次/分". A null item name would show as the text null.
                    sb.append(item.getCheckItemName()).append("：").append(result == null ? "" : result);
                    // The unit is added only when present, preceded by one space.
                    if (!CharacterUtil.isNullOrEmpty(item.getUnit())) {
                        sb.append(" ").append(item.getUnit());
                    }
                }
            }
            tv_content.setText(sb.toString());
        }
    }
}
