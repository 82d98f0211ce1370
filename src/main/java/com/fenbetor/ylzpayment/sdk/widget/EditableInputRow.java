/*
 * Horizontal 50dp form row with a fixed-width label and an editable field filling the rest of the
 * width. The constructor fills missing "hint" and "label" entries through withDefaults before
 * buildLayout reads them as Strings. Callers read the typed text through getValue or reach the
 * EditText through getEditView to set input types or listeners; the info map is only kept for
 * getInfo.
 */
package com.fenbetor.ylzpayment.sdk.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbetor.ylzpayment.sdk.util.DensityUtil2;

import java.util.HashMap;

/**
 * 有标签的输入行.
 */
@SuppressLint("NewApi")
public class EditableInputRow extends LinearLayout {

	private HashMap<String, String> info;
	private TextView labelView;
	private EditText editView;
	private static String defaultHint = "";
	private static String defaultLabel = "";

	public EditableInputRow(Context context, HashMap<String, Object> head, HashMap<String, String> info) {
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
			head.put("hint", EditableInputRow.defaultHint);
			head.put("label", EditableInputRow.defaultLabel);
		} else {
			if (head.get("hint") == null) {
				head.put("hint", EditableInputRow.defaultHint);
			}
			if (head.get("label") == null) {
				head.put("label", EditableInputRow.defaultLabel);
			}
		}
		return head;
	}

	public void setClickHandler(OnClickListener clickListener) {
		this.setOnClickListener(clickListener);
	}

	public EditText getEditView() {
		return this.editView;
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
		// A fixed 100dp label width keeps input fields aligned when several rows are stacked.
		layoutParam.width = DensityUtil2.dip2px(getContext(), 100);
		layoutParam.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		labelView.setLayoutParams(layoutParam);
		// Right gravity plus the 10dp right padding puts the label text next to the input.
		labelView.setGravity(Gravity.RIGHT);
		labelView.setPadding(0, 0, DensityUtil2.dip2px(getContext(), 10), 0);
		labelView.setTextColor(Color.parseColor(""));
		labelView.setTextSize(15);
		labelView.setText((String) head.get("label"));

		// 输入框
		editView = new EditText(getContext());
		layoutParam = new LinearLayout.LayoutParams(0, 0);
		// Zero width with weight 1 lets the field take all width left after the 100dp label.
		layoutParam.width = 0;
		layoutParam.height = LinearLayout.LayoutParams.MATCH_PARENT;
		layoutParam.weight = 1;
		editView.setLayoutParams(layoutParam);
		editView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		editView.setHint((String) head.get("hint"));
		editView.setTextColor(Color.parseColor(""));
		editView.setTextSize(15);
		// No padding and no background let the field blend into the row instead of showing the
		// default underline box.
		editView.setPadding(0, 0, 0, 0);
		editView.setBackground(null);

		this.addView(labelView);
		this.addView(editView);
	}

	public String getValue() {
		// Reads the current text each call; getText() on an EditText is never null.
		return editView.getText().toString();
	}

}
