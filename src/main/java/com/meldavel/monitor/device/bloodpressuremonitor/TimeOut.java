/*
 * Runs a background thread that keeps polling the clock and calls the callback once three seconds
 * have passed since the start time given to the constructor, then stops itself. startTimer sets
 * running and starts the thread; stopTimer clears running, interrupts the thread and waits for it.
 * With no callback set, the loop keeps polling until stopTimer is called.
 */
package com.meldavel.monitor.device.bloodpressuremonitor;

import java.util.Date;

public class TimeOut {

    private OnTimerCallbackListener callback;
    /**
     * volatile so the polling thread sees stopTimer clearing it.
     */
    private volatile boolean running;
    private Date startTime;
    private TimerThread timerThread;

    public TimeOut(Date startTime) {
        this.startTime = startTime;
    }

    public void startTimer(){
        //开启
        this.running = true;
        timerThread = new TimerThread();
        timerThread.start();
    }

    public void stopTimer(){
        // A local copy keeps the null check, interrupt and join on the same thread.
        final TimerThread thread = timerThread;
        if(thread != null){
            running = false;
            thread.interrupt();
            try {
                thread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            timerThread = null;
        }
    }

    private class TimerThread extends Thread{
        @Override
        public void run() {
            while (running) {
                final long diff = new Date().getTime() - TimeOut.this.startTime.getTime();
                // Measured from the constructor's startTime, not from startTimer, so a start time
                // already three seconds old fires on the first pass.
                if(diff >= 3 * 1000){//超过三秒后回调
                    if(callback != null){
                        callback.timeOut();
                        stopTimer();
                    }
                }
            }
        }
    }

    public interface OnTimerCallbackListener{
        void timeOut();
    }

    public void setCallback(OnTimerCallbackListener listener){
        this.callback = listener;
    }
}
