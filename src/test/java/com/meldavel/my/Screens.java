package com.meldavel.my;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldavel.gravidaedition.AppRunner;
import com.meldavel.library.view.edittext.MyEditText;
import com.meldavel.user.UserStorage;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubserver.StubServer;

/** Test support: the server stand-in, the start up to the sign-in page, and looking at screens. */
public final class Screens {
    private Screens() {
    }

    /** A returning user who agreed to the privacy policy and granted the start's permissions. */
    public static AppRunner signInPage() {
        resetClickThrottle();
        UserStorage.setFirstUse(false);
        UserStorage.setPrivacyFlag(false);
        UserStorage.setLoginState(false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        AppRunner runner = new AppRunner();
        runner.followActivities = false;
        runner.start(runner.launcherIntent());
        settle(runner);
        return runner;
    }

    /** framework.util.ClickUtil drops taps closer than 500 ms; each test's clock starts again. */
    public static void resetClickThrottle() {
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

    public static void type(View page, int id, String text) {
        ((MyEditText) page.findViewById(id)).setValue(text);
    }

    public static void click(AppRunner runner, View page, int id) {
        page.findViewById(id).performClick();
        settle(runner);
    }

    /** Lets the app run: its clock moves on and the server's replies (real threads) come in. */
    public static void settle(AppRunner runner) {
        runner.run(Duration.ofMillis(600));
        for (int i = 0; i < 10; i++) {
            try {
                Thread.sleep(60);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            runner.run(Duration.ofMillis(100));
        }
    }

    /** The view showing exactly this text, or null. */
    public static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Every text on the screen, for failure messages. */
    public static String texts(View root) {
        if (root instanceof TextView) {
            return "[" + ((TextView) root).getText() + "]";
        }
        StringBuilder out = new StringBuilder();
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.append(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** Whether a text view under root shows exactly this text. */
    public static boolean shows(View root, String text) {
        return find(root, text) != null;
    }

    public static boolean shows(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text) != null;
    }

    /** Signs a new account in through the sign-in page and follows the app into its main screen. */
    public static AppRunner mainScreen(String phone) {
        StubServer.store().createAccount(phone, "secret123", "Mia");
        AppRunner runner = signInPage();
        View page = runner.page().getView();
        type(page, R.id.et_login_account, phone);
        type(page, R.id.et_login_password, "secret123");
        runner.followActivities = true;
        click(runner, page, R.id.btn_login_submit);
        settle(runner);
        return runner;
    }

    /** Selects a bottom tab of the main screen (0 chat ... 3 Found, 4 My). */
    public static void tab(AppRunner runner, int index) {
        if (!(runner.top() instanceof com.meldavel.gravidaedition.activity.MainActivity)) {
            throw new AssertionError("not on the main screen: " + runner.top());
        }
        com.google.android.material.tabs.TabLayout tabs = (com.google.android.material.tabs.TabLayout)
                ((ViewGroup) first(runner.top().getWindow().getDecorView(), com.meldavel.library.view.NoScrollViewPager.class)
                        .getParent()).getChildAt(2);
        tabs.getTabAt(index).select();
        settle(runner);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = first(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the right-hand button of the page's top bar (library.view.TopBar). */
    public static void topBarRight(AppRunner runner) {
        resetClickThrottle();
        try {
            com.meldavel.library.view.TopBar bar = first(runner.top().getWindow().getDecorView(),
                    com.meldavel.library.view.TopBar.class);
            java.lang.reflect.Field f = com.meldavel.library.view.TopBar.class.getDeclaredField("mBtnRightButton");
            f.setAccessible(true);
            ((View) f.get(bar)).performClick();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        settle(runner);
    }
}
