/*
 * Produces new ARGB_8888 copies of template bitmaps, with text drawn into given boxes or another
 * bitmap stretched into a rectangle, and leaves the source bitmaps untouched. createPaint packs
 * the text, box and style into a TextPaint subclass, which drawText later reads to fit and centre
 * each line.
 */
package com.ww.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;

/**
 * 定制图片合成：在模板图上写字、把自定义图片贴进指定区域。坐标与尺寸都是原图像素。
 */
public class ComposeUtils {

    /**
     * 一行文字：内容、所在区域（左上角 x,y，宽 width，高 height）以及颜色和字号。
     */
    public static class TextPaint extends android.text.TextPaint {
        /**
         * These fields are private, yet the outer class methods read them directly, which Java
         * allows for nested classes.
         */
        private String text;
        private float x;
        private float y;
        private int width;
        private int height;

        public TextPaint() {
            super(Paint.ANTI_ALIAS_FLAG);
        }
    }

    /**
     * A width or height of zero or less means no box in that direction: the width falls back to
     * the rest of the canvas after x, and the height to the text's own height.
     */
    public static TextPaint createPaint(String text, float x, float y, int color, float fontSize, int width, int height) {
        TextPaint paint = new TextPaint();
        paint.text = text;
        paint.x = x;
        paint.y = y;
        paint.width = width;
        paint.height = height;
        paint.setColor(color);
        paint.setTextSize(fontSize);
        return paint;
    }

    /**
     * 在图片副本上写两行文字：每行在自己的区域内水平、垂直居中，放不下时缩小字号。
     */
    public static Bitmap setImgsText(Bitmap bm, TextPaint line1, TextPaint line2) {
        Bitmap result = bm.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        drawText(canvas, line1);
        drawText(canvas, line2);
        return result;
    }

    private static void drawText(Canvas canvas, TextPaint paint) {
        if (paint == null || TextUtils.isEmpty(paint.text)) {
            return;
        }
        float areaWidth = paint.width > 0 ? paint.width : canvas.getWidth() - paint.x;
        float textWidth = paint.measureText(paint.text);
        if (textWidth > areaWidth && areaWidth > 0) {
            // Shrinks proportionally: size 40 with text 300 wide in a 200 box becomes about 26.7.
            // This changes the paint that was passed in, so reusing it keeps the smaller size.
            paint.setTextSize(paint.getTextSize() * areaWidth / textWidth);
            textWidth = paint.measureText(paint.text);
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        float areaHeight = paint.height > 0 ? paint.height : textHeight;
        float left = paint.x + (areaWidth - textWidth) / 2;
        // ascent is negative, so subtracting it moves down from the box's top to the baseline,
        // centring the span from ascent to descent within the box.
        float baseline = paint.y + (areaHeight - textHeight) / 2 - fm.ascent;
        canvas.drawText(paint.text, left, baseline, paint);
    }

    /**
     * 把 overlay 缩放后画进 base 副本的 (x, y, w, h) 区域；overlay 为空时返回 base 副本。
     */
    public static Bitmap fuseImgs(Bitmap base, Bitmap overlay, float x, float y, float w, float h) {
        Bitmap result = base.copy(Bitmap.Config.ARGB_8888, true);
        if (overlay != null) {
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            // A null source rect means the whole overlay, stretched to w by h without keeping its
            // aspect ratio.
            canvas.drawBitmap(overlay, null, new RectF(x, y, x + w, y + h), paint);
        }
        return result;
    }
}
