/*
 * Turns each outpatient or inpatient daily charge item into a list row showing a name, a
 * multi-line description and a total. getView inflates the row layout only when the ListView
 * supplies no recycled view, and keeps a Holder in the view's tag so the injected TextViews are
 * looked up once per view. Holder.setData picks the formatting from the item's runtime type:
 * DailyListingMenZhen or DailyListingZhuYuan.ZhuYuanDetail. Any other subtype leaves the row
 * showing whatever a previous bind wrote into it.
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
import com.fenbetor.palmhospital.bean.DailyListingMenZhen;
import com.fenbetor.palmhospital.bean.DailyListingZhuYuan;

import java.util.List;

/**
 * 
 * @function 每日清单详情页分ListView的Adapter（门诊/住院明细）
 */
public class DailyListingInnerAdapter extends ListAdapter<DailyListingBase>{

	public DailyListingInnerAdapter(Context context, List<DailyListingBase> mData) {
		super(context, mData);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view already carries its Holder in the tag, so only new views create one.
		if (convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.daily_listing_inner_listview_item, null);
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
			if(entity instanceof DailyListingMenZhen){
				DailyListingMenZhen dailyListingMenZhen = (DailyListingMenZhen) entity;
				
			    StringBuffer sb = new StringBuffer();
				sb.append("数量/单位: ").append(dailyListingMenZhen.getItemAmount()+"/"+dailyListingMenZhen.getItemUnit()).append("\n");
				sb.append("单价: ");
				try{
					// The unit price is shown as an absolute value with four decimals, so "-1.5"
					// becomes "￥1.5000". A value that does not parse, such as a null that "+ \"\""
					// turns into "null", falls back to the raw text.
					sb.append(String.format("￥%.04f", Math.abs(Float.parseFloat(dailyListingMenZhen.getItemUnitPrice()+""))));
				}catch(Exception e){
					sb.append(dailyListingMenZhen.getItemUnitPrice()+"");
				}
				
				itemNameTxt.setText(dailyListingMenZhen.getItemName()+"");
				itemDescTxt.setText(sb.toString());
				// Unlike the unit price, the total has no fallback, so a non-numeric total throws
				// NumberFormatException out of getView.
				itemMoneyTxt.setText(String.format("￥%.02f", Float.parseFloat(dailyListingMenZhen.getTotalCharge()+"")));
			}else if (entity instanceof DailyListingZhuYuan.ZhuYuanDetail) {
				DailyListingZhuYuan.ZhuYuanDetail dailyListingReSuccess = (DailyListingZhuYuan.ZhuYuanDetail) entity;
				
			    StringBuffer sb = new StringBuffer();
				
			    // The specification and code lines are added only when present, so an inpatient
			    // description can have two to four lines.
			    if (!CharacterUtil.isNullOrEmpty(dailyListingReSuccess.getItemUnit())) {
					sb.append("规格: ").append(dailyListingReSuccess.getItemUnit()+"").append("\n");
				}
			    
			    if (!CharacterUtil.isNullOrEmpty(dailyListingReSuccess.getYpdm())) {
			    	sb.append("编码: ").append(dailyListingReSuccess.getYpdm()+"").append("\n");
				}
			    
			    // The unit is appended only when mxdw is non-empty: amount 3 with "盒" gives "3/盒",
			    // and with no unit just "3".
			    sb.append("数量/单位: ").append(dailyListingReSuccess.getAmount()+(CharacterUtil.isNullOrEmpty(dailyListingReSuccess.getMxdw())?"":("/"+dailyListingReSuccess.getMxdw()))).append("\n");
			    // Same four-decimal absolute format as the outpatient branch, with the same
			    // parse fallback.
			    sb.append("单价: ");
			    try{
			    	sb.append(String.format("￥%.04f", Math.abs(Float.parseFloat(dailyListingReSuccess.getUnitPrice()+""))));
			    }catch(Exception e){
			    	sb.append(dailyListingReSuccess.getUnitPrice()+"");
			    }
			    
				itemNameTxt.setText(dailyListingReSuccess.getItemName()+"");
				itemDescTxt.setText(sb.toString());
				// Here the total does have a fallback: unparseable text is shown as it is rather
				// than throwing.
				try{
					itemMoneyTxt.setText(String.format("￥%.02f", Float.parseFloat(dailyListingReSuccess.getSumMoney()+"")));
				}catch(Exception e){
					itemMoneyTxt.setText(dailyListingReSuccess.getSumMoney()+"");
				}
			}
		}
		
	}
}
