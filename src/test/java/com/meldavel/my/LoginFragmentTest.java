/*
 * Checks the sign-in page as a returning user sees it: password sign-in, a wrong password, an
 * empty account, sign-in by SMS code, and a third-party sign-in whose app is missing. Before each
 * test, openSignInPage builds a new runner and keeps the page's view in the page field that the
 * tests type into and click. The server is started once for the class, before any runner exists.
 */
package com.meldavel.my;

import static com.meldavel.my.Screens.click;
import static com.meldavel.my.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.meldavel.gravidaedition.AppRunner;
import com.meldavel.library.bean.Gravida;
import com.meldavel.library.dataprovider.database.GravidaDao;
import com.meldavel.my.fragment.LoginFragment;
import com.meldavel.user.UserStorage;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import stubserver.StubServerRule;

/** The sign-in page as the start shows it to a returning user. */
@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {
    /**
     * Set again before each test, so the tests share no runner.
     */
    private AppRunner runner;
    private View page;

    @BeforeClass
    public static void startServer() {
        StubServerRule.startNow();
    }

    @Before
    public void openSignInPage() {
        runner = Screens.signInPage();
        assertTrue(runner.page() instanceof LoginFragment);
        page = runner.page().getView();
    }

    @Test
    public void aRegisteredAccountSignsInAndEntersTheApp() {
        // The account must exist on the server before the submit.
        StubServer.store().createAccount("13800000001", "secret123", "Mia");
        type(page, R.id.et_login_account, "13800000001");
        type(page, R.id.et_login_password, "secret123");
        click(runner, page, R.id.btn_login_submit);

        assertTrue(UserStorage.isLoginState());
        // A non-empty token must be kept after sign-in.
        assertFalse(UserStorage.getToken().isEmpty());
        // The phone's current gravida row must carry the signed-in number.
        Gravida saved = GravidaDao.getCurrentGravida();
        assertNotNull(saved);
        assertEquals("13800000001", saved.getMobilePhone());
        // The sign-in screen ends closed: either nothing is left on top or the top activity is
        // finishing.
        assertTrue(runner.top() == null || runner.top().isFinishing());
    }

    @Test
    public void aWrongPasswordIsRefused() {
        StubServer.store().createAccount("13800000002", "secret123", "Ann");
        type(page, R.id.et_login_account, "13800000002");
        type(page, R.id.et_login_password, "wrong-one");
        click(runner, page, R.id.btn_login_submit);

        assertFalse(UserStorage.isLoginState());
        // The refusal leaves the login state off and shows the login_info_fail message.
        assertTrue(Screens.shows(runner.top(), runner.top().getString(R.string.login_info_fail)));
    }

    @Test
    public void anEmptyAccountIsAskedFor() {
        click(runner, page, R.id.btn_login_submit);
        assertTrue(Screens.shows(runner.top(), runner.top().getString(R.string.loginactivity_request_username_null)));
    }

    @Test
    public void aPhoneSignsInWithItsSmsCode() {
        StubServer.store().createAccount("13800000003", "secret123", "Lee");
        // Switches the page to SMS sign-in, whose send-code and code fields are used below on the
        // same page view.
        click(runner, page, R.id.tv_login_switch_mode);
        type(page, R.id.et_login_account, "13800000003");
        click(runner, page, R.id.tv_login_send_code);
        // The code is read from the server's record of the last SMS sent to this phone.
        type(page, R.id.et_login_sms_code, StubServer.store().lastSmsCode("13800000003"));
        click(runner, page, R.id.btn_login_submit);

        assertTrue(UserStorage.isLoginState());
        assertEquals("13800000003", GravidaDao.getCurrentGravida().getMobilePhone());
    }

    @Test
    public void aQqSignInWithoutTheQqAppSaysSo() {
        // Under Robolectric the icon's app is not installed, so the page shows the uninstalled
        // message and stays signed out.
        click(runner, page, R.id.iv_login_way_qq);
        assertFalse(UserStorage.isLoginState());
        assertTrue(Screens.shows(runner.top(), runner.top().getString(R.string.uninstalled_qq)));
    }
}
