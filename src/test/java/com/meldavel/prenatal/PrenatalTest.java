/*
 * Exercises the prenatal checkup schedule screen and the prenatal reminder provider, using the app
 * runner and stub server that PayScreens sets up, with FrameClockScroller installed as a
 * Robolectric shadow. Before each test a fresh runner is built and an account signed in. Tests
 * change that account's JsonObject and insert checkup rows into the server store before the screen
 * is opened, so the data must be in place before the open call. Assertions read the dialogs shown,
 * on-screen texts, fragments found by tag and the server's checkups table.
 */
package com.meldavel.prenatal;

import static com.meldavel.module_pay_service.PayScreens.day;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.meldavel.gravidaedition.AppRunner;
import com.meldavel.library.route.ProviderLocator;
import com.meldavel.module_pay_service.FrameClockScroller;
import com.meldavel.module_pay_service.PayScreens;
import com.meldavel.my.Screens;
import com.meldavel.library.view.MyToggleButton;
import com.meldavel.prenatal.activity.PrenatalProjectActivity;
import com.meldavel.prenatal.activity.PrenatalScheduleActivity;
import com.meldavel.prenatal.remind.RemindHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Json;
import stubserver.StubServer;

/** The prenatal checkup schedule (/prenatal_monitor/schedule_activity) and the checkup reminder check. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FrameClockScroller.class)
public class PrenatalTest {
    /**
     * Both fields are set again by signedIn before every test, so no state passes between tests
     * through them.
     */
    private AppRunner runner;
    private JsonObject account;

    @Before
    public void signedIn() {
        runner = PayScreens.app();
        account = PayScreens.signedIn();
    }

    @Test
    public void withoutADueDateTheScheduleAsksForIt() {
        // An empty dueDate makes the schedule open a dialog; finding the due-date view in it tells
        // this dialog from any other.
        account.addProperty("dueDate", "");
        Activity schedule = PayScreens.open(runner, "/prenatal_monitor/schedule_activity");
        assertTrue(schedule instanceof PrenatalScheduleActivity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.dv_prenatal_due_date) != null);
    }

    @Test
    public void theScheduleListsTheCheckupsOfTheDueDate() {
        // With day(100) as the due date, the schedule must show the 28-week row as not yet
        // checked, matched by its exact text.
        account.addProperty("dueDate", day(100));
        Activity schedule = PayScreens.open(runner, "/prenatal_monitor/schedule_activity");
        assertTrue(Screens.shows(schedule, "孕28周  未产检"));
    }

    @Test
    public void aCheckupMarkedDoneIsSaved() {
        account.addProperty("dueDate", day(100));
        Activity schedule = PayScreens.open(runner, "/prenatal_monitor/schedule_activity");
        // Tapping the first row of the schedule's RecyclerView opens PrenatalProjectActivity for
        // that checkup.
        PayScreens.click(runner, PayScreens.first(schedule.getWindow().getDecorView(), RecyclerView.class).getChildAt(0));
        Activity project = runner.top();
        assertTrue(project instanceof PrenatalProjectActivity);

        // The first MyToggleButton marks the checkup done, and backAndSave leaves with saving;
        // exactly one checkups row for this owner must then have state "1".
        PayScreens.click(runner, PayScreens.first(project.getWindow().getDecorView(), MyToggleButton.class));
        PayScreens.backAndSave(runner, project);
        int id = account.get("id").getAsInt();
        assertEquals(1, StubServer.store().find("checkups", c -> c.get("ownerId").getAsInt() == id
                && "1".equals(c.get("state").getAsString())).size());
    }

    @Test
    public void theReminderProviderTellsWhenACheckupIsDue() {
        // Reminding is on here; a checkup at day(-1), 00:00, rule 0 is reported as due, while
        // day(10), 08:00, rule 1 is not.
        assertTrue(ProviderLocator.getInstance().getPrenatalProvider().getRemindState());
        assertTrue(ProviderLocator.getInstance().getPrenatalProvider().remindPrenatal(day(-1), "00:00", 0));
        assertFalse(ProviderLocator.getInstance().getPrenatalProvider().remindPrenatal(day(10), "08:00", 1));
    }

    @Test
    public void aReminderOpenedOnAnEarlierDayStaysOn() {
        // With rule 1, a checkup at day(0), 23:59 is still reported as due.
        assertTrue(ProviderLocator.getInstance().getPrenatalProvider().remindPrenatal(day(0), "23:59", 1));
    }

    @Test
    public void theScheduleRemindsByTheNextCheckupsRule() {
        account.addProperty("dueDate", day(84));
        int id = account.get("id").getAsInt();
        // Two undone checkups with remindRule "1" and "0" are stored for this owner before
        // opening, and the schedule must then add the reminder dialog, found by its fragment tag.
        StubServer.store().insert("checkups", Json.obj("ownerId", id, "pregnancyCheckupId", 5, "state", "0",
                "remindRule", "1", "remindTime", "00:00"));
        StubServer.store().insert("checkups", Json.obj("ownerId", id, "pregnancyCheckupId", 9, "state", "0",
                "remindRule", "0", "remindTime", "00:00"));
        Activity schedule = PayScreens.open(runner, "/prenatal_monitor/schedule_activity");
        assertTrue(((FragmentActivity) schedule).getSupportFragmentManager().findFragmentByTag("dialog_tag_prenatal_remind") != null);
    }

    @Test
    public void aReminderTurnedWithTheScreenStillTurnsRemindingOff() {
        account.addProperty("dueDate", day(84));
        StubServer.store().insert("checkups", Json.obj("ownerId", account.get("id").getAsInt(), "pregnancyCheckupId", 5,
                "state", "0", "remindRule", "1", "remindTime", "00:00"));
        // The activity is built with Robolectric directly rather than through the runner; settle
        // still lets the server's reply arrive, and recreate simulates the screen turning.
        ActivityController<PrenatalScheduleActivity> schedule = Robolectric.buildActivity(PrenatalScheduleActivity.class).setup();
        Screens.settle(runner);
        schedule.recreate();
        // the reminder restored from before the turn; the reload shows a new one above it
        DialogFragment turned = (DialogFragment) schedule.get().getSupportFragmentManager().getFragments().get(0);
        // Answering no on the restored reminder must switch reminding off, as RemindHelper reports
        // afterwards.
        PayScreens.click(runner, turned.getDialog().findViewById(R.id.btn_dialog_prenatal_remind_no));
        assertFalse(RemindHelper.isRemindOn());
        // The controller's activity is torn down by hand because the runner did not start it.
        schedule.pause().stop().destroy();
    }
}
