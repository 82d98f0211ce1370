/*
 * Horizontal card-type row showing, left to right, a selection icon, the card name, a stretching
 * text area and an arrow. The constructor stores the info map, fills missing head keys through
 * withDefaults, then buildLayout reads those keys, casting each value to String. buildLayout sets
 * the row tag from head, and setIconVisible later toggles the icon; CardTypeList uses both to mark
 * the chosen row.
 */
package com.fenbetor.ylzpayment.sdk.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbetor.ylzpayment.sdk.ui.drawable.RowBackground;
import com.fenbetor.ylzpayment.sdk.util.DensityUtil2;
import com.fenbetor.ylzpayment.sdk.util.ResourceLoader;
import com.fenbetor.ylzpayment.sdk.util.SdkConstants;

import java.util.HashMap;

/**
 * 卡种选择行.
 */
@SuppressLint("NewApi")
public class CardTypeRow extends LinearLayout {
	/**
	 * The card map passed in; kept only so getInfo can return it.
	 */
	private HashMap<String, String> info;
	private ImageView iconView;
	private TextView blankView;
	private TextView nameView;
	private ImageView arrowView;
	private LinearLayout container;
	@SuppressWarnings("unused")
	private View divider;
	/**
	 * Image paths are read through ResourceLoader relative to SdkConstants.BASE_PATH.
	 */
	private static String defaultIconPath = SdkConstants.BASE_PATH + "/res/sdk_gqh.png";
	private static String defaultCardName = "其他储蓄卡充值";
	private static String defaultBlank = "";
	private static String defaultArrowPath = SdkConstants.BASE_PATH + "/res/sdk_arrow_gray_small.png";
	/**
	 * A "show" value equal to this hides the icon at first; rows whose head has no "show" key
	 * start with the icon hidden until setIconVisible(true).
	 */
	private static String defaultShow = "0";

	public CardTypeRow(Context context, HashMap<String, Object> head, HashMap<String, String> info) {
		super(context);
		this.info = info;
		// withDefaults must run first, since buildLayout reads every key without null checks.
		buildLayout(withDefaults(head));
	}

	@SuppressWarnings("unused")
	public HashMap<String, String> getInfo() {
		return this.info;
	}

	@SuppressWarnings("unchecked")
	public HashMap<String, Object> withDefaults(HashMap<String, Object> head) {
		// A null head gets a fresh map with all defaults; a given head is changed in place and
		// returned, so the caller's map gains the defaults too.
		if (head == null) {
			head = new HashMap<String, Object>();
			head.put("path", CardTypeRow.defaultIconPath);
			head.put("cardTypeName", CardTypeRow.defaultCardName);
			head.put("cardTypeBlank", CardTypeRow.defaultBlank);
			head.put("arrowPath", CardTypeRow.defaultArrowPath);
			head.put("show", CardTypeRow.defaultShow);
		} else {
			// Only missing or null entries are replaced; values already present are kept.
			if (head.get("path") == null) {
				head.put("path", CardTypeRow.defaultIconPath);
			}
			if (head.get("cardTypeName") == null) {
				head.put("cardTypeName", CardTypeRow.defaultCardName);
			}
			if (head.get("cardTypeBlank") == null) {
				head.put("cardTypeBlank", CardTypeRow.defaultBlank);
			}
			if (head.get("arrowPath") == null) {
				head.put("arrowPath", CardTypeRow.defaultArrowPath);
			}
			if (head.get("show") == null) {
				head.put("show", CardTypeRow.defaultShow);
			}
		}
		return head;
	}

	public void setClickHandler(OnClickListener clickListener) {
		this.setOnClickListener(clickListener);
	}

	public void setIconVisible(boolean visible) {
		if (visible) {
			this.iconView.setVisibility(VISIBLE);
		} else {
			// INVISIBLE keeps the icon's space, so the name text does not shift when selection
			// changes.
			this.iconView.setVisibility(INVISIBLE);
		}
	}

	@SuppressWarnings("deprecation")
	public void buildLayout(HashMap<String, Object> head) {
		// 行格式
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(0, 0);
		layoutParam.width = LinearLayout.LayoutParams.MATCH_PARENT;
		layoutParam.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		setLayoutParams(layoutParam);
		setOrientation(LinearLayout.HORIZONTAL);

		// 背景
		setClickable(true);
		setBackground(new RowBackground(getContext()));

		setGravity(Gravity.CENTER);

		// 选择标签
		if (head.get("") != null) {
			// Without this entry the tag stays null and CardTypeList.selectCard always hides this
			// row's icon.
			this.setTag((String) (head.get("")));
		}

		// 选中icon
		iconView = new ImageView(getContext());
		layoutParam = new LinearLayout.LayoutParams(0, 0);
		layoutParam.width = DensityUtil2.dip2px(getContext(), 15);
		layoutParam.height = DensityUtil2.dip2px(getContext(), 12);
		layoutParam.leftMargin = DensityUtil2.dip2px(getContext(), 15);
		iconView.setLayoutParams(layoutParam);
		iconView.setImageBitmap(BitmapFactory.decodeStream(new ResourceLoader().getStream((String) head.get("path"))));
		// Any other value, e.g. "1", leaves the icon visible.
		if (CardTypeRow.defaultShow.equals(head.get("show"))) {
			iconView.setVisibility(INVISIBLE);
		}

		// 卡种名称
		nameView = new TextView(getContext());
		layoutParam = new LinearLayout.LayoutParams(0, 0);
		layoutParam.width = LinearLayout.LayoutParams.WRAP_CONTENT;
		layoutParam.height = LinearLayout.LayoutParams.MATCH_PARENT;
		layoutParam.leftMargin = DensityUtil2.dip2px(getContext(), 5);
		nameView.setLayoutParams(layoutParam);
		nameView.setGravity(Gravity.CENTER);
		nameView.setTextColor(Color.parseColor(""));
		nameView.setTextSize(15);
		nameView.setText((String) head.get("cardTypeName"));

		// 空白
		blankView = new TextView(getContext());
		layoutParam = new LinearLayout.LayoutParams(0, 0);
		// Zero width with weight 1 lets this view take all leftover width, pushing the arrow to
		// the right edge.
		layoutParam.width = 0;
		layoutParam.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		layoutParam.weight = 1;
		blankView.setLayoutParams(layoutParam);
		blankView.setPadding(DensityUtil2.dip2px(getContext(), 15), DensityUtil2.dip2px(getContext(), 15), 0,
				DensityUtil2.dip2px(getContext(), 11));
		blankView.setTextColor(Color.parseColor(""));
		blankView.setTextSize(15);
		blankView.setText((String) head.get("cardTypeBlank"));

		// 箭头
		arrowView = new ImageView(getContext());
		layoutParam = new LinearLayout.LayoutParams(0, 0);
		layoutParam.width = LinearLayout.LayoutParams.WRAP_CONTENT;
		layoutParam.height = LinearLayout.LayoutParams.MATCH_PARENT;
		layoutParam.rightMargin = DensityUtil2.dip2px(getContext(), 15);
		arrowView.setLayoutParams(layoutParam);
		arrowView.setPadding(0, DensityUtil2.dip2px(getContext(), 19), DensityUtil2.dip2px(getContext(), 15),
				DensityUtil2.dip2px(getContext(), 15));
		// This call replaces the padding set just above, leaving only a 15dp left padding.
		arrowView.setPadding(DensityUtil2.dip2px(getContext(), 15), 0, 0, 0);
		Bitmap bArrow = BitmapFactory.decodeStream(new ResourceLoader().getStream((String) head.get("arrowPath")));
		arrowView.setImageBitmap(bArrow);

		// Add order sets the left-to-right order of the row.
		this.addView(iconView);
		this.addView(nameView);
		this.addView(blankView);
		this.addView(arrowView);
	}

}
