package com.meldavel.framework.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * 图表网格与文字尺寸 for the fetal monitor charts: text bounds, font height and the paper grid
 * (a vertical line every centimetre, stronger every minute; a horizontal line every cell,
 * stronger every verticalSpaceNumber cells).
 */
public class FontUtil {

    private FontUtil() {
    }

    public static Rect getTextRect(Paint paint, String text) {
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect;
    }

    public static Rect measureText(Paint paint, String text) {
        return getTextRect(paint, text);
    }

    public static float getFontHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    /**
     * @param oneCmPx             pixels in one centimetre (one vertical line each)
     * @param cellHeight          height of one row
     * @param verticalSpaceNumber rows between two strong horizontal lines
     * @param speed               centimetres per minute (columns between two strong vertical lines)
     * @param startX              columns before the first strong vertical line
     */
    public static void drawGrid(float width, float height, float left, float top, float oneCmPx, float cellHeight,
                                int verticalSpaceNumber, int speed, int startX, float lineWidth, int lineColor,
                                int lineAlpha, Paint paint, Canvas canvas) {
        if (oneCmPx <= 0 || cellHeight <= 0) {
            return;
        }
        int oldColor = paint.getColor();
        float oldWidth = paint.getStrokeWidth();
        Paint.Style oldStyle = paint.getStyle();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(lineColor);

        int rows = Math.round(height / cellHeight);
        for (int r = 0; r <= rows; r++) {
            boolean strong = verticalSpaceNumber > 0 && r % verticalSpaceNumber == 0;
            setLine(paint, strong, lineWidth, lineAlpha);
            float y = top + r * cellHeight;
            canvas.drawLine(left, y, left + width, y, paint);
        }
        int columns = (int) (width / oneCmPx);
        for (int c = 0; c <= columns; c++) {
            boolean strong = speed > 0 && (c - startX) % speed == 0;
            setLine(paint, strong, lineWidth, lineAlpha);
            float x = left + c * oneCmPx;
            canvas.drawLine(x, top, x, top + height, paint);
        }

        paint.setColor(oldColor);
        paint.setStrokeWidth(oldWidth);
        paint.setStyle(oldStyle);
    }

    public static void drawGridLines(float width, float height, float left, float top, float oneCmPx, float cellHeight,
                                     int verticalSpaceNumber, int speed, int startX, float lineWidth, int lineColor,
                                     int lineAlpha, Paint paint, Canvas canvas) {
        drawGrid(width, height, left, top, oneCmPx, cellHeight, verticalSpaceNumber, speed, startX, lineWidth,
                lineColor, lineAlpha, paint, canvas);
    }

    private static void setLine(Paint paint, boolean strong, float lineWidth, int lineAlpha) {
        paint.setStrokeWidth(strong ? lineWidth * 2 : lineWidth);
        paint.setAlpha(strong ? Math.min(255, lineAlpha * 2) : lineAlpha);
    }
}
