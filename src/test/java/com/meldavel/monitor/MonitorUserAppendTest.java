/*
 * Tests the form that completes a member's personal information. The form is reached two ways:
 * from a vital-sign tile's prompt when the phone holds no own member, and from the guardian list's
 * add button. Helpers open each form, set the popups' values directly and pick a wheel position.
 * Each test then submits or inspects the form. Results are read from the stub server's
 * monitorUsers rows, from the local member table, and from the fragment or view then shown. Tests
 * cover a complete form, an adult and an infant guardian, a list that cannot load, and a form with
 * no age.
 */
package com.meldavel.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.meldavel.framework.view.emptyview.EmptyViewForIndicator;
import com.meldavel.framework.view.wheelview.widget.WheelView;
import com.meldavel.gravidaedition.AppRunner;
import com.meldavel.gravidaedition.view.MyTextViewWithExpand;
import com.meldavel.library.bean.MonitorUser;
import com.meldavel.library.dataprovider.database.MonitorUserDao;
import com.meldavel.library.view.MyPopup;
import com.meldavel.library.view.dialog.AlertDialogFragment;
import com.meldavel.monitor.activity.MonitorOrdinaryDeviceActivity;
import com.meldavel.monitor.fragment.InformationAppendFragment;
import com.meldavel.monitor.fragment.TemperaturePagerFragment;
import com.meldavel.my.Screens;
import com.meldavel.my.activity.MonitorUserActivity;
import com.meldavel.user.UserStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.StubServer;

/**
 * A tile of a vital sign that needs the own member asks to complete the personal information
 * first; the form saves the member on the server and locally, then opens the tile's page.
 */
@RunWith(RobolectricTestRunner.class)
public class MonitorUserAppendTest {

    /**
     * Returns the first shown fragment on the top activity that is an instance of the type, or
     * null when none matches.
     */
    private static Fragment page(AppRunner runner, Class<?> type) {
        for (Fragment f : AppRunner.shownFragments(runner.top())) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

    /**
     * Clears the phone's members so that the 体温 tile must prompt for them. Accepting the prompt
     * leads to the form inside the device activity, and each step is asserted along the way.
     */
    private static AppRunner openForm() {
        AppRunner runner = MonitorScreens.homeTab();
        // the member list kept on the phone has no own member (e.g. it was cleared)
        new MonitorUserDao().deleteUsers(UserStorage.getGravidaId());
        assertFalse(new MonitorUserDao().hasOwnUser(UserStorage.getGravidaId()));
        MonitorScreens.clickText(runner, "体温");
        AlertDialogFragment dialog = (AlertDialogFragment) page(runner, AlertDialogFragment.class);
        assertNotNull(dialog);
        // Only the dialog's positive button leads on to the form, so the test presses it rather
        // than dismissing the dialog.
        dialog.getView().findViewById(com.meldavel.library.R.id.tv_alert_dialog_positive).performClick();
        Screens.settle(runner);
        assertTrue(runner.top() instanceof MonitorOrdinaryDeviceActivity);
        assertNotNull(page(runner, InformationAppendFragment.class));
        return runner;
    }

    /**
     * Puts the value straight into the MyPopup, without opening the picker dialog a user would
     * see.
     */
    private static void choose(View page, int popupId, String value) {
        ((MyPopup) page.findViewById(popupId)).setValue(value);
    }

    @Test
    public void theCompletedFormSavesTheOwnMemberAndOpensTheTile() {
        AppRunner runner = openForm();
        View form = page(runner, InformationAppendFragment.class).getView();
        // the form's popups as the pickers fill them: age, height, weight (kg), due date
        choose(form, R.id.pop_user_age, "28");
        choose(form, R.id.pop_user_height, "165");
        choose(form, R.id.pop_user_weight, "58");
        choose(form, R.id.pop_user_due_date, "2030-01-01");
        form.findViewById(R.id.btn_user_add_submit).performClick();
        Screens.settle(runner);

        // The form's 58 reaches the server as 580. Matching weight 580 for this gravidaId
        // therefore finds only the row this submit created.
        List<JsonObject> members = StubServer.store().find("monitorUsers",
                o -> o.get("gravidaId").getAsInt() == UserStorage.getGravidaId() && o.has("weight")
                        && o.get("weight").getAsInt() == 580);
        // Exactly one row: the single submit must not create a duplicate member on the server.
        assertEquals(1, members.size());
        MonitorUser own = new MonitorUserDao().getUser(UserStorage.getGravidaId(), UserStorage.getUserId());
        assertNotNull(own);
        // The local copy is looked up by the signed-in gravidaId and userId, and hasOwn "1" marks
        // it as the own member.
        assertEquals("1", own.getHasOwn());
        // After saving, the same activity shows the temperature pager in place of the form.
        assertNotNull(page(runner, TemperaturePagerFragment.class));
    }

    /** The guardian list's add form, with the type at this position of the type wheel picked. */
    private static View guardianForm(AppRunner runner, int type) {
        // Opens the guardian list, and the top bar's right button opens the add form on it.
        runner.start(new Intent(RuntimeEnvironment.getApplication(), MonitorUserActivity.class));
        Screens.settle(runner);
        Screens.topBarRight(runner);
        View form = page(runner, InformationAppendFragment.class).getView();
        // The type popup opens its wheel only through its inner expandable text view, so that view
        // is clicked.
        Screens.first(form.findViewById(R.id.pop_user_type), MyTextViewWithExpand.class).performClick();
        Screens.settle(runner);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((WheelView) dialog.findViewById(R.id.wv_user_add_type)).setSelection(type);
        // The first Button in the dialog's window confirms the wheel's selection.
        Screens.first(dialog.getWindow().getDecorView(), android.widget.Button.class).performClick();
        Screens.settle(runner);
        return form;
    }

    @Test
    public void anAdultGuardianAddedFromTheGuardianListIsSavedAsAnAdult() {
        AppRunner runner = MonitorScreens.homeTab();
        // the fourth type on the wheel: an adult
        View form = guardianForm(runner, 3);
        Screens.type(form, R.id.et_user_name, "Tom");
        choose(form, R.id.pop_user_sex, "男");
        choose(form, R.id.pop_user_age, "30");
        choose(form, R.id.pop_user_height, "175");
        choose(form, R.id.pop_user_weight, "70");
        form.findViewById(R.id.btn_user_add_submit).performClick();
        Screens.settle(runner);

        // The new guardian is found by name among this member's rows on the server.
        JsonObject tom = StubServer.store().first("monitorUsers",
                o -> o.get("gravidaId").getAsInt() == UserStorage.getGravidaId() && "Tom".equals(o.get("userName").getAsString()));
        assertEquals("3", tom.get("userType").getAsString());
    }

    @Test
    public void anInfantGuardianIsOfferedAnInfantsAgesInMonths() {
        AppRunner runner = MonitorScreens.homeTab();
        // the second type on the wheel: an infant
        View form = guardianForm(runner, 1);
        // After picking the infant type, the age popup's wheel is read without choosing a value
        // from it.
        Screens.first(form.findViewById(R.id.pop_user_age), MyTextViewWithExpand.class).performClick();
        Screens.settle(runner);
        android.app.Dialog ages = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        List<?> offered = Screens.first(ages.getWindow().getDecorView(), WheelView.class).getWheelData();
        // For an infant, the offered ages run from "0" up to "36".
        assertEquals("0", offered.get(0));
        assertEquals("36", offered.get(offered.size() - 1));
    }

    @Test
    public void aGuardianListThatCannotLoadShowsTheEmptyView() {
        AppRunner runner = MonitorScreens.homeTab();
        // the server cannot be reached (the next sign-in starts it again)
        StubServer.stop();
        runner.start(new Intent(RuntimeEnvironment.getApplication(), MonitorUserActivity.class));
        Screens.settle(runner);
        // The first EmptyViewForIndicator in the page must be visible once the load has failed.
        View empty = Screens.first(runner.top().getWindow().getDecorView(), EmptyViewForIndicator.class);
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void anEmptyAgeIsRefusedAndNothingIsSaved() {
        AppRunner runner = openForm();
        View form = page(runner, InformationAppendFragment.class).getView();
        // Height and weight are set, but age is left empty.
        choose(form, R.id.pop_user_height, "165");
        choose(form, R.id.pop_user_weight, "58");
        form.findViewById(R.id.btn_user_add_submit).performClick();
        Screens.settle(runner);
        // The form was refused, so no member row with a weight exists on the server and no own
        // member is kept on the phone.
        assertTrue(StubServer.store().find("monitorUsers",
                o -> o.get("gravidaId").getAsInt() == UserStorage.getGravidaId() && o.has("weight")).isEmpty());
        assertFalse(new MonitorUserDao().hasOwnUser(UserStorage.getGravidaId()));
    }
}
