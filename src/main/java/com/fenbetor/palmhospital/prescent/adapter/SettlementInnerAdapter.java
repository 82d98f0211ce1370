/*
 * Lists settlement items with a name, a price and an optional checkbox, keeping each row's checked
 * state in checkMap keyed by list position. getView inflates a row once and rebinds its Holder.
 * The Holder's checkbox listener writes into checkMap, enforces single choice when enabled and
 * calls reCalcMoney, so the caller can recompute totals from getCheckMap.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.SettlementDetail;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettlementInnerAdapter extends ListAdapter<SettlementDetail> {
	private Map<Integer,Boolean> checkMap = new HashMap<Integer, Boolean>();
	private CallBackInterface reCalcMoney = null;
	private boolean showCheck = false;
	private boolean isSingleCheck = false;



	public SettlementInnerAdapter(Context context,List<SettlementDetail> mData) {
		super(context, mData);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.settlement_inner_listview_item, parent, false);
			Holder holder = new Holder(convertView);
			 convertView.setTag(holder);
		}
		Holder holder = (Holder)convertView.getTag();
		holder.setData(getItem(position),position);
		return convertView;	}
	class Holder {
		TextView labelTxt;
		TextView moneyTxt;
		CheckBox itemCheckbox;

		/**
		 * Updated on each bind; the checkbox listener reads it to know which list position to
		 * record.
		 */
		int position = 0;

		public Holder(View view) {
			labelTxt = (TextView) view.findViewById(R.id.label_txt);
			moneyTxt = (TextView) view.findViewById(R.id.money_txt);
			itemCheckbox = (CheckBox) view.findViewById(R.id.item_checkbox);

			itemCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// When setChecked in setData changes the box, this listener also runs, after
					// position has already been updated for the new item.
					checkMap.put(position, isChecked);

					//如果是单一选择的时候，清除其他的选择
					if(isChecked && isSingleCheck){
						checkMap.clear();
						checkMap.put(position,isChecked);
						notifyDataSetChanged();
					}

					if(reCalcMoney != null){
						reCalcMoney.callBack(null);
					}
				}
			});

		}


		public void setData(SettlementDetail setting,int position) {
			this.position = position;
			moneyTxt.setText("￥"+ String.format("%.02f",Float.parseFloat(setting.getPrescriptionPrice() != null?setting.getPrescriptionPrice():setting.getPayTotalMoney())));
			labelTxt.setText(((setting.getPrescriptionName() == null?"暂无药品名称":setting.getPrescriptionName())+""));


			// Three states: GONE when checks are off, INVISIBLE for items whose isShowCheckbox is
			// false, and otherwise VISIBLE with the state from checkMap, unchecked when the
			// position has no entry.
			if(showCheck){
				if(setting.isShowCheckbox()){
					itemCheckbox.setVisibility(View.VISIBLE);
					if(checkMap.containsKey(position)){
						itemCheckbox.setChecked(checkMap.get(position));
					}else{
						itemCheckbox.setChecked(false);
					}
				}else{
					itemCheckbox.setVisibility(View.INVISIBLE);
				}
			}else{
				itemCheckbox.setVisibility(View.GONE);
			}

		}
	}

	public Map<Integer, Boolean> getCheckMap() {
		return checkMap;
	}

	public void setShowCheck(boolean showCheck) {
		this.showCheck = showCheck;
	}

	public void setReCalcMoney(CallBackInterface reCalcMoney) {
		this.reCalcMoney = reCalcMoney;
	}

	public void setSingleCheck(boolean singleCheck) {
		isSingleCheck = singleCheck;
	}
}
