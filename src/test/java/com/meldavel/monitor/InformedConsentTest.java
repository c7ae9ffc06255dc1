package com.meldavel.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.meldavel.gravidaedition.AppRunner;
import com.meldavel.library.dataprovider.database.GravidaDao;
import com.meldavel.monitor.activity.InformedConsentActivity;
import com.meldavel.monitor.fragment.InformedConsentDoctorFragment;
import com.meldavel.my.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The fetal tile asks for the informed consent first: the agreement, then the doctor's page; once
 * agreed, the tile opens fetal monitoring.
 */
@RunWith(RobolectricTestRunner.class)
public class InformedConsentTest {

    @Test
    public void consentGivenOnTheDoctorsPageOpensFetalMonitoringNextTime() throws Exception {
        AppRunner runner = MonitorScreens.homeTab();
        MonitorScreens.clickText(runner, "胎监");
        assertTrue(runner.top() instanceof InformedConsentActivity);

        // The agree buttons stay hidden until the page's script, once the text is read to the end,
        // calls the bridge; no script runs here, so the test makes that call.
        View agree = Screens.find(runner.top().getWindow().getDecorView(), "Confirm Button");
        assertFalse(agree.isShown());
        WebView web = runner.top().findViewById(R.id.wv_informed_conset_agreement);
        Object bridge = shadowOf(web).getJavascriptInterface("main");
        java.lang.reflect.Method onNextResult = bridge.getClass().getMethod("onNextResult", int.class);
        onNextResult.setAccessible(true);
        onNextResult.invoke(bridge, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(agree.isShown());

        MonitorScreens.clickText(runner, "Confirm Button");
        InformedConsentDoctorFragment doctor = MonitorScreens.shown(runner, InformedConsentDoctorFragment.class);
        assertNotNull(doctor);
        MonitorScreens.resetClickThrottle();
        MonitorScreens.clickText(runner, "M Agree Button");
        assertTrue(doctorPageGone(runner));
        assertEquals("1", GravidaDao.getCurrentGravida().getInformedConsentState());

        // the next tap goes to fetal monitoring (route /fetal_monitor/main_activity)
        runner.followActivities = false;
        MonitorScreens.routerOnThisApp();
        MonitorScreens.resetClickThrottle();
        MonitorScreens.clickText(runner, "胎监");
        android.content.Intent next = org.robolectric.Shadows.shadowOf(runner.top().getApplication()).getNextStartedActivity();
        assertEquals("com.meldavel.fetalmonitor.activity.FetalMonitorActivity", next.getComponent().getClassName());
    }

    private static boolean doctorPageGone(AppRunner runner) {
        return !(runner.top() instanceof InformedConsentActivity);
    }
}
