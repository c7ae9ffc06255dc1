/*
 * Runs a send, wait, resend cycle in which the listener's onSend does the sending and a return of
 * 1 means the send went out. A successful send posts a delayed message to a Handler. If that
 * message fires before cancelTimeOut is called, the send is repeated and counted in sendCount.
 * Once maxSendCount is reached, onTimedOut reports the failure. startTiming retries a failed first
 * send in a blocking loop, while resend tries only once. The Handler's timeout path and
 * notifyTimedOut both depend on the shared sendCount.
 */
package com.meldavel.gravidaedition.device.bloodsugarmonitor;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class MonitorTimeOut {
	
	/** 超时时间 默认 3秒*/
	private int timeOutMillis = 3000;
	/** 发送次数 */
	private int sendCount = 0;
	/** 最大发送次数 默认3次*/
	private int maxSendCount = 3;
	
	/**
	 * 开始计算超时
	 * return 发送状态
	 * 1:发送成功，开始超时计时
	 * else:发送失败，重试发送
	 */
	public int startTiming() {
		//发送数据并获取最终发送状态
		int state = querySendState();
		if(state==1) {//发送成功开始超时计时
			resetSendCount();//重置发送次数
			timeOutHandler.sendEmptyMessageDelayed(0, timeOutMillis);
		}else {//重新发送
			sendWithRetry();
		}
		return state;
	}
	
	
	/**
	 * 重新发送 返回失败则resend马上返回失败 不会像startTiming()做重试
	 * return 1:发送成功，开始超时计时  else:发送失败
	 * */
	public int resend() {
		int state = querySendState();//仅重新发送一次
		if(state==1) {//发送成功则开始超时计时
			timeOutHandler.sendEmptyMessageDelayed(0, timeOutMillis);
		}
		return state;
	}
	
	/** 重新发送 */
	private void sendWithRetry() {
		int state;
		for(int i=0;i<maxSendCount;i++) {
			try {
				// Sleeps on the calling thread, so a run where every attempt fails blocks it for
				// about maxSendCount seconds.
				Thread.sleep(1000);//过1秒再发  
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			//重新发送数据并获取最终发送状态
			state = querySendState();
			Log.i("sendCount----------", "" + state);
			if(state == 1) {//发送成功
				resetSendCount();//重置发送次数
				//开始超时计时
				timeOutHandler.sendEmptyMessageDelayed(0, timeOutMillis);
				return;
			}
		}
		//尝试多次还是发送失败
		notifyTimedOut(true, 2);//不再重试
	}
	
	/**
	 * 标识 发送 已次数归零
	 * */
	private void resetSendCount() {
		sendCount = 0;
	}
	
	public void markSendCountExhausted() {
		// 标识 发送 次数已耗尽
		sendCount = maxSendCount;
	}
	
	public void cancelTimeOut() {
		//取消超时
		timeOutHandler.removeCallbacksAndMessages(null);
	}
	
	public void setOnMonitorTimeOutListener(OnMonitorTimeOutListener l) {
		listener = l;
	}
	
	private OnMonitorTimeOutListener listener;
	public interface OnMonitorTimeOutListener {
		void onTimedOut(boolean sendState, int sendFailState);
		int onSend();
	}
	
	/**
	 * The no-argument Handler constructor binds it to the Looper of the thread that creates this
	 * object, and cancelTimeOut clears every message pending on it.
	 */
	private Handler timeOutHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch(msg.what) {
			case 0://超时
				
				// With the defaults, and each resend succeeding, timeouts come at 3, 6, 9 and 12
				// s. The first three resend and raise sendCount to 1, 2 and 3. The fourth reports
				// onTimedOut(true, 1).
				if(sendCount < maxSendCount) {
					sendCount ++;//发送次数+1
					//超时重新发送 
					int state = resend();
					Log.i("sendCount---------->", "" + sendCount);
					// State 1 has already restarted the timer inside resend; only state 2 is
					// reported here.
					if(state==2)  notifyTimedOut(true, 2);
					
				}else {
					notifyTimedOut(true, 1);
				}
				
				break;
			}
		}
	};
	
	private void notifyTimedOut(boolean sendState, int sendFailState) {
		cancelTimeOut();
		// Leaves the counter exhausted; only a later successful send through startTiming or
		// sendWithRetry sets it back to 0.
		sendCount = maxSendCount;
		//通知超时
		if(listener!=null) listener.onTimedOut(sendState, sendFailState);
	}
	
	/** 发送数据并返回最终发送状态 */
	private int querySendState() {
		// Without a listener every send counts as failed with state 2.
		return listener != null ? listener.onSend() : 2;
	}
	
	
	
}
