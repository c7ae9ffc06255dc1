/*
 * Checks how OrderMsgHelper.msg2NotifyAttach turns notification JSON into a NotifyAttach. With
 * type 10 the subType decides the class of the parsed data, while another type, a missing data
 * field or text that is not JSON each give null.
 */
package com.meldavel.library.bean.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * IM custom notifications parsed into device-change and order-change information.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderMsgHelperTest {

    @Test
    public void deviceAndOrderNotificationsGetTheirOwnShape() {
        // With subType 2 the data becomes a DeviceChangeInfo that keeps the deviceId; the second
        // message, with subType 16, becomes an OrderChangeInfo.
        NotifyAttach device = OrderMsgHelper.msg2NotifyAttach(
                "{\"type\":10,\"subType\":2,\"data\":{\"deviceId\":\"D1\",\"approveType\":0,\"approveState\":1}}");
        assertEquals(2, device.getSubType());
        assertTrue(device.getData() instanceof DeviceChangeInfo);
        assertEquals("D1", ((DeviceChangeInfo) device.getData()).getDeviceId());

        NotifyAttach order = OrderMsgHelper.msg2NotifyAttach(
                "{\"type\":10,\"subType\":16,\"data\":{\"orderId\":\"O9\"}}");
        assertTrue(order.getData() instanceof OrderChangeInfo);
    }

    @Test
    public void otherTypesAndBrokenTextGiveNothing() {
        assertNull(OrderMsgHelper.msg2NotifyAttach("{\"type\":3,\"subType\":2,\"data\":{}}"));
        assertNull(OrderMsgHelper.msg2NotifyAttach("{\"type\":10,\"subType\":2}"));
        assertNull(OrderMsgHelper.msg2NotifyAttach("not json"));
    }
}
