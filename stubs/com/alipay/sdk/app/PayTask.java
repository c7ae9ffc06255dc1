// Stand-in for the Alipay SDK (com.alipay.sdk:alipaysdk-android), a payment service SDK: the real
// one pays through the Alipay app or Alipay's servers, neither of which is reachable here. Every
// payment answers unpaid, with Alipay's "6001" (the payer left the payment).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "");
        return result;
    }
}
