package com.meldavel.library.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.launcher.ARouter;
import com.meldavel.storage.MonitorInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * ARouter, as the app's start sets it up, finds the JSON service by its interface and carries
 * object extras through it.
 */
@RunWith(RobolectricTestRunner.class)
public class JsonServiceProviderTest {

    @Test
    public void routerCarriesAnObjectExtraAsJson() {
        SerializationService service = ARouter.getInstance().navigation(SerializationService.class);
        assertTrue(service instanceof JsonServiceProvider);

        MonitorInfo info = new MonitorInfo();
        info.setLinkmanName("张三");
        MonitorInfo read = service.parseObject(service.object2Json(info), MonitorInfo.class);
        assertEquals("张三", read.getLinkmanName());
    }
}
