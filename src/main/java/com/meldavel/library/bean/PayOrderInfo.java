/*
 * Holds what a payment needs: an order id, an integer pay state, a merchant id, a prepay id and a
 * nested Sign. Sign exposes getters only, so none of its three fields can be set through any
 * method shown here.
 */
package com.meldavel.library.bean;

/**
 * 支付订单 (order id, pay state, merchant id, prepay id, sign).
 */
public class PayOrderInfo {

    private String orderId;
    /**
     * An int here, whereas OrderInfo keeps its pay state as a String.
     */
    private int payState;
    private String merchantId;
    private String prePayId;
    private Sign sign;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getPayState() {
        return payState;
    }

    public void setPayState(int payState) {
        this.payState = payState;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getPrePayId() {
        return prePayId;
    }

    public void setPrePayId(String prePayId) {
        this.prePayId = prePayId;
    }

    public Sign getSign() {
        return sign;
    }

    public void setSign(Sign sign) {
        this.sign = sign;
    }

    /**
     * 支付签名: what the payment SDK request is signed with (sign, nonce, time "yyyy-MM-dd HH:mm:ss").
     */
    public static class Sign {
        /**
         * Three strings, all read-only from outside: the signature, a random value and a
         * timestamp.
         */
        private String sign;
        private String random;
        private String timestamp;

        public String getSign() {
            return sign;
        }

        public String getRandom() {
            return random;
        }

        public String getTimestamp() {
            return timestamp;
        }
    }
}
