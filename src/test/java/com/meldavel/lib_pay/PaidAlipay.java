package com.meldavel.lib_pay;

import com.alipay.sdk.app.PayTask;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

/**
 * Tests only: Alipay answers "paid" (9000). The app's stand-in always answers unpaid; only a test
 * may make a payment succeed. Use with {@code @Config(shadows = PaidAlipay.class,
 * instrumentedPackages = "com.alipay.sdk")}.
 */
@Implements(PayTask.class)
public class PaidAlipay {

    @Implementation
    protected Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "9000");
        return result;
    }
}
