package com.meldavel.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonObject;
import com.meldavel.gravidaedition.AppRunner;
import com.meldavel.monitor.fragment.BloodSugarFragment;
import com.meldavel.monitor.fragment.VerticalBloodSugarFragment;
import com.meldavel.my.Screens;
import com.meldavel.user.UserStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import stubserver.StubServer;

/** Blood sugar: the glucometer's reading reaches the page through its protocol and is saved. */
@RunWith(RobolectricTestRunner.class)
public class BloodSugarTest {

    @Test
    public void aReadingOfTheGlucometerIsShownAndSaved() {
        AppRunner runner = MonitorScreens.homeTab();
        MonitorScreens.bluetoothReady();
        FakeGlucometer glucometer = new FakeGlucometer();
        MonitorScreens.clickText(runner, "血糖");
        runner.run(Duration.ofSeconds(2));
        glucometer.announce();
        runner.run(Duration.ofSeconds(14));
        Screens.settle(runner);
        assertTrue(glucometer.connected());
        MonitorScreens.drawFrames(runner, MonitorScreens.fragment(runner,
                com.meldavel.device.connect.ui.ConnectSuccessDialog.class).getDialog().getWindow().getDecorView(), 80);
        Screens.settle(runner);
        assertNotNull(MonitorScreens.fragment(runner, VerticalBloodSugarFragment.class));

        glucometer.measured(5.6f, 0);
        Screens.settle(runner);
        View view = MonitorScreens.fragment(runner, BloodSugarFragment.class).getView();
        Dump.tree(view, "");
        assertNotNull(Screens.find(view, "5.6"));
        MonitorScreens.resetClickThrottle();
        view.findViewById(R.id.btn_blood_sugar_save).performClick();
        Screens.settle(runner);

        List<JsonObject> saved = StubServer.store().find("vitalRecords",
                o -> o.get("gravidaId").getAsInt() == UserStorage.getGravidaId()
                        && "1".equals(o.get("monitorType").getAsString()));
        assertEquals(1, saved.size());
        assertEquals("5.6", saved.get(0).get("value2").getAsString());
    }
}
