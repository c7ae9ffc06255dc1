/*
 * Tests how the two alert dialog types deliver a button press. An AlertDialogFragment2 built with
 * a listener calls it with its tag and the button constant. A plain AlertDialogFragment shown in a
 * page's child fragment manager reaches that page's onDialogDone. When the listener is a fragment,
 * the answer still reaches the re-created fragment after the activity is re-created. Before each
 * test the framework is initialised, ClickUtil's tap times are reset and a BaseTopActivity is
 * built. The main looper is drained after each show and click so pending transactions and click
 * handling finish.
 */
package com.meldavel.library.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.meldavel.framework.AppFramework;
import com.meldavel.library.R;
import com.meldavel.library.ui.base.BaseTopActivity;
import com.meldavel.library.ui.base.PermissionCheckFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The alerts: AlertDialogFragment2 hands its button to the listener with its tag; a page's
 * AlertDialogFragment without a listener reaches the page through its BaseActivity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlertDialogTest {

    /**
     * Page is a page fragment that records each answer as "tag which" after the base class has
     * handled it.
     */
    public static class Page extends PermissionCheckFragment {
        final List<String> results = new ArrayList<>();

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // An empty FrameLayout is enough, since the test only needs the fragment attached.
            return new FrameLayout(inflater.getContext());
        }

        @Override
        public void onDialogDone(String tag, boolean cancelled, int which) {
            // The base handling runs first, so the page keeps the behaviour it inherits before
            // recording.
            super.onDialogDone(tag, cancelled, which);
            results.add(tag + " " + which);
        }
    }

    /**
     * AnsweringPage is itself the dialog listener, and the activity re-creates it under the same
     * tag, so the answer can be traced to the new instance.
     */
    public static class AnsweringPage extends Fragment implements AlertDialogClickListener {
        final List<String> results = new ArrayList<>();

        @Override
        public void onDialogDone(String tag, int which) {
            results.add(tag + " " + which);
        }
    }

    private BaseTopActivity activity;

    @Before
    public void setUp() throws Exception {
        AppFramework.init(RuntimeEnvironment.getApplication(), "");
        // Resets ClickUtil's stored tap times before this test's first click.
        ClickTimes.forget();
        activity = Robolectric.buildActivity(BaseTopActivity.class).setup().get();
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, such as fragment transactions and posted
        // clicks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void builderDialogButtonReachesItsListenerWithItsTag() {
        List<String> heard = new ArrayList<>();
        AlertDialogFragment2 dialog = new AlertDialogFragment2.Builder(activity)
                .setContent("当前缺少存储权限")
                .setPositiveText("去设置")
                .setNegativeText("退出")
                .setListener((tag, which) -> heard.add(tag + " " + which))
                .create();
        // The tag given to show is the one the listener receives.
        dialog.show(activity.getSupportFragmentManager(), "dialog_tag_permission_apply");
        idle();

        // Clicking the negative view gives DialogInterface.BUTTON_NEGATIVE as the button value.
        dialog.getDialog().findViewById(R.id.tv_alert_dialog_negative).performClick();
        idle();
        assertEquals("[dialog_tag_permission_apply " + DialogInterface.BUTTON_NEGATIVE + "]", heard.toString());
    }

    @Test
    public void pageAlertAnswerReachesTheCurrentPage() {
        // After forwardFragment and an idle, the shown Page is the activity's current fragment.
        activity.forwardFragment(Page.class, null, 0, 0, 0, 0, false);
        idle();
        Page page = (Page) activity.getCurrentFragment();
        // No listener is set, so the answer can only reach the page through the page's own
        // handling.
        AlertDialogFragment dialog = AlertDialogFragment.newInstance("温馨提示", "您确定要清空缓存？", "是", "否", false);
        // Shown in the page's child fragment manager, which ties the dialog to this page.
        dialog.show(page.getChildFragmentManager(), "alert-cache-manage-dialog");
        idle();

        dialog.getDialog().findViewById(R.id.tv_alert_dialog_positive).performClick();
        idle();
        // A single entry shows the page was called exactly once, with the dialog's tag.
        assertEquals("[alert-cache-manage-dialog " + DialogInterface.BUTTON_POSITIVE + "]", page.results.toString());
    }

    @Test
    public void answerOfADialogShownAcrossARecreationReachesTheNewPage() {
        // A controller of its own is kept so this activity can be re-created later.
        ActivityController<BaseTopActivity> controller = Robolectric.buildActivity(BaseTopActivity.class).setup();
        AnsweringPage page = new AnsweringPage();
        // commitNow adds the page at once under the tag "page", which is how the new instance is
        // found after re-creation.
        controller.get().getSupportFragmentManager().beginTransaction().add(page, "page").commitNow();
        // The listener passed here is the first page instance, which the re-creation below
        // replaces.
        new AlertDialogFragment2.Builder(controller.get())
                .setContent("本地有未上传数据, 是否上传?")
                .setPositiveText("是")
                .setNegativeText("否")
                .setListener(page)
                .create()
                .show(page.getChildFragmentManager(), "alert-dialog-heart_rate_sync");
        idle();

        // the screen turns while the question is open
        controller.recreate();
        idle();
        // The restored page and its restored dialog are looked up by their tags in the new
        // fragment managers.
        AnsweringPage newPage = (AnsweringPage) controller.get().getSupportFragmentManager().findFragmentByTag("page");
        AlertDialogFragment2 dialog = (AlertDialogFragment2) newPage.getChildFragmentManager()
                .findFragmentByTag("alert-dialog-heart_rate_sync");
        dialog.getDialog().findViewById(R.id.tv_alert_dialog_positive).performClick();
        idle();
        // The answer lands in newPage.results, not in the old instance's list.
        assertEquals("[alert-dialog-heart_rate_sync " + DialogInterface.BUTTON_POSITIVE + "]", newPage.results.toString());
    }
}
