/*
 * Starts the React Native page through its ARouter route in setUp, then calls the native side its
 * JS would use, with no JS running. The RNManager module is taken from the page's current React
 * context. The picker view managers get a themed context whose JS module lookup returns a local
 * lambda that records events. Between setUp and tearDown the test object is registered on the
 * default EventBus to collect MonitorDataEvents. Every test depends on the controller that setUp
 * builds.
 */
package com.meldavel.module_rn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.meldavel.framework.view.wheelview.widget.DateWheelView;
import com.meldavel.library.bean.eventbus.MonitorDataEvent;
import com.meldavel.module_rn.activity.RNActivity;
import com.meldavel.module_rn.activity.RNManager;
import com.meldavel.module_rn.view.RNDatePickerManager;
import com.meldavel.module_rn.view.RNDatePickerView;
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
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The React Native page (/rn/rn_activity) and the native side its JS calls (RNManager, pickers). */
@RunWith(RobolectricTestRunner.class)
public class RNPageTest {
    private ActivityController<RNActivity> controller;
    /**
     * Filled by onEvent while the test is registered. The storage test looks in it for the event
     * it expects.
     */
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
        // Polls for the started intent up to 100 times, idling the main looper and sleeping 50 ms
        // between tries. This gives the worker-thread interceptors about five seconds to hand the
        // start back.
        for (int i = 0; i < 100 && intent == null; i++) {
            idle();
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent == null) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    // The interrupt flag is restored and the loop simply tries again.
                    Thread.currentThread().interrupt();
                }
            }
        }
        assertEquals(RNActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume with the routed intent, so the route's extras
        // reach the page.
        controller = Robolectric.buildActivity(RNActivity.class, intent).setup();
        idle();
        // Registration happens only after setup, so events posted during start-up are not
        // recorded.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // The lifecycle is driven to destroy only when the activity has not already reached it.
        if (!controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page's own React context, as RNActivity.sendEvent reaches it. */
    private ReactContext reactContext() {
        // Reads the page's private instance manager by field name, so renaming that field breaks
        // every test that uses the context.
        ReactInstanceManager manager = ReflectionHelpers.getField(controller.get(), "mReactInstanceManager");
        return manager.getCurrentReactContext();
    }

    private static WritableMap map(String... keysAndValues) {
        WritableMap map = Arguments.createMap();
        // Reads arguments as key, value pairs. The check i + 1 < length drops a trailing unpaired
        // key, so map("a", "1", "b") holds only a=1.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            map.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private RNManager rnManager() {
        return reactContext().getNativeModule(RNManager.class);
    }

    private boolean loadingShown() {
        // Any added DialogFragment on the page counts as the HUD, so an unrelated dialog would
        // also read as loading.
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && fragment.isAdded()) return true;
        }
        return false;
    }

    @Test
    public void hidesTheHudWhenJsAsks() {
        // No JS has said it is ready: the loading HUD stays.
        assertTrue(loadingShown());

        rnManager().hideLoadingHUD();
        // The main looper is advanced 300 ms so that delayed work posted by hideLoadingHUD can run
        // before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(loadingShown());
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
        // Values go in as strings, and stateType "2" must read back unchanged from
        // VolatileKeyManager.
        rnManager().storageSave("mp", map("stateType", "2", "cycle", "28"));
        assertEquals("2", VolatileKeyManager.getMenstrualPeriodDataStateType());
        // The save must also post a MonitorDataEvent with id 7 to the default bus.
        assertTrue(events.stream().anyMatch(e -> e.getId() == 7));
    }

    @Test
    public void getGravidaIdAnswersTheSignedInGravida() {
        UserStorage.setGravidaId(512);
        List<Object> answer = new ArrayList<>();
        // The callback receives an argument array, which is copied so both positions can be
        // checked.
        rnManager().getGravidaId(args -> answer.addAll(java.util.Arrays.asList(args)));
        // The first argument is null, and the second is the id set just before, 512.
        assertNull(answer.get(0));
        assertEquals(512, answer.get(1));
    }

    @Test
    public void aDatePickerWhoseMinimumDateJsRemovesTakesAnEarlierDate() {
        RCTEventEmitter js = (tag, eventName, event) -> { };
        // The anonymous context answers every JS module lookup with the no-op emitter. A lookup
        // for an interface the lambda does not implement would fail in Class.cast.
        ThemedReactContext themed = new ThemedReactContext((ReactApplicationContext) reactContext(), controller.get()) {
            @Override
            public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
                return jsInterface.cast(js);
            }
        };
        RNDatePickerManager manager = new RNDatePickerManager();
        RNDatePickerView picker = manager.createViewInstance(themed);
        manager.setMinimumDateString(picker, "2020-01-01");
        manager.setDateString(picker, "2020-06-15");

        // the prop dropped on JS's side: React sets it to null
        manager.setMinimumDateString(picker, null);
        // With the minimum cleared, a date well before the earlier minimum must reach the wheel
        // unchanged rather than being held to that limit.
        manager.setDateString(picker, "1990-03-01");
        DateWheelView wheel = picker.findViewById(R.id.date_wheel_view);
        assertEquals("1990-03-01", wheel.getCurrentValue());
    }

    @Test
    public void pickerReportsTheChosenRowToJs() {
        // JS's side of the events: what the picker sends it.
        List<String> sent = new ArrayList<>();
        // Each event is recorded as name=value, so the expected entry joins the click event's name
        // and the row's value.
        RCTEventEmitter js = (tag, eventName, event) -> sent.add(eventName + "=" + event.getString("value"));
        ThemedReactContext themed = new ThemedReactContext((ReactApplicationContext) reactContext(), controller.get()) {
            @Override
            public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
                return jsInterface.cast(js);
            }
        };
        RNPickerManager manager = new RNPickerManager();
        RNPickerView picker = manager.createViewInstance(themed);
        List<ReadableMap> rows = java.util.Arrays.asList(
                map("value", "28", "label", "28天"), map("value", "30", "label", "30天"));
        // The array answers size and getMap from the row list. getString returns null because the
        // rows are maps.
        manager.setDatas(picker, new ReadableArray() {
            public int size() { return rows.size(); }
            public ReadableMap getMap(int index) { return rows.get(index); }
            public String getString(int index) { return null; }
        });
        // Index 1 selects the second row, whose value is "30". Exactly one click event ending in
        // =30 is expected.
        picker.onItemSelected(1, null);
        assertEquals(java.util.Collections.singletonList(RNPickerManager.EVENT_NATIVE_ONCLICK_NAME + "=30"), sent);
    }
}
