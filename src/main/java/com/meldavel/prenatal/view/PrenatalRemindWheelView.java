/*
 * A picker made of three wheels, one of rule labels and two of zero-padded hours and minutes. The
 * constructor inflates the layout, reads the styling attributes, fills the wheels and attaches
 * listeners, in that order. Callers then pass labels to setRemindRule, which refills every wheel,
 * and may preselect values with setCurrentValue. Each wheel's listener copies its selection into a
 * field, and getCurrentRule and getCurrentTime read those fields back.
 */
package com.meldavel.prenatal.view;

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
import com.meldavel.prenatal.R;
import com.meldavel.prenatal.databinding.LayoutPrenatalRemindWheelViewBinding;

import java.util.ArrayList;
import java.util.List;

public class PrenatalRemindWheelView extends LinearLayout {

    private LayoutPrenatalRemindWheelViewBinding mBinding;

    private Context mContext;

    /**
     * Index of the last selected rule; it stays 0 until the rule wheel reports a selection.
     */
    private int mCurrentRule;

    /**
     * Hour text such as "08", set only from the hour wheel's selection listener.
     */
    private String mCurrentHour;

    private String mCurrentMinute;

    /**
     * Rule labels from setRemindRule; null until then, and the rule wheel is skipped while it is
     * null.
     */
    private List<String> mPrefixData; // 前缀数据
    private List<String> mHourData;
    private List<String> mMinuteData;

    /*
        属性值
     */
    private int mTextColor;

    private int mSelectTextColor;

    private int mSelectTextSize;

    private int mBackgroundColor;

    private String mExtraText;

    private int mExtraTextSize;

    private int mExtraTextColor;

    private int mExtraTextMargin;

    private String[] mExtraTexts;

    public PrenatalRemindWheelView(Context context) {
        this(context, null);
    }

    public PrenatalRemindWheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PrenatalRemindWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflated without a parent and added below, so the layout's root becomes this
        // LinearLayout's child.
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.layout_prenatal_remind_wheel_view,
                null,
                false);

        addView(mBinding.getRoot());

        // Attributes must be read before init, because init copies these colors and sizes into the
        // wheel style.
        getAttr(context, attrs);

        init(context);

        // Listeners are attached once here; setRemindRule re-runs init but not bindListener.
        bindListener();
    }

    /**
     * Builds one shared style and fills the three wheels. On the call from the constructor
     * mPrefixData is still null, so only the hour and minute wheels are filled then.
     */
    private void init(Context context) {
        mContext = context;
        WheelViewStyle style = new WheelViewStyle();
        style.textColor = mTextColor;
        style.backgroundColor = mBackgroundColor;
        style.selectedTextColor = mSelectTextColor;
        style.selectedTextSize = mSelectTextSize;

        // Hour and minute lists are rebuilt with the same content on each call.
        mHourData = getHourData();
        mMinuteData = getMinuteData();

        initWheelView(context, mBinding.ruleWheel, style, mPrefixData);
        initWheelView(context, mBinding.hourWheel, style, mHourData);
        initWheelView(context, mBinding.minuteWheel, style, mMinuteData);

    }

    private void getAttr(Context context, AttributeSet attrs) throws WheelViewException {
        // Missing attributes fall back to 0 for colors and sizes and to null for extraText.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PrenatalRemindWheelView);
        mTextColor = typedArray.getColor(R.styleable.PrenatalRemindWheelView_textColor, 0);
        mSelectTextColor = typedArray.getColor(R.styleable.PrenatalRemindWheelView_selectTextColor, 0);
        mSelectTextSize = typedArray.getDimensionPixelSize(R.styleable.PrenatalRemindWheelView_selectTextSize, 0);
        mBackgroundColor = typedArray.getColor(R.styleable.PrenatalRemindWheelView_backgroundColor, 0);
        mExtraText = typedArray.getString(R.styleable.PrenatalRemindWheelView_extraText);
        mExtraTextSize = typedArray.getDimensionPixelSize(R.styleable.PrenatalRemindWheelView_extraTextSize, 0);
        mExtraTextColor = typedArray.getColor(R.styleable.PrenatalRemindWheelView_extraTextColor, 0);
        mExtraTextMargin = typedArray.getDimensionPixelSize(R.styleable.PrenatalRemindWheelView_extraMargin, 0);
        // The TypedArray is recycled once its values are copied into fields.
        typedArray.recycle();
    }

    private void initWheelView(Context context, WheelView view, WheelViewStyle style, List<String> data) {
        // A null list leaves the wheel untouched, which is how the rule wheel waits for
        // setRemindRule.
        if (view == null || data == null) {
            return;
        }

        view.setWheelAdapter(new ArrayWheelAdapter(context));
        view.setSkin(WheelView.Skin.Holo);
        view.setStyle(style);
        view.setWheelData(data);
    }

    private void bindListener() {
        // Listeners keep each selection in a field, so the getters below read it without querying
        // the wheels.
        mBinding.ruleWheel.setOnWheelItemSelectedListener((position, o) -> mCurrentRule = position);
        mBinding.hourWheel.setOnWheelItemSelectedListener((position, o) -> mCurrentHour = getSelectValue(mHourData, position));
        mBinding.minuteWheel.setOnWheelItemSelectedListener((position, o) -> mCurrentMinute = getSelectValue(mMinuteData, position));
    }

    private String getSelectValue(List<String> data, int position) {
        // A position past the end, or a null list, yields an empty string instead of throwing.
        return data != null && data.size() > position ?
                data.get(position) : "";
    }

    // 0 - 23
    private List<String> getHourData() {
        List<String> data = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            // Single digits get a leading zero: 7 becomes "07", and 12 stays "12".
            data.add(i < 10 ? String.format("0%s", String.valueOf(i)) : String.valueOf(i));
        }
        return data;
    }

    // 0 - 59
    private List<String> getMinuteData() {
        List<String> data = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            // Same padding for 0 to 59; for example, 5 becomes "05".
            data.add(i < 10 ? String.format("0%s", String.valueOf(i)) : String.valueOf(i));
        }
        return data;
    }

    public void setRemindRule(List<String> rules) {
        // Re-running init rebinds all three wheels, so the rule wheel now shows the given labels.
        this.mPrefixData = rules;
        init(mContext);
    }

    public void setCurrentValue(int rule, String remindTime) {
        // Does nothing until setRemindRule has supplied rules, so callers must set rules first.
        if (mPrefixData == null || mHourData == null || mMinuteData == null) {
            return;
        }

        // A rule index past the end of the list is ignored, and the wheel keeps its current rule.
        if (mPrefixData.size() > rule) {
            mBinding.ruleWheel.setSelection(rule);
        }

        if (remindTime != null && remindTime.contains(":")) {
            // For "09:30", times is ["09", "30"]; hour 9 matches "09" at index 9, and minute 30
            // matches index 30.
            String[] times = remindTime.split(":");
            try {
                // Integer.valueOf parses "09" as 9, so the padded labels compare as numbers. An
                // hour outside 0 to 23 matches nothing and leaves the wheel as it was.
                int hour = Integer.valueOf(times[0]);
                for (int i = 0; i < mHourData.size(); i++) {
                    if (hour == Integer.valueOf(mHourData.get(i))) {
                        mBinding.hourWheel.setSelection(i);
                        break;
                    }
                }

                // Input such as "9:" splits to one element, so this line throws; the catch below
                // then leaves the hour already selected.
                int minute = Integer.valueOf(times[1]);
                for (int i = 0; i < mMinuteData.size(); i++) {
                    if (minute == Integer.valueOf(mMinuteData.get(i))) {
                        mBinding.minuteWheel.setSelection(i);
                        break;
                    }
                }
            } catch (Exception e) {
                // 时间格式不正确时忽略
            }
        }
    }

    /**
     * Returns the position in the rules list, not the label.
     */
    public int getCurrentRule() {
        return mCurrentRule;
    }

    public String getCurrentTime() {
        // Joins the stored texts with a colon: "08" and "05" give "08:05", and an unset part
        // prints as "null".
        return String.format("%s:%s", mCurrentHour, mCurrentMinute);
    }
}
