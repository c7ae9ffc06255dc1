/*
 * Sends the monitor open or close command and retries it after each 3000 ms timeout until
 * maxRetries is reached, reporting a final failure through OnMonitorOnoffControlsCallbackListener.
 * openMonitor and closeMonitor send the command once and post message 0 or 1 to the Handler; each
 * message that fires before cancelTimeouts is called retries the same command and posts the
 * message again. Commands go through the BindMonitorService singleton, where a result code of 0
 * means the send succeeded.
 */
package com.meldavel.gravidaedition.device.fetalmonitor;

import android.os.Handler;
import android.os.Message;

public class MonitorOnoffControls {

    private int timeoutMillis = 3000;
    private int retryCount = 0;
    private int maxRetries = 3;
    /**
     * When this is false, handleTimeout still stops the retries but does not call the listener;
     * resetRetry sets it back to true.
     */
    private volatile boolean callbackEnabled = true;

    private OnMonitorOnoffControlsCallbackListener callbackListener;

    public interface OnMonitorOnoffControlsCallbackListener {

        /**
         * 重试超过次数或命令发送失败时回调
         */
        void onTimedOut(boolean isBluetooth, int type, int resultCode);
    }

    public void setCallbackListener(
            OnMonitorOnoffControlsCallbackListener callbackListener) {

        this.callbackListener = callbackListener;
    }

    // 超时重试处理
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            // The no-argument Handler is bound to the Looper of the thread that created this
            // object. Message 0 retries open and message 1 retries close. Example: open succeeds
            // at 0 s, and with no cancelTimeouts retries run at 3, 6 and 9 s, then the listener
            // gets type 1 at 12 s. Type 0 carries the failing resultCode.
            switch (msg.what) {

                case 0:
                    // 未超过最大重试次数时重试
                    if (retryCount < maxRetries) {

                        retryCount++;
                        int resultCode = retryOpen();
                        if (resultCode != 0) {

                            //操作失败，立即超时
                            handleTimeout(true, 0, resultCode);
                        }
                    } else {

                        handleTimeout(true, 1, 0);
                    }

                    break;
                case 1:
                    // 未超过最大重试次数时重试
                    if (retryCount < maxRetries) {

                        retryCount++;
                        int resultCode = retryClose();
                        if (resultCode != 0) {

                            //操作失败，立即超时
                            handleTimeout(true, 0, resultCode);
                        }
                    } else {

                        handleTimeout(false, 1, 0);
                    }

                    break;
            }
        }
    };

    public int openMonitor() {

        int resultCode = sendCommand(true, false);
        if (resultCode == 0) {

            resetRetry(true);
            handler.sendEmptyMessageDelayed(0, timeoutMillis);
        }

        return resultCode;
    }

    private int retryOpen() {

        int resultCode = sendCommand(true, true);
        if (resultCode == 0) {

            // Removes a pending close timeout so it cannot fire alongside the open retry.
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(0, timeoutMillis);
        }

        return resultCode;
    }

    public int closeMonitor() {

        int resultCode = sendCommand(false, false);
        if (resultCode == 0) {

            resetRetry(false);
            handler.sendEmptyMessageDelayed(1, timeoutMillis);
        }

        return resultCode;
    }

    private int retryClose() {

        int resultCode = sendCommand(false, true);
        if (resultCode == 0) {

            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(1, timeoutMillis);
        }

        return resultCode;
    }

    private int sendCommand(boolean open, boolean retry) {
        if (retry) {
            // 只有在重试的时候，才会判断是否被阻塞了
            if (BindMonitorService.getInstance().clearSendBlock()) {
                // Retries call clearSendBlock first; if it returns false, the retry counts as
                // failed with code 1.
                return BindMonitorService.getInstance().requestDeviceParameterWithTime(open);
            } else {
                return 1;
            }

        } else {

            return BindMonitorService.getInstance().requestDeviceParameterWithTime(open);
        }
    }

    private void resetRetry(boolean open) {

        // Removes any pending timeout and starts a fresh retry count.
        handler.removeCallbacksAndMessages(null);
        retryCount = 0;
        callbackEnabled = true;
    }

    public void cancelTimeouts() {

        handler.removeCallbacksAndMessages(null);
    }

    public void stopCallbacks() {

        cancelTimeouts();
        // Setting retryCount to maxRetries sends any message still queued straight to
        // handleTimeout, where the disabled flag suppresses the callback.
        retryCount = maxRetries;
        callbackEnabled = false;
    }

    private void handleTimeout(boolean isBluetooth, int type, int resultCode) {

        cancelTimeouts();
        // Blocks further retries; the next openMonitor or closeMonitor resets the count.
        retryCount = maxRetries;
        if (callbackListener != null && callbackEnabled) {

            callbackListener.onTimedOut(isBluetooth, type, resultCode);
        }
    }
}
