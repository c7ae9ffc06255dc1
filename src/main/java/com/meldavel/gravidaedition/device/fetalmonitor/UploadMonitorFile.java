/*
 * Reads a cached fetal-monitor data file and uploads it on a background thread. The upload is a
 * multipart POST to the server upload URL, and the server's reply is reduced to a status text and
 * a record id for the listener. start fixes the file name, sample rate, URL and cache directory in
 * fields that the worker thread reads later. The listener field is read only when the worker
 * finishes, so setOnNotifyListener should be called before start. The listener runs on the worker
 * thread, not the UI thread.
 */
package com.meldavel.gravidaedition.device.fetalmonitor;

import android.content.Context;
import android.os.Environment;

import com.meldavel.framework.logging.LogManager;
import com.meldavel.framework.util.ClickUtil;
import com.meldavel.framework.util.FileUtil;
import com.meldavel.gravidaedition.R;
import com.meldavel.gravidaedition.business.util.ServerConfig;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class UploadMonitorFile {
	public interface OnUploadMonitorFileNotifyListener {
		/**
		 * resultCode is 0 only when the reply carried a positive id, otherwise 1. result is the
		 * text before the first '|', the whole reply, or null if the file could not be read.
		 */
		void onNotify(int resultCode, String result, int monitordataid);
	}

	private String filename;
	private int sampleRate;
	private String uploadUrl;
	private String cacheDirPath;
	private UploadTask uploadTask = null;
	private OnUploadMonitorFileNotifyListener notifyListener;
	private Context context;

	public UploadMonitorFile() {
	}

	/**
	 * Each call overwrites the shared fields and starts a new thread, so a second call before the
	 * first upload finishes changes what the first thread reads.
	 */
	public void start(Context context1, String filename, int sampleRate) {
		context = context1;
		this.filename = filename;
		this.sampleRate = sampleRate;
		uploadUrl = ServerConfig.instance.getUploadUrl();
		prepareCacheDir();
		uploadTask = new UploadTask();
		uploadTask.start();
	}

	/**
	 * The external path is chosen for any storage state other than MEDIA_REMOVED, including other
	 * unmounted states. The internal fallback ends with '/' so that the file name can be appended
	 * to it. FileUtil.readBytes later looks for the file in this directory.
	 */
	private void prepareCacheDir() {
		boolean result = Environment.getExternalStorageState().equals(
				Environment.MEDIA_REMOVED) ? false : true;
		if (result) {
			cacheDirPath = Environment.getExternalStorageDirectory() + "/"
					+ ClickUtil.getDeviceDirName(context)
					+ context.getResources().getString(R.string.local_monitordata_cache_sdcard_dir);
			File dir = new File(cacheDirPath);
			if (!dir.exists()) {
				dir.mkdirs();
			}
		} else {
			cacheDirPath = context.getFilesDir().toString() + "/";
		}
	}

	public void setOnNotifyListener(OnUploadMonitorFileNotifyListener listener) {
		notifyListener = listener;
	}

	private class UploadTask extends Thread {
		@Override
		public void run() {
			super.run();
			// These defaults go to the listener unchanged when the file cannot be read.
			int resultCode = 1;
			String result = null;
			int monitordataid = 0;
			byte[] buffer = FileUtil.readBytes(context, cacheDirPath, filename);

			if (buffer != null) {
				Map<String, String> textItems = new HashMap<String, String>();
				textItems.put("OP", "R1");
				textItems.put("InBuffer", "FFFF");
				textItems.put("SampleRate", String.valueOf(sampleRate));
				FormPart[] parts = {
						new FormPart("FFFF", buffer,
								"FFFF", ""), };

				try {
					result = postMultipart(uploadUrl, textItems, parts);
				} catch (Exception ex) {
					ex.printStackTrace();
					result = "";
				}
				// Example: the reply "OK|57" gives result "OK", id 57 and code 0. "OK|abc" gives
				// id 0 and code 1. The split limit -1 keeps trailing empty fields, so "OK|" still
				// has r[1] = "", which fails to parse and gives id 0. A reply without '|' keeps
				// code 1 and the full text.
				if (result.indexOf("|") != -1) {
					String[] r = result.split("\\|", -1);
					result = r[0];
					try {
						monitordataid = Integer.parseInt(r[1]);
					} catch (NumberFormatException e) {
						monitordataid = 0;
					}
					resultCode = (monitordataid > 0) ? 0 : 1;
				}
				LogManager.getInstance()
						.debug("UploadMonitorFile.run: filename: "
								+ (filename == null ? "" : filename)
								+ ", monitordataid: " + monitordataid
								+ ", buffer size: " + buffer.length);
			}

			// The listener is notified even when no file was read, so callers always get exactly
			// one callback per start.
			if (notifyListener != null) {
				notifyListener.onNotify(resultCode, result, monitordataid);
			}
		}
	}

	/**
	 * File parts are written first, then text fields, each opened by the start boundary, and the
	 * body ends with the end boundary. Only the last line of the response is kept. Any exception
	 * turns the result into "", never null, which the caller's indexOf relies on.
	 */
	private static String postMultipart(String actionUrl,
			Map<String, String> textItems, FormPart[] parts) {
		String result = "";
		String __NEWLINE = "\r\n";
		// Must equal the boundary written into the Content-Type header below, or the server cannot
		// split the parts.
		String __BOUNDARY = "---------------------------7da2137580612";
		String __STARTBOUNDARY = "--" + __BOUNDARY;
		String __ENDBOUNDARY = __STARTBOUNDARY + "--";
		OutputStream aos = null;
		BufferedReader aReader = null;
		HttpURLConnection aUrlConnection = null;

		try {
			URL url = new URL(actionUrl);
			aUrlConnection = (HttpURLConnection) url.openConnection();
			// Both connect and read give up after 30 seconds and fall into the catch, which
			// returns "".
			aUrlConnection.setConnectTimeout(30000);
			aUrlConnection.setReadTimeout(30000);

			aUrlConnection.setDoOutput(true);// 设置是否向HttpURLConnection输出，如果是post请求，参数要放在http正文内，因此需要设为true，默认情况下是false;
			aUrlConnection.setDoInput(true);// 设置是否从httpUrlConnection读入，默认情况下是true;
			aUrlConnection.setUseCaches(false);// Post请求不能使用缓存
			aUrlConnection.setRequestMethod("POST");
			aUrlConnection.setRequestProperty("connection", "Keep-Alive");//如果想要断开连接可以设置成close
			aUrlConnection
					.setRequestProperty("user-agent",
							"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
			aUrlConnection.setRequestProperty("Charsert", "UTF-8");
			aUrlConnection
					.setRequestProperty(
							"Content-Type",
							"multipart/form-data; boundary="
									+ "---------------------------7da2137580612");
			aos = new DataOutputStream(aUrlConnection.getOutputStream());

			/* 01 - Post file Arranged */
			for (FormPart part : parts) {
				aos.write(__STARTBOUNDARY.getBytes());
				aos.write(__NEWLINE.getBytes());
				aos.write(("Content-Disposition: form-data;name=\"" + part.getName() + "\";filename=\""
						+ part.getFileName() + "\"" + __NEWLINE).getBytes());
				aos.write(("Content-Type: " + part.getContentType() + __NEWLINE + __NEWLINE)
						.getBytes());
				// A stream part is copied in 1 KB chunks and then closed. A byte-array part, the
				// only kind the upload task builds, is written in one call.
				if (part.getInputStream() != null) {
					byte[] bytes = new byte[1024];
					int size = 0;
					while ((size = part.getInputStream().read(bytes, 0, bytes.length)) != -1) {
						aos.write(bytes, 0, size);
					}
					part.getInputStream().close();
				} else {
					aos.write(part.getBytes(), 0, part.getBytes().length);
				}
				aos.write(__NEWLINE.getBytes());
			}

			/* 02 - Post Text Arranged */
			for (java.util.Map.Entry<String, String> entry : textItems.entrySet()) {
				aos.write(__STARTBOUNDARY.getBytes());
				aos.write(__NEWLINE.getBytes());
				aos.write(("Content-Disposition: form-data; name=\"" + entry.getKey() + "\""
						+ __NEWLINE + __NEWLINE).getBytes());
				// String.getBytes() uses the platform default charset for both the field values
				// and the headers.
				aos.write(entry.getValue().getBytes());
				aos.write(__NEWLINE.getBytes());
			}

			/* 09 - 添加请求结束标记 */
			aos.write((__ENDBOUNDARY + __NEWLINE).getBytes());
			aos.flush();
			// The request body must be complete before getInputStream is called, which sends it
			// and waits for the response.
			aos.close();

			/* 10 - 获取返回值 */
			aReader = new BufferedReader(new InputStreamReader(
					aUrlConnection.getInputStream()));
			String str = "";
			// Earlier lines of a multi-line reply are overwritten. Example: "a\nOK|5" yields
			// "OK|5".
			while ((str = aReader.readLine()) != null) {
				result = str;
			}
			aReader.close();
			aUrlConnection.disconnect();
		} catch (Exception e) {
			result = "";
			try {
				if (aos != null) {
					aos.close();
				}
				if (aReader != null) {
					aReader.close();
				}
			} catch (IOException ex) {
				e.printStackTrace();
			}
			if (aUrlConnection != null) {
				aUrlConnection.disconnect();
			}
			e.printStackTrace();
		}

		return result;
	}
}
