/*
 * Horizontal 50dp display row with a fixed-width label and a read-only text value filling the rest
 * of the width. The constructor fills missing "hint" and "label" entries through withDefaults
 * before buildLayout reads them as Strings. The value is set through setValueText or the view from
 * getValueView, and read back by getValue; the hint shows while the value is empty, and the info
 * map is only kept for getInfo.
 */
package com.fenbetor.ylzpayment.sdk.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbetor.ylzpayment.sdk.util.DensityUtil2;

import java.util.HashMap;

/**
 * 有标签的输入行.
 */
@SuppressLint("NewApi")
public class LabeledInputRow extends LinearLayout {

	private HashMap<String, String> info;
	private TextView labelView;
	private TextView valueView;
	private static String defaultHint = "";
	private static String defaultLabel = "";

	public LabeledInputRow(Context context, HashMap<String, Object> head, HashMap<String, String> info) {
		super(context);
		this.info = info;
		buildLayout(withDefaults(head));
	}

	@SuppressWarnings("unused")
	public HashMap<String, String> getInfo() {
		return this.info;
	}

	@SuppressWarnings("unchecked")
	public HashMap<String, Object> withDefaults(HashMap<String, Object> head) {
		// A null head gets a fresh map; a given head is changed in place, with only missing or
		// null entries replaced.
		if (head == null) {
			head = new HashMap<String, Object>();
			head.put("hint", LabeledInputRow.defaultHint);
			head.put("label", LabeledInputRow.defaultLabel);
		} else {
			if (head.get("hint") == null) {
				head.put("hint", LabeledInputRow.defaultHint);
			}
			if (head.get("label") == null) {
				head.put("label", LabeledInputRow.defaultLabel);
			}
		}
		return head;
	}

	public void setClickHandler(OnClickListener clickListener) {
		this.setOnClickListener(clickListener);
	}

	public void setValueText(String text) {
		// Replaces the shown value; once text is set, the hint no longer shows.
		this.valueView.setText(text);
	}

	public TextView getValueView() {
		return this.valueView;
	}

	@SuppressWarnings("deprecation")
	public void buildLayout(HashMap<String, Object> head) {
		// 行格式
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(0, 0);
		layoutParam.width = LinearLayout.LayoutParams.MATCH_PARENT;
		layoutParam.height = DensityUtil2.dip2px(getContext(), 50);
		setLayoutParams(layoutParam);
		setOrientation(LinearLayout.HORIZONTAL);

		// 背景色
		setBackgroundColor(Color.parseColor(""));

		setGravity(Gravity.CENTER);

		// 0 is LinearLayout.HORIZONTAL, the same orientation set above.
		setOrientation(0);

		// 标签
		labelView = new TextView(getContext());
		layoutParam = new LinearLayout.LayoutParams(0, 0);
		// A fixed 100dp label width keeps values aligned when several rows are stacked.
		layoutParam.width = DensityUtil2.dip2px(getContext(), 100);
		layoutParam.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		labelView.setLayoutParams(layoutParam);
		labelView.setGravity(Gravity.RIGHT);
		labelView.setPadding(0, 0, DensityUtil2.dip2px(getContext(), 10), 0);
		labelView.setTextColor(Color.parseColor(""));
		labelView.setTextSize(15);
		labelView.setText((String) head.get("label"));

		// 输入框
		valueView = new TextView(getContext());
		layoutParam = new LinearLayout.LayoutParams(0, 0);
		// Zero width with weight 1 lets the value take all width left after the 100dp label.
		layoutParam.width = 0;
		layoutParam.height = LinearLayout.LayoutParams.MATCH_PARENT;
		layoutParam.weight = 1;
		valueView.setLayoutParams(layoutParam);
		valueView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		valueView.setHint((String) head.get("hint"));
		valueView.setTextColor(Color.parseColor(""));
		valueView.setTextSize(15);
		valueView.setBackground(null);

		this.addView(labelView);
		this.addView(valueView);
	}

	public String getValue() {
		// Returns only the set text, never the hint, so an unset row gives an empty string.
		return valueView.getText().toString();
	}

}
