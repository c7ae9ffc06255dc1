/*
 * Maps an adapter position to the name of its group.
 */
package com.meldavel.gravidaedition.view.customdecoration;

public interface GroupListener {
    /**
     * 获取group名称
     */
    String getGroupName(int position);
}
