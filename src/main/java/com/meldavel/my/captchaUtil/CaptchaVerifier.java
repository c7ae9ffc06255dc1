package com.meldavel.my.captchaUtil;

import android.content.Context;

public class CaptchaVerifier {

	public static void verify(Context context, Callback callback) {
	    // Reports success synchronously on the caller's thread; onCancel and onVerifyFail are
	    // never called here.
	    callback.onVerifySucceed("", "");
	}
}
