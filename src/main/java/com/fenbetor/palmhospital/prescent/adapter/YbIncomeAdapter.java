/*
 * Lists income records by transfer month, showing the month and year alongside the transferred,
 * company and personal amounts. getView keeps one Holder per row in the view tag and passes it the
 * item, its position and the row count, so setData can hide the divider under the last row.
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
import com.fenbetor.common.utils.DateUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.YbIncome;

import java.text.ParseException;
import java.util.List;

public class YbIncomeAdapter extends ListAdapter<YbIncome> {

	public YbIncomeAdapter(Context context, List<YbIncome> data) {
		super(context, data);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.yb_income_listview_item, parent, false);
			Holder holder = new Holder(convertView);
			convertView.setTag(holder);
		}
		Holder holder = (Holder) convertView.getTag();
		holder.setData(getItem(position), position, getCount());
		return convertView;
	}

	class Holder {

		@AFWInjectView(id = R.id.tv_month)
		TextView monthTv;

		@AFWInjectView(id = R.id.tv_year)
		TextView yearTv;

		@AFWInjectView(id = R.id.view_line)
		private View viewLine;

		@AFWInjectView(id = R.id.hbje_txt)
		TextView hbjeTxt;

		@AFWInjectView(id = R.id.dwjf_txt)
		TextView dwjfTxt;

		@AFWInjectView(id = R.id.grjf_txt)
		TextView grjfTxt;

		public Holder(View view) {
			// AFWInjector fills the @AFWInjectView fields from this row view by their ids, so the
			// fields are only usable after this constructor runs.
			AFWInjector.getInstance().injectView(this, view);
		}

		public void setData(YbIncome item, int position, int count) {
			try {
				// The transfer date is reformatted from yyyyMM: "201805" gives "05" and "2018". On
				// ParseException both date labels are cleared.
				monthTv.setText(DateUtil.dateFormat2Format(DateUtil.dateNoFormat(item.getTransferDate()),
						"yyyyMM", "MM"));
				yearTv.setText(DateUtil.dateFormat2Format(DateUtil.dateNoFormat(item.getTransferDate()),
						"yyyyMM", "yyyy"));
			} catch (ParseException e) {
				e.printStackTrace();
				monthTv.setText("");
				yearTv.setText("");
			}
			hbjeTxt.setText(String.format("%.02f", Float.parseFloat(item.getTransferAmount())));
			dwjfTxt.setText(String.format("\uffe5%.02f", Float.parseFloat(item.getCompanyAmount())));
			grjfTxt.setText(String.format("\uffe5%.02f", Float.parseFloat(item.getPersonAmount())));
			// Visibility is set in both branches because rows are recycled. With 3 items, only
			// position 2 hides its line.
			if (position == count - 1) {
				viewLine.setVisibility(View.GONE);
			} else {
				viewLine.setVisibility(View.VISIBLE);
			}

		}
	}

}
