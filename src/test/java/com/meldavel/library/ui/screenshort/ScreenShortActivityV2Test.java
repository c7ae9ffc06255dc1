package com.meldavel.library.ui.screenshort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.meldavel.framework.AppFramework;
import com.meldavel.library.R;
import com.meldavel.library.ui.screenshort.activity.ScreenShortActivityV2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The screenshot share page (opened from the fetal monitor chart and articles): it shows the
 * passed-in title and a face sticker with its words; another face tab changes both.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScreenShortActivityV2Test {

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void showsTheTitleAndFollowsTheChosenFaceTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppFramework.init(app, "");
        File shot = new File(app.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(20, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(app, ScreenShortActivityV2.class)
                .putExtra("filePath", shot.getAbsolutePath()).putExtra("title", "胎监图谱");
        ScreenShortActivityV2 activity = Robolectric.buildActivity(ScreenShortActivityV2.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        assertTrue(shows(root, "胎监图谱"));
        assertTrue(shows(root, activity.getString(R.string.screen_short_face1_1)));

        TabLayout tabs = activity.findViewById(R.id.tab_screen_short);
        tabs.getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(root, activity.getString(R.string.screen_short_face2_1)));
        assertEquals(false, shows(root, activity.getString(R.string.screen_short_face1_1)));
    }
}
