/*
 * Binds HospitalNew items to rows showing date, title and subtitle. A Holder is created once per
 * inflated row, with its views filled by AFWInjector from their @AFWInjectView ids. Recycled rows
 * reuse the Holder through the view tag.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.inject.AFWInjector;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.HospitalNew;

import java.util.List;

public class NewsNoticeAdapter extends ListAdapter<HospitalNew> {
    public NewsNoticeAdapter(Context context, List<HospitalNew> mData) {
        super(context, mData);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.news_notice_listview_item, parent, false);
            Holder holder = new Holder(convertView);
            convertView.setTag(holder);
        }
        Holder holder = (Holder) convertView.getTag();
        holder.setData(getItem(position));

        return convertView;
    }


    class Holder {
        @AFWInjectView(id=R.id.notice_time)
        TextView noticeTime = null;
        @AFWInjectView(id=R.id.notice_title)
        TextView noticeTitle = null;
        @AFWInjectView(id=R.id.notice_intro)
        TextView noticeIntro = null;

        public Holder(View convertView) {
            // Injection must run before setData, since the three fields stay null until the
            // injector assigns them.
            AFWInjector.getInstance().injectView(this, convertView);
        }

        public void setData(HospitalNew data) {
            // Only the first ten characters of createtime are shown; a value shorter than ten
            // characters makes substring throw StringIndexOutOfBoundsException.
            noticeTime.setText(""+data.getCreatetime().substring(0,10));
            noticeTitle.setText(""+data.getTitle());
            noticeIntro.setText(""+data.getSubtitle());
        }
    }
}
