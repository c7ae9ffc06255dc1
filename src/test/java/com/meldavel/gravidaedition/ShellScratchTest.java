package com.meldavel.gravidaedition;

import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)

public class ShellScratchTest {
    @Test
    public void starts() {
        System.out.println("APP " + RuntimeEnvironment.getApplication());
        System.out.println("SP " + RuntimeEnvironment.getApplication().getSharedPreferences("SP_AROUTER_CACHE", 0).getAll());
        Object o = ARouter.getInstance().build("/app_provider/").navigation();
        System.out.println("NAV " + o);
    }
}
