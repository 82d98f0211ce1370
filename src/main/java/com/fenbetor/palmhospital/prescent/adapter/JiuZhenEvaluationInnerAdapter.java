/*
 * Shows each option of an evaluation question as a numbered subtitle, a star RatingBar and a
 * description line. The star count and the descriptions come from the option's comma-separated
 * choiceDesc. The option's stored result is the 1-based star count, or "0" when unrated. setData
 * copies the stored result into the bar, and the rating listener, attached once per row, writes
 * the user's choice back into the option the row currently holds.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.JiuZhenEvaluation;

import java.util.List;

/**
 * 类名                ：JiuZhenEvaluationInnerAdapter
 * 包名                ：com.fenbetor.palmhospital.prescent.adapter
 * 描述                ：问题Inner Adapter
 */
public class JiuZhenEvaluationInnerAdapter extends ListAdapter<JiuZhenEvaluation.JiuZhenEvaluationItemDetail> {
    public JiuZhenEvaluationInnerAdapter(Context context, List<JiuZhenEvaluation.JiuZhenEvaluationItemDetail> mData) {
        super(context, mData);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.jiu_zhen_evaluation_inner_listview_item, parent, false);
            Holder holder = new Holder(convertView);
            convertView.setTag(holder);
        }
        Holder holder = (Holder) convertView.getTag();
        holder.setData(position, getItem(position));
        return convertView;
    }

    class Holder {
        TextView subTitleTxt;
        RatingBar ratingBar;
        TextView descTxt;

        /**
         * Option the row currently shows; replaced on each setData so the single listener writes
         * its result into the right item.
         */
        JiuZhenEvaluation.JiuZhenEvaluationItemDetail jiuZhenEvaluationItemDetail;

        public Holder(View convertView) {
            subTitleTxt = (TextView) convertView.findViewById(R.id.sub_title_txt);
            ratingBar = (RatingBar) convertView.findViewById(R.id.ratingBar);
            descTxt = (TextView) convertView.findViewById(R.id.desc_txt);

            ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    // With choiceDesc "a,b,c" and a rating of 2.0, (int)(2.0 + 0.5) - 1 = 1, so
                    // "b" is shown and "2" is stored. A rating of 0 gives -1, which takes the else
                    // branch and stores "0".
                    String[] desc = jiuZhenEvaluationItemDetail.getChoiceDesc().split(",");
                    int ratingValue = (int) (rating + 0.5) - 1;
                    if (ratingValue > -1 && ratingValue < desc.length) {
                        descTxt.setText(desc[ratingValue]);
                        jiuZhenEvaluationItemDetail.setResult((ratingValue + 1) + "");
                    } else {
                        descTxt.setText("");
                        jiuZhenEvaluationItemDetail.setResult("0");
                    }
                }
            });
        }

        public void setData(int position, JiuZhenEvaluation.JiuZhenEvaluationItemDetail detail) {
            // The option is stored before the bar is updated because setRating can fire the change
            // listener, which reads this field.
            this.jiuZhenEvaluationItemDetail = detail;

            // Numbering is 1-based, and all whitespace, line breaks included, is stripped from the
            // name: position 0 with the name "Wait time" shows "1. Waittime".
            subTitleTxt.setText((position + 1) + ". " + jiuZhenEvaluationItemDetail.getOptionName()
                    .replaceAll(" ", "").replaceAll("\n", "").replaceAll("\\s", ""));

            String[] desc = jiuZhenEvaluationItemDetail.getChoiceDesc().split(",");
            // One star per description and whole-star steps, so every rating maps straight onto an
            // index in desc.
            ratingBar.setNumStars(desc.length);
            ratingBar.setStepSize(1);
            // The stored result must parse as an integer. A value above 0 is a 1-based index into
            // desc, so "3" shows desc[2] and three stars.
            int ratindValue = Integer.parseInt(jiuZhenEvaluationItemDetail.getResult());
            if (ratindValue > 0) {
                descTxt.setText(desc[ratindValue - 1]);
                ratingBar.setRating(ratindValue);
            } else {
                descTxt.setText("");
                ratingBar.setRating(0);
            }
        }
    }
}
