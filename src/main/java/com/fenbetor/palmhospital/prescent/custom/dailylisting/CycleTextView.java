/*
 * Draws a ring gauge made of three layers: a shadowed outline circle, a filled sector sweeping
 * clockwise from the top by scale times 360 degrees, and an inner disc that hides the sector's
 * centre so that only a band shows. The title is centred inside the ring, and the number is
 * written below it to two decimals. Data comes through the first constructor or through resetData.
 * Only setSelected and resetData request a redraw, so setTitle, setNumber and setScale show up on
 * the next draw.
 */
package com.fenbetor.palmhospital.prescent.custom.dailylisting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.fenbetor.common.utils.DensityUtil;

public class CycleTextView extends View
{
	private String title;
	private double number = 0;
	private double scale = 0;
	private boolean isSelected = false;
	
	public CycleTextView(Context context, String title,double number,double scale){
		super(context);
		this.title = title;
		this.number = number;
		this.scale = scale;
	}
	public CycleTextView(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	public CycleTextView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}
	@Override
	public void draw(Canvas canvas)
	{
		super.draw(canvas);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// r is a 45dp diameter in pixels and margin is 5dp. Shapes are offset 5px from the left
		// and top, and the centre uses integer division, so r=90 and margin=10 put the centre at
		// 55.
		int r = DensityUtil.dip2px(getContext(), 45);
		paint.setShadowLayer(6, 1, 1, Color.parseColor("#c8c8c8"));
		paint.setColor(Color.parseColor("#bcbcbc"));
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(0.2f);
		int margin = DensityUtil.dip2px(getContext(), 5);
		canvas.drawCircle((r+(margin))/2+5,(r+(margin))/2+5,r/2,paint);
		
		RectF oval = new RectF(5,5,r+(5)+margin,r+(5)+margin);
		canvas.drawArc(oval, -90, 360, true, paint);
		
		paint.setShadowLayer(0, 0, 0, Color.parseColor("#bcbcbc"));
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.parseColor("#39a3e2"));
		
		RectF oval2 = new RectF(5,5,r+(5)+margin,r+(5)+margin);
		// The sweep starts at -90 (the top), so a scale of 0.25 fills a quarter turn clockwise.
		// The oval's radius (r+margin)/2 is larger than the disc radius r/2-2 drawn next, so the
		// sector remains visible only as a band.
		canvas.drawArc(oval2, -90, (float)(360*scale), true, paint);
		
		// Whichever colour is picked, this disc also covers the sector's centre and the outline's
		// radius line.
		if(isSelected)
		{
			paint.setColor(Color.parseColor("#DEF5FF"));
			canvas.drawCircle((r+(margin))/2+5,(r+(margin))/2+5,r/2-2,paint);
		}else
		{
			paint.setColor(Color.WHITE);
			canvas.drawCircle((r+(margin))/2+5,(r+(margin))/2+5,r/2-2,paint);
		}
		paint.setColor(Color.parseColor("#39a3e2"));
		String text = title;
		paint.setTextSize(DensityUtil.getFontSize(getContext(), 24));
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		// The baseline is shifted by -(top+bottom)/2 so the title sits vertically centred on
		// (r+20)/2, and its measured width centres it horizontally.
		canvas.drawText(text, (r+20-getFontlength(paint, text))/2, (r+(20)-fm.bottom -fm.top )/2, paint);
		
		text = String.format("%.02f", number);
		canvas.drawText(text, (r+20-getFontlength(paint, text))/2, (r+(20)) +(fm.bottom - fm.top)/2+15, paint);
		// The view size follows the drawn content: the width is r+34, and the height covers the
		// ring, one text line and the 15px gap.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(r+20+14, r+(20) +(fm.bottom - fm.top)+15);
		
		this.setLayoutParams(lp);
	}
	public static float getFontlength(Paint paint, String str) {
	    return paint.measureText(str);
	 
	}
	public static  float getFontHeight(Paint paint) 
	{
	  Paint.FontMetrics fm = paint.getFontMetrics();
	  return fm.descent-fm.ascent;
	}
	
	public void setSelected(boolean isSelect,String s){
		isSelected = isSelect;
		invalidate();
	}
	
	public void setTitle(String title)
	{
		this.title = title;
	}
	public void setNumber(double number)
	{
		this.number = number;
	}
	public void setScale(double scale)
	{
		this.scale = scale; 
	}
	public void resetData(String title,double number,double scale,boolean isSelect)
	{
		this.title = title;
		this.number = number;
		this.scale = scale;
		setSelected(isSelect,"");
	}
}
