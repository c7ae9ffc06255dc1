/*
 * Binds onCheckedChangeCommand on any RadioGroup and runs the BindingCommand with the text of the
 * newly checked RadioButton.
 */
package com.meldavel.library.util.databinding.bindingadapter.radiogroup;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.IdRes;
import androidx.databinding.BindingAdapter;

import com.meldavel.library.view.command.BindingCommand;

public class RadioGroupBindingAdapter {

    /**
     * RadioGroup点击事件绑定
     * String 选中RaioButton的Text
     */
    @BindingAdapter(value = {"onCheckedChangeCommand"}, requireAll = false)
    public static void bindCheckedChangeCommand(RadioGroup radioGroup, final BindingCommand<String> bindingCommand) {
        // This replaces the group's single change listener, including the one a
        // DataBindingRadioGroup sets in init.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
                // After clearCheck the id is -1 and no view is found, so clearing the group does
                // not run the command.
                if (radioButton == null) {
                    return;
                }
                bindingCommand.execute(radioButton.getText().toString());
            }
        });
    }

}
