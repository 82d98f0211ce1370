/*
 * Renders the department column of outpatient registration. Selected departments get the theme
 * text colour, a white background and a hidden right divider; all others get black text, a grey
 * background and a visible divider. selectPosition is recorded as a side effect of binding a
 * selected row, so getSelectPosition reports the last selected department that was drawn.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.DepartmentInit;

import java.util.List;

/**
 * @function 门诊挂号左边科室
 */
public class DepartmentLeftAdapter extends ListAdapter<DepartmentInit.Department>{

	/**
	 * Stays 0 until a selected department is bound. If several are flagged, the last one bound
	 * wins.
	 */
	private int selectPosition = 0;
	
	public DepartmentLeftAdapter(Context context, List<DepartmentInit.Department> mData) {
		super(context, mData);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.department_left_listview_item, parent, false);
			Holder holder = new Holder(convertView);
			convertView.setTag(holder);
		}
		Holder holder = (Holder) convertView.getTag();
		holder.setData(getItem(position), position);
		return convertView;
	}
	
	public int getSelectPosition(){
		return selectPosition;
	}
	
	class Holder{
		
		View view;
		TextView nameTv;
		View rightLine;
		
		public Holder(View view){
			this.view = view;
			nameTv = (TextView) view.findViewById(R.id.name_tv);
			rightLine = view.findViewById(R.id.right_line);
		}
		
		public void setData(DepartmentInit.Department dept, int position){
			
			nameTv.setText(dept.getName());
			// Both branches set the divider, text colour and background, because a recycled row
			// may still carry the other state.
			if(dept.isSelected()){
				selectPosition = position;
				rightLine.setVisibility(View.GONE);
				nameTv.setTextColor(view.getContext().getResources().getColor(R.color.theme_color));
				view.setBackgroundColor(Color.parseColor("#FFFFFF"));
			}else{
				rightLine.setVisibility(View.VISIBLE);
				nameTv.setTextColor(Color.parseColor("#000000"));
				view.setBackgroundColor(Color.parseColor("#F6F6F6"));
			}
		}
	}
}
