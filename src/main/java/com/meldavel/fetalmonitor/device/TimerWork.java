/*
 * Runs a callback again and again on a background thread, with a pause of intervalMs after each
 * run; the first run happens as soon as start is called. Calling start again stops the current
 * worker first, so at most one thread runs per instance. stop clears the flag, interrupts the
 * sleep and joins the thread, so once it returns, no more onTask calls happen.
 */
package com.meldavel.fetalmonitor.device;

/**
 * 定时器
 */
public class TimerWork {


    private int intervalMs;

    private TimerThread worker;

    private OnTimerCallbackListener callback;

    /**
     * Marked volatile so the worker thread sees the write that stop makes.
     */
    private volatile boolean running;

    public TimerWork(int intervalMs) {
        this.intervalMs = intervalMs;
    }

    public void start(){
        if(worker!=null){
            stop();
        }
        running = true;
        worker = new TimerThread();
        worker.start();
    }

    public void stop(){
        if(worker!=null){
            running = false;
            worker.interrupt();
            try {
                worker.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            worker = null;
        }
    }

    public void setOnTimerCallbackListener(OnTimerCallbackListener callback){
        this.callback = callback;
    }


    public interface OnTimerCallbackListener {
        void onTask();
    }

    private class TimerThread extends Thread {

        @Override
        public void run() {
            // With intervalMs 1000, onTask runs at about 0, 1000 and 2000 ms, and each run's own
            // duration adds to the gap.
            while(running){

                if(callback!=null){
                    callback.onTask();
                }

                try {
                    Thread.sleep(intervalMs);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }

            }
        }
    }
}
