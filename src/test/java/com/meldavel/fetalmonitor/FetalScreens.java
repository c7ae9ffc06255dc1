package com.meldavel.fetalmonitor;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.meldavel.gravidaedition.AppRunner;
import com.meldavel.my.R;
import com.meldavel.my.Screens;

import java.util.ArrayList;
import java.util.List;

import stubserver.Store;
import stubserver.StubServer;
import stubserver.StubServerRule;

/** Test support of the fetal-monitor part: a signed-in account with records on the server. */
public final class FetalScreens {
    private FetalScreens() {
    }

    public static JsonObject account(String phone) {
        StubServerRule.startNow();
        return StubServer.store().createAccount(phone, "secret123", "Mia");
    }

    /** A record of the account on the server, as an upload leaves it. */
    public static JsonObject serverRecord(JsonObject account, String startTime, int timeLong) {
        Store st = StubServer.store();
        JsonObject m = new JsonObject();
        int id = st.nextId("monitorData");
        m.addProperty("id", id);
        m.addProperty("gravidaId", account.get("id").getAsInt());
        m.addProperty("deviceId", "FM2024000100001");
        m.addProperty("startTime", startTime);
        m.addProperty("uploadTime", Store.now());
        m.addProperty("timeLong", timeLong);
        m.addProperty("fileName", id + "_" + startTime.replaceAll("[^0-9]", "") + ".ftd");
        m.addProperty("monitorDataState", 0);
        return st.insert("monitorData", m);
    }

    /** The app as a signed-in session of the account leaves it: token, gravida, flags. */
    public static void signedIn(JsonObject account) {
        int id = account.get("id").getAsInt();
        com.meldavel.library.bean.Gravida gravida = new com.meldavel.library.bean.Gravida();
        gravida.setGravidaId(id);
        gravida.setNickName(account.get("nickName").getAsString());
        gravida.setDeviceId("FM2024000100001");
        new com.meldavel.library.dataprovider.database.GravidaDao().save(gravida);
        com.meldavel.user.UserStorage.setGravidaId(id);
        com.meldavel.user.UserStorage.setToken(StubServer.store().issueToken(account));
        com.meldavel.user.UserStorage.setLoginState(true);
    }

    /** Signs the account in through the sign-in page and follows the app into its main screen. */
    public static AppRunner mainScreen(JsonObject account) {
        AppRunner runner = Screens.signInPage();
        View page = runner.page().getView();
        Screens.type(page, R.id.et_login_account, account.get("mobilePhone").getAsString());
        Screens.type(page, R.id.et_login_password, "secret123");
        runner.followActivities = true;
        Screens.click(runner, page, R.id.btn_login_submit);
        Screens.settle(runner);
        return runner;
    }

    /** Opens the page of an ARouter route the way its navigation does (destination and extras). */
    public static android.app.Activity open(AppRunner runner, com.alibaba.android.arouter.facade.Postcard card) {
        com.alibaba.android.arouter.core.LogisticsCenter.completion(card);
        android.content.Intent intent = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                card.getDestination()).putExtras(card.getExtras());
        return runner.start(intent);
    }

    /** Ends the activities the runner started (as leaving the app does), so none stays subscribed. */
    public static void close(AppRunner runner) {
        java.util.List<org.robolectric.android.controller.ActivityController<?>> started =
                org.robolectric.util.ReflectionHelpers.getField(runner, "controllers");
        for (int i = started.size() - 1; i >= 0; i--) {
            org.robolectric.android.controller.ActivityController<?> c = started.get(i);
            if (!c.get().isDestroyed()) {
                try {
                    c.pause().stop().destroy();
                } catch (RuntimeException ignored) {
                    // already paused or stopped by the app
                }
            }
        }
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    /** Taps the view showing this text in the latest dialog, else in the top activity. */
    public static void tap(AppRunner runner, String text) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        View v = dialog != null && dialog.isShowing() ? Screens.find(dialog.getWindow().getDecorView(), text) : null;
        if (v == null) {
            v = Screens.find(runner.top().getWindow().getDecorView(), text);
        }
        v.performClick();
        runner.run(java.time.Duration.ofMillis(200));
    }

    /** The texts shown in a view and its children. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof android.widget.TextView && v.isShown()) {
            out.add(((android.widget.TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The shown RecyclerViews under a view, outermost first. */
    public static List<RecyclerView> lists(View root) {
        List<RecyclerView> out = new ArrayList<>();
        lists(root, out);
        return out;
    }

    private static void lists(View v, List<RecyclerView> out) {
        if (v instanceof RecyclerView && v.isShown()) {
            out.add((RecyclerView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                lists(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
