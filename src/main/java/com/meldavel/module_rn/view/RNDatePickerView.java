/*
 * Wraps a wheel-based date picker inflated from a layout and keeps the current date and an allowed
 * range as yyyy-MM-dd strings. Whenever the date or a bound changes and the date is inside the
 * range, all three are passed to the wheel in one reset. Picks on the wheel come back through
 * onChange and go to JavaScript as an onDatePickerNativeClick event. requestLayout also posts a
 * manual measure and layout pass at the view's current size.
 */
package com.meldavel.module_rn.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.meldavel.framework.log.Logger;
import com.meldavel.framework.view.wheelview.widget.DateWheelView;
import com.meldavel.module_rn.R;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RNDatePickerView extends RelativeLayout implements DateWheelView.OnDateWheelViewListener {

    private static final String TAG = "RNDatePickerView";

    /**
     * Stays null until setDate accepts a date, so a change of bound before then leaves the wheel
     * untouched.
     */
    private String mCurrentDate;//指定的时间
    private String mMinDate = "1970-01-01";//最小选择时间
    private String mMaxDate = "2050-12-31";//最大选择时间

    private DateWheelView mWheelView;

    public RNDatePickerView(Context context) {
        super(context);
        init();
    }

    private void init() {
        View itemView = View.inflate(getContext(), R.layout.layout_date_picker, null);
        addView(itemView);

        mWheelView = itemView.findViewById(R.id.date_wheel_view);
        mWheelView.setOnDateWheelViewListener(this);
    }

    @Override
    public void onChange(String dateString) {
        Logger.log("onChange" + dateString);

        WritableMap event = Arguments.createMap();
        // Only the first ten characters, the yyyy-MM-dd part, are sent; a string shorter than ten
        // characters makes substring throw.
        event.putString(RNDatePickerManager.EVENT_KEY, dateString.substring(0, 10));

        // The cast holds only when the view was created by the manager with a ThemedReactContext.
        ThemedReactContext reactContext = (ThemedReactContext) this.getContext();
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                this.getId(),
                RNDatePickerManager.EVENT_NATIVE_ONCLICK_NAME,
                event);
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
        post(measureAndLayout);
    }

    /**
     * Measures with EXACTLY specs at the current width and height and lays out at the current
     * bounds, so the inflated children get sized and placed without waiting for another parent
     * pass.
     */
    private final Runnable measureAndLayout = () -> {
        measure(
                MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
        layout(getLeft(), getTop(), getRight(), getBottom());
    };

    public void setDate(String date) {
        if (TextUtils.isEmpty(date)) {
            return;
        }

        // A date before mMinDate or after mMaxDate is dropped; with the defaults, 2051-01-01 is
        // later than 2050-12-31, so it returns here and mCurrentDate keeps its old value.
        if (parseDate(mMinDate).getTime() > parseDate(date).getTime() || parseDate(mMaxDate).getTime() < parseDate(date).getTime()) {
            return;
        }

        mCurrentDate = date;
        mWheelView.reset(parseDate(date), parseDate(mMinDate), parseDate(mMaxDate));
    }

    public void setMinimumDateString(String dateString) {
        // After the bound changes, setDate runs again with the stored date; if that date is now
        // outside the range, the wheel is not reset.
        mMinDate = dateString != null ? dateString : "1970-01-01";
        setDate(mCurrentDate);
    }

    public void setMaximumDateString(String dateString) {
        mMaxDate = dateString != null ? dateString : "2050-12-31";
        setDate(mCurrentDate);
    }

    /**
     * A new SimpleDateFormat is built on each call; an unparsable string gives the current moment
     * instead of an exception, so a malformed date or bound is treated as now.
     */
    private Date parseDate(String str) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date;
        try {
            date = format.parse(str);
        } catch (ParseException e) {
            return new Date();
        }
        return date;
    }
}
