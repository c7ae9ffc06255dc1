package com.meldavel.library.view.dialog;

import com.meldavel.framework.util.ClickUtil;

import java.lang.reflect.Field;

/**
 * ClickUtil keeps the time of the last tap in static fields, and every test starts the clock
 * again: forget the taps of earlier tests so a test's first tap counts.
 */
public final class ClickTimes {
    private ClickTimes() {
    }

    public static void forget() throws Exception {
        for (String name : new String[]{"sLastClickTime", "sLastDoubleClickTime"}) {
            Field field = ClickUtil.class.getDeclaredField(name);
            field.setAccessible(true);
            field.setLong(null, -1L);
        }
    }
}
