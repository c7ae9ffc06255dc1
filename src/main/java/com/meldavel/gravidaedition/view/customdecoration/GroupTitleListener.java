package com.meldavel.gravidaedition.view.customdecoration;

/**
 * 分组标题监听器
 */
public interface GroupTitleListener {

    /**
     * 获取Group名称
     *
     * @param position 位置
     * @return Group名称
     */
    String getGroupName(int position);
}
