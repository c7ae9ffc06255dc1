/*
 * Starts MessageService for any broadcast it receives, whatever the action; the action is only
 * logged.
 */
package com.meldavel.gravidaedition.messageservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 广播接收者
 * 收到广播时启动message service
 * */
public class MessageBroadcastReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        Log.d("", "---------> MessageBroadcastReceiver.onReceive callded");
        Log.d("", "---------> MessageBroadcastReceiver: "+intent.getAction());
        
        // The intent carries no heartbeat action, so a running service's onStartCommand does
        // nothing more for it.
        Intent myMessageService = new Intent(context, MessageService.class);
        context.startService(myMessageService);
    }
}
