/*
 * Binds MyEditText views to data-binding attributes: a click command, a text-change command, an
 * editor-action command, a hint from an observable field, and two-way sync with a BindableString.
 * bindTextCommands installs its listeners even when a command is absent, and each listener checks
 * for null before forwarding. Editor actions are wrapped in an EditorActionEvent before reaching
 * their command. bindBindableString attaches its text watcher once per view, marked by a view tag,
 * and then copies the bindable's value into the view only when the two differ.
 */
package com.meldavel.library.util.databinding.bindingadapter.EditTextBindingAdapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.BindingAdapter;
import androidx.databinding.ObservableField;

import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.framework.binding.command.SafeFunction;
import com.meldavel.library.R;
import com.meldavel.library.util.databinding.bindingadapter.bean.BindableString;
import com.meldavel.library.view.edittext.MyEditText;

/**
 * @describe 扩展了的EditText的绑定
 */

public class EditTextBindings {

    /**
     * With requireAll false, any of the three attributes may be missing from the layout and then
     * arrives here as null.
     */
    @BindingAdapter(value = {"onMyEditTextClickCommand", "onTextChangedCommand", "onEditorActionCommand"}, requireAll = false)
    public static void bindTextCommands(final MyEditText text, final SafeConsumer<MyEditText> onClickListenerCommand,
                                    final SafeConsumer<String> onTextChangedCommand, final SafeFunction<EditorActionEvent, Boolean> onEditorActionCommand){
        //事件绑定
        text.setOnMyEditTextWithExpandClickListener(v -> invokeClickCommand(onClickListenerCommand, text, v));

        //文本变化监听
        text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The command receives the whole current text after each edit, including
                // deletions, not just the changed range.
                if (null != onTextChangedCommand){
                    onTextChangedCommand.accept(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //EditorAction动作绑定
        text.setOnEditorActionListener((v, actionId, event) -> invokeEditorAction(onEditorActionCommand, v, actionId, event));
    }

    /**
     * The clicked view v is not passed on; the command receives the bound MyEditText itself.
     */
    private static void invokeClickCommand(SafeConsumer<MyEditText> onClickListenerCommand, MyEditText text, View v){
        if (null != onClickListenerCommand){
            onClickListenerCommand.accept(text);
        }
    }

    private static boolean invokeEditorAction(SafeFunction<EditorActionEvent, Boolean> onEditorActionCommand,
                                              TextView v, int actionId, KeyEvent event){
        // With no command this returns false, which tells the TextView the action was not
        // consumed, so its default handling runs; otherwise the command's result decides.
        return onEditorActionCommand != null && onEditorActionCommand.apply(new EditorActionEvent(v, actionId, event));
    }

    @BindingAdapter("defValue")
    public static void bindDefValue(final MyEditText text, final ObservableField<String> defValue){
        // The field is read once, at bind time; a later change reaches the hint only if binding
        // calls this adapter again.
        text.mEvValue.setHintText(defValue.get());
    }

    @BindingAdapter("binding")
    public static void bindBindableString(final MyEditText text, final BindableString bindable){
        // The tag under R.id.bind_observable marks that the watcher below is already attached, so
        // binding the same view again does not stack a second watcher that also writes into the
        // bindable.
        if (text.getTag(R.id.bind_observable) == null){
            text.setTag(R.id.bind_observable, true);
            text.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Each edit goes into the bindable; BindableString.set notifies only when the
                    // stored value really changes.
                    bindable.set(s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
        String observableValue = bindable.get();
        // This check breaks the cycle of typing, then bindable.set, then a notification, then this
        // adapter running again. The view already holds that text, so setValue is skipped. A null
        // bindable value is compared as "" because get() maps null to "".
        if (!text.getValue().toString().equals(observableValue)){
            text.setValue(observableValue);
        }
    }

}
