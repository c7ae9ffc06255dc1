package com.meldavel.my;

import static com.meldavel.my.Screens.click;
import static com.meldavel.my.Screens.type;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.meldavel.gravidaedition.AppRunner;
import com.meldavel.library.view.edittext.MyEditText;
import com.meldavel.library.view.edittext.MyEditTextWithShortMessageValidation;
import com.meldavel.my.activity.EditUserInfoActivity;
import com.meldavel.my.fragment.BindAccountFragment;
import com.meldavel.my.fragment.InputCheckCodeFragment;
import com.meldavel.my.fragment.PersonalInfoFragment;
import com.meldavel.user.UserStorage;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Register: phone, SMS code, then the new account's profile, which asks for an avatar first. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @BeforeClass
    public static void startServer() {
        Screens.server();
    }

    @Test
    public void aNewPhoneIsVerifiedAndTheProfileAsksForAnAvatar() {
        AppRunner runner = Screens.signInPage();
        click(runner, runner.page().getView(), R.id.tv_login_switch_mode);
        click(runner, runner.page().getView(), R.id.tv_login_sms_register);
        type(runner.page().getView(), R.id.et_register_phone, "13800000041");
        click(runner, runner.page().getView(), R.id.btn_register_next);
        assertTrue(runner.page() instanceof InputCheckCodeFragment);

        View page = runner.page().getView();
        ((MyEditTextWithShortMessageValidation) page.findViewById(R.id.et_check_code))
                .setValue(StubServer.store().lastSmsCode("13800000041"));
        click(runner, page, R.id.btn_check_code_next);
        assertTrue(runner.page() instanceof PersonalInfoFragment);

        Screens.find(runner.page().getView(), "Next").performClick();
        Screens.settle(runner);
        assertTrue(Screens.shows(runner.top(), "头像不能为空"));
    }

    @Test
    public void aPhoneNotInUseBindsAnExistingAccountAndEnters() {
        StubServer.store().createAccount("13800000042", "secret123", "Ivy");
        AppRunner runner = Screens.signInPage();
        click(runner, runner.page().getView(), R.id.tv_login_switch_mode);
        click(runner, runner.page().getView(), R.id.tv_login_sms_register);
        type(runner.page().getView(), R.id.et_register_phone, "13800000043");
        click(runner, runner.page().getView(), R.id.btn_register_next);
        click(runner, runner.page().getView(), R.id.tv_check_code_phone_not_use);
        click(runner, runner.page().getView(), R.id.btn_check_code_bind_account);
        assertTrue(runner.page() instanceof BindAccountFragment);

        ViewGroup form = (ViewGroup) runner.page().getView();
        ((MyEditText) form.getChildAt(1)).setValue("13800000042");
        ((MyEditText) form.getChildAt(2)).setValue("secret123");
        Screens.find(form, "Bind").performClick();
        Screens.settle(runner);
        assertTrue(UserStorage.isLoginState());
    }

    @Test
    public void anUnknownPhoneSignedInBySmsCompletesItsProfileAndRegisters() {
        AppRunner runner = Screens.signInPage();
        View page = runner.page().getView();
        click(runner, page, R.id.tv_login_switch_mode);
        type(page, R.id.et_login_account, "13800000044");
        click(runner, page, R.id.tv_login_send_code);
        type(page, R.id.et_login_sms_code, StubServer.store().lastSmsCode("13800000044"));
        runner.followActivities = true;
        click(runner, page, R.id.btn_login_submit);
        assertTrue(runner.top() instanceof EditUserInfoActivity);

        View form = runner.top().getWindow().getDecorView();
        Screens.first(form, EditText.class).setText("Uma");
        Screens.find(form, "Not pregnant").performClick();
        Screens.find(form, "Submit").performClick();
        Screens.settle(runner);
        assertTrue(UserStorage.isLoginState());
        assertTrue(StubServer.store().accountByLogin("13800000044") != null);
    }
}
