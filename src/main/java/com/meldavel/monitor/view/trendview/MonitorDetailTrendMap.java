package com.meldavel.monitor.view.trendview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.meldavel.library.bean.HeartRateDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 趋势图: a grid with a value scale on the left, the normal range as a band, time labels along
 * the bottom and one or two lines of values. The width grows with the number of labels (a
 * horizontal scroll view around it scrolls).
 * <p>
 * Record pages give the lines with {@link #setLineData}, one value per label (NaN = no value).
 * The heart rate page gives {@link #setHeartRateData}, whose points sit on the "HH:mm" labels.
 */
public class MonitorDetailTrendMap extends View {

    private static final float MARGIN_LEFT_DP = 36;
    private static final float MARGIN_TOP_DP = 12;
    private static final float MARGIN_BOTTOM_DP = 28;

    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int monitorType;
    private int scaleMax = 100;
    private int scaleMin = 0;
    private int scaleSpace = 10;
    private int rangeMax;
    private int rangeMin;
    private List<String> labels = new ArrayList<>();
    private int itemSpaceDp = 50;
    private List<Float> mainLine = new ArrayList<>();
    private List<Float> secondLine = new ArrayList<>();
    private boolean breathMode;

    public MonitorDetailTrendMap(Context context) {
        this(context, null);
    }

    public MonitorDetailTrendMap(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MonitorDetailTrendMap(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gridPaint.setStrokeWidth(1);
        gridPaint.setColor(Color.parseColor("#dddddd"));
        textPaint.setColor(Color.parseColor("#999999"));
        textPaint.setTextSize(dp(10));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(dp(2));
        rangePaint.setStyle(Paint.Style.FILL);
    }

    public void setMonitorType(int monitorType) {
        this.monitorType = monitorType;
    }

    /**
     * Value scale: top, bottom and the step between grid lines.
     */
    public void setScaleAttr(int max, int min, int space) {
        if (max > min && space > 0) {
            scaleMax = max;
            scaleMin = min;
            scaleSpace = space;
        }
    }

    /**
     * Normal range band and its colour; max <= min draws no band.
     */
    public void setRangeValue(int max, int min, int color) {
        rangeMax = max;
        rangeMin = min;
        rangePaint.setColor(color);
    }

    /**
     * Time labels along the bottom and their spacing in dp.
     */
    public void setMainAttr(List<String> labels, int itemSpaceDp) {
        this.labels = labels != null ? labels : new ArrayList<>();
        this.itemSpaceDp = itemSpaceDp;
    }

    public void setLineData(List<Float> main, @Nullable List<Float> second) {
        mainLine = main != null ? main : new ArrayList<>();
        secondLine = second != null ? second : new ArrayList<>();
    }

    /**
     * Heart rate (or breath rate in breath mode) of each point, placed on the label of its
     * "HH:mm" time; {@code compare} is drawn as a second, faint line when given.
     */
    public void setHeartRateData(List<HeartRateDataBean> data, @Nullable List<HeartRateDataBean> compare) {
        mainLine = valuesOnLabels(data);
        secondLine = valuesOnLabels(compare);
    }

    public void setBreathMode(boolean breathMode) {
        this.breathMode = breathMode;
    }

    private List<Float> valuesOnLabels(List<HeartRateDataBean> data) {
        List<Float> values = new ArrayList<>();
        for (int i = 0; i < labels.size(); i++) {
            values.add(Float.NaN);
        }
        if (data == null) {
            return values;
        }
        for (HeartRateDataBean bean : data) {
            int index = labelIndex(String.valueOf(bean.getTime()));
            if (index >= 0) {
                values.set(index, (float) (breathMode ? bean.getBreathRate() : bean.getHeartRate()));
            }
        }
        return values;
    }

    /**
     * The label at or just before an "HH:mm" time.
     */
    private int labelIndex(String time) {
        int found = -1;
        for (int i = 0; i < labels.size(); i++) {
            if (labels.get(i).compareTo(time) <= 0) {
                found = i;
            }
        }
        return found;
    }

    /**
     * Redraws with the data set so far.
     */
    public void refreshLocal() {
        invalidate();
    }

    /**
     * Measures again (the width follows the labels) and redraws.
     */
    public void resetLayout() {
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = Math.max(MeasureSpec.getSize(widthMeasureSpec),
                (int) (dp(MARGIN_LEFT_DP) + Math.max(1, labels.size()) * dp(itemSpaceDp)));
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? (int) dp(200) : MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = dp(MARGIN_LEFT_DP);
        float top = dp(MARGIN_TOP_DP);
        float bottom = getHeight() - dp(MARGIN_BOTTOM_DP);
        float right = getWidth();
        if (bottom <= top) {
            return;
        }

        // normal range band
        if (rangeMax > rangeMin) {
            canvas.drawRect(left, y(rangeMax, top, bottom), right, y(rangeMin, top, bottom), rangePaint);
        }
        // grid and scale
        for (int v = scaleMin; v <= scaleMax; v += scaleSpace) {
            float y = y(v, top, bottom);
            canvas.drawLine(left, y, right, y, gridPaint);
            canvas.drawText(String.valueOf(v), dp(4), y + dp(4), textPaint);
        }
        // labels
        float step = labels.size() > 0 ? (right - left) / labels.size() : 0;
        for (int i = 0; i < labels.size(); i++) {
            canvas.drawText(labels.get(i), left + step * i + dp(2), bottom + dp(16), textPaint);
        }
        linePaint.setColor(Color.parseColor("#cccccc"));
        drawLine(canvas, secondLine, left, step, top, bottom);
        linePaint.setColor(monitorType == 6 || monitorType == 7 ? Color.parseColor("#fd7c7c") : Color.parseColor("#4a90e2"));
        drawLine(canvas, mainLine, left, step, top, bottom);
    }

    private void drawLine(Canvas canvas, List<Float> values, float left, float step, float top, float bottom) {
        Path path = new Path();
        boolean started = false;
        for (int i = 0; i < values.size(); i++) {
            Float v = values.get(i);
            if (v == null || v.isNaN()) {
                continue;
            }
            float x = left + step * i + step / 2;
            float y = y(v, top, bottom);
            if (started) {
                path.lineTo(x, y);
            } else {
                path.moveTo(x, y);
                started = true;
            }
            canvas.drawCircle(x, y, dp(3), linePaint);
        }
        canvas.drawPath(path, linePaint);
    }

    private float y(float value, float top, float bottom) {
        float clamped = Math.max(scaleMin, Math.min(scaleMax, value));
        return bottom - (clamped - scaleMin) * (bottom - top) / (scaleMax - scaleMin);
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }
}
