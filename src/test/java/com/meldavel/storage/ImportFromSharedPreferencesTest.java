package com.meldavel.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.meldavel.storage.importSp.ImportFromSharedPreferences;
import com.blankj.utilcode.util.SPUtils;
import com.meldavel.user.UserStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The one-time move of the old SharedPreferences into MyKeyValueStorage, read back through
 * UserStorage as StartActivity does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImportFromSharedPreferencesTest {

    @Before
    public void emptyStore() {
        // The store's preference file outlives one test in this JVM.
        SPUtils.getInstance().clear(true);
    }

    @Test
    public void oldSettingsAreImportedOnce() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("com.meldavel.gravidaedition", Context.MODE_PRIVATE).edit()
                .putBoolean("User_LoginState", true)
                .putString("User_GravidaId", "15")
                .putString("User_Token", "tok")
                .commit();

        ImportFromSharedPreferences.invoke(app);

        assertTrue(UserStorage.isLoginState());
        assertEquals(15, UserStorage.getGravidaId());
        assertEquals("tok", UserStorage.getToken());

        // A second run changes nothing: the flag stops it.
        app.getSharedPreferences("com.meldavel.gravidaedition", Context.MODE_PRIVATE).edit()
                .putString("User_Token", "other").commit();
        ImportFromSharedPreferences.invoke(app);
        assertEquals("tok", UserStorage.getToken());
    }
}
