/*
 * Drives the registration flows end to end under Robolectric against the stub server. Each test
 * walks from the sign-in page through the SMS register, check-code, profile or bind pages, reading
 * back the SMS code the server stored for the phone. It then asserts the fragment or activity
 * reached, the login state and the server's stored account. The Screens helpers follow each tap or
 * typing with a settle, so the app's clock moves on and server replies arrive before the next
 * step. Each test uses its own phone numbers, so accounts and codes in the shared server store do
 * not collide between tests.
 */
package com.meldavel.my;

import static com.meldavel.my.Screens.click;
import static com.meldavel.my.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.meldavel.framework.view.MyRoundAngleImageView;
import com.meldavel.gravidaedition.AppRunner;
import com.meldavel.gravidaedition.activity.MainActivity;
import com.meldavel.library.view.edittext.MyEditText;
import com.meldavel.library.view.edittext.MyEditTextWithShortMessageValidation;
import com.meldavel.my.activity.EditUserInfoActivity;
import com.meldavel.my.fragment.BindAccountFragment;
import com.meldavel.my.fragment.InputCheckCodeFragment;
import com.meldavel.my.fragment.PersonalInfoFragment;
import com.meldavel.my.fragment.SettingPasswordFragment;
import com.meldavel.user.UserStorage;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import stubserver.StubServer;
import stubserver.StubServerRule;

/** Register: phone, SMS code, the new account's profile (an avatar first), a password, then the main screen. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /**
     * The server is started once for the class, before any test, because every flow here posts to
     * it and reads its store.
     */
    @BeforeClass
    public static void startServer() {
        StubServerRule.startNow();
    }

    @Test
    public void aNewPhoneWithAnAlbumAvatarAndAPasswordRegistersAndEnters() throws IOException {
        AppRunner runner = Screens.signInPage();
        // The mode switch comes before the SMS register link in each register flow here, and each
        // click settles before the next view lookup.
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

        // Pressing Next with no avatar chosen must leave the page showing the avatar-required
        // message, looked up on the top activity.
        Screens.find(runner.page().getView(), "Next").performClick();
        Screens.settle(runner);
        assertTrue(Screens.shows(runner.top(), "头像不能为空"));

        // The album app answers the pick with a picture of its own; the crop screen runs.
        Activity host = runner.top();
        page = runner.page().getView();
        // Tapping the round image opens the picture source chooser; settle lets it appear before
        // the album button is looked up on the same page view.
        Screens.first(page, MyRoundAngleImageView.class).performClick();
        Screens.settle(runner);
        click(runner, page, R.id.btn_cover_child_getpicture_album);
        // Robolectric does not run the album app, so the intent the host just started is answered
        // with RESULT_OK and a file Uri to a PNG the test wrote itself.
        shadowOf(host).receiveResult(shadowOf(host).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(albumPicture(host))));
        // followActivities is turned on only now, so settling brings the crop activity the host
        // starts to runner.top().
        runner.followActivities = true;
        Screens.settle(runner);
        Activity crop = runner.top();
        click(runner, crop.getWindow().getDecorView(), com.soundcloud.android.crop.R.id.btn_done);
        // The crop screen's result is passed back to the host by hand, using the crop's own intent
        // as the request plus its result code and data; this is how the cropped avatar reaches the
        // profile page.
        shadowOf(host).receiveResult(crop.getIntent(), shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        // The page view captured before the album pick is reused, and its first MyEditText takes
        // the name.
        Screens.first(page, MyEditText.class).setValue("Vera");
        Screens.find(page, "Phone Text").performClick();
        Screens.find(page, "Next").performClick();
        Screens.settle(runner);
        assertTrue(runner.page() instanceof SettingPasswordFragment);
        type(runner.page().getView(), R.id.et_setting_password, "secret123");
        type(runner.page().getView(), R.id.et_setting_password_again, "secret123");
        click(runner, runner.page().getView(), R.id.btn_setting_password_confirm);
        Screens.settle(runner);
        // Ending on MainActivity in login state, with a non-empty head field on the server's
        // account for the phone, shows the avatar was saved with the account.
        assertTrue(runner.top() instanceof MainActivity);
        assertTrue(UserStorage.isLoginState());
        assertTrue(!StubServer.store().accountByLogin("13800000041").get("head").getAsString().isEmpty());
    }

    @Test
    public void theSexChosenOnTheProfilePageIsTheOneHighlighted() {
        AppRunner runner = Screens.signInPage();
        click(runner, runner.page().getView(), R.id.tv_login_switch_mode);
        click(runner, runner.page().getView(), R.id.tv_login_sms_register);
        type(runner.page().getView(), R.id.et_register_phone, "13800000047");
        click(runner, runner.page().getView(), R.id.btn_register_next);
        View page = runner.page().getView();
        ((MyEditTextWithShortMessageValidation) page.findViewById(R.id.et_check_code))
                .setValue(StubServer.store().lastSmsCode("13800000047"));
        click(runner, page, R.id.btn_check_code_next);
        assertTrue(runner.page() instanceof PersonalInfoFragment);

        page = runner.page().getView();
        Screens.find(page, "Phone Text").performClick();
        Screens.settle(runner);
        // These two colours are compared against the fill colour of each text view's
        // GradientDrawable background after the tap.
        int selected = 0xFFFD7B97; // drawable/bg_sex_selected
        int normal = 0xFFBDBDBD; // drawable/bg_sex_normal
        // Only the tapped "Phone Text" must carry the selected colour while "Name Text" keeps the
        // normal one; the casts hold only while both backgrounds are GradientDrawable.
        assertEquals(selected, ((GradientDrawable) Screens.find(page, "Phone Text").getBackground()).getColor().getDefaultColor());
        assertEquals(normal, ((GradientDrawable) Screens.find(page, "Name Text").getBackground()).getColor().getDefaultColor());
    }

    /** A small PNG as a picture in the album. */
    private static File albumPicture(Activity activity) throws IOException {
        // The PNG is written into the activity's cache dir so a file Uri to it can be returned as
        // the album pick; a blank 120 by 120 ARGB_8888 bitmap at quality 100 is a real, decodable
        // image, and try-with-resources closes the stream before the file is returned.
        File file = new File(activity.getCacheDir(), "album.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** SMS register with a phone not in use, then "sign in with an existing account". */
    private static AppRunner bindAccountPage(String phone) {
        AppRunner runner = Screens.signInPage();
        click(runner, runner.page().getView(), R.id.tv_login_switch_mode);
        click(runner, runner.page().getView(), R.id.tv_login_sms_register);
        type(runner.page().getView(), R.id.et_register_phone, phone);
        click(runner, runner.page().getView(), R.id.btn_register_next);
        // No SMS code is entered on this path: from the check-code page, the not-in-use link and
        // then the bind button lead to the bind page.
        click(runner, runner.page().getView(), R.id.tv_check_code_phone_not_use);
        click(runner, runner.page().getView(), R.id.btn_check_code_bind_account);
        return runner;
    }

    @Test
    public void aPhoneNotInUseBindsAnExistingAccountAndEnters() {
        // The account to bind is created under one phone, and a different, fresh phone goes
        // through registration and binds to it.
        StubServer.store().createAccount("13800000042", "secret123", "Ivy");
        AppRunner runner = bindAccountPage("13800000043");
        assertTrue(runner.page() instanceof BindAccountFragment);

        // The bind form's fields are reached by position, child 1 the account and child 2 the
        // password, so reordering that layout breaks these casts.
        ViewGroup form = (ViewGroup) runner.page().getView();
        ((MyEditText) form.getChildAt(1)).setValue("13800000042");
        ((MyEditText) form.getChildAt(2)).setValue("secret123");
        Screens.find(form, "Bind").performClick();
        Screens.settle(runner);
        assertTrue(UserStorage.isLoginState());
    }

    @Test
    public void aWrongPasswordForTheAccountToBindIsRefused() {
        StubServer.store().createAccount("13800000045", "secret123", "Ivy");
        AppRunner runner = bindAccountPage("13800000046");

        ViewGroup form = (ViewGroup) runner.page().getView();
        ((MyEditText) form.getChildAt(1)).setValue("13800000045");
        ((MyEditText) form.getChildAt(2)).setValue("wrong-password");
        Screens.find(form, "Bind").performClick();
        Screens.settle(runner);
        // The refusal shows only as the latest toast text, and the login state must stay false.
        assertEquals("账号信息不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(UserStorage.isLoginState());
    }

    @Test
    public void anUnknownPhoneSignedInBySmsCompletesItsProfileAndRegisters() {
        AppRunner runner = Screens.signInPage();
        View page = runner.page().getView();
        click(runner, page, R.id.tv_login_switch_mode);
        // This flow signs in by SMS with a phone the server has no account for: the send-code tap
        // makes the server store a code, which is typed into the SMS code field, and the same page
        // view is used for every tap.
        type(page, R.id.et_login_account, "13800000044");
        click(runner, page, R.id.tv_login_send_code);
        type(page, R.id.et_login_sms_code, StubServer.store().lastSmsCode("13800000044"));
        // followActivities is set before submitting, so the EditUserInfoActivity started for the
        // unknown phone becomes runner.top().
        runner.followActivities = true;
        click(runner, page, R.id.btn_login_submit);
        assertTrue(runner.top() instanceof EditUserInfoActivity);

        View form = runner.top().getWindow().getDecorView();
        // The profile form is searched under the activity's decor view; after the name, "Not
        // pregnant" and Submit, the server must hold an account for the phone.
        Screens.first(form, EditText.class).setText("Uma");
        Screens.find(form, "Not pregnant").performClick();
        Screens.find(form, "Submit").performClick();
        Screens.settle(runner);
        assertTrue(UserStorage.isLoginState());
        assertTrue(StubServer.store().accountByLogin("13800000044") != null);
    }
}
