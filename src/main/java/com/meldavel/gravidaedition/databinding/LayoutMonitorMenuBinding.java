/*
 * Declares the typed reference to the one view this data-binding layout exposes, a TabMonitorView.
 * A subclass finds that view in the inflated root and passes it to the constructor, and callers
 * then reach it through the final monitorMenu field.
 */
package com.meldavel.gravidaedition.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.meldavel.library.view.TabMonitorView;

/**
 * Views of layout_monitor_menu, the centre monitor tab (tab_monitor).
 */
public abstract class LayoutMonitorMenuBinding extends ViewDataBinding {
    @NonNull
    public final TabMonitorView monitorMenu;

    protected LayoutMonitorMenuBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                       TabMonitorView monitorMenu) {
        super(_bindingComponent, _root, _localFieldCount);
        this.monitorMenu = monitorMenu;
    }
}
