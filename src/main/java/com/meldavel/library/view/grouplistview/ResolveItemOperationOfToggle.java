/*
 * Builds a list row that holds a MyToggleButton, and keeps the switch state in this object rather
 * than in the view. initHolder adds the button to the row. bindView copies the stored state into
 * the button and installs a callback that writes each user flip back before telling the listener.
 * setToggle changes the stored state and, if a holder and button exist, the button as well.
 * Because the state lives here, a rebound row shows the last value set by either path.
 */
package com.meldavel.library.view.grouplistview;

import android.widget.LinearLayout;

import com.meldavel.library.R;
import com.meldavel.library.view.MyToggleButton;

/**
 * Row with an on/off switch. The state is kept here and told to the listener on every flip.
 */
public class ResolveItemOperationOfToggle extends ItemOperation {

    public interface OnToggleListener {
        void onToggle(MyToggleButton toggleButton, boolean isToggleOn);
    }

    /**
     * The state that counts for this row: bindView copies it into the button on every bind, so a
     * user flip must be written back here, or the next bind would show the old value.
     */
    private boolean toggleOn;
    /**
     * May be null; it is checked before each call, so a row with no listener still flips and
     * records its state.
     */
    private final OnToggleListener toggleListener;

    public ResolveItemOperationOfToggle(boolean toggleOn, OnToggleListener listener) {
        this.toggleOn = toggleOn;
        this.toggleListener = listener;
    }

    public boolean isToggleOn() {
        return toggleOn;
    }

    @Override
    public void initHolder(GroupListViewHolder holder, GroupListItem item) {
        MyToggleButton button = new MyToggleButton(holder.getContext());
        holder.addRowView(button, R.id.tgbtn_grouplistview_value,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void bindView(GroupListView listView, GroupListViewHolder holder, GroupListItem item, int position) {
        super.bindView(listView, holder, item, position);
        MyToggleButton button = holder.getView(R.id.tgbtn_grouplistview_value);
        // Setting the button from the stored field, rather than trusting the view, keeps a reused
        // row view from showing another row's state.
        button.setToggle(toggleOn);
        // Installed again on every bind so that the callback captures the button of this binding.
        button.setOnToggleChanged(on -> {
            // Recorded before the listener runs, so isToggleOn already returns the new value
            // inside onToggle.
            toggleOn = on;
            if (toggleListener != null) {
                toggleListener.onToggle(button, on);
            }
        });
    }

    /**
     * Sets the switch without telling the listener.
     */
    public void setToggle(boolean on) {
        toggleOn = on;
        // With no holder or no button, only the field changes, and the next bindView applies it to
        // the view.
        if (holder != null) {
            MyToggleButton button = holder.getView(R.id.tgbtn_grouplistview_value);
            if (button != null) {
                button.setToggle(on);
            }
        }
    }
}
