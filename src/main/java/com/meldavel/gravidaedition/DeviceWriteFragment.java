/*
 * Reads and writes a 15-character device ID on the connected monitor through BindMonitorService
 * parameter requests of type 20, and shows the device's replies. Replies and Bluetooth or
 * connection events come in through onReceiveMessage, are re-posted to mRefrechUIHandler and reach
 * onMessage, which handles them only while the page is shown. onInitial titles the page with the
 * name passed by the list page and clears the input and the read result.
 */
package com.meldavel.gravidaedition;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.meldavel.framework.util.ClickUtil;
import com.meldavel.framework.view.ToastUtil;
import com.meldavel.gravidaedition.device.fetalmonitor.BindMonitorService;
import com.meldavel.gravidaedition.view.MyEditText;
import com.meldavel.gravidaedition.view.TopBar;

public class DeviceWriteFragment extends FragmentPageBase implements View.OnClickListener, ReceiveFragment {

	private MyEditText mEtDeviceId;
	private Button mBtnSubmit;

	private Button mBtnReadSubmit;

	private TextView mTvDeviceId;

	/**
	 * True until onInitial and again after onLeave; onMessage skips every event while it is set.
	 */
	private boolean mHasHide = true;
	
	private TopBar mTopBar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		return inflater.inflate(R.layout.fragment_device_write, container, false);
	}

	@Override
	public void onActivityCreatedProxy(Bundle savedInstanceState) {
		super.onActivityCreatedProxy(savedInstanceState);

		initView();
	}

	private void initView() {

		mTopBar = (TopBar) getActivity().findViewById(R.id.tbar_device_write_top);
		mTopBar.setOnTopBarClickListener(mOnTopBarClickListener);

		mBtnSubmit = (Button) getActivity().findViewById(R.id.btn_device_write_submit);
		mBtnSubmit.setOnClickListener(this);

		mEtDeviceId = (MyEditText) getActivity().findViewById(R.id.et_device_write_bl_deviceid);
		mTvDeviceId = (TextView) getActivity().findViewById(R.id.tv_device_write_deviceid);

		mBtnReadSubmit = (Button) getActivity().findViewById(R.id.btn_device_write_read_submit);
		mBtnReadSubmit.setOnClickListener(this);
	}

	@Override
	public void onInitial() {
		super.onInitial();

		mHasHide = false;
		
		// Title, input and read result are reset only when getCutoverMode() is true; otherwise the
		// previous values stay.
		if (getCutoverMode()) {
			
			Bundle bundle = getForwardData();
			if (bundle != null) {

				if (bundle.containsKey("name")) {
					mTopBar.setTitle(bundle.getString("name"));
				}
			}
			
			mEtDeviceId.setValue("");
			mTvDeviceId.setText("读取到的设备号: ");
		}
	}

	private TopBar.OnTopBarClickListener mOnTopBarClickListener = new TopBar.OnTopBarClickListener() {

		@Override
		public void onLeftClick(View view) {
			backFragment();
		}

		@Override
		public void onRightClick(View view) {
			
		}
	};

	@Override
	public void onClick(View view) {

		if (!ClickUtil.isFastClick()) {

			switch (view.getId()) {

				case R.id.btn_device_write_read_submit:
					readDeviceId();
					break;

				case R.id.btn_device_write_submit:
					
					// This check counts characters; writeDeviceId checks the encoded byte length
					// again.
					if (mEtDeviceId.getValue().length() == 15) {
						writeDeviceId();
					}
					else {
						showToast("请填写15位长度的设备号.");
					}
					break;
			}
		}
	}

	private void writeDeviceId() {

		// The 17-byte request has type 20 in byte 0, the ID's bytes in the platform default
		// charset in bytes 1–15, and byte 16 left at 0. A 15-character ID that encodes to more
		// than 15 bytes is refused. A nonzero return reports failure, while success shows nothing
		// until reply event 15.
		byte[] paramData = new byte[17];
		byte[] data = mEtDeviceId.getValue().getBytes();
		if (data.length > 15) {
			showToast("请填写15位长度的设备号.");
			return;
		}
		paramData[0] = 20;
		System.arraycopy(data, 0, paramData, 1, data.length);

		if (BindMonitorService.getInstance().requestDeviceParameter(paramData) != 0) {
			showToast("写入设备号失败.");
		}
	}

	private void readDeviceId() {

		// A one-byte request carrying only type 20 asks for the current ID; the toast appears only
		// when the service returns 0.
		byte[] paramData = new byte[1];
		paramData[0] = 20;
		if (BindMonitorService.getInstance().requestDeviceParameter(paramData) == 0) {
			showToast("读取中...");
		}
	}

	@Override
	public void onLeave() {
		super.onLeave();

		mHasHide = true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onReceiveMessage(Message msg) {

		// Events 9, 11 and 15 are wrapped as on the list page: the original id is saved as
		// "msgId", what is set to 1, and mRefrechUIHandler restores it.
		switch (msg.what) {

			// To update your UI.
			case 9:
			case 11:
			case 15:

				Bundle bundle = msg.getData();
				bundle.putInt("msgId", msg.what);
				msg.setData(bundle);
				msg.what = 1;
				mRefrechUIHandler.sendMessage(msg);
				break;

			default:
				break;
		}
	}

	private Handler mRefrechUIHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

				case 1:
					msg.what = msg.getData().getInt("msgId");
					onMessage(msg);
					break;

				default:
					break;
			}
		}
	};

	public void onMessage(Message msg) {

		if (!mHasHide) {

			switch (msg.what) {

				case 9:
					onStateChanged(msg.getData().getInt("state"));
					break;

				case 11:
					onConnectStateChanged(msg.getData().getInt("state"));
					break;

				case 15:

					byte[] receiveData = msg.getData().getByteArray("data");

					// Byte 0 is the reply type, masked to 0–255.
					int type = receiveData[0] & 0xff;
					switch (type) {

						case 20:

							// A type-20 reply longer than 16 bytes is read as a read answer, and
							// bytes 1–15 are shown as the ID in the default charset; a shorter
							// reply is a write answer whose byte 1 equals 1 on success.
							if (receiveData.length > 16) {

								mTvDeviceId.setText("读取到的设备号: " + new String(receiveData, 1, 15));
							}
							else {
								showToast((receiveData[1] & 0xff) == 1 ? "写入设备号成功." : "写入设备号失败.");
							}
							break;

						default:
							break;
					}
					break;

				default:
					break;
			}
		}
	}

	/**
	 * Only the Bluetooth on/off states 1–5 toast; other states are ignored.
	 */
	private void onStateChanged(int state) {

		switch (state) {

			case 1:
				showToast("手机蓝牙功能无法正常使用.");
				break;

			case 2:
				showToast("蓝牙已打开.");
				break;

			case 4:
				showToast("蓝牙已关闭.");
				break;

			case 5:
				showToast("蓝牙正在关闭...");
				break;

			case 3:
				showToast("蓝牙正在打开...");
				break;

			default:
				break;
		}
	}

	/**
	 * Only the disconnect states 6, 9 and 10 toast; other connect states are ignored.
	 */
	private void onConnectStateChanged(int state) {

		switch (state) {

			case 9:
				connectResultProcess("与设备连接已断开1.");
				break;

			case 10:
				connectResultProcess("与设备连接已断开2.");
				break;

			case 6:
				connectResultProcess("与设备连接已断开.");
				break;

			default:
				break;
		}
	}

	private void connectResultProcess(String content) {

		showToast(content);
	}

	/**
	 * Unlike the list page, this toasts whether or not the page is shown, so callers such as
	 * onClick can toast even while it is hidden.
	 */
	private void showToast(String content) {

		ToastUtil.show(getActivity(), content, 1);
	}
}
