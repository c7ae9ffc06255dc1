/*
 * Fills a pink shape that covers the top of the view and ends at the bottom in a shallow downward
 * arc. onMeasure sizes the view from its specs through measureDimension. onDraw builds the shader
 * once and then traces a rectangle plus a circular segment whose radius comes from the chord width
 * and its height. getRadius computes a circumcircle radius from three points.
 */
package com.meldavel.gravidaedition.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * 椭圆形背景自定义控件
 *
 */
public class OvalBackGroundView extends View {

    private Paint mPaint;
    private float mDensity;
    private LinearGradient mLinearGradient;


    public OvalBackGroundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OvalBackGroundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.parseColor("#fb689c"));
        mPaint.setStrokeWidth(0);
        mPaint.setStyle(Paint.Style.FILL);
        // Display density, used to keep the arc's lowest point 2 dp above the view's bottom edge.
        mDensity = getContext().getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        setMeasuredDimension(measureDimension(getMeasuredWidth(), widthMeasureSpec),
                measureDimension(getMeasuredHeight(), heightMeasureSpec));
    }

    /**
     * EXACTLY uses the spec size, AT_MOST takes the smaller of the default and the limit, and
     * UNSPECIFIED keeps the default.
     */
    public int measureDimension(int defaultSize, int measureSpec) {
        int result = defaultSize;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(defaultSize, specSize);
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The gradient is created only on the first draw, using the width at that moment; both
        // stops use the same color.
        if (mLinearGradient == null) {
            mLinearGradient = new LinearGradient(0, 0, getMeasuredWidth(), 0,
                    new int[]{Color.parseColor("#fca4a3"), Color.parseColor("#fca4a3")}, null, Shader.TileMode.CLAMP);
            mPaint.setShader(mLinearGradient);
        }
        /**
         * 基本计算：
         * 圆弧半径：r = (h ^ 2 + (w/2) ^ 2) / (2h)
         * 圆弧跨度角计算：
         * cosA = (r - h)/r
         * 角度A = cosA 的反函数
         * 根据弧度和角度转换关系计算，角度 = 弧度 X 180 / PI
         */

        float screenWidth = getMeasuredWidth();
        // The shape's bottom sits 2 dp above the view's bottom edge.
        float screenHeight = getMeasuredHeight() - 2 * mDensity;
        // The arc bulges down by 20% of the usable height below the straight edge at leftPoint.y.
        float triangleHeight = 0.2f * screenHeight;
        PointF leftPoint = new PointF(0, screenHeight - triangleHeight);
        PointF rightPoint = new PointF(getMeasuredWidth(), leftPoint.y);
        // From r^2 = (r - h)^2 + (w/2)^2 with h = triangleHeight. For w = 1000 and h = 60 this
        // gives r = (3600 + 250000) / 120 ≈ 2113.3.
        float r = (float) (((Math.pow(triangleHeight, 2) + Math.pow(screenWidth / 2, 2)) / (2 * triangleHeight)));

        float radianRightA = (float) (Math.acos((r - triangleHeight) / r));
        // angleA is the full angle the chord subtends at the center. In the example, acos(2053.3 /
        // 2113.3) ≈ 0.239 rad, so angleA ≈ 27.4 degrees.
        float angleA = radianRightA * 2 * 180f / (float) Math.PI;
        RectF oval = new RectF();
        // The circle is centered horizontally at w / 2, and its lowest point touches screenHeight.
        // In the example left = -(4226.7 - 1000) / 2 ≈ -1613.3.
        oval.top = screenHeight - r * 2;
        oval.left = -((r * 2 - screenWidth) / 2);
        oval.right = oval.left + r * 2;
        oval.bottom = screenHeight;

        Path path = new Path();
        // The open polyline from the right point up to the top corners and down to the left point
        // fills as a rectangle, because the fill closes each contour.
        path.moveTo(rightPoint.x, rightPoint.y);
        path.lineTo(screenWidth, 0);
        path.lineTo(0, 0);
        path.lineTo(leftPoint.x, leftPoint.y);
        path.moveTo(rightPoint.x, rightPoint.y);
        // Angles run clockwise from the positive x axis, so the sweep is centered on 90 degrees
        // (the bottom). Its ends land exactly at leftPoint and rightPoint, and the filled segment
        // below the chord completes the shape.
        path.addArc(oval, (180 - angleA) / 2, angleA);

        canvas.drawPath(path, mPaint);
    }

    /**
     * 根据三个点计算外接圆半径
     */
    private float getRadius(PointF p1, PointF p2, PointF p3) {
        /**
         * 第一步计算：PA、PB的中点坐标
         * 第二步计算：PA、PB中垂线的斜率
         * 第三步计算：两条中垂线的交点即为圆心
         * 圆心到任意一点的距离即为半径
         */

        //PA的中点
        PointF pointPA = new PointF((p1.x + p2.x) / 2, (p1.y + p2.y) / 2);
        //PB的中点
        PointF pointPB = new PointF((p1.x + p3.x) / 2, (p1.y + p3.y) / 2);
        //PA、PB中垂线的斜率
        float kPA = -(p2.x - p1.x) / (p2.y - p1.y);
        // Each slope is the negative reciprocal of the chord's slope. The formula needs both
        // chords to be non-horizontal and not parallel.
        float kPB = -(p3.x - p1.x) / (p3.y - p1.y);
        //圆坐标
        float cx = (kPA * pointPA.x - kPB * pointPB.x + pointPB.y - pointPA.y) / (kPA - kPB);
        // Substitutes cx into the bisector through pointPA, y = kPA(x - pointPA.x) + pointPA.y. cx
        // itself comes from setting the two bisector equations equal.
        float cy = (pointPB.y - pointPA.y - pointPB.x * kPB + pointPA.x * kPB) * kPA / (kPA - kPB) + pointPA.y;
        //半径
        float radius = (float) Math.sqrt((cx - p1.x) * (cx - p1.x) + (cy - p1.y) * (cy - p1.y));
        return radius;
    }
}
