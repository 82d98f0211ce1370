/*
 * Formats outpatient daily charge rows of type DailyListingSMMenZhen into the same row layout as
 * the combined daily listing adapter. Views are recycled through a Holder stored in the view tag.
 * setData assumes every item in the list is a DailyListingSMMenZhen.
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
import com.fenbetor.common.utils.CharacterUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.DailyListingBase;
import com.fenbetor.palmhospital.bean.DailyListingSMMenZhen;

import java.util.List;

/**
 * 
 * @function 门诊每日清单详情页分ListView的Adapter
 */
public class DailyListingInnerSMAdapter extends ListAdapter<DailyListingBase>{

	public DailyListingInnerSMAdapter(Context context, List<DailyListingBase> mData) {
		super(context, mData);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView == null){
			// Passing the parent with attachToRoot false lets the XML root layout params apply,
			// while leaving the ListView to attach the row itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.daily_listing_inner_listview_item, parent, false);
			Holder holder = new Holder(convertView);
			convertView.setTag(holder);
		}
		

		Holder holder = (Holder) convertView.getTag();
		holder.setData(getItem(position));
		return convertView;
	}
	
	class Holder{
		@AFWInjectView(id = R.id.item_name_txt)
		TextView itemNameTxt;
		@AFWInjectView(id = R.id.item_desc_txt)
		TextView itemDescTxt;
		@AFWInjectView(id = R.id.item_money_txt)
		TextView itemMoneyTxt;
		public Holder(View view){
			AFWInjector.getInstance().injectView(this, view);
		}
		
		public void setData(DailyListingBase entity){
			// The cast is unconditional, so an item of any other DailyListingBase subtype throws
			// ClassCastException.
			DailyListingSMMenZhen dailyListingSMMenZhen = (DailyListingSMMenZhen) entity;
		    StringBuffer sb = new StringBuffer();
		    if (!CharacterUtil.isNullOrEmpty(dailyListingSMMenZhen.getItemUnit())) {
		    	sb.append("规格: ").append(dailyListingSMMenZhen.getItemUnit()+"").append("\n");
			}
            // The code line is always written, so a null code appears as the text "null".
            sb.append("编码: ").append(dailyListingSMMenZhen.getYpdm()+"").append("\n");
            sb.append("数量/单位: ").append(dailyListingSMMenZhen.getItemAmount()+(CharacterUtil.isNullOrEmpty(dailyListingSMMenZhen.getMxdw())?"":("/"+dailyListingSMMenZhen.getMxdw()))).append("\n");
			// The unit price is parsed without a fallback and shown as an absolute value with four
			// decimals, for example "-0.25" becomes "￥0.2500". Unparseable text throws
			// NumberFormatException.
			sb.append("单价: ").append(String.format("￥%.04f", Math.abs(Float.parseFloat(dailyListingSMMenZhen.getItemUnitPrice()+""))));
			itemNameTxt.setText(dailyListingSMMenZhen.getItemName()+"");
			itemDescTxt.setText(sb.toString());
			// The total is shown with two decimals, for example "12.3" becomes "￥12.30".
			itemMoneyTxt.setText(String.format("￥%.02f", Float.parseFloat(dailyListingSMMenZhen.getTotalCharge()+"")));
			
		}
		
	}
}
