// Stand-in for the Alibaba Baichuan OpenIM SDK (com.alibaba.mobileim), an IM service SDK that was
// discontinued and is not served by Maven Central. No IM server is reachable here: nothing logs in,
// every list is empty and every request fails.
package com.alibaba.mobileim.conversation;

public class YWMessageChannel {
    /** Sub-types as the SDK numbers them. */
    private static final int SUB_MSG_TYPE_GEO = 8;
    private static final int SUB_MSG_TYPE_CUSTOM = 66;

    public static YWMessage createCustomMessage(YWCustomMessageBody body) {
        return new YWMessage(SUB_MSG_TYPE_CUSTOM, body, body.getContent());
    }

    public static YWMessage createGeoMessage(double latitude, double longitude, String address) {
        return new YWMessage(SUB_MSG_TYPE_GEO, new YWGeoMessageBody(latitude, longitude, address), address);
    }
}
