/*
 * A compound view with three wheels: a rule prefix, hours 00–23 and minutes 00–59. The constructor
 * reads styling attributes, builds a shared wheel style, fills the wheels and installs selection
 * listeners that record the current rule, hour and minute. The prefix wheel gets data only after
 * setRemindRule, which rebuilds all wheels. setCurrentValue moves the wheels to a stored rule and
 * "HH:mm" time. getCurrentRule and getCurrentTime return what the listeners last recorded.
 */
package com.meldavel.vaccine.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import com.meldavel.framework.view.wheelview.adapter.ArrayWheelAdapter;
import com.meldavel.framework.view.wheelview.common.WheelViewException;
import com.meldavel.framework.view.wheelview.common.WheelViewStyle;
import com.meldavel.framework.view.wheelview.widget.WheelView;
import com.meldavel.vaccine.R;
import com.meldavel.vaccine.binding.RemindTimeDialogBinding;

import java.util.ArrayList;
import java.util.List;

public class VaccineRemindWheelView extends LinearLayout {
    private Context mContext;
    private RemindTimeDialogBinding mBinding;
    private List<String> mHourData;
    private List<String> mMinuteData;
    private List<String> mPrefixData;
    private String[] mExtraTexts;

    private String mCurrentHour;
    private String mCurrentMinute;
    private int mCurrentRule;

    // 属性
    private int mTextColor;
    private int mSelectTextColor;
    private int mSelectTextSize;
    private int mBackgroundColor;
    private String mExtraText;
    private int mExtraTextSize;
    private int mExtraTextColor;
    private int mExtraTextMargin;

    public VaccineRemindWheelView(Context context) {
        this(context, null);
    }

    public VaccineRemindWheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VaccineRemindWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated without a parent and then added as the only child, so this LinearLayout wraps
        // the layout root.
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_vaccine_remind_wheel_view, null, false);

        addView(mBinding.getRoot());

        // Attributes must be read first because init copies them into the wheel style; listeners
        // attach once the wheels exist.
        getAttr(context, attrs);
        init(context);
        bindListener();
    }

    private void init(Context context) {
        mContext = context;
        WheelViewStyle style = new WheelViewStyle();
        style.textColor = mTextColor;
        style.backgroundColor = mBackgroundColor;
        style.selectedTextColor = mSelectTextColor;
        style.selectedTextSize = mSelectTextSize;
        // The hour and minute lists are rebuilt on each call, so calling this again from
        // setRemindRule replaces their contents.
        mHourData = getHourData();
        mMinuteData = getMinuteData();

        initWheelView(context, mBinding.prefixWheel, style, mPrefixData);
        initWheelView(context, mBinding.hourWheel, style, mHourData);
        initWheelView(context, mBinding.minuteWheel, style, mMinuteData);
    }

    private void getAttr(Context context, AttributeSet attrs) throws WheelViewException {
        // Missing color and size attributes default to 0; a missing extraText gives null.
        TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.VaccineRemindWheelView);
        mTextColor = typeArray.getColor(R.styleable.VaccineRemindWheelView_textColor, 0);
        mSelectTextColor = typeArray.getColor(R.styleable.VaccineRemindWheelView_selectTextColor, 0);
        mSelectTextSize = typeArray.getDimensionPixelSize(R.styleable.VaccineRemindWheelView_selectTextSize, 0);
        mBackgroundColor = typeArray.getColor(R.styleable.VaccineRemindWheelView_backgroundColor, 0);
        mExtraText = typeArray.getString(R.styleable.VaccineRemindWheelView_extraText);
        mExtraTextSize = typeArray.getDimensionPixelSize(R.styleable.VaccineRemindWheelView_extraTextSize, 0);
        mExtraTextColor = typeArray.getColor(R.styleable.VaccineRemindWheelView_extraTextColor, 0);
        mExtraTextMargin = typeArray.getDimensionPixelSize(R.styleable.VaccineRemindWheelView_extraMargin, 0);
        typeArray.recycle();
    }

    private void initWheelView(Context context, WheelView wheelView, WheelViewStyle style, List<String> mData) {
        // Skips any wheel whose data is still null; before setRemindRule this leaves the prefix
        // wheel empty.
        if (wheelView == null || mData == null) {
            return;
        }
        ArrayWheelAdapter arrayAdapter = new ArrayWheelAdapter(context);
        wheelView.setWheelAdapter(arrayAdapter);
        wheelView.setSkin(WheelView.Skin.Holo);
        wheelView.setStyle(style);
        wheelView.setWheelData(mData);
    }

    private void bindListener() {
        // Each listener stores only its own wheel's choice. mCurrentHour and mCurrentMinute stay
        // null until their wheel reports a selection.
        mBinding.prefixWheel.setOnWheelItemSelectedListener((position, o) -> {
            mCurrentRule = position;
        });

        mBinding.hourWheel.setOnWheelItemSelectedListener((position, o) -> {
            mCurrentHour = getSelectValue(mHourData, position);
        });

        mBinding.minuteWheel.setOnWheelItemSelectedListener((position, o) -> {
            mCurrentMinute = getSelectValue(mMinuteData, position);
        });
    }

    private String getSelectValue(List<String> mData, int position) {
        // Returns "" when position is at or beyond the list size.
        if (mData != null && mData.size() > position) {
            return mData.get(position);
        }

        return "";
    }

    private List<String> getHourData() {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            // Pads single digits with a leading zero, for example 7 becomes "07", so both lists
            // hold two-character strings.
            list.add(i < 10 ? String.format("0%s", String.valueOf(i)) : String.valueOf(i));
        }
        return list;
    }

    private List<String> getMinuteData() {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            list.add(i < 10 ? String.format("0%s", String.valueOf(i)) : String.valueOf(i));
        }
        return list;
    }

    /**
     * Rebuilds all three wheels with new adapters. It relies on mContext, which the constructor's
     * init call already stored.
     */
    public void setRemindRule(List<String> mPrefixData) {
        this.mPrefixData = mPrefixData;
        init(mContext);
    }

    public void setCurrentValue(int rule, String time) {
        // Does nothing until setRemindRule has supplied the prefix list.
        if (mPrefixData == null || mHourData == null || mMinuteData == null) {
            return;
        }

        // 默认选择
        if (mPrefixData.size() > rule) {
            mBinding.prefixWheel.setSelection(rule);
        }

        if (time == null || !time.contains(":")) {
            return;
        }

        // For example "08:30" splits to ["08","30"]; hour 8 matches "08" at index 8 and minute 30
        // matches index 30. A malformed input such as "08:" splits to one element, and the
        // resulting exception is swallowed, keeping whatever was already selected.
        String[] hms = time.split(":");
        try {
            int hour = Integer.valueOf(hms[0]);
            for (int i = 0; i < mHourData.size(); i++) {
                // Comparing parsed numbers lets both "8" and "08" match the padded entry.
                if (hour == Integer.valueOf(mHourData.get(i))) {
                    mBinding.hourWheel.setSelection(i);
                    break;
                }
            }

            int minute = Integer.valueOf(hms[1]);
            for (int i = 0; i < mMinuteData.size(); i++) {
                if (minute == Integer.valueOf(mMinuteData.get(i))) {
                    mBinding.minuteWheel.setSelection(i);
                    return;
                }
            }
        } catch (Exception e) {

        }
    }

    public int getCurrentRule() {
        return mCurrentRule;
    }

    public String getCurrentTime() {
        // Joins the recorded hour and minute, for example "08" and "30" give "08:30".
        return String.format("%s:%s", mCurrentHour, mCurrentMinute);
    }

}
