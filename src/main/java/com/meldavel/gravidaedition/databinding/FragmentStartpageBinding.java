/*
 * Abstract binding for fragment_startpage with a single view, the root RelativeLayout. The
 * protected constructor stores it in a non-null public field, and there are no variables.
 */
package com.meldavel.gravidaedition.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of fragment_startpage, the splash page.
 */
public abstract class FragmentStartpageBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout rootLayout;

    protected FragmentStartpageBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                       RelativeLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
    }
}
