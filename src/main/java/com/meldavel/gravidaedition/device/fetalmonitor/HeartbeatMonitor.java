/*
 * Detects a lost heartbeat: startBeat starts a thread that checks about once a second how long it
 * has been since the last refreshBeat. When that exceeds timeoutMillis, it clears alive, calls
 * onDead once and exits; stopBeat interrupts and joins the thread.
 */
package com.meldavel.gravidaedition.device.fetalmonitor;

import java.util.Date;

/**
 * 心跳监控，本类具有超时回调接口，子协议可注册回调监听器来执行对应的操作
 */
public class HeartbeatMonitor
{
  private HeartbeatThread thread;
  private OnHeartbeatCallbackListener listener;
  private volatile boolean alive;
  private int timeoutMillis;
  /**
   * Volatile because refreshBeat callers write it while the watchdog thread reads it.
   */
  private volatile long lastBeatTime;

  /**
   * 初始化心跳监控类
   * @param timeoutMillis 心跳超时时间，毫秒
   */
  public HeartbeatMonitor(int timeoutMillis)
  {
    this.timeoutMillis = timeoutMillis;
  }

  /**
   * 刷新上一个心跳监测时间
   */
  public void refreshBeat()
  {
    this.lastBeatTime = new Date().getTime();
  }

  /**
   * 启动心跳监测，在一个线程中执行，启动前如果有旧的线程则先停止后执行
   */
  public void startBeat()
  {
    if (this.thread != null)
      stopBeat();
    // Reset at start so a stale time from a previous run does not trigger an immediate timeout.
    this.lastBeatTime = new Date().getTime();
    this.alive = true;
    this.thread = new HeartbeatThread();
    this.thread.start();
  }

  /**
   * 停止心跳检测，中断监测线程并等待其结束
   */
  public void stopBeat()
  {
    if (this.thread != null){
      this.alive = false;
      this.thread.interrupt();
      try
      {
        this.thread.join();
      }
      catch (InterruptedException e)
      {
        e.printStackTrace();
      }
      this.thread = null;
    }
  }

  /**
   * 注册心跳超时监听器，监听器回调之后不再进行心跳检测
   */  
 
  public void setHeartbeatListener(OnHeartbeatCallbackListener listener)
  {
    this.listener = listener;
  }

  // 心跳超时监听器
  public static abstract interface OnHeartbeatCallbackListener
  {
    public abstract void onDead();
  }

  private class HeartbeatThread extends Thread
  {
    public HeartbeatThread(){}
    @Override
    public void run(){
      while (HeartbeatMonitor.this.alive)
      {
    	  //如果相差值大于超时时间，则认定超时
        if (new Date().getTime() - HeartbeatMonitor.this.lastBeatTime > HeartbeatMonitor.this.timeoutMillis){
        	HeartbeatMonitor.this.alive = false;
          if (HeartbeatMonitor.this.listener != null)
        	  HeartbeatMonitor.this.listener.onDead();
          break;
        }
        try
        {
          sleep(1000L);
        }
        catch (InterruptedException e)
        {
          e.printStackTrace();
          // An interrupt from stopBeat ends the loop without calling onDead.
          break;
        }
      }
    }
  }
}
