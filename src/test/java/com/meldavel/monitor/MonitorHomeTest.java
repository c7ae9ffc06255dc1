package com.meldavel.monitor;

import static org.junit.Assert.assertTrue;

import com.meldavel.gravidaedition.AppRunner;
import com.meldavel.my.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The monitor tab: tiles, rows and the articles from the server. */
@RunWith(RobolectricTestRunner.class)
public class MonitorHomeTest {

    @Test
    public void theMonitorTabShowsTilesAndRows() {
        AppRunner runner = MonitorScreens.homeTab();

        assertTrue(Screens.shows(runner.top(), "血压"));
        assertTrue(Screens.shows(runner.top(), "产检提醒"));
        assertTrue(Screens.shows(runner.top(), "医生指导"));
    }
}
