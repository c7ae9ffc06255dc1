/*
 * A radio button that carries an Integer value, which DataBindingRadioGroup matches against its
 * checkedValue in place of view ids.
 */
package com.meldavel.library.util.databinding.bindingadapter.radiogroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewParent;
import android.widget.RadioGroup;

import androidx.databinding.BindingAdapter;

public class DataBindingRadioButton extends MapRadioButton{

    /**
     * Null means no value; a button with null only matches a group whose checkedValue is also
     * null.
     */
    private Integer value;

    public DataBindingRadioButton(Context context) {
        super(context);
    }

    public DataBindingRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DataBindingRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The value is stored before syncing, so a group that already holds a value checks the right
     * button: with group value 2, button value 2 ends up checked and button value 3 unchecked.
     */
    @BindingAdapter("value")
    public static void setValue(DataBindingRadioButton radioButton, Integer _value) {
        radioButton.setValue(_value);
        ViewParent viewParent = radioButton.getParent();
        if (viewParent instanceof DataBindingRadioGroup) {
            boolean checked = ValueComparator.equalsNullSafe(
                    ((DataBindingRadioGroup) viewParent).getCheckedValue(),
                    _value);
            radioButton.setChecked(checked);
        }
    }

    public Integer getValue() {
        return value;
    }

    public void setValue(Integer value) {
        this.value = value;
    }


    /**
     * Inside a RadioGroup, tapping a checked button cannot uncheck it; outside one, toggle only
     * ever checks.
     */
    @Override
    public void toggle() {
        if (isChecked()) {
            if (getParent() instanceof RadioGroup) {
                return;
            }
        }
        setChecked(true);
    }

}
