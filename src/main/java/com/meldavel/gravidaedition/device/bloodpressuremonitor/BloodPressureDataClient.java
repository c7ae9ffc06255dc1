/*
 * Connects to a Bluetooth LE blood pressure device over GATT, writes outgoing packets one at a
 * time and reassembles incoming notification bytes into frames. run opens the connection, and the
 * GATT callbacks post connection changes to a Handler. That Handler handles connect and disconnect
 * and performs every characteristic write, on the thread whose Looper built the instance. Once
 * connected, a send thread drains sendQueue, hands each packet to that handler and waits on
 * writeLock until the write callback fires. A receive thread drains receiveQueue into StickPack,
 * which is built with this instance as its listener. The flags sending, receiving and sendResult
 * are volatile because several threads share them.
 */
package com.meldavel.gravidaedition.device.bloodpressuremonitor;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.meldavel.framework.util.StickPack;
import com.meldavel.gravidaedition.device.bluetooth.BluetoothDeviceManager;
import com.meldavel.gravidaedition.device.bluetooth.OnDataClientListener;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/**
 * Implements StickPackListener so the StickPack built in the constructor uses headJudge, getLength
 * and getMinLength as its framing rules and hands complete frames to onArrivesCompletePackage.
 */
@TargetApi(18) public class BloodPressureDataClient implements StickPack.StickPackListener,BloodPressureClient {
	private StickPack stickPack;

	private BluetoothDeviceManager deviceManager;

	private BluetoothDevice device;
	
	private Context context;

	// 发送部分
	private SendThread sendThread;
	/**
	 * Created on the first startSending with capacity 300 and then reused across reconnections;
	 * stopSending only clears it.
	 */
	private BlockingQueue<byte[]> sendQueue;
	/**
	 * Cleared by stopSending and by a failed write; sendData refuses new data while it is false.
	 */
	private volatile boolean sending;
	/**
	 * Each instance has its own lock. The send thread holds it while a write is in flight, and
	 * onCharacteristicWrite notifies it.
	 */
	private final Object writeLock = new Object();

	// 接收部分
	private ReceiveThread receiveThread;
	/**
	 * Raw notification chunks passed from the GATT callback thread to the receive thread, capacity
	 * 20; created once and reused.
	 */
	private BlockingQueue<byte[]> receiveQueue;
	private volatile boolean receiving;

	// 客户端侦听器
	private OnDataClientListener listener;

	/**
	 * Result of the latest write handed to the handler: 0 while pending, then SEND_SUCCEED or
	 * SEND_FAIL, set by writePacket on the handler thread and polled by the send thread.
	 */
	private volatile int sendResult = 0;

	private BluetoothGatt gatt;

	/**
	 * Used both for writes and for notifications; null until service discovery finds it, and
	 * writeBytes returns false while it is null.
	 */
	private BluetoothGattCharacteristic characteristic;
	
	private boolean connected;
	
	public BloodPressureDataClient(Context context, BluetoothDeviceManager deviceManager) {
		this.context = context;
		this.deviceManager = deviceManager;		
		stickPack = new StickPack(this);
	}


	@Override
	public void run(BluetoothDevice device){
		// Stays false until the STATE_CONNECTED callback reaches handleConnected, so sendData
		// rejects data in the meantime.
		connected = false;
		this.device = device;
		// autoConnect false requests a direct connection; the outcome arrives later in
		// onConnectionStateChange.
		gatt = this.device.connectGatt(context, false, gattCallback);
		if (gatt != null) {
			if (gatt.connect()) {
				Log.v("bletest","GATT连接成功: " +  Thread.currentThread().getId());
				// Resets the frame assembler before data from the new connection can arrive.
				stickPack.reset();
			}
		} else {
			// A null gatt means no connection attempt was made, and this is reported to the
			// listener as a disconnect.
			if (listener != null) {
				Log.v("bletest","GATT连接失败" + Thread.currentThread().getId());
				listener.onDisconnected();		
			}
		}
	}
	
    /**
     * GATT callbacks arrive on a thread other than the handler's, so connection changes are posted
     * to the handler instead of being handled here.
     */
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			Log.i("bletest", "GATT回调, onConnectionStateChange: " + status + ", newState: " + newState);
			
            // Intermediate states such as connecting or disconnecting are ignored.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
            	Log.v("bletest", "GATT回调: 连接成功");
            	handler.sendEmptyMessage(CONNECTED);
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            	Log.v("bletest", "GATT回调: 连接失败");
            	handler.sendEmptyMessage(DISCONNECTED);
            }
        }
        
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
            	List<BluetoothGattService> services = BloodPressureDataClient.this.gatt.getServices();
				if (services != null && services.size() > 0) {
					for (BluetoothGattService service : services) {
						// Compares full UUID strings, which works because UUID.toString yields
						// lowercase hex.
						if (service.getUuid().toString().equals("0000fff0-0000-1000-8000-00805f9b34fb")) {
							List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
							if (characteristics != null && characteristics.size() > 0) {
								for (BluetoothGattCharacteristic characteristic : characteristics) {
									if (characteristic.getUuid().toString().equals("0000fff4-0000-1000-8000-00805f9b34fb")) {
										BloodPressureDataClient.this.characteristic = characteristic;
										
										// onEndWork fires once for each matching characteristic,
										// before notifications are enabled below.
										if (listener != null) {
											listener.onEndWork();
										}
									}
								}
							}
						}
					}
				}
				
				// This refers to the field, because the loop variable is out of scope here.
				if (characteristic != null) {
					// setCharacteristicNotification only enables delivery locally; writing
					// ENABLE_NOTIFICATION_VALUE to the 0x2902 descriptor asks the device itself to
					// start notifying.
					BloodPressureDataClient.this.gatt.setCharacteristicNotification(characteristic, true);
					
					BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
					if (descriptor != null) {
						descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
						BloodPressureDataClient.this.gatt.writeDescriptor(descriptor);
					}
				}
            }
        }
        
        @Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        	// put blocks this callback thread while 20 chunks are already queued.
        	byte[] data = characteristic.getValue();
			try {
				receiveQueue.put(data);
			} catch (InterruptedException ex) {
				ex.printStackTrace();
			}
		};
        
        @Override
		public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        	Log.v("lock", "---------->write callback start");
        	// Wakes the send thread blocked in writeLock.wait, which can enter here only because
        	// wait released the lock. The status is not checked, so any completed write releases
        	// the next packet.
        	synchronized (writeLock) {
        		Log.v("lock", "---------->write callback notify start");
        		writeLock.notify();
        		Log.v("lock", "---------->write callback notify end");
        	}
        	Log.v("lock", "---------->write callback end");
		}
        
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        }
    };
    
	// handler处理相关的message
	private static final int CONNECTED = 0;
	private static final int DISCONNECTED = 1;
	private static final int SEND_PACKAGE = 3;

	// 发送结果
	private static final int SEND_SUCCEED = 1;
	private static final int SEND_FAIL = 2;
	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs this client, so
	 * that thread must have one, and all messages are handled there.
	 */
	private Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch (msg.what) {
			case CONNECTED:				
				handleConnected();
				break;
			case DISCONNECTED:
				handleDisconnected();
				break;
			// 来自发送线程
			case SEND_PACKAGE:
				// The write runs here, not on the send thread. The send thread holds writeLock
				// meanwhile, so this path must not try to take it.
				writePacket((byte[])(msg.obj));
				break;
			}
		}
	};

	/**
	 * 向设备发送数据，放入发送队列
	 * 
	 * @param data
	 *            待发送数据
	 * @return 成功返回true，失败返回false
	 */
	@Override
	public boolean sendData(byte[] data) {
		// Rejected before a connection, after a disconnect and after a failed write has stopped
		// the send thread.
		if (!connected || !sending) {
			return false;
		}
		
		try {
			// put blocks the caller while 300 packets are already queued.
			sendQueue.put(data);
			return true;
		} catch (InterruptedException ex) {
			ex.printStackTrace();
		}

		if (listener != null)
			listener.onError(2, null);

		return false;
	}

	/**
	 * 连接设备成功后的处理过程
	 */
	private void handleConnected() {
		if (gatt != null) {
			// Discovery is asynchronous, so the threads start and onConnected fires before the
			// characteristic is known.
			gatt.discoverServices();
			
			connected = true;
			// Both threads start before onConnected, so a listener that sends at once passes the
			// sending check in sendData.
			startReceiving();
			startSending();

			if (listener != null)
				listener.onConnected();
		}
		
	}

	/**
	 * 连接设备失败后的处理过程
	 */
	private void handleDisconnected() {
		// Both stop calls join their threads, so this handler thread blocks until the send and
		// receive loops have exited.
		stopReceiving();
		stopSending();

		// Resets connected and drops gatt, so a later disconnect finds nothing left to close.
		closeGatt();

		if (listener != null){
			Log.v("bletest","GATT回调: 连接失败");
			listener.onDisconnected();
		}
	}

	/**
	 * 发送数据包并记录发送结果
	 */
	private int writePacket(byte[] data) {
		int result = writeBytes(data) ? SEND_SUCCEED : SEND_FAIL;

		// Publishing to the volatile field ends the send thread's polling loop.
		sendResult = result;
		
		return result;
	}

	/**
	 * 发送过程
	 */
	private boolean writeBytes(byte[] data) {
		if (!connected) {
			return false;
		}
		
		if (characteristic != null) {
			try {
				// Pauses the handler thread 200 ms before every write, so each packet takes at
				// least that long and other messages wait behind it.
				Thread.sleep(200);
			} catch (InterruptedException ex) {
				ex.printStackTrace();
			}
			
			characteristic.setValue(data);
			// true only means the write was accepted for sending; completion is reported later
			// through onCharacteristicWrite.
			if (gatt.writeCharacteristic(characteristic)) {
				Log.v("lock", "---------->send succeed: " + Thread.currentThread().getId());
				return true;
			}
		}
		
		if (listener != null)
			listener.onError(2, null);

		return false;
	}

	/**
	 * 设置客户端侦听器
	 */
	@Override
	public void setOnDataClientListener(OnDataClientListener listener) {
		this.listener = listener;
	}

	@Override
	public void disconnect() {
		// When connected, only the link is dropped here; cleanup follows when the
		// STATE_DISCONNECTED callback reaches handleDisconnected.
		if (connected) {
			deviceManager.stopDiscovery(false);		
			gatt.disconnect();
			connected = false;
		} else if (gatt != null) {
			gatt.disconnect();
			closeGatt();
		}
	}
	
	/**
	 * Can be called repeatedly, because the null check and the reset to null turn later calls into
	 * no-ops.
	 */
	public void closeGatt() {
		connected = false;
		if (gatt != null) {
			gatt.close();
			gatt = null;
		}
	}

	@Override
	public boolean headJudge(byte[] datas, int beginIndex,int recLen) {
		boolean result = false;
		// A frame is accepted only if its first byte is 0xAA; recLen is not consulted.
		byte head = (byte) 0xAA;
		if (datas[beginIndex] == head) {
			result = true;
		}
		return result;
	}

	@Override
	public int getLength(byte[] datas, int beginIndex) {
		// The length is datas[beginIndex + 1] + 2, plus one per two 0xAA bytes beyond the first in
		// this frame. Example: a length byte of 5 with three 0xAA bytes gives 5 + 2 + 1 = 8.
		int countChar6 = 0;
			// The bound grows as more 0xAA bytes are counted, so the scan widens to cover them,
			// and it always stops at the end of datas.
			for (int i = beginIndex; i < datas.length && i < beginIndex + datas[beginIndex + 1] + 2 + countChar6 / 2; i++) {
				if (datas[i] == (byte)0xAA) {
					countChar6++;
				}
			}
			// The head byte itself is counted, hence the minus one. Example: with a length byte of
			// 5 and only the head 0xAA, the count is 1, so the result is 5 + 2 = 7.
			if (countChar6-1>0) {
				return datas[beginIndex + 1] + 2+(countChar6-1)/2;
			} else {
				return datas[beginIndex + 1] + 2;
			}
	}

	@Override
	public int getMinLength() {
		// The smallest byte count reported to StickPack; getLength reads the two bytes starting at
		// beginIndex.
		return 3;
	}


	private ArrivesCompletePackageListener arrivesCompletePackageListener;

	@Override
	public void onArrivesCompletePackage(byte[] datas) {
		// Frames are dropped when no listener has been set.
		if (arrivesCompletePackageListener != null) {
			arrivesCompletePackageListener.onArrivesCompletePackage(datas);
		}
	}

	/**
	 * Receives each complete frame that StickPack reports through this client.
	 */
	public interface ArrivesCompletePackageListener{
		void onArrivesCompletePackage(byte[] datas);
	}

	public void setArrivesCompletePackageListener(ArrivesCompletePackageListener arrivesCompletePackageListener){
		this.arrivesCompletePackageListener= arrivesCompletePackageListener;
	}
	/**
	 * 启动接收
	 */
	private void startReceiving() {
		// Created once and reused; stopReceiving only clears it.
		if (receiveQueue == null)
			receiveQueue = new ArrayBlockingQueue<byte[]>(20);

		receiving = true;
		receiveThread = new ReceiveThread();
		receiveThread.start();
	}

	/**
	 * 停止接收
	 */
	public void stopReceiving() {
		if (receiveQueue != null)
			receiveQueue.clear();

		if (receiveThread != null) {
			// The flag is cleared before the interrupt so that the thread, after catching the
			// interrupt from take, sees false and exits.
			receiving = false;
			receiveThread.interrupt();
			try {
				receiveThread.join();
			} catch (InterruptedException ex) {
				ex.printStackTrace();
			}

			receiveThread = null;
		}
	}
	
	/**
	 * 启动发送
	 */
	private void startSending() {
		if (sendQueue == null)
			sendQueue = new ArrayBlockingQueue<byte[]>(300);

		sending = true;
		sendThread = new SendThread();
		sendThread.start();
	}

	/**
	 * 停止发送
	 */
	public void stopSending() {
		if (sendQueue != null)
			sendQueue.clear();

		if (sendThread != null) {
			sending = false;
			sendThread.interrupt();
			try {
				sendThread.join();
			} catch (InterruptedException ex) {
				ex.printStackTrace();
			}

			sendThread = null;
		}
	}

	private class SendThread extends Thread {
		@Override
		public void run() {
			// An interrupt while waiting in take loops back to this check, which is how
			// stopSending ends the thread when it is idle.
			while (sending) {
				byte[] data;
				try {
					data = sendQueue.take();
				} catch (InterruptedException ex) {
					ex.printStackTrace();
					continue;
				}
				// The lock is held from the handoff until the write callback notifies, so at most
				// one packet is in flight.
				synchronized (writeLock) {
					try {	
						if (data != null) {
							// Reset under the lock before posting, so the poll below waits for
							// this packet's result rather than the previous one.
							sendResult = 0;
							// 向设备发送数据
							Message message = Message.obtain();
							message.what = SEND_PACKAGE;
							message.obj = data;
							handler.sendMessage(message);
						} else {
							continue;
						}
						
						// 等待发送结果
						while (sendResult == 0 && sending) ;
						if (sendResult == SEND_SUCCEED) {
							Log.v("lock", "---------->wait start");
							// wait releases writeLock so onCharacteristicWrite can enter and
							// notify; an interrupt here is caught below and the loop then rechecks
							// sending.
							writeLock.wait();
							Log.v("lock", "---------->wait end");
						} else {
							Log.v("lock", "---------->wait send fail!!!!!!!!!!!!!!");
							// 发送失败，即认为已经断开
							sendQueue.clear();
							sending = false;
							
							break;
						}
					} catch (InterruptedException ex) {
						ex.printStackTrace();
					} finally {
						Log.v("lock", "---------->finally release!!!!!!!!!!!!!!");
						// Also runs on break and continue; a notify with no waiter has no effect.
						writeLock.notify();
					}
				}
			}
		}
	}

	
	private class ReceiveThread extends Thread {
		@Override
		public void run() {
			// An interrupt from stopReceiving is caught, and the loop exits once receiving is
			// false.
			while (receiving) {
				try {
					byte[] data = receiveQueue.take();
					if (data != null) {
						// Chunks are appended in arrival order on this thread, which keeps the
						// framing work off the GATT callback thread.
						stickPack.append(data, 0, data.length);
					}
				} catch (InterruptedException ex) {
					ex.printStackTrace();
				}
			}
		}
	}
}
