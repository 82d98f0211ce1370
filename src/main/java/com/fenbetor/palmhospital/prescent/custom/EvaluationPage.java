/*
 * Shows one evaluation question as a title above one row per option, each row holding a numbered
 * label, a star bar and a text for the chosen star. setData inflates the item layout, then
 * flushData stores the item and copies its options into mData, then createRatingBar builds one
 * Holder per option. Each Holder keeps its option object and writes the chosen star count back
 * into it as a string, so the option objects carry the user's answers. An option's comma-separated
 * choice text sets both the number of stars and the text shown for each star.
 */
package com.fenbetor.palmhospital.prescent.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.JiuZhenEvaluation;

import java.util.ArrayList;
import java.util.List;

public class EvaluationPage extends LinearLayout {
    private TextView titleTxt;
    private LinearLayout ratingBarLayout;
    private List<JiuZhenEvaluation.JiuZhenEvaluationItemDetail> mData= new ArrayList<>();
    private List<Holder> holderList= new ArrayList<>();
    private JiuZhenEvaluation.JiuZhenEvaluationItem jiuZhenEvaluationItem;

    public EvaluationPage(Context context) {
        super(context);
    }

    public EvaluationPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EvaluationPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Each call inflates and adds one more copy of the item layout to this view, and titleTxt and
     * ratingBarLayout then point into the newest copy.
     */
    public void setData(JiuZhenEvaluation.JiuZhenEvaluationItem jiuZhenEvaluationItem){
        View evaluationListviewItem= LayoutInflater.from(getContext()).inflate(R.layout.jiu_zhen_evaluation_listview_item,null);
        titleTxt= (TextView) evaluationListviewItem.findViewById(R.id.title_txt);
        ratingBarLayout= (LinearLayout) evaluationListviewItem.findViewById(R.id.ratingBar_layout);
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        this.addView(evaluationListviewItem,new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // flushData has to run first because createRatingBar builds its rows from mData; on the
        // first call holderList is still empty, so flushData only fills mData.
        flushData(jiuZhenEvaluationItem);
        createRatingBar();
    }
    /**
     * Rebinds the rows that already exist by index without rebuilding them, so the new item needs
     * at least as many options as there are holders, or mData.get(i) throws
     * IndexOutOfBoundsException.
     */
    public void flushData(JiuZhenEvaluation.JiuZhenEvaluationItem jiuZhenEvaluationItem){
        this.jiuZhenEvaluationItem=jiuZhenEvaluationItem;
        titleTxt.setText(jiuZhenEvaluationItem.getTitle());
        mData.clear();
        mData.addAll(jiuZhenEvaluationItem.getOptions());
        for (int i=0;i<holderList.size();i++){
            holderList.get(i).setData(i,mData.get(i));
        }
    }
    /**
     * Rebuilds every row from mData: old rows and holders are dropped, then option i gets a new
     * row labelled "i+1. ".
     */
    public void createRatingBar(){
        ratingBarLayout.removeAllViews();
        holderList.clear();
        for (int i=0;i<mData.size();i++){
            JiuZhenEvaluation.JiuZhenEvaluationItemDetail jiuZhenEvaluationItemDetail=mData.get(i);
            View innerListviewItem=LayoutInflater.from(getContext()).inflate(R.layout.jiu_zhen_evaluation_inner_listview_item,null);
            Holder holder= new Holder(innerListviewItem);
            holder.setData(i,jiuZhenEvaluationItemDetail);
            holderList.add(holder);
            ratingBarLayout.addView(innerListviewItem,new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Ties one option row's views to one option object; the rating listener writes into whichever
     * object setData bound last.
     */
    class Holder{
        TextView subTitleTxt;
        RatingBar ratingBar;
        TextView descTxt;
        JiuZhenEvaluation.JiuZhenEvaluationItemDetail jiuZhenEvaluationItemDetail;
        public Holder(View convertView){
            subTitleTxt= (TextView) convertView.findViewById(R.id.sub_title_txt);
            ratingBar= (RatingBar) convertView.findViewById(R.id.ratingBar);
            descTxt= (TextView) convertView.findViewById(R.id.desc_txt);
            ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    // The star count is rounded to a zero-based index: rating 3.0 gives (int)3.5 -
                    // 1 = 2, so the third text is shown and the result becomes "3"; rating 0 gives
                    // -1, which clears the text and stores "0".
                    String[] desc=jiuZhenEvaluationItemDetail.getChoiceDesc().split(",");
                    int ratindValue=(int)(rating+0.5)-1;
                    if (ratindValue>-1&&ratindValue<desc.length){
                        descTxt.setText(desc[ratindValue]);
                        jiuZhenEvaluationItemDetail.setResult((ratindValue+1)+"");
                    }else {
                        descTxt.setText("");
                        jiuZhenEvaluationItemDetail.setResult("0");
                    }
                }
            });
        }
        public void setData(int position,JiuZhenEvaluation.JiuZhenEvaluationItemDetail jiuZhenEvaluationItemDetail){
            // Stored before setRating below, so the listener, which reads this field, works with
            // the current option.
            this.jiuZhenEvaluationItemDetail=jiuZhenEvaluationItemDetail;
            // The stored result must be an integer string from 0 up to the number of choice texts;
            // anything else throws here or in desc[ratindValue-1].
            int ratindValue=Integer.parseInt(jiuZhenEvaluationItemDetail.getResult());
            // The \s pattern alone covers spaces and newlines, so the label loses all whitespace.
            subTitleTxt.setText((position+1)+". "+jiuZhenEvaluationItemDetail.getOptionName().replaceAll(" ","").replaceAll("\n","").replaceAll("\\s",""));
            String[] desc=jiuZhenEvaluationItemDetail.getChoiceDesc().split(",");
            // One star per comma-separated text, for example "a,b,c" gives three stars with step
            // 1.
            ratingBar.setNumStars(desc.length);
            ratingBar.setStepSize(1.0f);
            ratingBar.setRating(ratindValue);
            if (ratindValue>0) {
                descTxt.setText(desc[ratindValue-1]);
            }else {
                descTxt.setText("");
            }
        }
    }
}
