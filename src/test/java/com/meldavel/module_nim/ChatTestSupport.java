package com.meldavel.module_nim;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldavel.module_nim.helper.IMInitHelper;
import com.netease.nimlib.sdk.LocalNim;
import com.netease.nimlib.sdk.auth.LoginInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Shared steps of the chat tests: the app's IM set-up, the server stand-in, views by class and text. */
final class ChatTestSupport {
    private ChatTestSupport() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static final List<ActivityController<? extends Activity>> OPENED = new ArrayList<>();

    /**
     * The IM set-up the application runs at start (MyApplicationLike calls IMInitHelper.init); run
     * again here so each test starts with an empty local chat store.
     */
    static void imStarted() {
        // The top bar's click throttle is static and outlives the previous test (whose clock restarts).
        com.meldavel.my.Screens.resetClickThrottle();
        IMInitHelper.init(app());
    }

    /** The chat tab as the main screen hosts it, with the start's permissions granted. */
    static ChatTabHostActivity openTab(String account, String token) {
        shadowOf(app()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION);
        return open(ChatTabHostActivity.class, new Intent(app(), ChatTabHostActivity.class)
                .putExtra(ChatTabHostActivity.EXTRA_ACCOUNT, account)
                .putExtra(ChatTabHostActivity.EXTRA_TOKEN, token));
    }

    /**
     * Routes without a context start from ARouter's default context, the Application of the first
     * test of this JVM (ARouter is set up once); point it at this test's Application.
     */
    static void routeFromThisApp() {
        try {
            java.lang.reflect.Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, app());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts an activity and keeps it to be closed after the test. */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        OPENED.add(controller);
        idle();
        return controller.get();
    }

    /** Closes what the test opened, so no screen of it hears the next test's events. */
    static void closeAll() {
        for (int i = OPENED.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = OPENED.get(i);
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        OPENED.clear();
        idle();
    }

    /** Logs into the chat as the recent-contacts tab does. */
    static void login(String account) {
        com.netease.nim.uikit.api.model.DemoCache.setAccount(account);
        com.netease.nim.uikit.api.NimUIKit.login(new LoginInfo(account, "token-" + account), null);
        idle();
    }

    static LocalNim im() {
        return LocalNim.get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity the app asked for last, if it is of this class. */
    static <T extends Activity> T startNext(Class<T> type) {
        Intent next = shadowOf(app()).getNextStartedActivity();
        if (next == null || next.getComponent() == null || !next.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getName() + " to be started, got " + next);
        }
        return open(type, next);
    }

    static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        collect(root, type, out);
        return out;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> out) {
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), type, out);
            }
        }
    }

    /** The shown text views' texts under root, in layout order. */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        for (TextView text : find(root, TextView.class)) {
            if (text.isShown() && text.getText().length() > 0) {
                out.add(text.getText().toString());
            }
        }
        return out;
    }

    /** Taps the list row (the child of a RecyclerView) that holds this view. */
    static void clickRow(View inRow) {
        View view = inRow;
        while (view.getParent() instanceof View && !(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    /** The shown view whose text is exactly this. */
    static TextView withText(View root, String text) {
        for (TextView view : find(root, TextView.class)) {
            if (view.isShown() && text.contentEquals(view.getText())) {
                return view;
            }
        }
        throw new AssertionError("no view with text \"" + text + "\" in " + texts(root));
    }
}
