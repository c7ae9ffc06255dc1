/*
 * A watchdog: a background thread polls once a second and calls the dead listener once when no
 * beat has been recorded for longer than the timeout. refreshLastBeat may be called from any
 * thread. start resets the clock and replaces any running thread, and stop ends the thread without
 * a callback.
 */
package com.meldavel.fetalmonitor.device;

import java.util.Date;

public class HeartbeatMonitor {
	
	public interface OnHeartbeatCallbackListener{
		void onDead();
	}
	
	/**
	 * Turns false on timeout or stop; owners use it to decide whether start must be called again.
	 */
	private volatile boolean alive;
	private int timeoutMillis;
	private HeartbeatThread heartbeatThread;
	private volatile long lastBeatTime;
	
	private OnHeartbeatCallbackListener deadListener;

    public boolean isAlive() {
        return alive;
    }
	
	public HeartbeatMonitor(int timeout) {
		timeoutMillis = timeout;
	}
	
	public void refreshLastBeat() {
		lastBeatTime = new Date().getTime();
	}
	
	public void start() {
		if (heartbeatThread != null) {
			stop();
		}
		
		lastBeatTime = new Date().getTime();
		alive = true;
		heartbeatThread = new HeartbeatThread();
		heartbeatThread.start();
	}
	
	public void stop() {
		if (heartbeatThread != null) {
			alive = false;
			heartbeatThread.interrupt();
			try {
				heartbeatThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			heartbeatThread = null;
		}
	}
	
	public void setDeadListener(OnHeartbeatCallbackListener listener) {
		deadListener = listener;
	}
	
	private class HeartbeatThread extends Thread {
		
		public HeartbeatThread() {
			
		}
		
		@Override
		public void run() {
			while(alive) {
				// Strictly greater, so with a 6000 ms timeout a beat exactly 6000 ms old still
				// counts.
				if ((new Date().getTime() - lastBeatTime) > timeoutMillis) {
					alive = false;
					// 只在心跳超时时通知，主动停止时不通知
					if (deadListener != null) {
						deadListener.onDead();
					}
					break;
				}
				try {
					sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
					break;
				}
			}
		}
	}
}
