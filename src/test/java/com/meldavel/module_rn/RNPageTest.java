package com.meldavel.module_rn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.meldavel.library.bean.eventbus.MonitorDataEvent;
import com.meldavel.module_rn.activity.RNActivity;
import com.meldavel.module_rn.activity.RNManager;
import com.meldavel.module_rn.view.RNPickerManager;
import com.meldavel.module_rn.view.RNPickerView;
import com.meldavel.storage.VolatileKeyManager;
import com.meldavel.user.UserStorage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The React Native page (/rn/rn_activity) and the native side its JS calls (RNManager, pickers). */
@RunWith(RobolectricTestRunner.class)
public class RNPageTest {
    private ActivityController<RNActivity> controller;
    private final List<MonitorDataEvent> events = new ArrayList<>();

    @Subscribe
    public void onEvent(MonitorDataEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        // The My tab's "pregnancy" entry: its route with these extras (started from this test's
        // application: ARouter keeps the first test's one as its default).
        ARouter.getInstance().build("/rn/rn_activity")
                .withString("moduleName", "MenstrualPeriodLogin")
                .withString("screen", "pregnancy")
                .withString("key", "MenstrualPeriodLogin_pregnancy")
                .navigation(RuntimeEnvironment.getApplication());
        // The route's interceptors run on a worker thread before the page starts.
        Intent intent = null;
        for (int i = 0; i < 100 && intent == null; i++) {
            idle();
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent == null) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        assertEquals(RNActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(RNActivity.class, intent).setup();
        idle();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        if (!controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ReactRootView rootView() {
        return find(controller.get().getWindow().getDecorView());
    }

    private static ReactRootView find(View view) {
        if (view instanceof ReactRootView) return (ReactRootView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ReactRootView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private ReactContext reactContext() {
        return rootView().getReactInstanceManager().getCurrentReactContext();
    }

    private RNManager rnManager() {
        return reactContext().getNativeModule(RNManager.class);
    }

    private boolean loadingShown() {
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && fragment.isAdded()) return true;
        }
        return false;
    }

    @Test
    public void startsTheJsModuleAndHidesTheHudWhenJsAsks() {
        assertEquals("MenstrualPeriodLogin", rootView().getJSModuleName());
        assertEquals("pregnancy", rootView().getAppProperties().getString("screen"));
        // No JS has said it is ready: the loading HUD stays.
        assertTrue(loadingShown());

        rnManager().hideLoadingHUD();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(loadingShown());
        ReactContext.JSCall last = reactContext().getJSCalls().get(reactContext().getJSCalls().size() - 1);
        assertEquals("emit", last.method);
        assertEquals("RNViewController_viewWillAppear", last.args.get(0));
    }

    @Test
    public void popAndBackCloseThePage() {
        rnManager().pop();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void backWithoutJsClosesThePage() {
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void storageSaveKeepsThePeriodStateAndTellsTheApp() {
        rnManager().storageSave("mp", JavaOnlyMap.of("stateType", "2", "cycle", "28"));
        assertEquals("2", VolatileKeyManager.getMenstrualPeriodDataStateType());
        assertTrue(events.stream().anyMatch(e -> e.getId() == 7));
    }

    @Test
    public void getGravidaIdAnswersTheSignedInGravida() {
        UserStorage.setGravidaId(512);
        List<Object> answer = new ArrayList<>();
        rnManager().getGravidaId(args -> answer.addAll(java.util.Arrays.asList(args)));
        assertNull(answer.get(0));
        assertEquals(512, answer.get(1));
    }

    @Test
    public void pickerReportsTheChosenRowToJs() {
        ThemedReactContext themed = new ThemedReactContext(
                (com.facebook.react.bridge.ReactApplicationContext) reactContext(), controller.get());
        RNPickerManager manager = new RNPickerManager();
        RNPickerView picker = manager.createViewInstance(themed);
        manager.updateProperty(picker, "datas", JavaOnlyArray.of(
                JavaOnlyMap.of("value", "28", "label", "28天"),
                JavaOnlyMap.of("value", "30", "label", "30天")));
        picker.onItemSelected(1, null);
        ReactContext.JSCall last = reactContext().getJSCalls().get(reactContext().getJSCalls().size() - 1);
        assertEquals("receiveEvent", last.method);
        assertEquals(RNPickerManager.EVENT_NATIVE_ONCLICK_NAME, last.args.get(1));
        assertEquals("30", ((JavaOnlyMap) last.args.get(2)).getString("value"));
    }
}
