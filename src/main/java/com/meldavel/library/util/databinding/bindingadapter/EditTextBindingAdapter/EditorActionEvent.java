/*
 * Carries the TextView, action id and key event from an editor action to a bound command; the
 * values are set once in the constructor, and only the action id can be read back.
 */
package com.meldavel.library.util.databinding.bindingadapter.EditTextBindingAdapter;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * @describe 编辑器action事件
 */

public class EditorActionEvent {

    private TextView view;
    private int actionId;
    /**
     * The platform passes null here when the action did not come from a key press.
     */
    private KeyEvent event;

    public EditorActionEvent(TextView view, int actionId, KeyEvent event) {
        this.view = view;
        this.actionId = actionId;
        this.event = event;
    }

    public int getActionId() {
        return actionId;
    }

}
