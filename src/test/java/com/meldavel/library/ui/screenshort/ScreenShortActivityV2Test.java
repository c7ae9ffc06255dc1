/*
 * Writes a small PNG into the cache directory, opens ScreenShortActivityV2 on its path, and checks
 * which face-sticker words the page shows as tabs in tab_screen_short are selected. The first test
 * also clicks the top bar's private right button and expects exactly one JPEG in the sdcard folder
 * under StorageUtil's root path. For that, StorageUtil.init must run before the page is built.
 * findTopBar walks the view tree depth-first to find the TopBar whose button field is read by
 * reflection.
 */
package com.meldavel.library.ui.screenshort;

import static com.meldavel.my.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.tabs.TabLayout;
import com.meldavel.framework.AppFramework;
import com.meldavel.framework.util.StorageUtil;
import com.meldavel.library.R;
import com.meldavel.library.ui.screenshort.activity.ScreenShortActivityV2;
import com.meldavel.library.view.TopBar;
import com.meldavel.library.view.dialog.ClickTimes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

/**
 * The screenshot share page (opened from the fetal monitor chart and articles): it shows the
 * passed-in title and a face sticker with its words; another face tab changes both; sharing
 * saves the page as a picture for the share panel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScreenShortActivityV2Test {

    @Test
    public void showsTheTitleAndFollowsTheChosenFaceTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppFramework.init(app, "");
        // Gives StorageUtil.getRootPath a base directory, which the saved share picture is later
        // searched under.
        StorageUtil.init(app);
        File shot = new File(app.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            // A 20x40 ARGB bitmap compressed to PNG at quality 100 gives the page a real image
            // file to load from filePath.
            Bitmap.createBitmap(20, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(app, ScreenShortActivityV2.class)
                .putExtra("filePath", shot.getAbsolutePath()).putExtra("title", "胎监图谱");
        ScreenShortActivityV2 activity = Robolectric.buildActivity(ScreenShortActivityV2.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        assertTrue(shows(root, "胎监图谱"));
        // Right after opening, the first face's words are on screen.
        assertTrue(shows(root, activity.getString(R.string.screen_short_face1_1)));

        TabLayout tabs = activity.findViewById(R.id.tab_screen_short);
        // Tab index 2 switches to the second face. Its words appear and the first face's words
        // disappear, so the sticker text is replaced, not added to.
        tabs.getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(root, activity.getString(R.string.screen_short_face2_1)));
        assertEquals(false, shows(root, activity.getString(R.string.screen_short_face1_1)));

        // Share: the page with its sticker is saved as a JPEG, which the share panel then sends.
        ClickTimes.forget();
        Field rightButton = TopBar.class.getDeclaredField("mBtnRightButton");
        rightButton.setAccessible(true);
        // The TopBar is found by walking the whole decor view rather than by a view id.
        TopBar topBar = findTopBar(root);
        ((View) rightButton.get(topBar)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // listFiles returns null when the folder does not exist, which would fail here with a
        // NullPointerException rather than a length mismatch. A length of 1 means the share wrote
        // exactly one JPEG.
        File[] saved = new File(StorageUtil.getRootPath(), "sdcard").listFiles((dir, name) -> name.endsWith(".jpg"));
        assertEquals(1, saved.length);
    }

    @Test
    public void theBlankTabAtTheEndKeepsTheChosenFace() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppFramework.init(app, "");
        StorageUtil.init(app);
        File shot = new File(app.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(20, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // No title extra this time; only the face shown is checked.
        Intent intent = new Intent(app, ScreenShortActivityV2.class).putExtra("filePath", shot.getAbsolutePath());
        ScreenShortActivityV2 activity = Robolectric.buildActivity(ScreenShortActivityV2.class, intent).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tab_screen_short);

        // Selecting the last tab, the blank one, must leave the first face in place, since that
        // face was the one showing when the page opened.
        tabs.getTabAt(tabs.getTabCount() - 1).select();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(shows(activity.getWindow().getDecorView(), activity.getString(R.string.screen_short_face1_1)));
    }

    /**
     * Depth-first search that returns the first TopBar met in child order, or null if the tree
     * holds none. The caller passes the result straight to Field.get, so a page without a TopBar
     * fails there with a NullPointerException.
     */
    private static TopBar findTopBar(View view) {
        if (view instanceof TopBar) {
            return (TopBar) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TopBar found = findTopBar(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
