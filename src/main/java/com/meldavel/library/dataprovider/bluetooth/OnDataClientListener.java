/*
 * Callbacks for a device data link: connect, disconnect, end of work, incoming data tagged with a
 * function byte, and errors with the listed codes.
 */
package com.meldavel.library.dataprovider.bluetooth;

public interface OnDataClientListener {
	
	 int ERROR_ID_RECEIVE_CHECKSUM_ERROR = 1;
	 int ERROR_ID_SEND_FAIL = 2;
	 int ERROR_DEVICE_NO_RESPONSE = 3;

	void onEndWork();
	
	void onConnected();
	
	void onDisconnected();
	
	void onArriveData(byte func, byte[] data);
	
	void onError(int errorCode, Exception err);
}
