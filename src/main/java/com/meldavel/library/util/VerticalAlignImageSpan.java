/*
 * An ImageSpan that places its drawable relative to the text line. getSize reshapes the line's
 * font metrics around the drawable's height. draw then positions the drawable by the bottom, the
 * baseline or the centre of the font's ascent and descent.
 */
package com.meldavel.library.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 垂直对齐图片支持类
 */
public class VerticalAlignImageSpan extends ImageSpan {

    public VerticalAlignImageSpan(Context context, int drawableRes, int verticalAlignment) {
        super(context, drawableRes, verticalAlignment);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // The default case, ALIGN_BOTTOM, puts the bottom of the drawable's bounds on the bottom
        // of the line.
        int transY = bottom-b.getBounds().bottom;
        if (mVerticalAlignment == ALIGN_BASELINE) {
            transY -= fm.descent;
        } else if (mVerticalAlignment == ALIGN_CENTER) {
            // Centres on the midpoint between ascent and descent. Example: y 100, ascent -30 and
            // descent 8 give a midpoint of 89, so a 40 px tall drawable starts at 69.
            transY = (y + fm.descent + y + fm.ascent)/2 - b.getBounds().bottom/2;
        }

        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;
            // Example: a 40 px drawable with a 20 px font gives top 15 and bottom 25. Ascent
            // becomes -25 and descent 15, so the line is as tall as the drawable.
            int top = drHeight/2 - fontHeight/4;
            int bottom = drHeight/2 + fontHeight/4;

            fm.ascent = -bottom;
            fm.top = -bottom;
            fm.bottom = top;
            fm.descent = top;
        }
        // The reported width is the right edge of the bounds, which equals the drawable width when
        // the bounds start at 0.
        return rect.right;
    }
}
