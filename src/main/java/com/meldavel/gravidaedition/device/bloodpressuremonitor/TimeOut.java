/*
 * Runs a busy-polling background thread that calls the listener's timeOut once and ends, as soon
 * as three seconds have passed since the start time given to the constructor. The start time is
 * fixed at construction, so if start is called more than three seconds later, the timeout fires on
 * the first poll. stop clears the running flag, interrupts the thread and joins it.
 */
package com.meldavel.gravidaedition.device.bloodpressuremonitor;

import android.util.Log;

import java.util.Date;

/**
 * 超时定时器线程
 */
public class TimeOut {
    private volatile boolean running;// 定时器运行状态 false：暂停 true:运行
    private TimerThread timerThread;// 超时定时器线程
    private Date startTime;
    private OnTimerCallbackListener listener;

    public TimeOut(Date startTime) {
        this.startTime = startTime;
    }

    /**
     * 开始定时
     */
    public void start() {
        // The flag is set before the thread starts, so its loop runs at least once.
        running = true;
        timerThread = new TimerThread();
        timerThread.start();
        Log.v("", "--------------------========>:run");
    }

    /**
     * 结束定时
     */
    public void stop() {
        Log.v("", "--------------------========>:fini");
        if (timerThread != null) {
            try {
                running = false;// 定时器停止运行
                timerThread.interrupt();
                // join waits until the polling loop has ended, so no timeOut call can follow once
                // stop returns.
                timerThread.join();
                timerThread = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public void setListener(OnTimerCallbackListener listener) {
        this.listener = listener;
    }

    public interface OnTimerCallbackListener {
        void timeOut();
    }

    private class TimerThread extends Thread {
        @Override
        public void run() {
            Log.v("", "--------------------------12>start: ");
            // The loop spins without sleeping and, once 3000 ms have passed, calls timeOut once
            // and exits, unless stop clears running first.
            while (running) {

                Date date = new Date();
                long stop = date.getTime();
                long diff = stop - startTime.getTime();

                // With no listener, the loop keeps spinning past three seconds until stop is
                // called.
                if (diff >= 3000 && listener != null) {
                    listener.timeOut();
                    break;
                }
            }
            Log.v("", "--------------------------12>end");

        }
    }
}
