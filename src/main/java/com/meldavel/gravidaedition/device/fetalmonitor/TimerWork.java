/*
 * Runs a callback repeatedly on its own thread, sleeping intervalMillis between runs until stop is
 * called. start replaces any running thread, and stop interrupts and joins it.
 */
package com.meldavel.gravidaedition.device.fetalmonitor;

public class TimerWork {

    private volatile boolean running;
    private int intervalMillis;
    private TimerThread timerThread;
    private OnTimerCallbackListener callback;

    public interface OnTimerCallbackListener{

        void onTask();
    }

    public TimerWork(int intervalMillis) {

        this.intervalMillis = intervalMillis;
    }

    public void start() {

        if (timerThread != null) {

            // Keeps at most one timer thread running; the old thread is joined before the new one
            // starts.
            stop();
        }

        running = true;
        timerThread = new TimerThread();
        timerThread.start();
    }

    private class TimerThread extends Thread {

        public TimerThread() {

            super();
        }

        @Override
        public void run() {

            // The sleep comes after the task, so the period is the task's run time plus
            // intervalMillis.
            while (running) {

                if (callback != null) {

                    callback.onTask();
                }

                try {

                    sleep(intervalMillis);
                } catch (InterruptedException e) {

                    e.printStackTrace();
                    break;
                }
            }
        }
    };

    public void stop() {

        if (timerThread != null) {

            running = false;
            // The interrupt wakes the thread from sleep, which ends the loop without waiting out
            // the interval.
            timerThread.interrupt();
            try {
                timerThread.join();
            } catch (InterruptedException e) {

                e.printStackTrace();
            }

            timerThread = null;
        }
    }

    public void setCallback(OnTimerCallbackListener callback) {

        this.callback = callback;
    }

}
