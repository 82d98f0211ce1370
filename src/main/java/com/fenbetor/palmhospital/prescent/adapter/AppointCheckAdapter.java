/*
 * Binds AppointCheck items to rows that group checks by day and by morning or afternoon. getView
 * reuses one Holder per row view through its tag and calls setData with the item, its position and
 * the count. setData reads each date string through DateUtil.dateNoFormat and takes its first
 * eight characters as yyyyMMdd and the next two as HH. It compares them with the previous item
 * from getItem(position - 1) to decide whether the date and half-day labels repeat. It also
 * renders the note as HTML and, after layout, decides whether a "more" link shows; that link
 * builds an AppointCheckMoreView for the bound item.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.interfaces.OnTouchListenerImp;
import com.fenbetor.common.utils.DateUtil;
import com.fenbetor.common.utils.HtmlUtils;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.check.AppointCheck;
import com.fenbetor.palmhospital.prescent.custom.AppointCheckMoreView;

import java.text.ParseException;
import java.util.List;

public class AppointCheckAdapter extends ListAdapter<AppointCheck> {
    public AppointCheckAdapter(Context context, List<AppointCheck> mData) {
        super(context, mData);
    }

   @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.appoint_check_listview_item, parent, false);
            Holder holder = new Holder(convertView);
            convertView.setTag(holder);
        }
        Holder holder = (Holder) convertView.getTag();
        holder.setData(getItem(position),position,getCount());
        return convertView;
    }

    class Holder {
        TextView dateTxt; //时间
        TextView apTxt; // 上午or 下午
        TextView titleTxt; //检查项目
        TextView markTxt; //注意事项
        TextView moreTxt; //查看更多
        View fLView; //分割线

        /**
         * The item last bound by setData. The more link's listener is created once in the
         * constructor and reads this field, so a tap acts on the row's current item.
         */
        private AppointCheck appointCheck;

        public Holder(View convertView) {
            fLView = convertView.findViewById(R.id.f_l_view);
            dateTxt = (TextView) convertView.findViewById(R.id.date_txt);
            apTxt = (TextView) convertView.findViewById(R.id.ap_txt);
            titleTxt = (TextView) convertView.findViewById(R.id.title_txt);
            markTxt = (TextView) convertView.findViewById(R.id.mark_txt);
            moreTxt = (TextView) convertView.findViewById(R.id.more_txt);
            // Tapping the more link builds an AppointCheckMoreView with the view's context and the
            // item bound to this row at that moment.
            moreTxt.setOnTouchListener(new OnTouchListenerImp(moreTxt, new CallBackInterface<View>() {
                @Override
                public void callBack(View obj) {
                    new AppointCheckMoreView(obj.getContext(),appointCheck);
                }
            }));
        }

        public void setData(AppointCheck appointCheck,int position,int size){
            this.appointCheck = appointCheck;

            try {
                dateTxt.setText(DateUtil.dateFormat2Format(DateUtil.dateNoFormat(appointCheck.getDate()).substring(0, 8), "yyyyMMdd", "yyyy.MM.dd") );
            } catch (ParseException e) {
                dateTxt.setText("");
            }

            try{
                DateUtil.dateFormat2Format(DateUtil.dateNoFormat(appointCheck.getDate()).substring(8, 10), "HH", "HH");
            } catch (ParseException e) {
                dateTxt.setText("");
            }

            // Rows after the first compare with the previous row: the divider shows, and the
            // labels repeat only when the day or the half of the day changes.
            if (position != 0){
                fLView.setVisibility(View.VISIBLE);
                AppointCheck last = getItem(position - 1);

                String beforeDate = last.getDate();
                try {
                    String lastDate = DateUtil.dateFormat2Format(DateUtil.dateNoFormat(beforeDate).substring(0, 8), "yyyyMMdd", "yyyy.MM.dd");
                    String lastHour = DateUtil.dateFormat2Format(DateUtil.dateNoFormat(beforeDate).substring(8, 10), "HH", "HH");


                    String currDate = DateUtil.dateFormat2Format(DateUtil.dateNoFormat(appointCheck.getDate()).substring(0, 8), "yyyyMMdd", "yyyy.MM.dd");
                    String currHour = DateUtil.dateFormat2Format(DateUtil.dateNoFormat(appointCheck.getDate()).substring(8, 10), "HH", "HH");

                    dateTxt.setText(currDate);
                    // Hours above 12 count as afternoon (下午), so hour 12 itself still reads as
                    // morning (上午).
                    apTxt.setText(Integer.parseInt(currHour) > 12 ? "下午" : "上午");
                    // On the same day as the previous row, the date hides with GONE and the half
                    // label shows only on the first afternoon row. For example, previous hour 10
                    // and current hour 15 shows it, while previous 15 and current 16 leaves it
                    // INVISIBLE so the row keeps its space.
                    if (lastDate.equals(currDate)){
                        dateTxt.setVisibility(View.GONE);
                        if (Integer.parseInt(lastHour) <=12 && Integer.parseInt(currHour) >12)
                            apTxt.setVisibility(View.VISIBLE);
                        else
                            apTxt.setVisibility(View.INVISIBLE);

                    }else {
                        dateTxt.setVisibility(View.VISIBLE);
                        apTxt.setVisibility(View.VISIBLE);
                    }

                } catch (ParseException e) {
                    // On a parse failure the labels keep the visibility they had before, and the
                    // stack trace is logged.
                    e.printStackTrace();
                }
            }else {
                // The first row has no row above it, so the divider is hidden but keeps its space,
                // and both labels are shown.
                fLView.setVisibility(View.INVISIBLE);
                try {
                    String currDate = DateUtil.dateFormat2Format(DateUtil.dateNoFormat(appointCheck.getDate()).substring(0, 8), "yyyyMMdd", "yyyy.MM.dd");
                    String currHour = DateUtil.dateFormat2Format(DateUtil.dateNoFormat(appointCheck.getDate()).substring(8, 10), "HH", "HH");

                    dateTxt.setText(currDate);
                    apTxt.setText(Integer.parseInt(currHour) > 12 ? "下午" : "上午");
                    dateTxt.setVisibility(View.VISIBLE);
                    apTxt.setVisibility(View.VISIBLE);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            titleTxt.setText(""+appointCheck.getTitle());

            // Newlines in the mark become <br/> so line breaks survive the HTML conversion; the
            // "注：" prefix and the text get separate font colors.
            String html = "<html><body><font color='#f6603b'>注：</font><font color='#959595'>"+appointCheck.getMark().replace("\n","<br/>")+"</font></body></html>";
            markTxt.setText(Html.fromHtml(HtmlUtils.buildHtmlByContent(html)));
            // getLineCount only reflects the text after the TextView has been laid out, so the
            // check runs in a posted Runnable.
            markTxt.post(new Runnable() {
                @Override
                public void run() {
                    int lineCount = markTxt.getLineCount();
                    // The more link shows only when the note lays out as exactly four lines; any
                    // other count hides it with GONE.
                    if (lineCount == 4){
                        moreTxt.setVisibility(View.VISIBLE);
                    }else {
                        moreTxt.setVisibility(View.GONE);
                    }
                }
            });
        }
    }
}
