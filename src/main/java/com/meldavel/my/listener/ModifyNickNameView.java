/*
 * Declares the view callbacks for changing a nickname: read the entered name and go back.
 */
package com.meldavel.my.listener;

public interface ModifyNickNameView {
    String getNickName();
    void goBack();
}
