package com.meldavel.gravidaedition.view.customdecoration;

import android.view.View;

/**
 * Supplies both the group name and the group view for a position.
 */
public interface PowerGroupListener {
    /**
     * 获取组名
     * @param position 位置
     */
    String getGroupName(int position);

    /**
     * 获取组元素View
     * @param position 位置
     */
    View getGroupView(int position);
}
