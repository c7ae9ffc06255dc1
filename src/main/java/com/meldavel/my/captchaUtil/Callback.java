package com.meldavel.my.captchaUtil;

/**
 * Receives the outcome of CaptchaVerifier.verify; CallbackAdapter makes cancel and failure
 * optional.
 */
public interface Callback {

	// 验证成功后的回调
	void onVerifySucceed(String ticket, String randStr);

	// 退出验证码验证
	void onCancel();

	// 验证失败的回调
	void onVerifyFail(int errorCode);
	
}
