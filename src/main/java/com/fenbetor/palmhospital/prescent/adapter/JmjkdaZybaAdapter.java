/*
 * Renders one inpatient record, taken only from the first item (a HealthZyBa), as up to three
 * HTML-formatted cards: discharge, allergy and operation. The constructor adds one CommonBean
 * marker for each section whose list is non-empty, with icon 0, 1 or 2 giving its kind. getCount
 * returns the number of markers. Holder.setData picks the marker by position, builds that card's
 * markup and hands it to Html.fromHtml. Markers are built only in the constructor, so later
 * changes to mData do not add or remove sections.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.common.utils.DateUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.CommonBean;
import com.fenbetor.palmhospital.bean.healthdoc.Health;
import com.fenbetor.palmhospital.bean.healthdoc.HealthZyBa;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * 健康档案
 * 住院病案
 */
public class JmjkdaZybaAdapter extends ListAdapter<Health> {


    /**
     * Holds the section markers in display order; each CommonBean's icon is 0 for discharge, 1 for
     * allergy and 2 for operation, and its text is empty.
     */
    private List<CommonBean> list = new ArrayList<>();

    public JmjkdaZybaAdapter(Context context, List<Health> mData) {
        super(context, mData);
        // An empty mData leaves no markers; otherwise item 0 must be a HealthZyBa, or the cast
        // throws.
        if (mData.size() > 0) {
            HealthZyBa healthZyBa = (HealthZyBa) mData.get(0);
            // A section is added only when its list is non-null and non-empty, so a record with
            // discharge and operation entries but no allergies yields markers 0 and 2 and two
            // rows.
            if (healthZyBa.getDischargedMedicals() != null && !healthZyBa.getDischargedMedicals().isEmpty()) {
                list.add(new CommonBean(0, ""));
            }

            if (healthZyBa.getAllergicMedicals() != null && !healthZyBa.getAllergicMedicals().isEmpty()) {
                list.add(new CommonBean(1, ""));
            }

            if (healthZyBa.getOperationMedicals() != null && !healthZyBa.getOperationMedicals().isEmpty()) {
                list.add(new CommonBean(2, ""));
            }
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.health_record_zyba, parent, false);
            Holder holder = new Holder(convertView);
            convertView.setTag(holder);
        }
        Holder holder = (Holder) convertView.getTag();
        holder.setData(position);
        return convertView;
    }

    @Override
    public int getCount() {
        // The row count is the number of sections, not mData's size, so getView passes only the
        // position and never calls getItem(position).
        return this.mData.size() > 0 ? list.size() : 0;
    }

    class Holder {
        View view;
        TextView labelTxt;
        TextView contentTxt;

        public Holder(View convertView) {
            view = convertView;
            labelTxt = (TextView) convertView.findViewById(R.id.label_txt);
            contentTxt = (TextView) convertView.findViewById(R.id.content_txt);
        }

        public void setData(int position) {
            // Every row reads the same record at index 0; the position only selects which section
            // marker applies.
            HealthZyBa healthZyBa = (HealthZyBa) getItem(0);
            CommonBean commonBean = list.get(position);

            StringBuffer html = new StringBuffer();
            html.append("<html><body>");
            if (commonBean.getIcon() == 0) {
                labelTxt.setText("住院病历");

                // Each time is normalised by dateNoFormat, cut to its first eight characters, read
                // as yyyyMMdd and rewritten as yyyy.MM.dd, and the two results are joined as
                // "start~end". A normalised string shorter than eight characters throws
                // StringIndexOutOfBoundsException, which this catch does not handle.
                try {
                    html.append("<font color='#959595'>起止时间：</font>").append("<font color='#333'>")
                            .append(DateUtil.dateFormat2Format(DateUtil.dateNoFormat(healthZyBa.getStartTime()).substring(0, 8), "yyyyMMdd", "yyyy.MM.dd")+"~"+DateUtil.dateFormat2Format(DateUtil.dateNoFormat(healthZyBa.getEndTime()).substring(0, 8), "yyyyMMdd", "yyyy.MM.dd"))
                            .append("</font><br/>");
                } catch (ParseException e) {
                    // On a parse failure the period is left blank, but the closing tags are still
                    // appended so the following labels keep their formatting.
                    e.printStackTrace();
                    html.append("</font><br/>");
                }

                html.append("<font color='#959595'>住院天数：</font>").append("<font color='#333'>");
                try {
                    // The stay length is getSubDay applied to the two parsed yyyyMMdd days; if
                    // either fails to parse, 0 is shown.
                    html.append("" + DateUtil.getSubDay(DateUtil.dateFormat(DateUtil.dateNoFormat(healthZyBa.getStartTime()).substring(0, 8), "yyyyMMdd"),
                            DateUtil.dateFormat(DateUtil.dateNoFormat(healthZyBa.getEndTime()).substring(0, 8), "yyyyMMdd")));
                } catch (ParseException e) {
                    html.append("0");
                }
                html.append("天").append("</font><br/>");

                // The "" + prefix turns a null value into "null", and trim removes padding around
                // the value.
                html.append("<font color='#959595'>科室：</font>").append("<font color='#333'>")
                        .append(("" + healthZyBa.getOutDeptName()).trim())
                        .append("</font><br/>");

                html.append("<font color='#959595'>主治医师：</font>").append("<font color='#333'>")
                        .append(("" + healthZyBa.getDirectorDoctorName()).trim())
                        .append("</font><br/>");

                // This list is non-empty here, because marker 0 exists only then. Each diagnosis
                // pair is preceded by a blank line to separate it from the fields above.
                for (HealthZyBa.DisChargedMedical disChargedMedical : healthZyBa.getDischargedMedicals()) {
                    html.append("<br/><font color='#959595'>病症：</font>").append("<font color='#333'>")
                            .append(("" + disChargedMedical.getDiagnosis()).trim())
                            .append("</font><br/>");

                    html.append("<font color='#959595'>结论：</font>").append("<font color='#333'>")
                            .append(("" + disChargedMedical.getResult()).trim())
                            .append("</font><br/>");

                }
            } else if (commonBean.getIcon() == 1) {//过敏病历
                labelTxt.setText("过敏病历");

                // count adds a line break between allergy entries but not before the first.
                int count = 0;
                for (HealthZyBa.AllergicMedicals allergicMedicals : healthZyBa.getAllergicMedicals()) {
                    if (count > 0) {
                        html.append("<br/>");
                    }
                    html.append("<font color='#959595'>过敏名称：</font>").append("<font color='#333'>")
                            .append(("" + allergicMedicals.getAllergicName()).trim())
                            .append("</font><br/>");

                    html.append("<font color='#959595'>过敏源：</font>").append("<font color='#333'>")
                            .append(("" + allergicMedicals.getAllergicSource()).trim())
                            .append("</font><br/>");

                    html.append("<font color='#959595'>详细内容：</font>").append("<font color='#333'>")
                            .append(("" + allergicMedicals.getAllergicDetail()).trim())
                            .append("</font><br/>");

                    html.append("<font color='#959595'>症状出现日期：</font>").append("<font color='#333'>")
                            .append(("" + allergicMedicals.getAllergicDate()).trim())
                            .append("</font><br/>");
                    count++;
                }


            } else {//手术病历
                // This branch handles every marker other than 0 and 1, which the constructor only
                // creates as 2 for a non-empty operation list.
                labelTxt.setText("手术病历");
                int count = 0;
                for (HealthZyBa.OperationMedicals operationMedicals : healthZyBa.getOperationMedicals()) {
                    if (count > 0) {
                        html.append("<br/>");
                    }
                    html.append("<font color='#959595'>手术/操作名称：</font>").append("<font color='#333'>")
                            .append(("" + operationMedicals.getClassName()).trim())
                            .append("</font><br/>");

                    html.append("<font color='#959595'>部位名称：</font>").append("<font color='#333'>")
                            .append(("" + operationMedicals.getBodyPartName()).trim())
                            .append("</font><br/>");

                    html.append("<font color='#959595'>麻醉师：</font>").append("<font color='#333'>")
                            .append(("" + operationMedicals.getAnesthesiologist()).trim())
                            .append("</font><br/>");

                    html.append("<font color='#959595'>麻醉方法：</font>").append("<font color='#333'>")
                            .append(("" + operationMedicals.getAnesthesiaName()).trim())
                            .append("</font><br/>");

                    html.append("<font color='#959595'>操作日期：</font>").append("<font color='#333'>")
                            .append(("" + operationMedicals.getStartDate()).trim())
                            .append("</font><br/>");
                    count++;
                }


            }
            // Html.fromHtml turns the markup into styled text, showing grey labels and dark
            // values.
            html.append("</body></html>");
            contentTxt.setText(Html.fromHtml(html.toString()));
        }
    }

}
