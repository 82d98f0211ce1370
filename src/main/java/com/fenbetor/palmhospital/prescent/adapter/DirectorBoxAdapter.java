/*
 * Shows a grid of chosen image file paths followed by one extra "add" cell. getCount reports the
 * data size plus one. Holder.setData shows the add drawable with no delete button in the last
 * cell, and loads the file with a delete button in every other cell. Tapping an image opens the
 * system gallery picker through DirectorBoxActivity, and tapping delete removes that path and
 * refreshes the grid.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.common.NetImageUtils;
import com.fenbetor.palmhospital.view.activies.page.other.DirectorBoxActivity;

import java.util.List;

public class DirectorBoxAdapter extends ListAdapter<String> {

	//上下文
	private DirectorBoxActivity mContext;
	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param mData
	 */
	public DirectorBoxAdapter(DirectorBoxActivity context, List<String> mData) {
		super(context, mData);
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.director_box_grid_item, parent, false);
			Holder holder = new Holder(convertView);
			convertView.setTag(holder);
		}

		Holder holder = (Holder) convertView.getTag();
		holder.setData(position);
		return convertView;
	}
	
	@Override
	public int getCount() {
		// For example, 3 paths give 4 cells with the add cell at position 3. An empty list gives
		// only the add cell.
		return super.getCount()+1;
	}

	class Holder {
		ImageView imageAdd; 
		ImageView imageDelete;
		private int position;
		public Holder(View view) {
			imageAdd = (ImageView) view.findViewById(R.id.gridview_box_img1);
			imageDelete = (ImageView) view.findViewById(R.id.gridview_box_img2);
			
			// The listener is set on every cell's image, so tapping an existing photo also opens
			// the picker.
			imageAdd.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

					// The picked image is delivered to DirectorBoxActivity's result handling under
					// request code 2.
					mContext.startActivityForResult(intent, 2);
				}
			});
			
			imageDelete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Uses the holder's last bound position. The delete button is hidden on the
					// add cell, so only positions within the data reach this call.
					mData.remove(position);
					DirectorBoxAdapter.this.notifyDataSetChanged();
				}
			});
		}

		public void setData(int position) {
			this.position = position;
			// True only for the last cell, which is the extra add cell rather than a data item.
			if(getCount() == position+1){
				NetImageUtils.loadImage(context, imageAdd, "drawable://" + R.drawable.director_box_add_photo, R.drawable.addpic_bg, R.drawable.addpic_bg);
				imageDelete.setVisibility(View.GONE);
			}else{
				NetImageUtils.loadImage(context, imageAdd, "file://"+getItem(position), R.drawable.addpic_bg, R.drawable.addpic_bg);
				imageDelete.setVisibility(View.VISIBLE);
			}
			
		}
	}
}
