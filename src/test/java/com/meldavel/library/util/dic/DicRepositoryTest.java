/*
 * Tests DicRepository under Robolectric. Each test starts with cleared SPUtils preferences, the
 * stub server running and the app started. The first test starts an update that does not block and
 * polls until the version for key 0 is positive. Only then does it read the cached relation and
 * address dictionaries. The second test calls the static filler directly on a one-element list and
 * uses no network.
 */
package com.meldavel.library.util.dic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.blankj.utilcode.util.SPUtils;
import com.meldavel.library.ServerTests;
import com.meldavel.storage.dic.KeyValueDic;
import com.meldavel.user.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServerRule;

/**
 * The dictionary download: the server's dictionaries are cached with their version, and an area
 * without sub-areas gets an empty placeholder entry.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DicRepositoryTest {

    @Before
    public void setUp() {
        // Clearing the default preferences is what lets getDicVersion(0) start at 0, which the
        // first test asserts before any download.
        SPUtils.getInstance().clear(true);
        // The stub server comes up first, then the app that sends requests to it.
        StubServerRule.startNow();
        ServerTests.startApp();
    }

    @Test
    public void dictionariesAreDownloadedAndCached() {
        assertEquals(0, AppConfig.getDicVersion(0));

        // updateDic does not wait for the download, so the result is polled below rather than read
        // straight away.
        DicRepository.getInstance().updateDic();

        // A positive version for key 0 is the sign that the dictionaries arrived and were cached.
        assertTrue(ServerTests.await(() -> AppConfig.getDicVersion(0) > 0));
        assertNotNull(AppConfig.getRelationDic());
        assertFalse(AppConfig.getRelationDic().getContent().isEmpty());
        assertNotNull(AppConfig.getAddressDic());
        // Every downloaded area must carry sub-data, so the placeholder filling has run over the
        // server's address list as well.
        for (KeyValueDic area : AppConfig.getAddressDic().getContent()) {
            assertFalse(area.getSubData().isEmpty());
        }
    }

    @Test
    public void anAreaWithoutSubAreasGetsAPlaceholder() {
        KeyValueDic area = new KeyValueDic();
        area.setValue("81");
        area.setText("香港");
        List<KeyValueDic> list = new ArrayList<>();
        list.add(area);

        // The placeholder goes two levels deep: the area gets one child with value "-1", and that
        // child gets one "-1" child of its own.
        DicRepository.fillEmptyChildren(list);

        assertEquals("-1", area.getSubData().get(0).getValue());
        assertEquals("-1", area.getSubData().get(0).getSubData().get(0).getValue());
    }
}
