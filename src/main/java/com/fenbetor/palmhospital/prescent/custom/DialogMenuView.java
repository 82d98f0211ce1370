/*
 * Controls a dialog title bar found inside a given view, letting callers set its title, colors and
 * icons and passing taps to subclass hooks. The constructor looks up the bar's views by id and
 * registers this object as each one's click listener. onClick ignores taps that TouchFastUtil
 * reports as a fast double click. It sends the left icon or left area to leftMenuClick, the title
 * to titleClick (which defaults to leftMenuClick) and every other view to rightMenuClick.
 */
package com.fenbetor.palmhospital.prescent.custom;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbetor.common.utils.TouchFastUtil;
import com.fenbetor.palmhospital.R;

/**
 * 对话框标题栏
 * 
 */
public abstract class DialogMenuView implements View.OnClickListener {
	private LinearLayout barLayout = null;
	private LinearLayout leftLayout = null;
	private LinearLayout rightLayout = null;
	private ImageView leftTV = null;
	private TextView titleTV = null;
	private ImageView rightTV = null;
	/**
	 * The view passed in must contain every id looked up here, since each result is used without a
	 * null check.
	 */
	public DialogMenuView(View context, String title) {
		barLayout = (LinearLayout) context.findViewById(R.id.bar_layout);
		leftLayout = (LinearLayout) context.findViewById(R.id.left_layout);
		rightLayout = (LinearLayout) context.findViewById(R.id.right_menu_layout);
		rightLayout.setOnClickListener(this);
		leftTV = (ImageView) context.findViewById(R.id.btn_show_left_menu);
		titleTV = (TextView) context.findViewById(R.id.home_current_hospital_name);
		titleTV.setText(title);
		rightTV = (ImageView) context.findViewById(R.id.btn_show_right_menu);
		leftLayout.setOnClickListener(this);
		leftTV.setOnClickListener(this);
		rightTV.setOnClickListener(this);
		titleTV.setOnClickListener(this);
	}

	/**
	 * 背景色
	 */
	public void setBackgroundColor(int color) {
		barLayout.setBackgroundColor(color);
	}

	public void setBackgroundImage(int image) {
		barLayout.setBackgroundResource(image);
	}

	/**
	 * 左边功能菜单图标
	 * 
	 * @param leftIcon
	 *            - 图标ID
	 */
	public void setLeftMenuImage(int leftIcon) {
		leftTV.setBackgroundResource(leftIcon);
	}

	/**
	 * 右边功能菜单图标
	 * 
	 * @param rightIcon
	 *            - 图标ID
	 */
	public void setRightMenuImage(int rightIcon) {
		rightTV.setBackgroundResource(rightIcon);
	}

	/**
	 * 设置中间的标题
	 * 
	 * @param title
	 *            - 标题
	 */
	public void setTitle(String title) {
		titleTV.setText(title);
	}

	public void setTitleColor(int color) {
		titleTV.setTextColor(color);
	}

	/**
	 * Only the right icon's clickability changes; rightLayout keeps its listener, so taps on it
	 * still reach rightMenuClick.
	 */
	public void setRightUnclick() {
		rightTV.setClickable(false);
	}

	public void setRightClick() {
		rightTV.setClickable(true);
	}

	public void setRightGone() {
		rightTV.setVisibility(View.GONE);
	}

	public void setRightVisible() {
		rightTV.setVisibility(View.VISIBLE);
	}

	public void setLeftGone() {
		leftTV.setVisibility(View.GONE);
	}

	public void setLeftUnclick() {
		leftTV.setClickable(false);
	}

	public abstract void leftMenuClick(View view);

	public abstract void rightMenuClick(View view);

	@Override
	public void onClick(final View view) {
		if (!TouchFastUtil.isFastDoubleClick()) {
			if (view == leftTV) {
				leftMenuClick(view);
			} else if (leftLayout == view) {
				leftMenuClick(view);
			} else if (view == titleTV) {
				titleClick(view);
			} else {
				rightMenuClick(view);
			}
		}
	}

	/**
	 * Override to give the title its own action; by default a title tap acts like a left-menu tap.
	 */
	public void titleClick(View view) {
		leftMenuClick(view);
	}
}
