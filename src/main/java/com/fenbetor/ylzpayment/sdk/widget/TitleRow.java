/*
 * 55dp title bar with a clickable icon box on the left, a centred title, and an empty spacer on
 * the right. The spacer matches the 60dp icon box so the title stays centred across the whole bar.
 * withDefaults fills a missing "title" before buildLayout reads it, and setClickHandler, callable
 * only after construction has built iconView, attaches a listener to the icon.
 */
package com.fenbetor.ylzpayment.sdk.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbetor.ylzpayment.sdk.util.DensityUtil2;
import com.fenbetor.ylzpayment.sdk.util.ResourceLoader;
import com.fenbetor.ylzpayment.sdk.util.SdkConstants;

import java.util.HashMap;

/**
 * 标题栏.
 */
@SuppressLint("NewApi")
public class TitleRow extends LinearLayout {
	private LinearLayout iconBox;
	private TextView titleView;
	private View iconView;
	private View trailingSpacer;
	private static String iconPath = SdkConstants.BASE_PATH + "/res/sdk_flc.png";
	private static String defaultTitle = "";

	public TitleRow(Context context, HashMap<String, Object> head) {
		super(context);
		buildLayout(withDefaults(head));
	}

	@SuppressWarnings("unchecked")
	public HashMap<String, Object> withDefaults(HashMap<String, Object> head) {
		// A null head gets a fresh map; a given head is changed in place and only a missing or
		// null title is replaced.
		if (head == null) {
			head = new HashMap<String, Object>();
			head.put("title", TitleRow.defaultTitle);
		} else {
			if (head.get("title") == null) {
				head.put("title", TitleRow.defaultTitle);
			}
		}
		return head;
	}

	public void setClickHandler(OnClickListener clickListener) {
		// The listener goes on the 23dp icon, not its 60dp box; taps in the box outside the icon
		// are taken by the clickable box and reach no listener.
		this.iconView.setOnClickListener(clickListener);
	}

	@SuppressWarnings("deprecation")
	public void buildLayout(HashMap<String, Object> head) {
		// 标题行
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(0, 0);
		layoutParam = new LinearLayout.LayoutParams(0, 0);
		layoutParam.width = LinearLayout.LayoutParams.MATCH_PARENT;
		layoutParam.height = DensityUtil2.dip2px(getContext(), 55);
		setLayoutParams(layoutParam);
		setBackgroundColor(Color.parseColor(""));
		setGravity(Gravity.CENTER);
		setOrientation(LinearLayout.HORIZONTAL);

		// 左侧图标
		iconBox = new LinearLayout(getContext());
		layoutParam = new LinearLayout.LayoutParams(0, 0);
		layoutParam.width = DensityUtil2.dip2px(getContext(), 60);
		layoutParam.height = LinearLayout.LayoutParams.MATCH_PARENT;
		iconBox.setLayoutParams(layoutParam);
		iconBox.setClickable(true);
		iconBox.setGravity(Gravity.CENTER);

		iconView = new View(getContext());
		layoutParam = new LinearLayout.LayoutParams(0, 0);
		layoutParam.width = DensityUtil2.dip2px(getContext(), 23);
		layoutParam.height = DensityUtil2.dip2px(getContext(), 23);
		iconView.setLayoutParams(layoutParam);
		// Used as a background, the bitmap is stretched to the view's fixed 23dp by 23dp bounds.
		BitmapDrawable bd = new BitmapDrawable(null, (BitmapFactory.decodeStream(new ResourceLoader().getStream(iconPath))));
		iconView.setBackground(bd);

		iconBox.addView(iconView);

		// 标题
		titleView = new TextView(getContext());
		layoutParam = new LinearLayout.LayoutParams(0, 0);
		layoutParam.width = LinearLayout.LayoutParams.WRAP_CONTENT;
		layoutParam.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		// Weight 1 gives the title the width left after the two 60dp side views.
		layoutParam.weight = 1;
		titleView.setLayoutParams(layoutParam);
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextColor(Color.parseColor(""));
		titleView.setTextSize(17);
		titleView.setText((String) head.get("title"));

		trailingSpacer = new View(getContext());
		layoutParam = new LinearLayout.LayoutParams(0, 0);
		// Same width as iconBox; example: on a 360dp wide bar the title gets 240dp starting at
		// 60dp, so its centre is at 180dp, the bar's centre.
		layoutParam.width = DensityUtil2.dip2px(getContext(), 60);
		layoutParam.height = LinearLayout.LayoutParams.MATCH_PARENT;
		trailingSpacer.setLayoutParams(layoutParam);

		// Add order sets the left-to-right order: icon box, title, spacer.
		this.addView(iconBox);
		this.addView(titleView);
		this.addView(trailingSpacer);
	}

}
