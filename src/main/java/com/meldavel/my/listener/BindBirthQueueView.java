/*
 * Declares the view callbacks for binding a queue number: read the entered number, go back, and
 * show or dismiss loading.
 */
package com.meldavel.my.listener;

public interface BindBirthQueueView {
    String getBirthQueueNum();
    void goBack();
    void showLoading();
    void dismissLoading();
}
