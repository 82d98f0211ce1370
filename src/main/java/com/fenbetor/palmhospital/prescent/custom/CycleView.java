/*
 * Custom view that draws a grey full ring, then a coloured arc from twelve o'clock whose sweep is
 * the current fraction, then that fraction as a whole percent in the centre. Stroke and text sizes
 * come from the view size at the moment init runs; onDraw recomputes only the ring bounds on each
 * draw.
 */
package com.fenbetor.palmhospital.prescent.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环：灰色整环，从 12 点顺时针画出 drawCycle 给的比例（如剩余车位占比），中间写百分比。
 * init 按当前大小重设画笔并清空比例。
 */
public class CycleView extends View {

    private Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF oval = new RectF();
    private float scale = 0;

    public CycleView(Context context) {
        super(context);
        init();
    }

    public CycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init() {
        // 环宽为边长的 1/10
        float stroke = Math.max(Math.min(getWidth(), getHeight()) / 10f, 1f);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(Color.parseColor("#e5e5e5"));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setColor(Color.parseColor("#39a3e2"));
        textPaint.setColor(Color.parseColor("#39a3e2"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(Math.max(Math.min(getWidth(), getHeight()) / 6f, 1f));
        scale = 0;
        invalidate();
    }

    /**
     * @param scale 0 到 1 的比例；不是数（总数为 0 时）按 0 画
     */
    public void drawCycle(float scale) {
        // NaN becomes 0 and other values are clamped, so 1.4 draws a full circle and -0.2 draws no
        // arc.
        this.scale = Float.isNaN(scale) ? 0 : Math.max(0, Math.min(1, scale));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float half = ringPaint.getStrokeWidth() / 2;
        // The oval is the centred square inset by half the stroke, so the stroke's outer edge
        // meets the square's edge instead of being clipped.
        oval.set((getWidth() - size) / 2 + half, (getHeight() - size) / 2 + half,
                (getWidth() + size) / 2 - half, (getHeight() + size) / 2 - half);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        canvas.drawArc(oval, -90, 360 * scale, false, arcPaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Subtracting half of ascent plus descent centres the glyphs vertically on the view's
        // middle, instead of resting them on the baseline there.
        canvas.drawText(String.format("%.0f%%", scale * 100), getWidth() / 2f,
                getHeight() / 2f - (fm.ascent + fm.descent) / 2, textPaint);
    }
}
