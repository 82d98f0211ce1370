/*
 * Lists prepayment records with hospital, creation time and amount. Each row also shows either the
 * payment platform's name and icon or the record's balance, and a hospital configuration flag
 * picks which. AFWInjector fills each Holder's fields from the @AFWInjectView ids. setData then
 * reformats the time and the amounts and switches between the two groups of views.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.inject.AFWInjector;
import com.fenbetor.common.inject.ResourceHelper;
import com.fenbetor.common.utils.CharacterUtil;
import com.fenbetor.common.utils.DateUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.PayType;
import com.fenbetor.palmhospital.bean.PrePayRecord;
import com.fenbetor.palmhospital.config.BusinessConfigCode;
import com.fenbetor.palmhospital.config.YesOrNo;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 预充值记录的适配器
 */
public class PrepaymentRecordAdapter extends ListAdapter<PrePayRecord> {

    public PrepaymentRecordAdapter(Context context, List<PrePayRecord> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.prepay_record_listview_item, parent, false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.setData(getItem(position));
        return convertView;
    }

    class Holder {
        @AFWInjectView(id = R.id.hospital_label)
        TextView hospitalLabel;
        @AFWInjectView(id = R.id.record_time_label)
        TextView recordTimeLabel;
        @AFWInjectView(id = R.id.money_label)
        TextView moneyLabel;
        @AFWInjectView(id = R.id.prepay_money)
        TextView prepayMoney;
        @AFWInjectView(id = R.id.tv_balance)
        TextView tvBalance;
        @AFWInjectView(id = R.id.payPlatform_label)
        TextView payPlatformLabel;
        @AFWInjectView(id = R.id.payplatform_icon)
        ImageView payplatformIcon;

        /**
         * Maps the icon name from PayType to a drawable resource id.
         */
        ResourceHelper resHelper = ResourceHelper.getInstance();

        public Holder(View view) {
            // Fills the annotated fields from this row view; they are null until this runs, so it
            // must come before any setData call.
            AFWInjector.getInstance().injectView(this, view);
        }

        public void setData(PrePayRecord data) {
            String oldFormat = "yyyyMMddHHmmss";
            String newFormat = "yyyy-MM-dd HH:mm:ss";
            // Stays empty if parsing fails, so a bad time leaves the time label blank instead of
            // showing the raw value.
            String dateStr = "";
            try {
                SimpleDateFormat df = new SimpleDateFormat(oldFormat,
                        Locale.getDefault());
                // The value from DateUtil.dateNoFormat is parsed as a 14-digit yyyyMMddHHmmss
                // string in the default locale and written back out as yyyy-MM-dd HH:mm:ss, adding
                // dashes, a space and colons.
                Date date = df.parse(DateUtil.dateNoFormat(data.getCreateTime()));
                dateStr = DateUtil.getDateByFormat(date, newFormat);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The amount is read as a float and printed with two decimals, so 12.5 shows as
            // ￥12.50.
            moneyLabel.setText(String.format("￥%.02f", Float.valueOf(data.getMoney())));
            hospitalLabel.setText(data.getHospitalName() + "");
            recordTimeLabel.setText(dateStr);

            // When the hospital configuration map holds YesOrNo.YES for SUPPORT_PAYORDER_PLATFORM,
            // the platform is shown and the balance views are hidden; any other value, including a
            // missing key, takes the balance branch.
            if (YesOrNo.YES.equals(HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.SUPPORT_PAYORDER_PLATFORM))) {
                //支持支付类型配置
                tvBalance.setVisibility(View.GONE);
                prepayMoney.setVisibility(View.GONE);

                payPlatformLabel.setVisibility(View.VISIBLE);
                payplatformIcon.setVisibility(View.VISIBLE);
                // A new PayType is built from only the record's platform code, and init() runs
                // before the name and icon are read, the same order PayTypeAdapter uses.
                PayType payType = new PayType();
                payType.setPayPlatform(data.getPayPlatform());
                payType.init();

                payPlatformLabel.setText(payType.getPayPlatformName());
                payplatformIcon.setImageResource(resHelper.getResourceId(
                        ResourceHelper.mDrawable,payType.getIcon()));

            } else {
                tvBalance.setVisibility(View.VISIBLE);
                prepayMoney.setVisibility(View.VISIBLE);

                payPlatformLabel.setVisibility(View.GONE);
                payplatformIcon.setVisibility(View.GONE);
                // A null or empty balance shows ￥0.00 without parsing; otherwise it is parsed as a
                // double and printed with two decimals, so 3 becomes ￥3.00.
                if (!CharacterUtil.isNullOrEmpty(data.getBalance())) {
                    prepayMoney.setText(String.format("￥%.02f", Double
                            .parseDouble(data.getBalance() + "")));
                } else {
                    prepayMoney.setText("￥0.00");
                }
            }
        }
    }

}
