/*
 * Draws a white background with a row of triangular teeth along its top, filled with the color
 * parsed from the view's tag and given a grey shadow.
 */
package com.fenbetor.common.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 锯齿View
 *
 */
public class JuChiView extends View {

	private boolean draw = false;
	private int height   = 2,width =2048;

	public JuChiView(Context context) {
		super(context);
		init();

	}

	public JuChiView(Context context, AttributeSet attrs) {

		super(context, attrs);
		init();

	}
	
	private void init(){
		height = 10;
		width =2048;
	}

	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);

		width = this.getMeasuredWidth();
		height = this.getMeasuredHeight();
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);
		canvas.drawRect(0, 0, width, height, paint);
		paint.setStrokeWidth((float) 0.8);
		// The tag must be a string that Color.parseColor accepts; a null tag becomes "null", which
		// does not parse.
		paint.setColor(Color.parseColor(this.getTag() + ""));
		paint.setStyle(Paint.Style.FILL_AND_STROKE);

		Path path = new Path();
		path.moveTo(0, height);
		// With height 10, each tooth is 18 px wide and peaks at x = 9, 27, 45 …
		int xp = (int) (height * 1.8);// 斜边的宽，即每个波峰的宽度

		// Tooth count is width ÷ height, rounded up; since teeth are wider than the height, 100 by
		// 10 gives 10 teeth spanning 180 px, past the edge.
		int maxP = width % height == 0 ? width / height : width / height + 1;
		for (int i = 0; i < maxP; i++) {
			path.lineTo(xp * i + (xp / 2), 0); // 根据Point往上下走
			path.lineTo(xp * i + xp, height); // 根据Point往上下走
		}

		path.close();
		// 给图形添加灰色模糊阴影
		paint.setShadowLayer(2, 1, 1, Color.parseColor("#959595"));
		canvas.drawPath(path, paint);

	}
}
