/*
 * A RadioGroup whose checkedValue Integer can be bound both ways. A user tap flows through
 * onCheckedChange into setCheckedValue, which stores the value and fires the listener that data
 * binding installs through checkedValueAttrChanged; binding then reads getCheckedValue. A value
 * pushed from the model takes the other path, checking the child with a matching value or clearing
 * the group.
 */
package com.meldavel.library.util.databinding.bindingadapter.radiogroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

import androidx.databinding.BindingAdapter;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.InverseBindingMethod;
import androidx.databinding.InverseBindingMethods;

@InverseBindingMethods({
        @InverseBindingMethod(type = DataBindingRadioGroup.class,
                attribute = "checkedValue",
                method = "getCheckedValue",
                event = "checkedValueAttrChanged")
})
public class DataBindingRadioGroup extends RadioGroup {

    private Integer checkedValue;

    public DataBindingRadioGroup(Context context) {
        super(context);
        init();
    }

    public DataBindingRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    // This replaces any OnCheckedChangeListener set earlier, and a listener set later cuts the
    // link to checkedValue.
    public void init() {
        setOnCheckedChangeListener((radioGroup, i) -> onCheckedChange(i));
    }

    // A checked button reports a positive id; clearCheck reports -1, which maps to null.
    public void onCheckedChange(int checkId) {
        if (checkId > 0) {
            DataBindingRadioButton radioButton = findViewById(checkId);
            setCheckedValue(radioButton.isChecked() ? radioButton.getValue() : null);
        } else {
            setCheckedValue(null);
        }
    }

    public Integer getCheckedValue() {
        return checkedValue;
    }

    public void setCheckedValue(Integer value) {
        // The early return on an equal value ends the loop that forms when setChecked or
        // clearCheck below calls back into onCheckedChange with the same value.
        if (ValueComparator.equalsNullSafe(this.checkedValue, value)) {
            return;
        }
        // The value is assigned before any child is touched, so that callback sees it and returns
        // early.
        this.checkedValue = value;

        if (this.checkedValue == null) {
            clearCheck();
        } else {
            DataBindingRadioButton checkedRadio = findViewById(getCheckedRadioButtonId());

            // Children are scanned only when the checked button does not already carry the value.
            // Only direct children are examined, and each match is checked in turn.
            if(checkedRadio == null || !ValueComparator.equalsNullSafe(this.checkedValue, checkedRadio.getValue())) {
                for(int i = 0; i < getChildCount(); i++) {
                    View childView = getChildAt(i);
                    if(childView instanceof DataBindingRadioButton) {
                        DataBindingRadioButton radioButton = (DataBindingRadioButton)childView;
                        Integer radioButtonValue =  radioButton.getValue();

                        if(ValueComparator.equalsNullSafe(this.checkedValue, radioButtonValue)) {
                            radioButton.setChecked(true);
                        }
                    }
                }
            }
        }
        // Fires for a change to null or to a value, never for an unchanged value.
        if (listener != null) {
            listener.onValueChanged();
        }
    }

    public interface OnValueChangedListener {
        void onValueChanged();
    }

    private OnValueChangedListener listener;

    public void setListener(OnValueChangedListener listener) {
        this.listener = listener;
    }

    // A null listener removes the callback.
    @BindingAdapter(value = "checkedValueAttrChanged")
    public static void setValueChangedListener(DataBindingRadioGroup radioGroup, InverseBindingListener listener) {
        if (listener == null) {
            radioGroup.setListener(null);
        } else {
            radioGroup.setListener(() ->
                    listener.onChange());
        }
    }
}
