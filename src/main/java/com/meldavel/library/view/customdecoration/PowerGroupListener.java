/*
 * Supplies a text group name and a view for a position.
 */
package com.meldavel.library.view.customdecoration;

import android.view.View;

public interface PowerGroupListener {
    String getGroupName(int position);

    View getGroupView(int position);
}
