package com.meldavel.gravidaedition;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's manifest and the resources that aapt linked are what Robolectric runs with. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    @Test
    public void appResourcesAreLinked() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("com.meldavel.gravidaedition", context.getPackageName());
        assertEquals(context.getString(R.string.app_name),
                context.getString(com.meldavel.library.R.string.app_name));
    }
}
