/*
 * Checks that reset places a start date inside a minimum and maximum date, and that a later
 * selection past the maximum is clamped to it while the minimum stays as set.
 */
package com.meldavel.framework.view.wheelview;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.meldavel.framework.view.wheelview.widget.DateWheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The date picker of the due-date and birthday dialogs keeps its value inside its range.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DateWheelViewTest {

    @Test
    public void selectionStaysInsideTheRange() throws Exception {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        DateWheelView view = new DateWheelView(RuntimeEnvironment.getApplication());
        view.reset(f.parse("2024-03-15"), f.parse("2024-01-01"), f.parse("2024-10-31"));
        assertEquals("2024-03-15", view.getCurrentValue());

        // 2025-02-01 lies after the 2024-10-31 maximum, so the current value becomes the maximum,
        // formatted yyyy-MM-dd.
        view.setSelection(f.parse("2025-02-01"));
        assertEquals("2024-10-31", view.getCurrentValue());
        assertEquals(f.parse("2024-01-01"), view.getMinDate());
    }
}
