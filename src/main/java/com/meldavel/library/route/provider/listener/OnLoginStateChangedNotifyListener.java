/*
 * Callback with no arguments, named for login state changes.
 */
package com.meldavel.library.route.provider.listener;

public interface OnLoginStateChangedNotifyListener {

    void OnResultNotify();

}
