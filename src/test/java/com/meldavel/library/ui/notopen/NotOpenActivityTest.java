/*
 * Starts NotOpenActivity with a pageTitle extra and checks that the top bar shows that text. It
 * then clicks the bar's private left button through reflection and expects the activity to be
 * finishing.
 */
package com.meldavel.library.ui.notopen;

import static com.meldavel.my.Screens.shows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.meldavel.framework.AppFramework;
import com.meldavel.library.R;
import com.meldavel.library.view.dialog.ClickTimes;
import com.meldavel.library.view.TopBar;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The "not open yet" page: titled from the pageTitle extra its callers (My tab, monitors, Found)
 * pass; the top bar's back button closes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotOpenActivityTest {

    @Test
    public void showsTheTitleItWasOpenedWithAndBackCloses() throws Exception {
        AppFramework.init(RuntimeEnvironment.getApplication(), "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotOpenActivity.class)
                .putExtra("pageTitle", "孕期课堂");
        NotOpenActivity activity = Robolectric.buildActivity(NotOpenActivity.class, intent).setup().get();

        View topBar = activity.findViewById(R.id.top_bar);
        assertTrue(shows(topBar, "孕期课堂"));

        // The left button is a private field of TopBar read through reflection. Renaming
        // mBtnLeftButton makes this lookup throw NoSuchFieldException.
        Field leftButton = TopBar.class.getDeclaredField("mBtnLeftButton");
        leftButton.setAccessible(true);
        ClickTimes.forget();
        ((View) leftButton.get(topBar)).performClick();
        // isFinishing turns true as soon as finish has been called, so the click alone is enough,
        // without running the destroy steps.
        assertTrue(activity.isFinishing());
    }
}
