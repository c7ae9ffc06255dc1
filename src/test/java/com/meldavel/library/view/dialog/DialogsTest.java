/*
 * Tests several dialogs shown from a BaseTopActivity. LoadingDialogFragment must show its message
 * and ignore back. EditDialog's finish listener decides whether the dialog closes.
 * FullScreenDialog loads the agreement page and shows its agree bar once its JavaScript bridge
 * reports the end. StepDialog closes on a drag past its last page, and WeightDialogView clamps a
 * chosen value. The shared heard list records what each listener receives, and the main looper is
 * drained after each action so view and fragment work finishes before the asserts.
 */
package com.meldavel.library.view.dialog;

import static com.meldavel.my.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.meldavel.framework.AppFramework;
import com.meldavel.library.R;
import com.meldavel.library.ServerConfig;
import com.meldavel.library.ui.base.BaseTopActivity;
import com.meldavel.library.util.BallSpinFadeLoaderIndicator;
import com.meldavel.library.view.WeightDialogView;
import com.meldavel.library.view.stepdialog.StepDialog;
import com.meldavel.library.view.stepdialog.StepPageTransformer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The dialogs other parts open: loading spinner, one-field edit, the agreement page, the step
 * guide and the weight ruler.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogsTest {

    private BaseTopActivity activity;
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        AppFramework.init(RuntimeEnvironment.getApplication(), "");
        activity = Robolectric.buildActivity(BaseTopActivity.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadingSpinnerShowsItsMessageAndIgnoresBack() {
        // The message passed here is the text that shows() then looks for in the dialog window's
        // decor view.
        LoadingDialogFragment loading = LoadingDialogFragment.create(new BallSpinFadeLoaderIndicator(), "正在登录...",
                0xFFFD7B97, false);
        loading.show(activity.getSupportFragmentManager(), "loading");
        idle();
        assertTrue(shows(loading.getDialog().getWindow().getDecorView(), "正在登录..."));
        // A back press must leave the loading dialog on screen.
        loading.getDialog().onBackPressed();
        idle();
        assertTrue(loading.getDialog().isShowing());
    }

    @Test
    public void editDialogHandsItsTextOverAndStaysWhenRefused() {
        EditDialog.EditDialogBuilder builder = new EditDialog.EditDialogBuilder()
                .setTitle("联系人姓名")
                .setInputText("张")
                .setOnFinishListener(input -> heard.add(input) && !input.isEmpty());
        builder.show(activity.getSupportFragmentManager());
        idle();
        // The EditDialog is the only fragment in the activity's manager at this point, so it sits
        // at index 0.
        EditDialog dialog = (EditDialog) activity.getSupportFragmentManager().getFragments().get(0);
        EditText input = dialog.getDialog().findViewById(R.id.et_input);
        View done = dialog.getDialog().findViewById(R.id.btn_done);

        // An empty field is refused: the dialog stays.
        input.setText("");
        done.performClick();
        idle();
        assertTrue(dialog.isAdded());

        input.setText("张三");
        done.performClick();
        idle();
        // Both inputs were recorded in order: the empty string first, then "张三".
        assertEquals("[, 张三]", heard.toString());
        // The accepted name closes the dialog, so it is no longer added.
        assertFalse(dialog.isAdded());
    }

    @Test
    public void agreementIsAcceptedOnceReadToTheEnd() throws Exception {
        // Initialising the server URLs sets getBaseUrl(), which the dialog prefixes to the page
        // path.
        ServerConfig.ServerUrls.init();
        FullScreenDialog dialog = FullScreenDialog.newInstance("/net/h5/lease.html", "租用协议", false);
        dialog.show(activity.getSupportFragmentManager(), null);
        // The listener is set before the looper runs the show transaction.
        dialog.setOnAgreeListener(() -> heard.add("agreed"));
        idle();
        WebView web = dialog.getDialog().findViewById(R.id.webView);
        assertEquals(ServerConfig.ServerUrls.getBaseUrl() + "/net/h5/lease.html", shadowOf(web).getLastLoadedUrl());
        // The agree bar stays hidden until the page reports it was read to the end.
        assertEquals(View.GONE, dialog.getDialog().findViewById(R.id.ll_agree).getVisibility());

        // The page tells the bridge it was scrolled to the end.
        Object bridge = shadowOf(web).getJavascriptInterface("main");
        bridge.getClass().getMethod("onNextResult", int.class).invoke(bridge, 1);
        // it answers on the main thread after a hop through the io scheduler
        for (int i = 0; i < 50 && dialog.getDialog().findViewById(R.id.ll_agree).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(View.VISIBLE, dialog.getDialog().findViewById(R.id.ll_agree).getVisibility());

        dialog.getDialog().findViewById(R.id.btn_agree).performClick();
        idle();
        assertEquals("[agreed]", heard.toString());
        // Agreeing dismisses the dialog, so getDialog() returns null.
        assertNull(dialog.getDialog());
    }

    @Test
    public void stepGuideClosesOnADragPastTheLastPage() {
        ArrayList<View> pages = new ArrayList<>();
        pages.add(new View(activity));
        pages.add(new View(activity));
        // Two pages, so index 1 is the last one.
        StepDialog dialog = new StepDialog().setPageViews(pages).setPageTransformer(new StepPageTransformer());
        dialog.setDismissListener(() -> heard.add("closed"));
        dialog.showIn(activity.getSupportFragmentManager());
        idle();
        ViewPager pager = dialog.getDialog().findViewById(R.id.step_dialog_viewpager);

        // A drag on the first page only moves the pager, so the dialog stays open.
        pager.beginFakeDrag();
        pager.endFakeDrag();
        idle();
        assertTrue(dialog.getDialog().isShowing());

        // From the last page, a drag goes past the end and closes the dialog, and the dismiss
        // listener fires once.
        pager.setCurrentItem(1, false);
        pager.beginFakeDrag();
        pager.endFakeDrag();
        idle();
        assertEquals("[closed]", heard.toString());
    }

    @Test
    public void weightRulerKeepsTheChoiceInItsRange() {
        WeightDialogView view = new WeightDialogView(activity);
        // The range is 0 to 36, so asking for 50 leaves the choice at 36.
        view.setRangeValue(0f, 36f);
        view.setSelectValue(50f);
        assertEquals(36f, view.getSelectValue(), 0f);
    }
}
