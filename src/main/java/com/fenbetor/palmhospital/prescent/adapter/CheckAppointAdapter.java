/*
 * Lists bookable check items, one row per CheckItem, showing its name, description and booking
 * status. A booked row shows the current hospital and default card plus a bordered cancel button.
 * Other rows restore the layout's original status and button texts, which the Holder saves when it
 * is created, so a reused row drops the booked styling. The row button opens
 * CheckAppointDateActivity with no extras, whatever the item.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.inject.AFWInjector;
import com.fenbetor.common.utils.GradientDrawableUtil;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.DefaultCard;
import com.fenbetor.palmhospital.bean.Hospital;
import com.fenbetor.palmhospital.bean.check.CheckItem;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.view.activies.page.appoint.CheckAppointDateActivity;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.List;

/**
 * 类名: CheckAppointAdapter
 */
public class CheckAppointAdapter extends ListAdapter<CheckItem> {

	public CheckAppointAdapter(Context context, List<CheckItem> mData) {
		super(context, mData);
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		if (contentView == null) {
			contentView = LayoutInflater.from(context).inflate(
					R.layout.check_appoint_list_item, parent, false);
			Holder holder = new Holder(contentView);
			contentView.setTag(holder);
		}

		Holder holder = (Holder) contentView.getTag();
		holder.setData(getItem(position));

		return contentView;
	}

	class Holder {
		@AFWInjectView(id = R.id.item_name_txt)
		private TextView itemNameTxt;

		@AFWInjectView(id = R.id.item_desc_txt)
		private TextView itemDescTxt;

		@AFWInjectView(id = R.id.type_name_txt)
		private TextView typeNameTxt;

		@AFWInjectView(id = R.id.type_button)
		private Button typeButton;

		@AFWInjectView(id = R.id.has_appoint_layout)
		private LinearLayout hasAppointLayout;

		@AFWInjectView(id = R.id.hospital_name_txt)
		private TextView hospitalNameTxt;

		@AFWInjectView(id = R.id.name_txt)
		private TextView nameTxt;

		@AFWInjectView(id = R.id.card_txt)
		private TextView cardTxt;

		@AFWInjectView(id = R.id.date_txt)
		private TextView dateTxt;

		@AFWInjectView(id = R.id.time_txt)
		private TextView timeTxt;

		private CharSequence defaultTypeName;

		private CharSequence defaultButtonText;

		public Holder(View convertView) {
			AFWInjector.getInstance().injectView(this, convertView);
			// Saved before any binding, so a row for an item that is neither booked nor bookable
			// can restore the layout text after a recycled row showed booked text.
			defaultTypeName = typeNameTxt.getText();
			defaultButtonText = typeButton.getText();

			typeButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The adapter's context must be a BaseActivity, or this cast throws on the
					// first tap.
					IntentUtil.startActivity(((BaseActivity) context),
							CheckAppointDateActivity.class, null);
				}
			});
		}

		public void setData(final CheckItem item) {

			itemNameTxt.setText(item.getItemName());
			// Booked rows show "已预约", a "取消" button and the appointment details section.
			if (item.isHasBook()) {
				typeNameTxt.setText("已预约");
				hasAppointLayout.setVisibility(View.VISIBLE);
				typeButton
						.setBackgroundDrawable(GradientDrawableUtil
								.getBorderGradientDrawable("#ffffff", "#EE6600",
										12));
				typeButton.setTextColor(Color.parseColor("#EE6600"));
				typeButton.setText("取消");
				typeNameTxt.setTextColor(Color.parseColor("#959595"));
			} else {
				// Bookable items show "待预约"; the rest fall back to the layout's initial status
				// text.
				if (item.isCanBook()) {
					typeNameTxt.setText("待预约");
				} else {
					typeNameTxt.setText(defaultTypeName);
				}
				typeButton.setText(defaultButtonText);
				typeNameTxt.setTextColor(Color.parseColor("#EE6600"));
				// Passing the same color for both arguments gives the button one uniform color.
				String backgroundColor = "#62c082";
				typeButton.setBackgroundDrawable(GradientDrawableUtil
						.getBorderGradientDrawable(backgroundColor,
								backgroundColor, 12));
				typeButton.setTextColor(Color.WHITE);
				hasAppointLayout.setVisibility(View.GONE);
			}

			// getCurrentHospital must return a non-null hospital, or binding any row throws.
			Hospital hospital = HospitalManager.getInstance()
					.getCurrentHospital();
			hospitalNameTxt.setText(hospital.getHospitalName());

			DefaultCard defaultCard = CardManager.getInstance()
					.getDefaultCard();
			// Without a default card the name and card views are left as they were.
			if (defaultCard != null) {
				nameTxt.setText(defaultCard.getName());
				// The suffix marks the card type: number "123" with type "0" shows "123(诊)", and
				// any other type shows "123(社)".
				cardTxt.setText(defaultCard.getCardNo() + "("
						+ (defaultCard.getCardtype().equals("0") ? "诊" : "社")
						+ ")");
			}

			itemDescTxt.setText(item.getItemDescripton());
		}

	}
}
