/*
 * Binds settlement records to rows that show hospital, date, doctor, office and total charge, each
 * prefixed by a Chinese label and a tab-colon-tab separator. getView inflates a row once and
 * rebinds its injected Holder per position.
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
import com.fenbetor.palmhospital.bean.Hospital;
import com.fenbetor.palmhospital.bean.SettlementRecord;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;

import java.text.ParseException;
import java.util.List;

public class SettlementRecordAdapter extends ListAdapter<SettlementRecord>{

	public SettlementRecordAdapter(Context context,
			List<SettlementRecord> mData) {
		super(context, mData);
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.settlement_record_listview_item, parent,false);
			Holder holder = new Holder(convertView);
			convertView.setTag(holder);
		}
		Holder holder = (Holder)convertView.getTag();
		holder.setData(getItem(position));
		return convertView;
	}

	class Holder {

		@AFWInjectView(id = R.id.hospital_name)
		TextView hospitalName;
		@AFWInjectView(id = R.id.excute_time)
		TextView excuteTime;
		@AFWInjectView(id = R.id.doctor_name)
		TextView doctorName;
		@AFWInjectView(id = R.id.outpatient_office_name)
		TextView outpatientOfficeName;
		@AFWInjectView(id = R.id.money)
		TextView money;

		/**
		 * The hospital name comes from HospitalManager's current hospital and is set only when the
		 * row is inflated, so it reflects the hospital current at that time, not anything in the
		 * record.
		 */
		public Holder(View view) {
			AFWInjector.getInstance().injectView(this, view);
			Hospital hospital = HospitalManager.getInstance().getCurrentHospital();
			hospitalName.setText("医院\t:\t"+hospital.getHospitalName());
		}

		public void setData(SettlementRecord setting) {
			try{
				// The charge date, passed through DateUtil.dateNoFormat, is read as yyyyMMdd and
				// shown as the day of month followed by 日; on ParseException the raw charge date
				// is shown.
				excuteTime.setText("日期\t:\t"+DateUtil.dateFormat2Format(DateUtil.dateNoFormat(setting.getChargeDate()),"yyyyMMdd","dd日"));
			}catch(ParseException e){
				e.printStackTrace();
				excuteTime.setText("日期\t:\t"+setting.getChargeDate());
			}
			doctorName.setText("医生\t:\t"+setting.getDoctorName());
			outpatientOfficeName.setText("科室\t:\t"+setting.getOutpatientOfficeName());
			try{
				// Any exception from parsing, such as a null or non-numeric total, falls back to
				// the raw value, so "12.5" shows as 12.50 but an unparsable value shows as
				// written.
				money.setText(String.format("%.02f", Float.parseFloat(setting.getTotalCharge()) ));
			}catch(Exception e){
				e.printStackTrace();
				money.setText(""+setting.getTotalCharge());
			}
		}
	}

}
