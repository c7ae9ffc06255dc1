/*
 * Repeats a command until it is answered or retries run out, reporting the outcome through
 * OnMonitorTimeOutListener. startSending calls onSend; a result of 1 resets the counter and arms a
 * 4000 ms timeout, while any other result blocks the caller in waitAndRetry. Each timeout that
 * fires resends and rearms, so a command never answered is sent four times and reported as timed
 * out about 16 seconds after the first send. Only cancelTimeout or notifyTimedOut disarms a
 * pending timer.
 */
package com.meldavel.monitor.device.bloodsugarmonitor;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class MonitorTimeOut {
    private int timeoutMillis = 4000;
    //发送命令次数
    private int sendCount = 0;
    private int maxRetryCount = 3;
    /**
     * Handler() binds to the Looper of the thread creating this object, so that thread must have
     * one; message 0 is the timeout.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                    if (sendCount < maxRetryCount) {
                        sendCount++;
                        int returnType = resend();
                        Log.i("sendCount---------->", "" + sendCount);
                        // A disconnected result ends the cycle at once; any other value besides 1
                        // neither rearms the timer nor reports.
                        if(returnType==TYPE_DISCONNECTED){
                            notifyTimedOut(true,TYPE_DISCONNECTED);
                        }
                    } else {
                        notifyTimedOut(true,TYPE_TIMEOUT);
                    }
            }
        }
    };

    /**
     * 开始发送命令并启动超时计时
     */
    public int startSending() {
        int onSendCount = callOnSend();
        if (onSendCount == SEND_NORMAL_CALL) {
            resetSendCount();
            handler.sendEmptyMessageDelayed(0, timeoutMillis);
        } else {//发送失败时等待并重试
            // waitAndRetry sleeps on the calling thread for up to three one-second waits, so this
            // call can block for about three seconds.
            waitAndRetry();
        }
        return onSendCount;
    }


    public int resend() {//允许内部启动定时器
        int onSendCount = callOnSend();
        if (onSendCount == SEND_NORMAL_CALL) {
            handler.sendEmptyMessageDelayed(0, timeoutMillis);
        }
        //当onSend使用后返回的状态判定为通信断开时，即线程不运行
        return onSendCount;
    }


    private void waitAndRetry() {//持续等待并重试
        for (int i = 0; i < maxRetryCount; i++) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            int onSendCount = callOnSend();
            Log.i("sendCount----------", "" + onSendCount);
            if (onSendCount == SEND_NORMAL_CALL) {
                resetSendCount();
                handler.sendEmptyMessageDelayed(0, timeoutMillis);
                return;
            }
        }
        // All delayed attempts failed, so the device is reported disconnected.
        notifyTimedOut(true,TYPE_DISCONNECTED);
    }

    private void resetSendCount() {
        sendCount = 0;
    }

    public void exhaustRetries() {//用完重试次数
        // Setting the count to the maximum makes a timeout that still fires report TYPE_TIMEOUT
        // instead of resending.
        sendCount = maxRetryCount;
    }

    public void cancelTimeout() {
        handler.removeCallbacksAndMessages(null);
    }

    private OnMonitorTimeOutListener listener;

    public void setOnMonitorTimeOutListener(OnMonitorTimeOutListener listener) {
        this.listener = listener;
    }

    public interface OnMonitorTimeOutListener {
        void onTimedOut(boolean cancelTimeout,int returnType);

        int onSend();
    }

    private static final int TYPE_TIMEOUT = 1;//命令超时，重试次数用完
    private static final int TYPE_DISCONNECTED = 2;//设备断开连接

    private static final int SEND_NORMAL_CALL = 1;//外部正常调用发送
    private static final int SEND_DISCONNECT_CALL = 2;//外部调用发送，当前非连接状态
    private int callOnSend() {
        if (listener != null) {
            return listener.onSend();
        }
        // With no listener the send counts as disconnected, so startSending goes through
        // waitAndRetry and ends without any callback.
        return SEND_DISCONNECT_CALL;
    }

    private void notifyTimedOut(boolean cancel,int returnType) {
        // The timer is disarmed and retries exhausted before the callback, so a startSending made
        // from onTimedOut begins a fresh cycle; cancel is true in every call shown here.
        cancelTimeout();
        exhaustRetries();
        if (listener != null) {
            listener.onTimedOut(cancel,returnType);
        }
    }
}
