/*
 * Shows operation notices: each row sets the illness and notice date as plain text and renders the
 * before- and after-operation notices as grey HTML text. Holder views are looked up once per
 * inflated row and reused through the view tag.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.OperationNotice;

import java.util.List;

public class OperationNoticeAdapter extends ListAdapter<OperationNotice> {
    public OperationNoticeAdapter(Context context, List<OperationNotice> mData) {
        super(context, mData);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.opetation_notice_listview, parent, false);
            Holder holder = new Holder(convertView);
            convertView.setTag(holder);
        }
        Holder holder = (Holder) convertView.getTag();
        holder.setData(getItem(position));

        return convertView;
    }


    class Holder {
        TextView operatingNoticeTime;
        TextView beforeOperationNotice;
        TextView operatingNotice;
        TextView afterOperationNotice;


        public Holder(View convertView) {
            operatingNoticeTime = (TextView) convertView.findViewById(R.id.operatingNotice_time);
            beforeOperationNotice = (TextView) convertView.findViewById(R.id.beforeOperationNotice);
            operatingNotice = (TextView) convertView.findViewById(R.id.operatingNotice);
            afterOperationNotice = (TextView) convertView.findViewById(R.id.afterOperationNotice);
        }

        /**
         * Runs on every bind and overwrites all four views, so no text from a previously shown
         * notice remains on a recycled row.
         */
        public void setData(OperationNotice data) {

            operatingNotice.setText(data.getIllness());
            operatingNoticeTime.setText(data.getNoticeDate());

            // The notice is wrapped in a font tag coloured #959595 with a trailing line break,
            // then parsed by Html.fromHtml. The notice text is inserted as it is, so any markup
            // inside it is interpreted too, and a null notice becomes the text "null".
            StringBuffer beforestrbuf = new StringBuffer();

            beforestrbuf.append("<html><body>");
            beforestrbuf.append("<font color='#959595'>" + data.getBeforeOperationNotice() + "</font><br/>");
            beforestrbuf.append("</body></html>");
            beforeOperationNotice.setText(Html.fromHtml(beforestrbuf.toString()));

            // The after-operation notice gets the same wrapping, built in its own buffer.
            StringBuffer afterstrbuf = new StringBuffer();

            afterstrbuf.append("<html><body>");
            afterstrbuf.append("<font color='#959595'>" + data.getAfterOperationNotice() + "</font><br/>");
            afterstrbuf.append("</body></html>");
            afterOperationNotice.setText(Html.fromHtml(afterstrbuf.toString()));

        }
    }
}
