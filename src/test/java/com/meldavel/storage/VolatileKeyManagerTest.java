package com.meldavel.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.blankj.utilcode.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The monitor records list: clearing the cache marks the list for reload; the list then forgets
 * its last refresh time, so it loads again at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VolatileKeyManagerTest {

    @Test
    public void aClearedCacheMakesTheListLoadAgain() {
        SPUtils.getInstance().clear(true);
        VolatileKeyManager.setMonitorListLastRefreshTime(0);
        assertTrue(VolatileKeyManager.getMonitorListLastRefreshTime(0) > 0);
        assertFalse(VolatileKeyManager.hasReloadMonitorList(0));

        // What CacheManageFragment does, then what the records page does when it shows.
        VolatileKeyManager.setReloadMonitorListState(0, true);
        assertTrue(VolatileKeyManager.hasReloadMonitorList(0));
        VolatileKeyManager.clearMonitorListRefreshList(0);
        VolatileKeyManager.setReloadMonitorListState(0, false);
        assertEquals(0L, VolatileKeyManager.getMonitorListLastRefreshTime(0));
        assertFalse(VolatileKeyManager.hasReloadMonitorList(0));
    }
}
