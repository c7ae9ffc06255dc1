/*
 * Drives a resend ("reissue") of monitor samples the device failed to deliver, from working out
 * which indexes are missing to writing them out and reporting the result. startSync parses a
 * timestamp from cacheKey to name the temp file, makes sure a pending database row exists, and
 * starts a ReissueFetchThread. That thread lists the missing indexes and calls requestIndexes.
 * sendRequest then asks the device for them in batches, while onDataReceived collects each reply
 * into dataBuffer and asks again until none are pending or an end marker arrives. finishReissue
 * merges the buffer into the record file and updates the database, and the listener receives a
 * state Bundle: 2 on success, 3 on failure, 5 on timeout.
 */
package com.meldavel.fetalmonitor.device;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.meldavel.fetalmonitor.R;
import com.meldavel.framework.logging.AppLogger;
import com.meldavel.framework.util.ByteUtils;
import com.meldavel.framework.util.DateUtils;
import com.meldavel.framework.util.FileUtils;
import com.meldavel.library.dataprovider.database.MonitorDataDao;
import com.meldavel.library.util.CipherUtils;
import com.meldavel.library.util.fetalmonitor.MonitorDataWriter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MonitorDataReissuedHandle {
	private Context context; //上下文
	private BluetoothDataClient client; //用于发送“请求补发”消息
	private MonitorDataWriter dataStore; //文件存储帮助类
	private MonitorDataDao dbAccess; //数据库帮助类

	private Timer timer = null;
	private SampleTimeoutTask timeoutTask;
	private long timeoutValue = 3 * 1000; // 3秒超时
	private ReissuedCallbackListener callbackListener;

	// 状态
	private int reissueState = 0; // 0-空闲 1-执行中 2-超时
	private String deviceId;
	private String cacheKey; // 用于和Data Provider绑定数据的ID.
	private String timeKey;
	private String dataSource;
	private int timeLength; // 通过请求，最终从设备那接收到的真正的补发长度.
	private ReissueFetchThread fetchThread;
	/**
	 * Indexes still expected, in the order the fetch thread built them; arriving records remove
	 * their own index, and every sendRequest asks for the first 40 still left.
	 */
	private List<Integer> pendingIndexes;
	private int writePos; // 请求到的数据的总大小，长度与timelength并非正比关系
	private byte[] dataBuffer; // 从设备接受到的数据大缓存区.
	/**
	 * Index of the most recent record accepted by onDataReceived; when the end marker arrives it
	 * becomes the new timeLength.
	 */
	private int lastIndex;

	public MonitorDataReissuedHandle(Context context,
									 BluetoothDataClient client,
									 MonitorDataWriter dataStore,
									 MonitorDataDao dbAccess) {
		timer = new Timer();
		this.context = context;
		this.client = client;
		this.dataStore = dataStore;
		this.dbAccess = dbAccess;
	}

	///////////////////////////////////////////////////////////////////////////////
	// 回调外部客户端状态监听器
	///////////////////////////////////////////////////////////////////////////////

	public void setCallbackListener(ReissuedCallbackListener listener) {
		callbackListener = listener;
	}

	private void notifyListener(Bundle state) {
		if (callbackListener != null) {
			callbackListener.onStateChanged(state);
		}
	}

	///////////////////////////////////////////////////////////////////////////////
	// 同步补发.
	///////////////////////////////////////////////////////////////////////////////

	public void startSync(String deviceId, String timeKey, String dataSource, String cacheKey, int timeLength) {
		AppLogger.getInstance().error("sync start");
		if(TextUtils.isEmpty(cacheKey)){
			reportFailure();
			return;
		}

		if (fetchThread != null) {
			try {
				// Waits for an earlier fetch so two threads never share the fields below,
				// pendingIndexes and dataBuffer.
				fetchThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			fetchThread = null;
		}
		this.deviceId = deviceId;
		this.timeKey = timeKey;
		this.dataSource = dataSource;
		this.cacheKey = cacheKey;
		this.timeLength = timeLength;
		this.lastIndex = 0;
		// The first 14 characters of cacheKey are read as a yyyyMMddHHmmss timestamp, which
		// together with deviceId and timeKey names the temp file.
		Date now = DateUtils.parse(this.cacheKey.substring(0, 14), "yyyyMMddHHmmss");
		String fileName = RecordFileUtil.buildTempFileName(this.deviceId, this.timeKey, now);
		if(FileUtils.exists(dataStore.getTempDir() + fileName)) {
			//临时文件存在
			// false makes the thread read the existing temp file and request only the gaps.
			fetchThread = new ReissueFetchThread(timeLength, fileName, false);
			fetchThread.start();

		}else{
			//临时文件不存在
			MonitorDataDao dao = dbAccess;
			// A pending row is inserted only when none exists for this device and cacheKey, so
			// syncing the same record again adds no duplicate; deviceId must parse as an integer.
			if(!dao.hasMonitorDataForIdentity(Integer.valueOf(deviceId), cacheKey) ){
				if(!dao.insertPendingRecord(Integer.valueOf(deviceId),
						DateUtils.format(now, "yyyy-MM-dd HH:mm:ss"), fileName, cacheKey)){
					reportFailure();
					return;
				}
			}
			// true makes the thread skip the file and request every index from 1 to timeLength.
			fetchThread = new ReissueFetchThread(timeLength, fileName, true);
			fetchThread.start();
		}

	}

	private List<Integer> buildIndexList(int maxIndex){
		List<Integer> list = new ArrayList<>();
		for(int i = 1; i <= maxIndex; i++){
			list.add(i);
		}
		return list;
	}

	private void requestIndexes(List<Integer> indexes) {
		AppLogger.getInstance().error("sync start 1: " + indexes.size());
		if (indexes.size() > 0) {
			AppLogger.getInstance().error("sync start 2: ");
			// 需要补发数据.
			pendingIndexes = indexes;
			// 生成数据缓存区.
			dataBuffer = new byte[pendingIndexes.size() * 8];
			writePos = 0;
			sendRequest();
		} else {
			AppLogger.getInstance().error("sync start 3: ");
			// Nothing was fetched: null makes syncWrite take the temp file as it is, never a
			// buffer left by an earlier failed reissue.
			dataBuffer = null;
			Date now = DateUtils.parse(this.cacheKey.substring(0, 14), "yyyyMMddHHmmss");
			String fileName = RecordFileUtil.buildTempFileName(this.deviceId, this.timeKey, now);
			MonitorDataWriter.SyncResult retVal = dataStore.syncWrite(fileName, timeLength, dataBuffer, now, deviceId, dataSource);
			AppLogger.getInstance().error("sync start 4: " + retVal.status);
			if (retVal.status == 0) {
				// Status 0 means the write succeeded; the duration stored comes from the
				// configured sampling rate and timeLength, and the count and file name come from
				// the write result.
				updateDbState(CipherUtils.calculateTimeLong( context.getResources().getInteger(R.integer.realtime_monitor_sampling_rate), timeLength), retVal.count, retVal.fileName);

			} else {
				switch(retVal.status){
					case 1:
						Log.v("REISSUE", "-----------------> 补发操作完成, 补发数据写入失败.");
						break;
					case 3:
						Log.v("REISSUE", "-----------------> 补发操作完成, 数据的完整性校验未通过.");
						break;
					case 2:
						Log.v("REISSUE", "-----------------> 补发操作完成, 可写入数据为空.");
						break;
				}
				reportFailure();
			}
		}
	}

	private void sendRequest() {
		byte maxSize;
		// 最多发送40个索引.
		if (pendingIndexes.size() <= 40) {
			maxSize = (byte) (pendingIndexes.size() * 2);
		} else {
			maxSize = (byte) (40 * 2);
		}
		AppLogger.getInstance().error("sync start while: " + maxSize);
		byte[] buffer = new byte[maxSize];
		AppLogger.getInstance().error("sync start while 1.");
		short val = 0;
		for (int i = 0; i < buffer.length / 2; i++) {
			val = pendingIndexes.get(i).shortValue();
			System.arraycopy(ByteUtils.shortToBytes(val), 0, buffer, i * 2, 2);
		}

		Log.v("", val + "");
		AppLogger.getInstance().error("sync start while 2.");
		if (client != null) {
			AppLogger.getInstance().error("sync start while 3.");
			// The timeout is armed before sending so a fast reply can cancel it, and the previous
			// task is cancelled so only one is armed.
			reissueState = 1;
			if (timeoutTask != null) {
				timeoutTask.cancel();
			}
			timeoutTask = new SampleTimeoutTask();
			// 发送请求前，启动超时计时.
			timer.schedule(timeoutTask, timeoutValue);
			if (client.send((byte) 0x11, (byte) 1, buffer)) {
				if(pendingIndexes != null) {
					Log.v("REISSUE", "-----------------> 请求补发索引发送成功: " + pendingIndexes.size());
				}
				AppLogger.getInstance().error("sync start while 4.");
			} else {
				timeoutTask.cancel();
				Log.v("REISSUE", "-----------------> 请求补发索引发送失败.");
				AppLogger.getInstance().error("sync start while 5.");
				reportFailure();
			}

		} else {
			Log.v("REISSUE", "-----------------> mSocketClient为空.");
			AppLogger.getInstance().error("sync start while 6.");
			reportFailure();
		}
	}

	/**
	 * 请求补发超时
	 */
	private class SampleTimeoutTask extends TimerTask {
		@Override
		public void run() {
			synchronized (MonitorDataReissuedHandle.this) {
				// A task replaced or cancelled while a reply was being handled no longer applies.
				if (reissueState != 1 || timeoutTask != this) {
					return;
				}
				//通知补发超时
				Log.v("REISSUE", "-----------------> 请求补发timeout.");
				reissueState = 2;
				// State 5 tells the listener the request timed out; any reply that arrives later
				// only repeats state 5 and adds no data.
				reportState(5);
			}
			cancel();
		}
	}

	public synchronized void onDataReceived(byte[] data) {
		// A reply is a run of 5-byte records, each a 2-byte index followed by 3 data bytes; any
		// other length fails the whole reissue.
		if (data == null || data.length == 0 || (data.length % 5) != 0 ) {
			reportFailure();
			return;
		}
		if (reissueState == 2) {
			//report timeout
			reportState(5);
			return;
		}
		if (dataBuffer == null || pendingIndexes == null) {
			return;
		}
		if (timeoutTask != null) {
			timeoutTask.cancel();
		}
		reissueState = 0;
		for (int i = 0; i < data.length; i += 5) {
			// Each record is widened to the 8-byte layout the fetch thread reads: a 4-byte index,
			// data[i+2], a zero byte, then data[i+3] and data[i+4]; a 15-byte reply therefore adds
			// 24 bytes at writePos.
			byte[] buffer = new byte[8];
			short val = ByteUtils.bytesToShort(data, i, false);
			System.arraycopy(ByteUtils.intToBytes((int) val), 0, buffer, 0, 4);
			buffer[4] = data[i + 2];
			// buffer[5] 保持为0.
			buffer[6] = data[i + 3];
			buffer[7] = data[i + 4];
			if (writePos >= dataBuffer.length) {
				reportFailure();
				return ;
			}
			// Index -1 ends the reissue early: the length shrinks to the last accepted index and
			// the buffer is trimmed to what was written, so the size check in finishReissue
			// passes.
			if (val == -1){
				// 补发内容结束.
				pendingIndexes.clear();
				this.timeLength = this.lastIndex;
				if (this.timeLength==0) {
					dataBuffer = new byte[0];
				} else {
					byte[] arr = new byte[writePos];
					System.arraycopy(dataBuffer, 0, arr, 0, writePos);
					dataBuffer = arr;
				}
				finishReissue();
				return;
			}
			// The Integer overload removes the index value itself, not the element at that
			// position; an unexpected index drops the rest of this reply, and whatever is still
			// pending is requested again below.
			if (!pendingIndexes.remove(Integer.valueOf(val))) {
				Log.v("REISSUE", "-----------------> 收到补发数据，成功解析索引，但移除失败.");
				break;
			} else {
				lastIndex = val;
			}

			// 写入数据到DataBuffer.
			System.arraycopy(buffer, 0, dataBuffer, writePos, buffer.length);
			writePos += buffer.length;
		}

		if (pendingIndexes.size() == 0) {
			finishReissue();
		} else {
			// 继续请求补发.
			sendRequest();
		}

	}


	private void finishReissue(){
		// 补发完成.
		if (writePos == dataBuffer.length) {
			Date now = DateUtils.parse(this.cacheKey.substring(0, 14), "yyyyMMddHHmmss");
			String fileName = RecordFileUtil.buildTempFileName(this.deviceId, this.timeKey, now);
			MonitorDataWriter.SyncResult retVal = dataStore.syncWrite(fileName, timeLength, dataBuffer, now, deviceId, dataSource);
			AppLogger.getInstance().error("sync start while 15: " + retVal.status);
			if (retVal.status == 0) {
				updateDbState(CipherUtils.calculateTimeLong( context.getResources().getInteger(R.integer.realtime_monitor_sampling_rate), timeLength), retVal.count, retVal.fileName);

			} else {
				switch(retVal.status){
					case 1:
						Log.v("REISSUE", "-----------------> 补发操作完成, 补发数据写入失败.");
						break;
					case 3:
						Log.v("REISSUE", "-----------------> 补发操作完成, 数据的完整性校验未通过.");
						break;
					case 2:
						Log.v("REISSUE", "-----------------> 补发操作完成, 可写入数据为空.");
						break;
				}
				reportFailure();
			}

			// With the buffers cleared, any later reply for this reissue returns early in
			// onDataReceived.
			writePos = 0;
			dataBuffer = null;
			pendingIndexes = null;
		} else {
			// 可能已经出现漏掉数据的现象.
			AppLogger.getInstance().error("sync start while 16.");
			Log.v("REISSUE", "-----------------> 补发操作完成, 对比WritePos和补发长度不正确，即可能补发数据不完整.");
			reportFailure();
		}
	}

	private void updateDbState(int timeLong, int count, String fileName) {
		AppLogger.getInstance().error("sync start while 18.");
		if (dbAccess.updateSyncState(Integer.valueOf(deviceId),
				cacheKey, timeLong, count, fileName)) {
			AppLogger.getInstance().error("sync start while 19.");
			Log.v("REISSUE", "-----------------> 修改Db同步状态成功.");
			// 数据持久化成功
			Bundle state = new Bundle();
			state.putInt("state", 2); // 补发成功
			state.putString("cacheKey", cacheKey);
			state.putInt("timeLong", timeLong);
			notifyListener(state);
		} else {
			AppLogger.getInstance().error("sync start while 20.");
			Log.v("REISSUE", "-----------------> 修改Db同步状态失败.");
			reportFailure();
		}
	}

	private void reportFailure() {
		AppLogger.getInstance().error("sync start while 21.");
		Bundle state = new Bundle();
		state.putInt("state", 3); // 补发失败
		notifyListener(state);
	}

	private void reportState(int status) {
		AppLogger.getInstance().error("sync start while 22.");
		Bundle state = new Bundle();
		state.putInt("state", status);
		notifyListener(state);
	}

	///////////////////////////////////////////////////////////////////////////////
	// 内部类型
	///////////////////////////////////////////////////////////////////////////////

	public interface ReissuedCallbackListener {
		void onStateChanged(Bundle state);
	}

	private class ReissueFetchThread extends Thread{
		/**
		 * cacheKey here holds the temp file name and maxIndex the expected number of indexes; with
		 * useCache true the file contents are ignored and every index is requested.
		 */
		private int maxIndex;
		private String cacheKey;
		private boolean useCache;

		public ReissueFetchThread(int maxLength, String tempFileName, boolean useCache) {
			this.cacheKey = tempFileName;
			this.maxIndex = maxLength;
			this.useCache = useCache;
		}

		@Override
		public void run() {
			// 计算缺失的索引
			List<Integer> indexes = new ArrayList<>();
			byte[] buffer = dataStore.readFile(cacheKey);
			int indexTo = 0;
			if ((buffer != null) && (buffer.length > 0) && !useCache)
			{
				int readStartIndex = 0;
				// The file holds 8-byte records, each starting with its index; a length that isn't
				// a multiple of 8 is treated like a missing file.
				if ((buffer.length % 8) == 0) {
						for (int i = 0; i < buffer.length; i += 8) {
							indexTo = ByteUtils.bytesToInt(buffer, i, true);
							// A zero or out-of-range index means the file can't be matched to the
							// expected range, so every index is requested again.
							if(indexTo == 0 || indexTo > maxIndex){
								readStartIndex = maxIndex;
								indexes = buildIndexList(maxIndex);
								break;
							}
							// Adds the gap between the previous index and this one; for example,
							// with maxIndex 10 and stored indexes 1, 2, 5, 6, the step from 2 to 5
							// adds 3 and 4, and the tail adds 7 to 10. An index at or below the
							// previous one adds nothing.
							if (indexTo - 1 != readStartIndex ){
								readStartIndex++;
								while (indexTo > readStartIndex) {
									indexes.add(readStartIndex);
									readStartIndex++;
								}
							}
							readStartIndex = indexTo;
						}
						if(readStartIndex < maxIndex){
							for(int i = readStartIndex + 1; i <= maxIndex; i++) {
								indexes.add(i);
							}
						}
				} else {
					//文件长度不规整
				       indexes = buildIndexList(maxIndex);
				}
			}else{
				//找不到暂存文件
				 indexes = buildIndexList(maxIndex);
			}
			// The first request is sent from this thread, while replies come back through
			// onDataReceived.
			requestIndexes(indexes);
		}
	}
}
