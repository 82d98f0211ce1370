/*
 * Fills each nested-list row with one health record detail: diagnosis name, organization name with
 * the visit kind, and the visit date or date span. getView inflates the row once, keeps a Holder
 * of its three TextViews in the tag and rebinds it per position.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.common.utils.CharacterUtil;
import com.fenbetor.common.utils.DateUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.HealthRecord;

import java.text.ParseException;
import java.util.List;

/**
 * 市民健康档案内部适配器
 */
public class ResidentsHealthRecordsInnerAdapter extends ListAdapter<HealthRecord.HealthRecordDetail>{
	public ResidentsHealthRecordsInnerAdapter(Context context,
			List<HealthRecord.HealthRecordDetail> mData) {
		super(context, mData);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.residents_health_record_inner_listview_item, parent,false);
			Holder holder = new Holder(convertView);
			convertView.setTag(holder);
		}
		
		Holder holder = (Holder)convertView.getTag();
		holder.setData(getItem(position));
		
		return convertView;
	}
	
	class Holder {
		TextView itemName;
		TextView itemDate;
		TextView hospitalTxt;
		
		public Holder(View view) {
			itemName = (TextView) view.findViewById(R.id.item_name);
			itemDate = (TextView) view.findViewById(R.id.item_date);
			hospitalTxt = (TextView) view.findViewById(R.id.hospital_txt);
		}
		
		public void setData(HealthRecord.HealthRecordDetail healthRecordDetail){
			// Falls back to the placeholder label 诊断名称 when the diagnosis name is null or empty.
			itemName.setText(CharacterUtil.isNullOrEmpty(healthRecordDetail.getDiagnosisDiseaseName())?"诊断名称":healthRecordDetail.getDiagnosisDiseaseName());
			// Only a jiuzhenCode of exactly "1" shows 门急诊; any other value, null included, shows
			// 住院.
			hospitalTxt.setText(healthRecordDetail.getOrganizationName()+" | "+("1".equals(healthRecordDetail.getJiuzhenCode())?"门急诊":"住院"));
			try {
				// Equal start and end values give a single MM.dd date; otherwise both ends are
				// reformatted from yyyyMMdd and joined with ~.
				if(healthRecordDetail.getJiuzhenDate().equals(healthRecordDetail.getJiuzhenEndDate())){
					itemDate.setText(DateUtil.dateFormat2Format(DateUtil.dateNoFormat(healthRecordDetail.getJiuzhenDate()),"yyyyMMdd","MM.dd"));					
				}else{
					itemDate.setText(DateUtil.dateFormat2Format(DateUtil.dateNoFormat(healthRecordDetail.getJiuzhenDate()),"yyyyMMdd","MM.dd")+"~"+DateUtil.dateFormat2Format(DateUtil.dateNoFormat(healthRecordDetail.getJiuzhenEndDate()),"yyyyMMdd","MM.dd"));					
				}
			} catch (ParseException e) {
				e.printStackTrace();
				// Clearing the text keeps a recycled row from showing the date of the entry it
				// displayed before.
				itemDate.setText("");
			}
			
		}
	}
}
