/*
 * Draws a scalloped edge: a rectangle in the drawing-cache background colour, a row of touching
 * white circles across the width, then a white rectangle over one half. A tag of "top" covers the
 * lower half, leaving bumps on top; any other tag covers the upper half. The defaults 2048x25 are
 * replaced after posting by the screen width and 15dp, followed by a redraw.
 */
package com.fenbetor.palmhospital.prescent.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.fenbetor.common.utils.DensityUtil;

/**
 * 波浪过渡
 */
public class WaveView extends View{


	public WaveView(Context context) {
		super(context);
		init();
	}

	public WaveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private boolean draw = false;
	
	private int height = 25;
	
	private int width = 2048;
	
	private boolean isTop = false;
	
	private void init() {
		height = 25;
		width = 2048;
		// The tag is read once during construction, so a later setTag does not change isTop.
		isTop = "top".equals(getTag()+"");
		
		// Deferred with post so the real size is applied on a later message-loop pass, and
		// invalidate redraws with it.
		post(new Runnable() {
			
			@Override
			public void run() {
				width = DensityUtil.getDisplayPoint(getContext()).x;
				height = DensityUtil.dip2px(getContext(), 15);
				invalidate();
			}
		});
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		

		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(this.getDrawingCacheBackgroundColor());
		
		canvas.drawRect(0, 0, width, height, paint);
		paint.setColor(Color.WHITE);
        // Circle count is width/height rounded up, for example 1000/45 gives 22 remainder 10, so
        // 23 circles, the last overhanging the edge.
        int cal = width % height;
        int number; 
        if (cal == 0) {
            number = width / height;
        } else {
            number = width / height + 1;
        }
        for (int index = 0; index < number; index++) {
            // Centres are one height apart with radius height/2, so neighbouring circles just
            // touch.
            canvas.drawCircle(height * index + height / 2, height/2, height / 2, paint);
        }
        
        canvas.drawRect(0, isTop?height/2:0, width, isTop?height:height/2, paint);
	}
}
