/*
 * Shows inpatient charge categories as a horizontal RecyclerView of CycleTextView items, each a
 * quarter of the screen wide. Each bound item gets its category name, its total and the total's
 * share of mMumMoney, and is highlighted when its position equals selectIndex. A tap reports the
 * item's bound position through the CallBackInterface. setSelectIndex and setmMumMoney only store
 * values, so the caller has to notify the adapter before items redraw.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.DensityUtil;
import com.fenbetor.palmhospital.bean.DailyListingBase;
import com.fenbetor.palmhospital.bean.DailyListingZhuYuan;
import com.fenbetor.palmhospital.prescent.custom.dailylisting.CycleTextView;

import java.util.List;

public class DailyTypeAdapter extends RecyclerView.Adapter<DailyTypeAdapter.MyHolder> {
	
	private Context mContext;
	
	private List<DailyListingBase> mData;
	/**
	 * This is the denominator for every item's share. If it is 0, the share is Infinity, or NaN
	 * when the item total is also 0.
	 */
	private double mMumMoney = 0;
	private CallBackInterface<Integer> mItemClick;
	
	private int selectIndex = 0;
	
	public DailyTypeAdapter(Context context, List<DailyListingBase> data, double sumMoney,  CallBackInterface<Integer> itemClick){
		this.mContext = context;
		this.mData = data;
		mItemClick = itemClick;
		mMumMoney = sumMoney;
	}
	
	@Override
	public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LinearLayout linearLayout = new LinearLayout(mContext);
		// The width is a quarter of the display width, for example 1080 px gives 270 px, so four
		// categories fit across the screen.
		linearLayout.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.getDisplayPoint(mContext).x/4,ViewGroup.LayoutParams.MATCH_PARENT));
		
		linearLayout.setGravity(Gravity.CENTER);
		
		CycleTextView  txt = new CycleTextView(mContext, "1", 120.0, 0.6);
		linearLayout.addView(txt);
		MyHolder holder = new MyHolder(linearLayout,mItemClick);
		return holder;
	}

	@Override
	public void onBindViewHolder(MyHolder holder, int position) {
		holder.setData(mData.get(position), position);
	}

	@Override
	public int getItemCount() {
		return mData.size();
	}
	
	
	class MyHolder extends RecyclerView.ViewHolder{
		/**
		 * Updated on every bind so that the listener, created once per holder, reports the row
		 * currently shown.
		 */
		private int position;
		CycleTextView view;

		public MyHolder(View itemView, final CallBackInterface<Integer> mItemClick) {
			super(itemView);
			// This relies on the CycleTextView being the first child added to the LinearLayout in
			// onCreateViewHolder.
			view = (CycleTextView) ((LinearLayout)itemView).getChildAt(0);
			view.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View clickedView) {
					if(mItemClick != null){
						mItemClick.callBack(position);
					}
				}
			});
		}

		public void setData(DailyListingBase entity, int position){
			
			this.position = position;
			
			// Reads from mData by position rather than using the entity argument, and requires
			// every item to be a DailyListingZhuYuan.
			DailyListingZhuYuan data = (DailyListingZhuYuan) mData.get(position);
			
			view.setTitle(data.getTypeName()+"");
			
			// The total string is parsed as a float. A total of "300" with mMumMoney 1200 gives a
			// share of 0.25.
			double money = Float.parseFloat(data.getTotal());
			
			view.resetData(data.getTypeName()+"", money, money/mMumMoney, position == selectIndex);
		}
	}
	
	public void setmMumMoney(double mMumMoney){
		this.mMumMoney = mMumMoney;
	}
	
	/**
	 * Affects only items bound after this call; existing items keep their highlight until they are
	 * rebound.
	 */
	public void setSelectIndex(int index){
		this.selectIndex = index;
	}

}
