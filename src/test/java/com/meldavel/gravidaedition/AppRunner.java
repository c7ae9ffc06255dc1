package com.meldavel.gravidaedition;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.SPUtils;
import com.meldavel.framework.util.ClickUtil;
import com.netease.nim.uikit.api.model.DemoCache;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Drives the app in Robolectric the way Android would: the launcher's start intent, the user's
 * answer to permission prompts, the activities the app starts, time passing.
 */
public final class AppRunner {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    private final List<ShadowActivity.PermissionsRequest> answered = new ArrayList<>();
    {
        // ARouter is set up once per JVM (ARouter.init returns when it ran before), so it keeps the
        // Application of the first test; routes opened without a context start from that one. On a
        // device there is one Application: point ARouter at this test's.
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(AppRunner.class.getClassLoader(),
                "com.alibaba.android.arouter.launcher._ARouter"), "mContext", app);
        // FileProvider caches each authority's roots (the data folder of the test that asked first).
        ReflectionHelpers.<Map<?, ?>>getStaticField(androidx.core.content.FileProvider.class, "sCache").clear();
        // Activities an earlier test left open stay subscribed to the static EventBus and lists: end them.
        for (AppRunner earlier : new ArrayList<>(RUNNERS)) {
            if (earlier.app != app) {
                try {
                    earlier.close();
                } catch (RuntimeException | Error ignored) {
                    // a screen of the earlier test that cannot end cleanly any more
                }
                RUNNERS.remove(earlier);
            }
        }
        // A new Application is a new process on a device: what the app keeps in static fields for
        // its process starts empty again. Else ClickUtil drops this test's taps (the last tap of an
        // earlier test lies ahead of this test's clock, which starts again) and a chat session an
        // earlier test's notification left pending opens on this test's main screen.
        if (app != processApp) {
            processApp = app;
            ReflectionHelpers.setStaticField(ClickUtil.class, "sLastClickTime", -1L);
            ReflectionHelpers.setStaticField(ClickUtil.class, "sLastDoubleClickTime", -1L);
            DemoCache.setSessionId(null);
            DemoCache.setMainTaskLaunching(false);
        }
        RUNNERS.add(this);
    }

    private static final List<AppRunner> RUNNERS = new ArrayList<>();
    private static Application processApp;

    /** The answer to permission prompts: true allows, false denies, null leaves them open. */
    public Boolean permissionAnswer = true;
    /** Whether the activities the app starts are started too (else they stay in the queue). */
    public boolean followActivities = true;

    /**
     * A fresh install: Robolectric gives every test a new Application and empty preferences, but
     * the app keeps its settings through blankj SPUtils, whose instances (and the preferences they
     * hold) live in a static map across the tests of one JVM. They are emptied here.
     */
    public static void freshInstall() {
        Map<String, SPUtils> cached = ReflectionHelpers.getStaticField(SPUtils.class, "SP_UTILS_MAP");
        for (SPUtils sp : cached.values()) {
            sp.clear(true);
        }
    }

    /** The intent the launcher sends: MAIN/LAUNCHER on the enabled launcher entry of the package. */
    public Intent launcherIntent() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
        ActivityInfo info = found.get(0).activityInfo;
        return intent.setClassName(info.packageName, info.name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    }

    /** Starts the activity an intent names (an activity-alias starts its target), and runs it. */
    public Activity start(Intent intent) {
        try {
            ActivityInfo info = app.getPackageManager().getActivityInfo(intent.getComponent(), PackageManager.MATCH_DISABLED_COMPONENTS);
            String name = info.targetActivity != null ? info.targetActivity : info.name;
            Class<? extends Activity> cls = Class.forName(name).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
            controllers.add(controller);
            controller.setup();
            run(Duration.ZERO);
            return controller.get();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Lets the app run for the given time: answers open permission prompts, starts the activities
     * the app asked for, and moves the clock in steps.
     */
    public void run(Duration time) {
        long steps = Math.max(1, time.toMillis() / 100);
        for (long i = 0; i < steps; i++) {
            idle();
            answerPermissions();
            Intent next = followActivities ? shadowOf(app).getNextStartedActivity() : null;
            if (next != null && next.getComponent() != null
                    && next.getComponent().getPackageName().equals(app.getPackageName())) {
                start(next);
            }
            if (!time.isZero()) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
        }
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void answerPermissions() {
        if (permissionAnswer == null) {
            return;
        }
        for (ActivityController<? extends Activity> controller : new ArrayList<>(controllers)) {
            Activity activity = controller.get();
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            if (request == null || answered.contains(request) || activity.isFinishing()) {
                continue;
            }
            answered.add(request);
            int[] results = new int[request.requestedPermissions.length];
            for (int i = 0; i < results.length; i++) {
                results[i] = permissionAnswer ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            }
            if (permissionAnswer) {
                shadowOf(app).grantPermissions(request.requestedPermissions);
            }
            // The system's path: Activity.dispatchRequestPermissionsResult ends the pending request
            // (so the next one can be made) and calls onRequestPermissionsResult.
            Intent data = new Intent("android.content.pm.action.REQUEST_PERMISSIONS")
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
            ReflectionHelpers.callInstanceMethod(Activity.class, activity, "dispatchRequestPermissionsResult",
                    ReflectionHelpers.ClassParameter.from(int.class, request.requestCode),
                    ReflectionHelpers.ClassParameter.from(Intent.class, data));
            idle();
        }
    }

    /**
     * Ends the activities this runner started (call in @After). Activities left alive stay
     * registered with the static EventBus and ActivityStack and would answer the next test's events.
     */
    public void close() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            if (!controllers.get(i).get().isDestroyed()) {
                try {
                    controllers.get(i).pause().stop().destroy();
                } catch (RuntimeException | Error alreadyPaused) {
                    controllers.get(i).destroy();
                }
            }
        }
    }

    /** The activity on top: the last one started that is not finishing. */
    public Activity top() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            Activity activity = controllers.get(i).get();
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                return activity;
            }
        }
        return null;
    }

    /** The fragments shown (visible) in an activity, outermost first, nested ones after a ">". */
    public static List<Fragment> shownFragments(Activity activity) {
        List<Fragment> out = new ArrayList<>();
        if (activity instanceof FragmentActivity) {
            collect(((FragmentActivity) activity).getSupportFragmentManager().getFragments(), out);
        }
        return out;
    }

    private static void collect(List<Fragment> fragments, List<Fragment> out) {
        for (Fragment fragment : fragments) {
            if (fragment.isVisible()) {
                out.add(fragment);
                collect(fragment.getChildFragmentManager().getFragments(), out);
            }
        }
    }

    /** The last shown fragment of the top activity that is not a dialog: the page the user sees. */
    public Fragment page() {
        List<Fragment> shown = shownFragments(top());
        Fragment page = null;
        for (Fragment fragment : shown) {
            if (fragment.getParentFragment() == null && !(fragment instanceof DialogFragment)) {
                page = fragment;
            }
        }
        return page;
    }
}
