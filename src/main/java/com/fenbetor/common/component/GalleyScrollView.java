/*
 * Shows a horizontally scrolling row of views inside one LinearLayout and keeps one of them
 * selected. addViewToScrollView(List) replaces the children and tags each with its index. When
 * autoLoc is on, it also pads the end children with margins so they can reach the gravity-chosen
 * spot on the display. Clicks, setSelectItem, lastItem and nextItem all go through setDefaultItem,
 * which posts the index as a Handler message. The handler computes a scroll target, scrolls there,
 * and then calls setCurrentItem, which dims the other children, makes the selected one opaque and
 * notifies clickListener.
 */
package com.fenbetor.common.component;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.fenbetor.common.utils.DensityUtil;

import java.util.List;

public class GalleyScrollView extends HorizontalScrollView {
	
	private Context context;
	private LinearLayout horizontalLinearLayout = null;
	private OnClickListener clickListener  = null;
	private int currentItem    = 0;
	/**
	 * Opacity for unselected children; getAlpha and setAlpha are overridden to use this value
	 * instead of the view's own transparency.
	 */
	private float alpha        = 1;
	/**
	 * Only LEFT, CENTER and RIGHT get through setGravity; the value picks both the end margins and
	 * the handler's scroll target.
	 */
	private int gravity        = Gravity.CENTER;
	private boolean isFirstSelect = true;
	private boolean autoLoc    = true;
	private int headWidth = 0, footWidth = 0, dime = 0;
	
	public GalleyScrollView(Context context) {
		super(context);
		init(context);
	}
	
	public GalleyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public GalleyScrollView(Context context, AttributeSet attrs, int defStyle) {
    	super(context, attrs, defStyle);
    	init(context);
    }
	
	private void init(Context context){
		this.context = context;
		horizontalLinearLayout = new LinearLayout(context);
		FrameLayout.LayoutParams tt = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		horizontalLinearLayout.setLayoutParams(tt);
		horizontalLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
		addView(horizontalLinearLayout);
	}
	
	public int getCurrentItem(){
		return currentItem;
	}
	
	private boolean selfSetItem = false;// 标识设置的选项是否是点击事件带来的
	/**
	 * An index not below the child count is ignored and leaves the flag raised. Every
	 * setDefaultItem call raises the flag, so the listener also fires for setSelectItem, lastItem
	 * and nextItem, not only for clicks.
	 */
	private void setCurrentItem(int currentItem) {
		int count = horizontalLinearLayout.getChildCount();
		if (count > currentItem) {
			for (int i = 0; i < count; i++) {
				horizontalLinearLayout.getChildAt(i).setAlpha(alpha);
			}
			this.currentItem = currentItem;
			horizontalLinearLayout.getChildAt(this.currentItem).setAlpha(1);
			
			// 触发选择事件的时候，通过标识符来判断是自己触发的设置，还是点击触发的
			if(clickListener != null && selfSetItem){
				selfSetItem = false;
				// Rewrites the tag to the index so the listener can read the position from
				// getTag().
				horizontalLinearLayout.getChildAt(this.currentItem).setTag(currentItem);
				clickListener.onClick(horizontalLinearLayout.getChildAt(this.currentItem));
			}
		}
	}

	/**
	 * The handler reads getLeft() and getWidth(), which are zero until the children have been laid
	 * out.
	 */
	public void setDefaultItem(int item, boolean param) {

		currentItem = currentItem;
		selfSetItem = true;

		// 为true则延迟100毫秒后定位，为false则立即定位
		if (param) {
			handler.sendEmptyMessageDelayed(item, 100);
		} else {
			handler.sendEmptyMessage(item);
		}

	}

	public void setSelectItem(int item) {
		setDefaultItem(item, true);
	}

	private void addViewToScrollView(View ll) {
		horizontalLinearLayout.addView(ll);
		// The click handler casts the tag to Integer, so views added here must carry the index tag
		// set by the list version.
		ll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int defaultItem = (Integer) v.getTag();
				// 点击时不延迟，立即定位
				setDefaultItem(defaultItem, false);
			}
		});
	}

	public void addViewToScrollView(List<View> viewlist) {
		horizontalLinearLayout.removeAllViews();// 清空
		horizontalLinearLayout.invalidate();
		scrollTo(0, 0);// 滚动回到第一个控件位置
		if (viewlist != null && !viewlist.isEmpty()) {
			int length = viewlist.size();
			// 给控件自适应布局，添加进水平布局中后添加点击事件
			for (int i = 0; i < length; i++) {
				View v = viewlist.get(i);
				v.setTag(i);// 设置标签
				LinearLayout.LayoutParams ll_LayoutParams;
				if (v.getLayoutParams() == null) {// 判断view的layout参数是否已经设置
					// view的layout参数为空，自己设置
					ll_LayoutParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				} else {
					// Existing params must already be LinearLayout.LayoutParams, or this cast
					// throws ClassCastException.
					ll_LayoutParams = (LinearLayout.LayoutParams) v.getLayoutParams();
				}
				v.setLayoutParams(ll_LayoutParams);

				if (autoLoc) {// 强制设置
					switch (gravity) {
					case Gravity.LEFT:
						if (i == length - 1) {
							// measure(0, 0) passes UNSPECIFIED specs, giving the wrap-content
							// width before layout.
							v.measure(0, 0);
							ll_LayoutParams.setMargins(0, 0, DensityUtil.getDisplayPoint(context).x - v.getMeasuredWidth() / 2, 0);
						}
						break;
					case Gravity.RIGHT:
						if (i == 0) {
							v.measure(0, 0);
							// With a 1080 px display and a 200 px child, the left margin is 880,
							// so at scroll 0 the first child's right edge meets the display's
							// right edge.
							ll_LayoutParams.setMargins(DensityUtil.getDisplayPoint(context).x - v.getMeasuredWidth(), 0, 0, 0);
						}
						break;
					case Gravity.CENTER:
					case Gravity.CENTER_HORIZONTAL:
						if (i == 0) {
							v.measure(0, 0);
							// Centers the first child on the display at scroll 0 (1080/2 − 200/2 =
							// 440); the last child gets the same right margin so it can also
							// scroll to the center. These margins use the display width, not this
							// view's width.
							ll_LayoutParams.setMargins(DensityUtil.getDisplayPoint(context).x / 2 - v.getMeasuredWidth() / 2, 0, 0, 0);
						} else if (i == length - 1) {
							v.measure(0, 0);
							ll_LayoutParams.setMargins(0, 0, DensityUtil.getDisplayPoint(context).x / 2 - v.getMeasuredWidth() / 2, 0);
						}
						break;
					default:
						if (i == 0) {
							v.measure(0, 0);
							ll_LayoutParams.setMargins(DensityUtil.getDisplayPoint(context).x / 2 - v.getMeasuredWidth() / 2, 0, 0, 0);
						} else if (i == length - 1) {
							v.measure(0, 0);
							ll_LayoutParams.setMargins(0, 0, DensityUtil.getDisplayPoint(context).x / 2 - v.getMeasuredWidth() / 2, 0);
						}
						break;
					}
					v.setLayoutParams(ll_LayoutParams);
				}
				addViewToScrollView(v);
			}
			measure(0, 0);// 添加完view后再次测量
		}
	}
	
	public void lastItem(){
		if(currentItem > 0 && horizontalLinearLayout.getChildCount() > 0){
			// currentItem changes before the message is handled, so the handler's duration formula
			// gives 0 for these steps.
			currentItem--;
			setSelectItem(currentItem);
		}
	}
	
	public void nextItem(){
		if(currentItem < horizontalLinearLayout.getChildCount() - 1){
			currentItem++;
			setSelectItem(currentItem);
		}
	}
	
	@Override
	public float getAlpha() {
		return alpha;
	}

	@Override
	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}
	
	public void setClickListener(OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public int getGravity() {
		return gravity;
	}

	public void setGravity(int gravity) {
		if(gravity == Gravity.LEFT || gravity == Gravity.CENTER || gravity == Gravity.RIGHT){
			this.gravity = gravity;
		}
	}

	public boolean isAutoLoc() {
		return autoLoc;
	}

	public void setAutoLoc(boolean autoLoc) {
		this.autoLoc = autoLoc;
	}

	private Handler handler = new Handler() {// 根据消息中的位置滚动定位到指定选项
		@Override
		public void handleMessage(Message msg) {
			int position = msg.what;
			Point px = DensityUtil.getDisplayPoint(context);
			if (horizontalLinearLayout.getChildCount() >= position) {
				View v = horizontalLinearLayout.getChildAt(position);
				if (v != null) {
					final int endTemp;

					if (isAutoLoc()) {
						switch (gravity) {
						case Gravity.CENTER:
						case Gravity.CENTER_HORIZONTAL:
							// With left 1000, width 200 and a 1080 display, the target is 1000 −
							// (540 − 100) = 560, which places the child 440 px from the left edge.
							endTemp = v.getLeft() - (px.x / 2 - v.getWidth() / 2);
							break;
						case Gravity.LEFT:
							endTemp = v.getLeft();
							break;
						case Gravity.RIGHT:
							endTemp = v.getLeft() - (px.x - v.getWidth());
							break;
						default:
							endTemp = v.getLeft() - (px.x / 2 - v.getWidth() / 2);
							break;
						}
					} else {
						endTemp = v.getLeft();
					}

					// Clamped to 0 so early children that cannot reach the target spot scroll to
					// the start.
					final int end = Math.max(0, endTemp);
					int begin = getScrollX();
					// If the current offset already lies inside the child's span, it scrolls
					// without the animator and selects at once.
					if (begin > v.getLeft() && begin < v.getLeft() + v.getWidth()) {
						smoothScrollTo(end, 0);// 当前滚动位置落在该控件范围内时直接滚动，不做动画
						setCurrentItem(position);
					} else {
						ValueAnimator anim = ValueAnimator.ofInt(begin, end);
						anim.setDuration(Math.abs(currentItem - position) * 80);// 根据两个脚标之差计算动画时长，每项80毫秒
						anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
							@Override
							public void onAnimationUpdate(ValueAnimator animation) {
								int x = (Integer) animation.getAnimatedValue();
								smoothScrollTo(x, 0);
								// The animator's last frame reports end, so selection happens when
								// the target is reached.
								if (x == end) {
									setCurrentItem(position);
								}
							}
						});
						anim.start();
					}
				}
			}
		}
	};

}
