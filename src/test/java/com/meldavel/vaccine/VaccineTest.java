/*
 * Drives the vaccination schedule, the baby-info form and the vaccine reminder through Robolectric
 * against the stub server's store. Before each test a fresh app and signed-in account are set up,
 * and tests seed "babies" and "vaccinations" rows straight into the store, tied to the account by
 * its id. They then open screens by route or by Intent and check shown texts, dialog fragments
 * found by tag, toasts, or the stored rows afterwards. Dates are given through day(n), with n
 * counted from today, so the tests work on any calendar day.
 */
package com.meldavel.vaccine;

import static com.meldavel.module_pay_service.PayScreens.day;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.meldavel.gravidaedition.AppRunner;
import com.meldavel.library.route.ProviderLocator;
import com.meldavel.module_pay_service.FrameClockScroller;
import com.meldavel.module_pay_service.PayScreens;
import com.meldavel.my.Screens;
import com.meldavel.vaccine.activity.BabyInfoSetActivity;
import com.meldavel.vaccine.activity.BabyVaccineListActivity;
import com.meldavel.vaccine.remind.VaccineRemindHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Json;
import stubserver.StubServer;

/** The baby vaccination schedule (/vaccine_monitor/list_activity), the baby info form, the reminder check. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FrameClockScroller.class)
public class VaccineTest {
    /**
     * The app the screens run in; runner.top() is taken as the activity currently in front.
     */
    private AppRunner runner;
    /**
     * The signed-in account row; its "id" becomes each baby's gravidaId.
     */
    private JsonObject account;

    /**
     * Runs before every test, so each test gets its own app and its own signed-in account.
     */
    @Before
    public void signedIn() {
        runner = PayScreens.app();
        account = PayScreens.signedIn();
    }

    @Test
    public void withoutABabyTheScheduleAsksToCompleteTheBabyInfo() {
        // No baby row is seeded, so the list must offer the set-baby-info dialog, which the next
        // line finds by its fragment tag.
        Activity list = PayScreens.open(runner, "/vaccine_monitor/list_activity");
        assertTrue(list instanceof BabyVaccineListActivity);
        assertNotNull(((FragmentActivity) list).getSupportFragmentManager().findFragmentByTag("dialog_tag_set_baby_info"));
    }

    /**
     * Inserts one baby for the signed-in account, born 30 days ago, and returns the row from
     * insert; its "id" is later used as the ownerId of vaccination rows.
     */
    private JsonObject baby() {
        JsonObject baby = new JsonObject();
        baby.addProperty("gravidaId", account.get("id").getAsInt());
        baby.addProperty("realName", "Bao");
        baby.addProperty("sex", "1");
        baby.addProperty("birthday", day(-30));
        baby.addProperty("weight", 35);
        return StubServer.store().insert("babies", baby);
    }

    @Test
    public void aBabysScheduleListsItsVaccines() {
        // The returned row is not needed here; the list only needs a baby to exist.
        baby();
        Activity list = PayScreens.open(runner, "/vaccine_monitor/list_activity");
        assertTrue(Screens.shows(list, "待接种"));
    }

    /**
     * Seeds one vaccination for the baby with the given vaccine id, date, state and remind rule;
     * the remind time is always "00:00".
     */
    private void vaccination(JsonObject baby, int vaccineId, String date, String state, String remindRule) {
        StubServer.store().insert("vaccinations", Json.obj("ownerId", baby.get("id").getAsInt(), "vaccineId", vaccineId,
                "state", state, "date", date, "remindRule", remindRule, "remindTime", "00:00"));
    }

    @Test
    public void aVaccinationThreeDaysAwayIsAnnouncedAsThreeDaysAway() {
        // A pending vaccination at day(3) must give the three-days-away banner text.
        vaccination(baby(), 3, day(3), "0", "0");
        Activity list = PayScreens.open(runner, "/vaccine_monitor/list_activity");
        assertTrue(Screens.shows(list, "您宝宝三天后要去打疫苗接种了哦!"));
    }

    @Test
    public void theBannerNamesTheNextOfTwoPendingVaccinations() {
        JsonObject baby = baby();
        // Of the two pending rows, day(1) is nearer than day(40), so the banner must show the text
        // for tomorrow, not for 40 days away.
        vaccination(baby, 3, day(1), "0", "0");
        vaccination(baby, 4, day(40), "0", "0");
        Activity list = PayScreens.open(runner, "/vaccine_monitor/list_activity");
        assertTrue(Screens.shows(list, "您宝宝明天要去打疫苗接种了哦!"));
    }

    @Test
    public void theNextVaccinationsOwnReminderRuleDecidesTheReminder() {
        JsonObject baby = baby();
        // The day(1) row carries remind rule "2", while the past day(-10) row carries "0"; the
        // reminder dialog must still appear, so the nearer row's rule is the one that counts.
        vaccination(baby, 3, day(1), "0", "2");
        vaccination(baby, 4, day(-10), "1", "0");
        FragmentActivity list = (FragmentActivity) PayScreens.open(runner, "/vaccine_monitor/list_activity");
        assertNotNull(list.getSupportFragmentManager().findFragmentByTag("dialog_tag_vaccine_remind"));
    }

    @Test
    public void theBabysNameIsChangedAndSaved() {
        JsonObject baby = baby();
        // Opens the form on top of the current screen; the settle call comes before runner.top()
        // is read as the form.
        runner.top().startActivity(new Intent(runner.top(), BabyInfoSetActivity.class));
        Screens.settle(runner);
        Activity form = runner.top();
        ListView rows = form.findViewById(R.id.glv_baby_info);
        // Climbs from the label to the row view the ListView holds directly, since
        // performItemClick and getPositionForView are given that row.
        View name = (View) Screens.find(rows, "姓名").getParent();
        while (name.getParent() != rows) name = (View) name.getParent();
        assertEquals("Bao", ((TextView) name.findViewById(R.id.tv_grouplistview_value)).getText().toString());
        rows.performItemClick(name, rows.getPositionForView(name), 0);
        Screens.settle(runner);
        // The latest dialog is the name editor opened by the row click.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_baby_info_set_name)).setText("Xiao Bao");
        // The name is confirmed in the dialog first and the form saved after, so the save carries
        // the new name.
        PayScreens.click(runner, dialog.findViewById(R.id.btn_baby_info_set_name_confirm));
        PayScreens.click(runner, form.findViewById(R.id.btn_baby_info_set_save_confirm));

        // Reads the row object baby() returned, so this checks the change the save made to the
        // stored baby.
        assertEquals("Xiao Bao", baby.get("realName").getAsString());
    }

    @Test
    public void aBabyWithoutASexIsShownInTheForm() {
        // Blanks the sex on the returned row after insert, so the form must load a baby with an
        // empty sex and still show the name.
        baby().addProperty("sex", "");
        runner.top().startActivity(new Intent(runner.top(), BabyInfoSetActivity.class));
        Screens.settle(runner);
        ListView rows = runner.top().findViewById(R.id.glv_baby_info);
        View name = (View) Screens.find(rows, "姓名").getParent();
        while (name.getParent() != rows) name = (View) name.getParent();
        assertEquals("Bao", ((TextView) name.findViewById(R.id.tv_grouplistview_value)).getText().toString());
    }

    @Test
    public void theBabyInfoFormWantsAName() {
        runner.top().startActivity(new Intent(runner.top(), BabyInfoSetActivity.class));
        Screens.settle(runner);
        Activity form = runner.top();
        assertTrue(form instanceof BabyInfoSetActivity);
        // No name has been entered, so saving must raise the toast and insert no baby for this
        // account.
        PayScreens.click(runner, form.findViewById(R.id.btn_baby_info_set_save_confirm));
        assertEquals("请输入宝宝的姓名", ShadowToast.getTextOfLatestToast());
        assertTrue(StubServer.store().find("babies", b -> b.get("gravidaId").getAsInt() == account.get("id").getAsInt()).isEmpty());
    }

    @Test
    public void theReminderProviderTellsWhenAVaccinationIsDue() {
        // For a fresh account reminding is expected on; a date a day past at "00:00" with rule 0
        // is due, one ten days ahead at "08:00" with rule 1 is not.
        assertTrue(ProviderLocator.getInstance().getVaccineProvider().getRemindState());
        assertTrue(ProviderLocator.getInstance().getVaccineProvider().remindPrenatal(day(-1), "00:00", 0));
        assertFalse(ProviderLocator.getInstance().getVaccineProvider().remindPrenatal(day(10), "08:00", 1));
    }

    @Test
    public void aReminderOpenedOnAnEarlierDayStaysOn() {
        // Today at "23:59" with rule 1 is still expected to count as due.
        assertTrue(ProviderLocator.getInstance().getVaccineProvider().remindPrenatal(day(0), "23:59", 1));
    }

    @Test
    public void aReminderTurnedWithTheScreenStillTurnsRemindingOff() {
        vaccination(baby(), 3, day(1), "0", "2");
        // Built straight through Robolectric rather than by route, then recreated as on a screen
        // turn.
        ActivityController<BabyVaccineListActivity> list = Robolectric.buildActivity(BabyVaccineListActivity.class).setup();
        Screens.settle(runner);
        list.recreate();
        // the reminder restored from before the turn; the reload shows a new one above it
        DialogFragment turned = (DialogFragment) list.get().getSupportFragmentManager().getFragments().get(0);
        // Pressing "no" on the older, restored dialog must still switch reminding off.
        PayScreens.click(runner, turned.getDialog().findViewById(R.id.btn_dialog_prenatal_remind_no));
        assertFalse(VaccineRemindHelper.getRemindState());
        // Ends the controller's activity, which the test built itself.
        list.pause().stop().destroy();
    }
}
