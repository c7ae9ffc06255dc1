package com.meldavel.monitor;

import android.content.Intent;
import android.view.View;

import com.meldavel.gravidaedition.AppRunner;
import com.meldavel.my.Screens;

import android.content.ComponentName;
import android.content.pm.ActivityInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import stubserver.StubServer;
import stubserver.StubServerRule;

/** Test support: a signed-in user and the monitor tab as the main screen shows it. */
final class MonitorScreens {
    private MonitorScreens() {
    }

    /**
     * Settles the page, and says whether that took less than the given time. A watchdog interrupts
     * a settle that hangs, because Robolectric ignores a test's timeout.
     */
    static boolean settlesWithin(AppRunner runner, long millis) {
        Thread page = Thread.currentThread();
        Thread watchdog = new Thread(() -> {
            try {
                Thread.sleep(millis);
                page.interrupt();
            } catch (InterruptedException e) {
                // the page went on
            }
        });
        watchdog.start();
        long start = System.currentTimeMillis();
        Screens.settle(runner);
        watchdog.interrupt();
        return System.currentTimeMillis() - start < millis;
    }

    /** Signs a new account in through the sign-in page; the app stays on the page it leaves. */
    static AppRunner signedIn() {
        AppRunner.freshInstall();
        StubServerRule.startNow();
        String phone = "1360000" + (int) (1000 + Math.random() * 8999);
        StubServer.store().createAccount(phone, "secret123", "Mia");
        AppRunner runner = Screens.signInPage();
        View page = runner.page().getView();
        Screens.type(page, com.meldavel.my.R.id.et_login_account, phone);
        Screens.type(page, com.meldavel.my.R.id.et_login_password, "secret123");
        Screens.click(runner, page, com.meldavel.my.R.id.btn_login_submit);
        // the main screen the sign-in asked for is not opened: the tests open their page themselves
        while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            continue;
        }
        runner.followActivities = true;
        return runner;
    }

    /** The monitor tab (route /monitor/monitor_main_fragment) in a host activity. */
    static AppRunner homeTab() {
        freshProcess();
        AppRunner runner = signedIn();
        register(MonitorTabHostActivity.class);
        runner.start(new Intent(RuntimeEnvironment.getApplication(), MonitorTabHostActivity.class));
        Screens.settle(runner);
        return runner;
    }

    /** Lets the package manager know a test-only activity, as the manifest does for the app's. */
    static void register(Class<?> activity) {
        ActivityInfo info = new ActivityInfo();
        info.name = activity.getName();
        info.packageName = RuntimeEnvironment.getApplication().getPackageName();
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateActivity(info);
    }

    /** Taps the view (or its clickable parent) showing this text on the top activity. */
    static void clickText(AppRunner runner, String text) {
        View view = Screens.find(runner.top().getWindow().getDecorView(), text);
        while (view != null && !view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        if (view == null) {
            throw new AssertionError("nothing shows " + text);
        }
        view.performClick();
        Screens.settle(runner);
    }

    /** Taps the monitor's tile and skips its device-connect page, to the monitor's own page. */
    static void openSkippingConnect(AppRunner runner, String tile) {
        clickText(runner, tile);
        runner.top().findViewById(R.id.tv_device_connect_skip).performClick();
        Screens.settle(runner);
    }

    /** The shown fragment of this type on the top activity, or null. */
    static <T> T shown(AppRunner runner, Class<T> type) {
        for (androidx.fragment.app.Fragment f : AppRunner.shownFragments(runner.top())) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** Drags a ruler (library.view.DecimalScaleRulerView) by whole steps to higher values. */
    static void dragRuler(View ruler, int steps) {
        float spacing = 5 * ruler.getResources().getDisplayMetrics().density;
        long t = android.os.SystemClock.uptimeMillis();
        float x = 400;
        ruler.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= steps; i++) {
            ruler.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i, android.view.MotionEvent.ACTION_MOVE, x - i * spacing, 10, 0));
        }
        ruler.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + steps + 1, android.view.MotionEvent.ACTION_UP, x - steps * spacing, 10, 0));
    }

    /** Value1 of the records of a type kept in the phone's database (table MonitorRecord). */
    static java.util.List<String> localValues(int type) {
        java.util.List<String> out = new java.util.ArrayList<>();
        android.database.Cursor c = com.meldavel.framework.util.DatabaseManager.getInstance().getDatabase()
                .query("MonitorRecord", new String[]{"Value1"}, "RecordType=?", new String[]{String.valueOf(type)},
                        null, null, null);
        while (c.moveToNext()) {
            out.add(c.getString(0));
        }
        c.close();
        return out;
    }

    /** framework.util.ClickUtil drops taps closer than 500 ms; a second tap of a test counts again. */
    static void resetClickThrottle() {
        try {
            for (String name : new String[] {"sLastClickTime", "sLastDoubleClickTime"}) {
                java.lang.reflect.Field f = com.meldavel.framework.util.ClickUtil.class.getDeclaredField(name);
                f.setAccessible(true);
                f.setLong(null, -1L);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A JSON object of key/value pairs (for rows put into the server's store). */
    static com.google.gson.JsonObject json(Object... pairs) {
        com.google.gson.JsonObject o = new com.google.gson.JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            if (v instanceof Number) {
                o.addProperty((String) pairs[i], (Number) v);
            } else {
                o.addProperty((String) pairs[i], String.valueOf(v));
            }
        }
        return o;
    }

    /** A fragment of this type anywhere in the top activity (shown or not), or null. */
    static <T> T fragment(AppRunner runner, Class<T> type) {
        return fragment(((androidx.fragment.app.FragmentActivity) runner.top()).getSupportFragmentManager(), type);
    }

    private static <T> T fragment(androidx.fragment.app.FragmentManager fm, Class<T> type) {
        for (androidx.fragment.app.Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            T inner = fragment(f.getChildFragmentManager(), type);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** A phone whose Bluetooth (BLE) and location are on, with the permissions a scan needs. */
    static void bluetoothReady() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_BLUETOOTH_LE, true);
        Shadows.shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        android.location.LocationManager lm = (android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        Shadows.shadowOf(lm).setLocationEnabled(true);
        Shadows.shadowOf(lm).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.BLUETOOTH_SCAN,
                android.Manifest.permission.BLUETOOTH_CONNECT);
    }

    /** How many listeners a device helper singleton holds in its private listeners list. */
    static int listenersOf(Object helper) {
        return ((java.util.List<?>) org.robolectric.util.ReflectionHelpers.getField(helper, "listeners")).size();
    }

    /** The screen draws a view for a while (Robolectric lays out but does not draw by itself). */
    static void drawFrames(AppRunner runner, View view, int frames) {
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(Math.max(1, view.getWidth()),
                Math.max(1, view.getHeight()), android.graphics.Bitmap.Config.ARGB_8888);
        for (int i = 0; i < frames; i++) {
            view.draw(new android.graphics.Canvas(bitmap));
            runner.run(java.time.Duration.ofMillis(50));
        }
    }

    /**
     * ARouter keeps the Application of its first init for the whole JVM; routes opened without an
     * activity would start from an earlier test's Application. Points it at this test's one.
     */
    static void routerOnThisApp() {
        try {
            org.robolectric.util.ReflectionHelpers.setStaticField(
                    Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext",
                    RuntimeEnvironment.getApplication());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A new app process: the device helpers are process-wide singletons holding the Application
     * of the test that made them (Robolectric keeps statics across the tests of one JVM).
     */
    static void freshProcess() {
        // the glucometer client's send thread of an earlier test is stopped, so it does not run on
        Object sugar = org.robolectric.util.ReflectionHelpers.getStaticField(
                com.meldavel.monitor.helper.BloodSugarHelper.class, "instance");
        Object operation = sugar == null ? null : org.robolectric.util.ReflectionHelpers.getField(sugar, "operation");
        Object client = operation == null ? null
                : org.robolectric.util.ReflectionHelpers.getField(operation, "mBloodSugarDataClient");
        Object sender = client == null ? null : org.robolectric.util.ReflectionHelpers.getField(client, "sendThread");
        if (sender != null) {
            org.robolectric.util.ReflectionHelpers.setField(client, "sending", false);
            ((Thread) sender).interrupt();
        }
        for (Class<?> helper : new Class<?>[] {com.meldavel.monitor.helper.BloodPressureHelper.class,
                com.meldavel.monitor.helper.BloodSugarHelper.class, com.meldavel.monitor.helper.WeightManager.class,
                com.meldavel.monitor.helper.HeartRateManager.class}) {
            org.robolectric.util.ReflectionHelpers.setStaticField(helper, "instance", null);
        }
        org.robolectric.util.ReflectionHelpers.setStaticField(
                com.meldavel.monitor.device.heartrate.BindHeartRateSevice.class, "instance",
                org.robolectric.util.ReflectionHelpers.callConstructor(
                        com.meldavel.monitor.device.heartrate.BindHeartRateSevice.class));
    }

    /** The server's vital-sign records of the signed-in member, of one monitor type. */
    static java.util.List<com.google.gson.JsonObject> serverRecords(String type) {
        return StubServer.store().find("vitalRecords",
                o -> o.get("gravidaId").getAsInt() == com.meldavel.user.UserStorage.getGravidaId()
                        && type.equals(o.get("monitorType").getAsString()));
    }

    /** A vital-sign record of the signed-in member kept on the server. */
    static void serverRecord(String type, String value1, String value2) {
        StubServer.store().insert("vitalRecords", json("gravidaId", com.meldavel.user.UserStorage.getGravidaId(),
                "monitorUserId", com.meldavel.user.UserStorage.getUserId(), "monitorType", type, "value1", value1,
                "value2", value2, "recordTime", "2024-03-01 08:00:00", "addTime", "2024-03-01 08:00:00"));
    }

    /** Opens the history of a measuring page's top-bar menu ("历史"). */
    static void openHistoryFromMenu(AppRunner runner) {
        Screens.topBarRight(runner);
        android.widget.PopupWindow menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View item = Screens.find(menu.getContentView(), "历史");
        while (!item.isClickable()) {
            item = (View) item.getParent();
        }
        item.performClick();
        Screens.settle(runner);
    }
}
