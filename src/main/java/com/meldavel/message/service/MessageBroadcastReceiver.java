/*
 * On any received broadcast, logs its action and starts MessageService through ServiceUtils. The
 * action is not checked, so every broadcast delivered here leads to a start request.
 */
package com.meldavel.message.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.meldavel.framework.util.ServiceUtils;

/**
 * 接收广播后启动service,防止service不在运行的情况
 */
public class MessageBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("","---------> MessageBroadcastReceiver.onReceive callded");
        Log.d("","---------> MessageBroadcastReceiver: " + intent.getAction());
        //后台启动service
        ServiceUtils.startService(context, new Intent(context, MessageService.class));
    }
}
