/*
 * Binds health records to list rows, each showing a visit's year and month above a nested ListView
 * of that record's detail entries. getView inflates a row once, stores a Holder in the view tag
 * and rebinds that Holder for every position. Each Holder owns the inner adapter of its nested
 * list and forwards taps on nested entries to itemClick on the outer adapter.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.inject.AFWInjector;
import com.fenbetor.common.utils.DateUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.HealthRecord;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * 市民健康档案适配器
 */
public class ResidentsHealthRecordsAdapter extends ListAdapter<HealthRecord>{
	
	public ResidentsHealthRecordsAdapter(Context context,
			List<HealthRecord> mData) {
		super(context, mData);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.residents_health_records_listview_item, parent,false);
			Holder holder = new Holder(convertView);
			convertView.setTag(holder);
		}
		
		Holder holder = (Holder)convertView.getTag();
		holder.setData(getItem(position));
		
		return convertView;
	}


	
	/**
	 * Created once per inflated row, so the nested adapter and its click listener survive
	 * recycling; as an inner class it can call the outer adapter's itemClick.
	 */
	class Holder {

		@AFWInjectView(id = R.id.listview)
		private ListView listview;

		@AFWInjectView(id = R.id.tv_year)
		private TextView tvYear;
		@AFWInjectView(id = R.id.tv_month)
		private TextView tvMonth;
		
		/**
		 * Handed to the inner adapter at construction and refilled by setData, so the click
		 * listener's position indexes the entries the nested list was last given.
		 */
		private List<HealthRecord.HealthRecordDetail> reportList= new ArrayList<HealthRecord.HealthRecordDetail>();
		private ResidentsHealthRecordsInnerAdapter mAdapter;
		private HealthRecord record;
		public Holder(View view) {
			AFWInjector.getInstance().injectView(this, view);
			mAdapter = new ResidentsHealthRecordsInnerAdapter(view.getContext(),reportList);
			listview.setAdapter(mAdapter);
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					itemClick(reportList.get(position));
				}
			});
		}

		public void setData(HealthRecord record){
			this.record = record;
			reportList.clear();
			reportList.addAll(record.getList());
			mAdapter.notifyDataSetChanged();
			
			try {
				// The value from DateUtil.dateNoFormat is read as yyyyMM and reformatted twice,
				// giving the four-digit year for one view and the two-digit month for the other;
				// on ParseException neither view is updated.
				tvYear.setText(DateUtil.dateFormat2Format(DateUtil.dateNoFormat(record.getSeeDoctorDate()),"yyyyMM","yyyy"));
				tvMonth.setText(DateUtil.dateFormat2Format(DateUtil.dateNoFormat(record.getSeeDoctorDate()),"yyyyMM","MM"));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		
	}
	
	/**
	 * Empty hook that receives the tapped detail entry; a subclass overrides it to react to taps
	 * in the nested lists.
	 */
	public void itemClick(HealthRecord.HealthRecordDetail healthRecordDetail){
		
	}
}
