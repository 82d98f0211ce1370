/*
 * Renders each evaluation question as a title above a nested ListView of its options. Each Holder
 * owns an option list and a JiuZhenEvaluationInnerAdapter built over that list once, for the life
 * of the row view. When a row is rebound, setData replaces the list's contents in place and
 * notifies the inner adapter, so the nested ListView shows the new question's options without a
 * new adapter being made.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.JiuZhenEvaluation;

import java.util.ArrayList;
import java.util.List;

/**
 * 类名                ：JiuZhenEvaluationAdapter
 * 包名                ：com.fenbetor.palmhospital.prescent.adapter
 * 描述                ：问题Adapter
 */
public class JiuZhenEvaluationAdapter extends ListAdapter<JiuZhenEvaluation.JiuZhenEvaluationItem> {
    public JiuZhenEvaluationAdapter(Context context, List<JiuZhenEvaluation.JiuZhenEvaluationItem> mData) {
        super(context, mData);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.jiu_zhen_evaluation_listview_item, parent, false);
            Holder holder = new Holder(convertView);
            convertView.setTag(holder);
        }
        Holder holder = (Holder) convertView.getTag();
        holder.setData(getItem(position));
        return convertView;
    }

    class Holder {
        private TextView titleTxt;
        private ListView listView;
        /**
         * Passed once to the inner adapter in the constructor; setData changes only its contents
         * and then notifies that adapter instead of building another.
         */
        private List<JiuZhenEvaluation.JiuZhenEvaluationItemDetail> mData = new ArrayList<>();

        private JiuZhenEvaluationInnerAdapter mAdapter;

        public Holder(View convertView) {
            titleTxt = (TextView) convertView.findViewById(R.id.title_txt);
            listView = (ListView) convertView.findViewById(R.id.listview);

            mAdapter = new JiuZhenEvaluationInnerAdapter(context, mData);
            listView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }

        public void setData(JiuZhenEvaluation.JiuZhenEvaluationItem jiuZhenEvaluationItem) {
            titleTxt.setText(jiuZhenEvaluationItem.getTitle());

            // Clearing first keeps a recycled row from adding the new question's options to those
            // of the question it showed before.
            mData.clear();
            mData.addAll(jiuZhenEvaluationItem.getOptions());
            mAdapter.notifyDataSetChanged();
        }
    }
}
