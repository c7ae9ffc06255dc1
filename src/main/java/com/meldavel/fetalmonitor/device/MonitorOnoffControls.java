/*
 * Sends the monitoring on or off command and retries it on a timer until the caller cancels, the
 * retries run out, or a resend fails. A successful start or stop arms a delayed Handler message,
 * what 0 for open and what 1 for close. When that message fires, the command is sent again and the
 * timer is rearmed, up to maxRetries times. After that, handleTimeout reports to the listener.
 */
package com.meldavel.fetalmonitor.device;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class MonitorOnoffControls {
	// timeout in ms
	private int timeoutMs = 3000;
	private int retryCount = 0;
	private int maxRetries = 3;
	/**
	 * false keeps timeout callbacks from reaching the listener until the next startMonitoring or
	 * stopMonitoring sets it back to true.
	 */
	private volatile boolean active = true;
	private ControlsHandler handler = new ControlsHandler(this);
	private OnMonitorOnoffControlsCallbackListener timeoutListener;

	public interface OnMonitorOnoffControlsCallbackListener {
		void onTimedOut(boolean isOpenType, int timeoutType, int code);
	}

	// note that it's async timeout handle
	public int startMonitoring() {
		int code = sendOnOff(true, false);
		if (code == 0) {
			resetState(true);
			// Unless cancelPending or pauseRetry runs first, this fires at 3 s, 6 s and 9 s,
			// resending each time, and at 12 s it reports timeoutType 1.
			handler.sendEmptyMessageDelayed(0, timeoutMs);
		}
		return code;
	}

	/**
	 * @return call fails if != 0
	 */
	private int startRetry() {
		int code = sendOnOff(true, true);
		if (code == 0) {
			// Only one direction's timeout stays armed, so resending the open command drops any
			// pending close timeout.
			handler.removeMessages(1);
			handler.sendEmptyMessageDelayed(0, timeoutMs);
		}
		return code;
	}

	// note that it's async timeout handle
	public int stopMonitoring() {
		int code = sendOnOff(false, false);
		if (code == 0) {
			resetState(false);
			handler.sendEmptyMessageDelayed(1, timeoutMs);
		}
		return code;
	}

	/**
	 * @return call fails if != 0
	 */
	private int stopRetry() {
		int code = sendOnOff(false, true);
		if (code == 0) {
			handler.removeMessages(0);
			handler.sendEmptyMessageDelayed(1, timeoutMs);
		}
		return code;
	}

	private int sendOnOff(boolean open, boolean retry){
		if(retry){
			// A resend first clears the manager's send block; if that fails, the retry counts as
			// failed with code 1.
			if(DeviceMonitorManager.getInstance().clearSendBlock()){
				return DeviceMonitorManager.getInstance().setMonitoring(open);
			}
			return 1;
		}else {
			return DeviceMonitorManager.getInstance().setMonitoring(open);
		}
	}

	/**
	 * drop any pending timeout and reset the retry state
	 */
	private void resetState(boolean open) {
		handler.removeCallbacksAndMessages(null);
		retryCount = 0;
		active = true;
	}

	// abandon pending timeout control
	public void cancelPending() {
		handler.removeCallbacksAndMessages(null);
	}

	public void pauseRetry() {
		cancelPending();
		// Setting the count to the maximum makes a message that is already being handled report
		// instead of resending, and active false keeps that report from reaching the listener.
		retryCount = maxRetries;
		active = false; // suppress timeout callbacks
	}

	/**
	 * set timeout Listener
	 */
	public void setTimeoutListener(OnMonitorOnoffControlsCallbackListener listener) {
		this.timeoutListener = listener;
	}

	/**
	 * reports a timeout, or a failed retry command, to the listener
	 */
	private void handleTimeout(boolean open, int timeoutType, int code) {
		cancelPending();
		// Ends the retry chain; the listener gets timeoutType 0 with the failed command's code, or
		// type 1 with code 0 when the retries run out.
		retryCount = maxRetries;
		if(timeoutListener != null && active){
			timeoutListener.onTimedOut(open, timeoutType, code);
		}
	}

	/**
	 * Holds the controls weakly so a pending delayed message doesn't keep them alive; it handles
	 * messages on the Looper of the thread that built it.
	 */
	private static class ControlsHandler extends Handler {
		private WeakReference<MonitorOnoffControls> controlsRef;

		public ControlsHandler(MonitorOnoffControls controls) {
			controlsRef = new WeakReference<MonitorOnoffControls>(controls);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			int errorCode = 0;
			switch (msg.what) {
				case 0: // startmonitoring
					if (null != controlsRef) {
						MonitorOnoffControls controls = controlsRef.get();
						if (null != controls) {
							if (controls.retryCount < controls.maxRetries) {
								controls.retryCount++;
								errorCode = controls.startRetry();
								if(errorCode != 0){
									controls.handleTimeout(true, 0, errorCode);
								}
							}else{
								controls.handleTimeout(true, 1, 0);
							}
						}
					}
					break;

				case 1: // stopmonitoring
					if (null != controlsRef) {
						MonitorOnoffControls controls = controlsRef.get();
						if (null != controls) {
							if (controls.retryCount < controls.maxRetries) {
								controls.retryCount++;
								errorCode = controls.stopRetry();
								if(errorCode != 0){
									controls.handleTimeout(false, 0, errorCode);
								}
							}else{
								controls.handleTimeout(false, 1, 0);
							}
						}
					}
					break;
			}
		}
	}
}
