/*
 * Supplies a text group name for the item at a position.
 */
package com.meldavel.library.view.customdecoration;

public interface GroupListener {
    String getGroupName(int position);
}
