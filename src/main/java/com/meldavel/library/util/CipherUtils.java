package com.meldavel.library.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.meldavel.framework.util.ClickUtil;
import com.meldavel.library.R;

import java.util.Calendar;
import java.util.Date;

/**
 * Entry into the main screen once the user is signed in, the local head-portrait folder, the
 * password form sent to the server, and two small counts (gestational weeks, record length).
 */
public class CipherUtils {

    /** Route of gravidaedition.activity.MainActivity. */
    private static final String MAIN_ACTIVITY = "/app/main_activity";

    /** Days from the last period to the due date. */
    private static final int PREGNANCY_DAYS = 280;

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * Opens the main screen as a new task, so the start, sign-in and register pages below it go
     * away, and finishes the calling page.
     */
    public static void toMainActivity(Activity activity) {
        ARouter.getInstance().build(MAIN_ACTIVITY)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .navigation(activity);
        activity.finish();
    }

    /** After a password or code sign-in. */
    public static void onLoginSuccess(Activity activity) {
        toMainActivity(activity);
    }

    /** After a third-party account was bound to an existing account. */
    public static void onAccountBound(Activity activity) {
        toMainActivity(activity);
    }

    /** After the profile of a new account was saved. */
    public static void finishLogin(Activity activity) {
        toMainActivity(activity);
    }

    /** After the password was reset or set, which signs the user in. */
    public static void reset(Activity activity) {
        toMainActivity(activity);
    }

    /** After register-and-bind. */
    public static void enterApp(Activity activity) {
        toMainActivity(activity);
    }

    /** From the React Native pages. */
    public static void jumpToMain(Activity activity) {
        toMainActivity(activity);
    }

    /** The password in the form the account API takes. */
    public static String encrypt(String password) {
        return CryptoHelper.encrypt(password);
    }

    /** The password in the form the set-password API takes, the same as {@link #encrypt}. */
    public static String encodePassword(String password) {
        return encrypt(password);
    }

    /**
     * Folder of the head portraits, ending in "/": the folder PictureSettings caches pictures in,
     * under the user_headportrait_dir name, or the app's files folder without external storage.
     */
    public static String getHeadPortraitDir(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory() + "/" + ClickUtil.getAppName(context) + "/"
                    + context.getString(R.string.user_headportrait_dir) + "/";
        }
        return context.getFilesDir().toString() + "/";
    }

    public static String getAvatarDir(Context context) {
        return getHeadPortraitDir(context);
    }

    public static String getImageCachePath(Context context) {
        return getHeadPortraitDir(context);
    }

    public static String getImageDir(Context context) {
        return getHeadPortraitDir(context);
    }

    public static String getSavePath(Context context) {
        return getHeadPortraitDir(context);
    }

    /**
     * Gestational age today for a due date: "weeks+days", or "weeks" on a whole week; empty
     * before the pregnancy starts.
     */
    public static String formatGestationalWeeks(Date dueDate) {
        long daysToDue = Math.round((startOfDay(dueDate.getTime()) - startOfDay(System.currentTimeMillis())) / (double) DAY_MILLIS);
        long days = PREGNANCY_DAYS - daysToDue;
        if (days < 0) {
            return "";
        }
        long weeks = days / 7;
        long rest = days % 7;
        return rest == 0 ? String.valueOf(weeks) : weeks + "+" + rest;
    }

    /** Seconds of a record of count samples taken samplingRate times a second. */
    public static int calculateTimeLong(int samplingRate, int count) {
        return count / samplingRate;
    }

    private static long startOfDay(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
