/*
 * Shows settlement result rows, each built from an ItemModel's left and right labels in one of
 * three layouts. getView reuses the row view and its Holder through the view tag, and
 * Holder.setData picks the layout from isLeftBlack, isSpecial and, for special rows, the current
 * hospital's id. Every branch sets the left text color and both text views, so a recycled row
 * never keeps text or color from an earlier item.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.view.activies.page.settlement.SettlementSuccessActivity;

import java.util.List;

public class SettlementSuccessAdapter extends ListAdapter<SettlementSuccessActivity.ItemModel> {

	public SettlementSuccessAdapter(Context context, List<SettlementSuccessActivity.ItemModel> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// A new row is inflated without a parent, and its two labels are looked up once and kept
		// in the Holder stored as the view's tag.
		if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.settlement_success_listview_item, null);
            holder = new Holder();
			holder.leftLabel = (TextView) convertView.findViewById(R.id.left_label);
			holder.rightLabel = (TextView) convertView.findViewById(R.id.right_label);
			convertView.setTag(holder);
		}else {
			holder = (Holder) convertView.getTag();
		}
		holder.setData(getItem(position));
		return convertView;
	}

	class Holder{

		TextView leftLabel;
		TextView rightLabel;

		public void setData(SettlementSuccessActivity.ItemModel itemModel){
			// Dark rows put both labels into the left view and blank the right one; other rows use
			// grey left text and show the right label in its own view.
			if (itemModel.isLeftBlack()) {
				leftLabel.setTextColor(Color.parseColor("#333333"));
				if (itemModel.isSpecial()){
					// Special rows render the right label as HTML: red at size 4 for the hospital
					// whose id is 450401, grey at size 3 for every other hospital.
					if ("450401".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())){
						leftLabel.setText(Html.fromHtml(itemModel.getLeftLabel() + "<font size=\"4\" color=\"#FB0404\">" + itemModel.getRightLabel() + "</font>"));
					} else {

						leftLabel.setText(Html.fromHtml(itemModel.getLeftLabel() + "<font size=\"3\" color=\"#959595\">" + itemModel.getRightLabel()
								+ "</font>"));
					}
					rightLabel.setText("");
				} else {
					leftLabel.setText(itemModel.getLeftLabel() + itemModel.getRightLabel());
					rightLabel.setText("");
				}
			}else {
				leftLabel.setTextColor(Color.parseColor("#959595"));
				leftLabel.setText(itemModel.getLeftLabel());
				rightLabel.setText(itemModel.getRightLabel());
			}
		}

	}

}
