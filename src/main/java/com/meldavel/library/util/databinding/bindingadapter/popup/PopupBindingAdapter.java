/*
 * Binds the onMyPopupClickCommand attribute of a MyPopup, so each click's View is passed to the
 * bound SafeConsumer.
 */
package com.meldavel.library.util.databinding.bindingadapter.popup;

import android.view.View;

import androidx.databinding.BindingAdapter;

import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.library.view.MyPopup;

public class PopupBindingAdapter {
    /**
     * 绑定点击事件
     * @param clickCommand  点击按钮回调命令
     */
    @BindingAdapter(value = {"onMyPopupClickCommand"}, requireAll = false)
    public static void bindMyPopupClickCommand(MyPopup myPopup, final SafeConsumer<View> clickCommand) {
        // This listener replaces whatever setOnMyPopupClickListener held before; focus changes
        // reach it but are ignored.
        myPopup.setOnMyPopupClickListener(new MyPopup.OnMyPopupClickListener() {
            @Override
            public void onClick(View view) {
                // The attribute is optional (requireAll = false), so with no command bound a click
                // does nothing.
                if (clickCommand != null) {
                    clickCommand.accept(view);
                }
            }

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });
    }
}
