package com.meldavel.gravidaedition.view;

/**
 * Implemented by the dialog's caller; editId tells which reminder the result belongs to.
 */
public interface OnAlertDialogListener {
    /**
     * 弹出框接收监听
     *
     * @param text   　弹出框输入信息
     * @param run    输入时间是否运行
     * @param editId 修改提醒Id
     */
    void onDialogDone(String text, boolean run, int editId);

}
