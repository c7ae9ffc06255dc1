package com.meldavel.my.captchaUtil;

/**
 * Cancel and failure do nothing, so subclasses need only implement onVerifySucceed.
 */
public abstract class CallbackAdapter implements Callback {

	@Override
	public void onCancel() {
			
	}

	@Override
	public void onVerifyFail(int errorCode) {

	}
	
}
