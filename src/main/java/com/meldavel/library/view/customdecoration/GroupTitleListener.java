/*
 * Supplies a long group value per item position, used as milliseconds.
 */
package com.meldavel.library.view.customdecoration;

public interface GroupTitleListener {
    long getGroupName(int position);
}
