/*
 * Lays out a horizontal row of bottom-aligned bars, one per value, where each bar's height is that
 * value's share of the sum of absolute values. Values and titles come in through the constructor.
 * set replaces only the values, discards every bar view and rebuilds through 初始化, so the earlier
 * titles are reused. Each bar is an ItemView inflated from a layout whose bar height serves as the
 * full-scale height.
 */
package com.fenbetor.palmhospital.prescent.custom.dailylisting;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbetor.common.utils.DensityUtil;
import com.fenbetor.palmhospital.R;

import java.util.ArrayList;
import java.util.List;

public class BarChat extends LinearLayout
{
	private double[] array;
	private String[] title;
	/**
	 * Holds one ItemView per added bar, kept in step with the child views; set clears both before
	 * rebuilding.
	 */
	private List<ItemView> list = new ArrayList<BarChat.ItemView>();
	public BarChat(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	public BarChat(Context context, double[] array, String[] title)
	{
		super(context);
		this.array = array;
		this.title = title;
		初始化();
	}
	private void 初始化()
	{
		setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.BOTTOM);
		
		// Absolute values are summed first so that negative entries still get a positive share,
		// and title must hold at least as many entries as array. For {1, -3} the sum is 4, the
		// scales are 0.25 and 0.75, and the labels read 1.00 and 3.00.
		if(array!=null)
		{
			double sum = 0;
			for(double d : array)
			{
				sum += Math.abs(d);
			}
			for(int i=0; i<array.length; i++)
			{
				double d = Math.abs(array[i]);
				double scale = d/sum;
				ItemView item = new ItemView(d, scale,title[i]);
				addView(item.mainView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				list.add(item);
			}
		}
	}
	public void set(double[] array)
	{
		this.array = array;
		removeAllViews();
		list.clear();
		初始化();
	}
	private class ItemView
	{
		public View mainView;
		public TextView nameLabel;
		public TextView valueLabel;
		public View areaView;
		public ItemView(double value, double scale,String titleName)
		{
			mainView = LayoutInflater.from(getContext()).inflate(R.layout.bar_chat, null);
			nameLabel = (TextView) mainView.findViewById(R.id.name_label);
			valueLabel = (TextView) mainView.findViewById(R.id.value_label);
			areaView = mainView.findViewById(R.id.area_view);
			
			GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,new int[]{Color.parseColor(getContext().getString(R.string.bar_start_color)),Color.parseColor(getContext().getString(R.string.bar_end_color))});
			areaView.setBackgroundDrawable(gradientDrawable);
			
			nameLabel.setText(titleName);
			valueLabel.setText(""+String.format("%.2f", value));
			LinearLayout.LayoutParams lp = (LayoutParams) areaView.getLayoutParams();
			// The layout's bar height is multiplied by the share. If the result truncates to 0
			// pixels it is raised to 2dp so the bar stays visible. This includes the all-zero
			// case, where 0/0 gives NaN and the int cast gives 0.
			lp.height = (int) (lp.height*scale);
			
			if(lp.height == 0)
				lp.height = DensityUtil.dip2px(getContext(), 2);
			
			areaView.setLayoutParams(lp);
		}
	}
}
