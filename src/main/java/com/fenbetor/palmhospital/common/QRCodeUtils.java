/*
 * Renders a CODE_128 barcode with zxing into an ARGB bitmap, optionally with the encoded text
 * centred beneath it. The encoder's bit matrix is copied pixel by pixel as black or white. When a
 * label is wanted, a taller white bitmap is drawn with the bars on top and the text in the extra
 * rows below.
 */
package com.fenbetor.palmhospital.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.HashMap;
import java.util.Map;

/**
 * 条码、二维码图片生成（zxing）
 */
public class QRCodeUtils {

    /**
     * 生成一维条码（CODE_128）
     *
     * @param context     上下文
     * @param contents    条码内容
     * @param desiredWidth  宽（px）
     * @param desiredHeight 条码高（px）
     * @param displayCode 是否在条码下方显示内容文字
     * @return 条码图片，内容为空或无法编码时为 null
     */
    public static Bitmap creatBarcode(Context context, String contents, int desiredWidth,
                                      int desiredHeight, boolean displayCode) {
        // Null or empty content returns null before the encoder is called.
        if (contents == null || contents.length() == 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new HashMap<>();
        // A zero margin adds no quiet zone, so the bars reach the bitmap edges.
        hints.put(EncodeHintType.MARGIN, 0);
        BitMatrix matrix;
        try {
            // The matrix can be wider than desiredWidth when the content needs more modules, so
            // all later sizes come from the matrix, not the arguments. Unencodable content and bad
            // sizes both end in the null return.
            matrix = new MultiFormatWriter().encode(contents, BarcodeFormat.CODE_128,
                    desiredWidth, desiredHeight, hints);
        } catch (WriterException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major index: pixel (x, y) goes to y * width + x, which matches the stride of
                // width passed to setPixels.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap barcode = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        barcode.setPixels(pixels, 0, width, 0, 0, width, height);
        if (!displayCode) {
            return barcode;
        }
        // 条码下方加一行内容文字
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        // Converts 14sp to pixels, so the label follows the user's font-size setting.
        paint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // The full font box, rounded up: with top -20.5 and bottom 5.2 that is ceil(25.7) = 26
        // extra rows.
        int textHeight = (int) Math.ceil(fm.bottom - fm.top);
        Bitmap result = Bitmap.createBitmap(width, height + textHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(barcode, 0, 0, null);
        // Because fm.top is negative, a baseline at height - fm.top puts the top of the text on
        // the bottom edge of the bars. Text wider than the bitmap is clipped on both sides.
        canvas.drawText(contents, width / 2f, height - fm.top, paint);
        return result;
    }
}
