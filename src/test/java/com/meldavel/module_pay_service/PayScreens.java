package com.meldavel.module_pay_service;

import android.app.Activity;
import android.view.View;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.meldavel.gravidaedition.AppRunner;
import com.meldavel.library.bean.Gravida;
import com.meldavel.library.dataprovider.database.GravidaDao;
import com.meldavel.my.Screens;
import com.meldavel.user.UserStorage;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.StubServer;
import stubserver.StubServerRule;

/**
 * Test support for the pay, device, vaccine and prenatal screens: a signed-in user (an account on
 * the server stand-in, its token and gravida kept as a sign-in keeps them) and the app started up
 * to its first page, from where the screens are opened by their routes.
 */
public final class PayScreens {
    private static final AtomicInteger NEXT = new AtomicInteger(1);

    private PayScreens() {
    }

    /** A new account, signed in; returns the server's account row. */
    public static JsonObject signedIn() {
        StubServerRule.startNow();
        String phone = "1390000" + String.format("%04d", NEXT.getAndIncrement() + (int) (System.nanoTime() % 5000));
        JsonObject account = StubServer.store().createAccount(phone, "secret123", "Mia");
        account.addProperty("realName", "Lin Mia");
        account.addProperty("dueDate", "2030-01-01");
        String token = StubServer.store().issueToken(account);
        int id = account.get("id").getAsInt();
        Gravida gravida = new Gravida();
        gravida.setGravidaId(id);
        gravida.setGravidaName("Lin Mia");
        gravida.setNickName("Mia");
        gravida.setMobilePhone(phone);
        gravida.setDueDate("2030-01-01");
        gravida.setToken(token);
        new GravidaDao().save(gravida);
        UserStorage.setGravidaId(id);
        UserStorage.setToken(token);
        UserStorage.setMobilePhone(phone);
        return account;
    }

    /** The date offset days from today, as yyyy-MM-dd. */
    public static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    /** The app started (sign-in page); screens are then opened by route over it. */
    public static AppRunner app() {
        AppRunner runner = Screens.signInPage();
        runner.followActivities = true;
        return runner;
    }

    /** Opens a route from the top activity and lets the app run. */
    public static Activity open(AppRunner runner, String path) {
        return open(runner, ARouter.getInstance().build(path));
    }

    /** Opens a route with its extras from the top activity and lets the app run. */
    public static Activity open(AppRunner runner, Postcard card) {
        card.navigation(runner.top());
        Screens.settle(runner);
        return runner.top();
    }

    public static void click(AppRunner runner, View view) {
        view.performClick();
        Screens.settle(runner);
    }

    /** The first view of a type in a tree (rows without ids, e.g. a group list's switch). */
    public static <T extends View> T first(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                T found = first(((android.view.ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Back on an edited page: its "save the changes?" dialog is answered yes. */
    public static void backAndSave(AppRunner runner, Activity page) {
        page.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        Screens.settle(runner);
        androidx.fragment.app.DialogFragment ask = (androidx.fragment.app.DialogFragment)
                ((androidx.fragment.app.FragmentActivity) page).getSupportFragmentManager().findFragmentByTag("dialog_tag_data_change");
        click(runner, ask.getDialog().findViewById(com.meldavel.library.R.id.tv_alert_dialog_positive));
    }

    /** A request to the server stand-in as the signed-in app makes it (REST API, token header). */
    public static JsonObject rest(String method, String path, String jsonBody) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                    "http://127.0.0.1:" + StubServer.port() + "/rest/" + path).openConnection();
            c.setRequestMethod(method);
            c.setRequestProperty("token", UserStorage.getToken());
            if (jsonBody != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                c.getOutputStream().write(jsonBody.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            }
            String text = new String(c.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            return com.google.gson.JsonParser.parseString(text).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A service order for package 1 (30 days), unpaid; returns its order id. */
    public static String serviceOrder() {
        return rest("POST", "lease-service/fetal-monitor/buy-service",
                "{\"payInfo\":{\"packageId\":1,\"quantity\":1,\"payType\":2}}")
                .getAsJsonObject("data").get("orderId").getAsString();
    }

    /** A goods order (goods 1 twice), unpaid; returns its order id. */
    public static String goodsOrder() {
        return rest("POST", "goods/buy-goods",
                "{\"goods\":[{\"id\":1,\"quantity\":2}],\"payInfo\":{\"payType\":1}}")
                .getAsJsonObject("data").get("orderId").getAsString();
    }

    /** The payment provider's confirmation, which only a test may give (the server's test hook). */
    public static void markPaid(String orderId) {
        stubserver.PaidForTest.markPaid(orderId);
    }

    public static JsonObject order(String orderId) {
        return StubServer.store().first("orders", o -> orderId.equals(stubserver.Json.str(o, "orderId", "")));
    }
}
