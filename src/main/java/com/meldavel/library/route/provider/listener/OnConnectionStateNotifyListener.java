/*
 * Single callback that receives a connection state as an int.
 */
package com.meldavel.library.route.provider.listener;

public interface OnConnectionStateNotifyListener {

    void onNotify(int state);
}
