package com.meldavel.framework.view.emptyview;

import android.view.View;

/**
 * Click on the remind (empty / error) state of EmptyViewForIndicator, usually to load again.
 */
public interface OnEmptyViewClickListener {
    void onClick(View v);
}
