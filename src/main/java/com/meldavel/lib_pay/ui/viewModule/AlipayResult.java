package com.meldavel.lib_pay.ui.viewModule;

import java.util.Map;

/**
 * The answer of Alipay's PayTask.payV2: a map whose "resultStatus" entry is the status code
 * ("9000" paid, "6001" cancelled, ...).
 */
public class AlipayResult {

    private String resultStatus;

    public AlipayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
