/*
 * Binds CheckAppointDate entries into date cells of a RecyclerView, one cell per entry. Each cell
 * shows only the date text, highlighted with a background and white text when the entry is flagged
 * selected. Taps pass the cell's bound position to itemClick, which is empty here, so what a tap
 * does is left to a subclass that overrides it.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.check.CheckAppointDate;

import java.util.List;

/**
 * 类名: CheckAppointDateWeekAdapter
 */
public class CheckAppointDateWeekAdapter extends
		RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Used as the source of the LayoutInflater when cells are created.
	 */
	private Activity context;

	private List<CheckAppointDate> mData;

	public CheckAppointDateWeekAdapter(Activity context,
			List<CheckAppointDate> mData) {
		this.mData = mData;
		this.context = context;
	}

	@Override
	public int getItemCount() {
		// The list must be non-null; its current size is the cell count.
		return mData.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder,
			int position) {
		Holder holder = (Holder) viewHolder;
		holder.setData(position, mData.get(position));
	}

	/**
	 * Empty here. The highlight follows each entry's selected flag, so a tap changes nothing on
	 * screen unless an override updates those flags and refreshes the adapter.
	 */
	public void itemClick(int position) {

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.appoint_week_date, parent, false);
		Holder holder = new Holder(contentView);

		return holder;
	}

	class Holder extends RecyclerView.ViewHolder {

		/**
		 * Updated on each bind so the click listener, set once in the constructor, reports the
		 * cell's current position.
		 */
		private int position = 0;

		private LinearLayout weekLayout;
		private TextView weekTxt;
		private TextView amTxt;
		private TextView dateTxt;

		public Holder(View convertView) {
			super(convertView);
			weekLayout = (LinearLayout) convertView
					.findViewById(R.id.week_layout);
			weekTxt = (TextView) convertView.findViewById(R.id.week_txt);
			amTxt = (TextView) convertView.findViewById(R.id.am_txt);
			dateTxt = (TextView) convertView.findViewById(R.id.date_txt);

			weekLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					itemClick(position);
				}
			});

		}

		public void setData(int position, CheckAppointDate date) {
			this.position = position;

			weekTxt.setText(date.getDate());

			// The date and am views are hidden on every bind, leaving only the week text visible.
			dateTxt.setVisibility(View.GONE);
			amTxt.setVisibility(View.GONE);

			// Both branches set the background and the text color, so a recycled cell never keeps
			// the previous entry's styling.
			if (date.isSelected()) {
				weekLayout.setBackgroundResource(R.drawable.week_date_bg);
				weekTxt.setTextColor(Color.WHITE);

			} else {
				weekLayout.setBackgroundColor(Color.TRANSPARENT);
				weekTxt.setTextColor(Color.GRAY);
			}
		}
	}
}
