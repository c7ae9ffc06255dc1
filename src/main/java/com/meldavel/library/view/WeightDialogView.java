/*
 * Shows a ruler control with a text label for picking a weight in kilograms. The constructor
 * inflates the bound layout, sizes the ruler from screen density and listens for ruler changes,
 * which update the stored value and the label. setRangeValue and setSelectValue store new bounds
 * or a value and pass them to the ruler through initRuleView.
 */
package com.meldavel.library.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import com.meldavel.framework.util.DisplayUtil;
import com.meldavel.library.R;
import com.meldavel.library.databinding.WeightDialogViewBinding;
import com.meldavel.library.ui.base.BaseActivity;

public class WeightDialogView extends LinearLayout {

    private WeightDialogViewBinding mBinding;
    private float mMinValue;
    private float mMaxValue;
    private float mSelectValue;

    public WeightDialogView(Context context) {
        this(context, null);
    }

    public WeightDialogView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("DefaultLocale")
    public WeightDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_weight_dialog_view, null, false);
        addView(mBinding.getRoot());
        // The context is cast to BaseActivity, so this view can only be built with such an
        // activity as its context.
        DisplayMetrics displayMetrics = DisplayUtil.getDisplayMetrics((BaseActivity) context);
        mBinding.rulerView.setParam(DisplayUtil.dp2px(displayMetrics.density, 5.0F), DisplayUtil.dp2px(displayMetrics.density, 30.0F),
                DisplayUtil.dp2px(displayMetrics.density, 24.0F), DisplayUtil.dp2px(displayMetrics.density, 18.0F),
                DisplayUtil.dp2px(displayMetrics.density, 5.0F), DisplayUtil.dp2px(displayMetrics.density, 12.0F), 1);
        initRuleView();
        // Each ruler change overwrites mSelectValue and shows it with a kg suffix, e.g. 72.5
        // becomes "72.5kg".
        mBinding.rulerView.setValueChangeListener(value -> {
            mSelectValue = value;
            mBinding.tvWeight.setText(String.format("%skg", String.valueOf(value)));
        });
    }

    /**
     * Clamps the selection into the range, e.g. range 40 to 120 with selection 30 gives 40. When
     * min is not below max, as at construction where both are still 0, it falls back to 0 to 100
     * with selection 0.
     */
    private void initRuleView() {
        if (mMinValue < mMaxValue) {
            if (mSelectValue < mMinValue) {
                mSelectValue = mMinValue;
            }
            if (mSelectValue > mMaxValue) {
                mSelectValue = mMaxValue;
            }
        } else {
            mMinValue = 0;
            mMaxValue = 100;
            mSelectValue = 0;
        }
        mBinding.rulerView.initViewParam(mSelectValue, mMinValue, mMaxValue, 1);
    }


    public void setRangeValue(float min, float max) {
        this.mMinValue = min;
        this.mMaxValue = max;
        initRuleView();
    }

    public void setSelectValue(float selectValue) {
        this.mSelectValue = selectValue;
        mBinding.tvWeight.setText(String.format("%skg", String.valueOf(selectValue)));
        initRuleView();
    }

    public float getSelectValue() {
        return mSelectValue;
    }
}
