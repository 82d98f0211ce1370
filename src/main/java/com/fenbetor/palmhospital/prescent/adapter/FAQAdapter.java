/*
 * Binds an FAQ screen as a list of themes, where each row holds its own nested list of
 * question-and-answer pairs. The outer Holder creates one MainInnerAdapter over a list it owns.
 * setData refills that list and notifies the inner adapter, so a recycled theme row swaps in the
 * new theme's questions. The inner adapter follows the same pattern for single questions: inflate
 * once, tag the holder, rebind.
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
import com.fenbetor.palmhospital.bean.Question;

import java.util.ArrayList;
import java.util.List;

public class FAQAdapter extends ListAdapter<Question> {
    public FAQAdapter(Context context, List<Question> mData) {
        super(context, mData);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.faq_listview_item, viewGroup, false);
            Holder holder = new Holder(convertView);
            convertView.setTag(holder);
        }
        Holder holder = (Holder) convertView.getTag();
        holder.setData(getItem(position));
        return convertView;
    }

    class Holder {
        private TextView themeNameTxt;

        private ListView listview;

        private List<Question.QuetionDetail> list = new ArrayList<>();

        private MainInnerAdapter adapter;

        public Holder(View view) {
            themeNameTxt = (TextView) view.findViewById(R.id.theme_name_txt);
            listview = (ListView) view.findViewById(R.id.listview);
            adapter = new MainInnerAdapter(view.getContext(), list);
            listview.setAdapter(adapter);
        }

        public void setData(Question quetion) {
            // The heading is the index, a dot and the theme name; for example, index 3 with theme
            // Booking gives 3.Booking.
            themeNameTxt.setText(quetion.getIndex() + "." + quetion.getThemeName());
            // The list is cleared before refilling so that questions from the theme this row
            // showed before do not remain. notifyDataSetChanged then redraws the inner list.
            list.clear();
            list.addAll(quetion.getList());
            adapter.notifyDataSetChanged();
        }
    }

    class MainInnerAdapter extends ListAdapter<Question.QuetionDetail> {

        public MainInnerAdapter(Context context, List<Question.QuetionDetail> mData) {
            super(context, mData);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.faq_inner_listview_item, parent, false);
                Holder holder = new Holder(convertView);
                convertView.setTag(holder);
            }
            Holder holder = (Holder) convertView.getTag();
            holder.setData(getItem(position));
            return convertView;
        }

        /**
         * This inner Holder shadows the outer Holder by name within MainInnerAdapter, so getView
         * here builds this one.
         */
        class Holder {
            TextView titleTxt;
            TextView answerTxt;

            public Holder(View view) {
                titleTxt = (TextView) view.findViewById(R.id.title_txt);
                answerTxt = (TextView) view.findViewById(R.id.answer_txt);
            }

            public void setData(Question.QuetionDetail questionDetail) {
                // The prefixes mark question and answer; for example, title X and answer Y render
                // as Q:X and A:Y.
                titleTxt.setText("Q:" + questionDetail.getTitle());
                answerTxt.setText("A:" + questionDetail.getAnswer());
            }
        }
    }

}
