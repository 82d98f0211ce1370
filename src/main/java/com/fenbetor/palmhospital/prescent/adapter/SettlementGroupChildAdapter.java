/*
 * Drives an expandable list of settlement groups: each group row shows its office name, optional
 * charge date, amount and an optional checkbox, and each child row shows an item name and price.
 * Children come from one of two sources chosen by the current hospital id from HospitalManager.
 * For one listed id they are parsed with org.json and Gson from the itemDetail array of the
 * group's originJson on every call; otherwise they are looked up in childMapList by the group's
 * outpatientOffice. Group selection lives in choiceMap keyed by group position, and setClick
 * changes it, refreshes the views and fires choiceCallBack.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.SettlementDetail;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettlementGroupChildAdapter extends BaseExpandableListAdapter{
	private List<SettlementDetail> groupList;//分组数据
	/**
	 * Outside the parsing branch, every group's outpatientOffice must be a key here, since
	 * getChildrenCount and getChild read the list stored under it.
	 */
	private Map<String,List<SettlementDetail>> childMapList;//子项数据(按科室名排列数据)
	private boolean isSingleChoice;//是否单选
	/**
	 * setClick stores only true, and hasChecked and getGroupView test only whether a group
	 * position is a key.
	 */
	private HashMap<Integer,Boolean> choiceMap;
	private boolean showChoice;
	private CallBackInterface choiceCallBack;

	public SettlementGroupChildAdapter(List<SettlementDetail> groupList,Map<String,List<SettlementDetail>> childMapList){
		showChoice = false;
		isSingleChoice = false;
		choiceMap = new HashMap<Integer,Boolean>();
		choiceCallBack = null;

		this.groupList = groupList;
		this.childMapList = childMapList;
	}

	@Override
	public int getGroupCount() {
		return groupList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Parses the group's originJson on each call and returns the length of its itemDetail
		// array; a JSONException gives a count of 0.
		if("450401".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())){
			try {
				JSONObject detailObj = new JSONObject(this.getGroup(groupPosition).getOriginJson());
				JSONArray jsonArray = new JSONArray(detailObj.getString("itemDetail"));
				Gson gson = new Gson();
				List<SettlementDetail> temp = gson.fromJson(jsonArray.toString(), new TypeToken<List<SettlementDetail>>() {}.getType());
				return temp.size();
			}catch(JSONException e){
			}
			return 0;
		}else{
			return childMapList.get(groupList.get(groupPosition).getOutpatientOffice()).size();
		}
	}

	@Override
	public SettlementDetail getGroup(int groupPosition) {
		return groupList.get(groupPosition);
	}

	@Override
	public SettlementDetail getChild(int groupPosition, int childPosition) {
		// Repeats the parse done in getChildrenCount and returns the element at childPosition, or
		// null when a JSONException occurs.
		if("450401".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())){
			SettlementDetail settlementDetail = null;
			try {
				JSONObject detailObj = new JSONObject(this.getGroup(groupPosition).getOriginJson());
				JSONArray jsonArray = new JSONArray(detailObj.getString("itemDetail"));
				Gson gson = new Gson();
				List<SettlementDetail> temp = gson.fromJson(jsonArray.toString(), new TypeToken<List<SettlementDetail>>() {}.getType());
				settlementDetail = temp.get(childPosition);
			}catch(JSONException e){
			}
			return settlementDetail;
		}else{
			return childMapList.get(groupList.get(groupPosition).getOutpatientOffice()).get(childPosition);
		}
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	public boolean hasChecked(int groupPosition){
		return choiceMap.containsKey(groupPosition);
	}

	/**
	 * In single-choice mode, tapping the chosen group clears the selection and tapping another
	 * replaces it: with group 2 chosen, setClick(2) leaves the map empty and setClick(3) leaves
	 * only 3. In multi-choice mode each call toggles that one group.
	 */
	public void setClick(int groupPosition){
		if(isSingleChoice){//如果是单选，直接清空map
			boolean hasChoice = choiceMap.containsKey(groupPosition);
			choiceMap.clear();//清空map
			if(!hasChoice){//如果没有此项选择，则添加，为了取消选择
				choiceMap.put(groupPosition,true);
			}
		}else{
			if(!choiceMap.containsKey(groupPosition)){
				choiceMap.put(groupPosition,true);
			}else{
				choiceMap.remove(groupPosition);
			}
		}
		this.notifyDataSetChanged();

		// The callback gets null, so listeners read the selection back through getChoiceMap or
		// hasChecked.
		if(choiceCallBack != null){
			choiceCallBack.callBack(null);
		}
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,ViewGroup parent) {
		if(convertView == null){
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.settlement_inner_listview_item, parent,false);
			Holder holder = new Holder(convertView);
			convertView.setTag(holder);
		}
		Holder holder = (Holder)convertView.getTag();

		SettlementDetail settlementDetail = this.getGroup(groupPosition);
		//显示或隐藏操作符，选中或非选中
		if(showChoice){
			holder.checkBox.setVisibility(View.VISIBLE);
			// Checked state comes from choiceMap on every bind, so a recycled row does not keep
			// another group's tick.
			holder.checkBox.setChecked(choiceMap.containsKey(groupPosition));
		}else{
			holder.checkBox.setVisibility(View.GONE);
		}
		//如果是130000则使用mxfyze为金额显示
		if("130000".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())){
			// %.02f gives two decimals, so a value of "12.5" shows as ￥12.50; parseFloat throws on
			// a null or non-numeric string.
			holder.moneyTxt.setText("￥"+String.format("%.02f",Float.parseFloat(settlementDetail.getMxfyze())));
		}else{
			holder.moneyTxt.setText("￥"+String.format("%.02f",Float.parseFloat(settlementDetail.getPayTotalMoney())));
		}
		holder.labelTxt.getPaint().setFakeBoldText(true);

		if(!TextUtils.isEmpty(settlementDetail.getChargeDate())){
			// Numbers groups from 1, so position 0 shows as "1." followed by the office name and,
			// when present, the charge date after two tabs.
			holder.labelTxt.setText((groupPosition+1)+"."+settlementDetail.getOutpatientOffice()+"\t\t"+settlementDetail.getChargeDate());
		}else{
			holder.labelTxt.setText((groupPosition+1)+"."+settlementDetail.getOutpatientOffice());
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,boolean isLastChild, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.settlement_inner_listview_item, parent,false);
			Holder holder = new Holder(convertView);
			convertView.setTag(holder);

			// Visibility is set only when a child row is inflated; INVISIBLE hides the box but
			// keeps its space in the layout.
			if(showChoice){
				holder.checkBox.setVisibility(View.INVISIBLE);
			}else{
				holder.checkBox.setVisibility(View.GONE);
			}
		}
		Holder holder = (Holder)convertView.getTag();

		SettlementDetail settlementDetail = this.getChild(groupPosition,childPosition);
		// Prefers prescriptionPrice and falls back to payTotalMoney only when the price is null.
		holder.moneyTxt.setText("￥"+String.format("%.02f",Float.parseFloat(settlementDetail.getPrescriptionPrice() != null?settlementDetail.getPrescriptionPrice():settlementDetail.getPayTotalMoney())));
		holder.labelTxt.setText((childPosition+1)+"."+(settlementDetail.getPrescriptionName() == null?"暂无药品名称":settlementDetail.getPrescriptionName())+"");
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {//子项不能被触发
		return false;
	}
	class Holder {
		TextView labelTxt;
		TextView moneyTxt;
		CheckBox checkBox;

		public Holder(View view) {
			labelTxt = (TextView) view.findViewById(R.id.label_txt);
			moneyTxt = (TextView) view.findViewById(R.id.money_txt);
			checkBox = (CheckBox) view.findViewById(R.id.item_checkbox);
		}
	}

	public CallBackInterface getChoiceCallBack() {
		return choiceCallBack;
	}

	public void setChoiceCallBack(CallBackInterface choiceCallBack) {
		this.choiceCallBack = choiceCallBack;
	}

	public HashMap<Integer, Boolean> getChoiceMap() {
		return choiceMap;
	}

	/**
	 * Replaces the map read by hasChecked, setClick and getGroupView; the views are not refreshed
	 * here.
	 */
	public void setChoiceMap(HashMap<Integer, Boolean> choiceMap) {
		this.choiceMap = choiceMap;
	}

	public boolean isSingleChoice() {
		return isSingleChoice;
	}

	public void setSingleChoice(boolean singleChoice) {
		isSingleChoice = singleChoice;
	}

	public boolean isShowChoice() {
		return showChoice;
	}

	public void setShowChoice(boolean showChoice) {
		this.showChoice = showChoice;
	}
}
