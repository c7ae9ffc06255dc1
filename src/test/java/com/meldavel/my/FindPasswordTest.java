/*
 * Walks the forgotten-password flow from the sign-in page: the phone on RegisterFragment, the SMS
 * code on InputCheckCodeFragment, then the new password twice on ResetPasswordFragment. It checks
 * that the user ends signed in and that the server holds the new password. The server is started
 * once for the class in startServer, before any test builds a runner.
 */
package com.meldavel.my;

import static com.meldavel.my.Screens.click;
import static com.meldavel.my.Screens.type;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.meldavel.gravidaedition.AppRunner;
import com.meldavel.library.view.edittext.MyEditTextWithShortMessageValidation;
import com.meldavel.my.fragment.InputCheckCodeFragment;
import com.meldavel.my.fragment.RegisterFragment;
import com.meldavel.my.fragment.ResetPasswordFragment;
import com.meldavel.user.UserStorage;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import stubserver.StubServerRule;

/** Find password: phone, SMS code, new password, and the account signs in with it. */
@RunWith(RobolectricTestRunner.class)
public class FindPasswordTest {

    @BeforeClass
    public static void startServer() {
        StubServerRule.startNow();
    }

    @Test
    public void aForgottenPasswordIsResetThroughAnSmsCode() {
        // The account must exist on the server with its old password before the flow begins.
        StubServer.store().createAccount("13800000011", "old-secret", "Zoe");
        AppRunner runner = Screens.signInPage();
        click(runner, runner.page().getView(), R.id.tv_login_forget_password);
        assertTrue(runner.page() instanceof RegisterFragment);

        View page = runner.page().getView();
        type(page, R.id.et_register_phone, "13800000011");
        click(runner, page, R.id.btn_register_next);
        assertTrue(runner.page() instanceof InputCheckCodeFragment);

        page = runner.page().getView();
        ((MyEditTextWithShortMessageValidation) page.findViewById(R.id.et_check_code))
                .setValue(StubServer.store().lastSmsCode("13800000011"));
        click(runner, page, R.id.btn_check_code_next);
        assertTrue(runner.page() instanceof ResetPasswordFragment);

        page = runner.page().getView();
        type(page, R.id.et_reset_password, "newsecret12");
        type(page, R.id.et_reset_password_again, "newsecret12");
        click(runner, page, R.id.btn_reset_password_confirm);

        // Besides changing the password on the server, the reset leaves the user signed in.
        assertTrue(UserStorage.isLoginState());
        assertTrue(StubServer.store().checkPassword(StubServer.store().accountByLogin("13800000011"), "newsecret12"));
    }

    @Test
    public void anEmptyPhoneIsAskedFor() {
        AppRunner runner = Screens.signInPage();
        click(runner, runner.page().getView(), R.id.tv_login_forget_password);
        // Pressing next with the phone empty keeps RegisterFragment open and shows the phone_null
        // message.
        click(runner, runner.page().getView(), R.id.btn_register_next);
        assertTrue(runner.page() instanceof RegisterFragment);
        assertTrue(Screens.shows(runner.top(), runner.top().getString(R.string.phone_null)));
    }
}
