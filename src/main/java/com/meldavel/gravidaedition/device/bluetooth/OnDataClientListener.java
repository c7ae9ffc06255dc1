package com.meldavel.gravidaedition.device.bluetooth;

public interface OnDataClientListener {
	/**
	 * Ids passed to onError; the three values must stay distinct, since receivers branch on them.
	 */
	public static final int ERROR_ID_RECEIVE_CHECKSUM_ERROR = 1; //数据校验错误
	public static final int ERROR_ID_SEND_FAIL = 2; //通讯失败
	public static final int ERROR_DEVICE_NO_RESPONSE = 3; //设备未响应
	
	void onConnected();
	/** 数据到达
	 * @param type  数据类型
	 * @param content 数据内容
	 */
	void onArriveData(byte type, byte[] content);
	/** 错误通知
	 * @param id 错误ID (ERROR_XXX)
	 * @param e 异常
	 */
	void onError(int id, Exception e);
	void onEndWork();
	
	void onDisconnected();
}
