/*
 * Draws a highlight for the popup by erasing an oval from the canvas, then drawing an arrow bitmap
 * and a small star image just below that oval. setOvalSize stores the oval, lays out the arrow and
 * star rectangles from it and requests a new layout. Measurement and drawing therefore both depend
 * on the last accepted call.
 */
package com.meldavel.fetalmonitor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.meldavel.fetalmonitor.R;

public class AtlasDisconnectView extends View {
    private Bitmap mStarMap1;
    private Bitmap mArrowMap1;
    private Bitmap mArrowMap2;
    private Rect mStarSrc1;
    private Rect mStarDst1;
    private Rect mArrowSrc;
    private Rect mArrowDst1;
    private Rect mArrowDst2;
    private RectF mAtlasRectF;
    private Paint mPaint;
    private PorterDuffXfermode mFerMode;
    private int mArrowHeight;
    private int mOvalBottom;

    public AtlasDisconnectView(Context context) {
        super(context);
        init(context);
    }

    public AtlasDisconnectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AtlasDisconnectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.parseColor("#006400"));
        mAtlasRectF = new RectF();
        mFerMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        mStarMap1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_atlas_disconnect_start);
        mArrowMap1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_atlas_disconnect_arrow);
        Matrix matrix = new Matrix();
        // The second arrow is the first mirrored horizontally, so an arrow can be drawn on either
        // side of the oval centre.
        matrix.setScale(-1, 1);
        mArrowMap2 = Bitmap.createBitmap(mArrowMap1, 0, 0, mArrowMap1.getWidth(), mArrowMap1.getHeight(), matrix, true);
        mStarSrc1 = new Rect(0, 0, mStarMap1.getWidth(), mStarMap1.getHeight());
        mArrowSrc = new Rect(0, 0, mArrowMap1.getWidth(), mArrowMap1.getHeight());
        mStarDst1 = new Rect();
        mArrowDst1 = new Rect();
        mArrowDst2 = new Rect();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        // Once an oval is set, the height is the oval bottom plus one arrow height so the arrow
        // below it fits; before that the spec size is used.
        setMeasuredDimension(w, mOvalBottom != 0 ? mOvalBottom + mArrowHeight : h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The CLEAR transfer mode erases the pixels under the oval instead of painting it in the
        // paint colour.
        mPaint.setXfermode(mFerMode);
        canvas.drawOval(mAtlasRectF, mPaint);
        mPaint.setXfermode(null);
        // left + right above the width means the oval centre lies in the right half, so the
        // unmirrored arrow left of centre is drawn; otherwise the mirrored one on the right.
        if (mAtlasRectF.left + mAtlasRectF.right > getWidth()) {
            canvas.drawBitmap(mArrowMap1, mArrowSrc, mArrowDst1, null);
        } else {
            canvas.drawBitmap(mArrowMap2, mArrowSrc, mArrowDst2, null);
        }
        canvas.drawBitmap(mStarMap1, mStarSrc1, mStarDst1, null);
    }

    public void setOvalSize(int left, int top, int right, int bottom) {
        // Negative, empty or inverted boxes are ignored, and the previous geometry is kept.
        if (left < 0 || top < 0 || right < 0 || bottom < 0 || right <= left || bottom <= top) return;
        mOvalBottom = bottom;
        mAtlasRectF.left = left;
        mAtlasRectF.top = top;
        mAtlasRectF.right = right;
        mAtlasRectF.bottom = bottom;
        // Each arrow is a square as tall as the oval. Example: 600,400,1000,600 gives size 200 and
        // centre 800, arrows at 600..800 or 800..1000 below y 600, and a 20-pixel star centred at
        // 900.
        mArrowHeight = bottom - top;
        int x = (left + right) / 2;
        mArrowDst1.left = x - mArrowHeight;
        mArrowDst1.right = x;
        mArrowDst1.top = bottom;
        mArrowDst1.bottom = bottom + mArrowHeight;
        mArrowDst2.left = x;
        mArrowDst2.right = x + mArrowHeight;
        mArrowDst2.top = bottom;
        mArrowDst2.bottom = bottom + mArrowHeight;
        x = (x + right) / 2;
        mStarDst1.left = x - 10;
        mStarDst1.right = x + 10;
        mStarDst1.top = bottom;
        mStarDst1.bottom = bottom + 20;
        requestLayout();
    }
}
