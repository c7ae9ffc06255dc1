/*
 * Exercises BaseTopActivity's page stack with three minimal PermissionCheckFragment pages whose
 * views are empty FrameLayouts. Each test moves pages through the activity or through the current
 * page, then idles the main looper so posted work finishes before anything is asserted. State is
 * read back through getCurrentFragment, hasBack, getFragmentQueueCount and the support
 * FragmentManager, where each page is found with its class name as tag. The tests cover data
 * passed both ways, clearing, jumping, refusing a duplicate and the two-press exit.
 */
package com.meldavel.framework.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import android.app.Application;

import com.meldavel.framework.AppFramework;
import com.meldavel.library.ui.base.BaseTopActivity;
import com.meldavel.library.ui.base.PermissionCheckFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The page stack every old-style screen runs on (StartActivity is a BaseTopActivity): pages go
 * forward and back by class, carry data both ways, and the top activity needs two back presses
 * to close.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PageStackTest {

    /**
     * Keeps the Bundle getBackData returns in onInitial, so the test can see what a page left by
     * going back handed over.
     */
    public static class FirstPage extends PermissionCheckFragment {
        Bundle backData;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new FrameLayout(inflater.getContext());
        }

        @Override
        public void onInitial() {
            super.onInitial();
            backData = getBackData();
        }
    }

    public static class SecondPage extends PermissionCheckFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new FrameLayout(inflater.getContext());
        }

        /**
         * Supplies the data given to the page below when this page is left by going back; the
         * first test reads it under "picked".
         */
        @Override
        public Bundle onBackParameters() {
            Bundle bundle = new Bundle();
            bundle.putString("picked", "2cm/min");
            return bundle;
        }
    }

    public static class ThirdPage extends PermissionCheckFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new FrameLayout(inflater.getContext());
        }
    }

    private BaseTopActivity activity;

    /**
     * AppFramework.init runs before the activity is built, and each test gets a fresh host
     * activity.
     */
    @Before
    public void startHost() {
        AppFramework.init(RuntimeEnvironment.getApplication(), "");
        activity = Robolectric.buildActivity(BaseTopActivity.class).setup().get();
    }

    private void idle() {
        // Runs every main-looper task due now; page moves are asserted only after this.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pagesGoForwardAndBackWithTheirData() {
        Bundle forward = new Bundle();
        forward.putString("from", "start");
        // FirstPage gets no forward data; only SecondPage receives the "from" bundle.
        activity.forwardFragment(FirstPage.class, null, 0, 0, 0, 0, false);
        idle();
        activity.forwardFragment(SecondPage.class, forward, 0, 0, 0, 0, false);
        idle();

        BaseFragment second = activity.getCurrentFragment();
        assertTrue(second instanceof SecondPage);
        assertEquals("start", second.getForwardData().getString("from"));
        assertTrue(activity.hasBack());
        // Going forward hides the page below instead of removing it, so it is still found by its
        // class-name tag.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(FirstPage.class.getName()).isHidden());

        activity.backFragment();
        idle();

        FirstPage first = (FirstPage) activity.getCurrentFragment();
        assertFalse(activity.hasBack());
        // SecondPage's onBackParameters bundle arrives here as FirstPage's back data, and the page
        // below is shown again.
        assertEquals("2cm/min", first.backData.getString("picked"));
        assertFalse(first.isHidden());
    }

    @Test
    public void pagesMoveWithTheirSlideAnimations() {
        activity.forwardFragment(FirstPage.class, null, 0, 0, 0, 0, false);
        idle();
        // What a page does: forward and back with its own push-left / push-right animations.
        activity.getCurrentFragment().forwardFragment(SecondPage.class);
        idle();
        assertTrue(activity.getCurrentFragment() instanceof SecondPage);

        activity.getCurrentFragment().backFragment();
        idle();
        assertTrue(activity.getCurrentFragment() instanceof FirstPage);

        // Forwarding again after the back checks that a popped page class can be pushed a second
        // time.
        activity.getCurrentFragment().forwardFragment(SecondPage.class);
        idle();
        assertTrue(activity.getCurrentFragment() instanceof SecondPage);
    }

    @Test
    public void clearingTheStackLeavesOnlyTheNewPage() {
        activity.forwardFragment(FirstPage.class, null, 0, 0, 0, 0, false);
        idle();
        // The true last argument makes this forward clear what lay below, leaving SecondPage as
        // the only queued page with no back.
        activity.forwardFragment(SecondPage.class, null, 0, 0, 0, 0, true);
        idle();

        assertTrue(activity.getCurrentFragment() instanceof SecondPage);
        assertFalse(activity.hasBack());
        assertEquals(1, activity.getFragmentQueueCount());
    }

    @Test
    public void aJumpToANewInstanceRemovesThePageItLeaves() {
        activity.forwardFragment(FirstPage.class, null, 0, 0, 0, 0, false);
        idle();
        // as the device screens jump from the connect page to the monitor page
        activity.jumpFragment(SecondPage.class, null, 0, 0, 0, 0, 1, true);
        idle();

        assertTrue(activity.getCurrentFragment() instanceof SecondPage);
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag(FirstPage.class.getName()));
    }

    @Test
    public void clearingAfterABackRemovesThePageReturnedTo() {
        activity.forwardFragment(FirstPage.class, null, 0, 0, 0, 0, false);
        idle();
        // This forward clears FirstPage, so the stack becomes SecondPage then ThirdPage, and the
        // back below returns to SecondPage.
        activity.forwardFragment(SecondPage.class, null, 0, 0, 0, 0, true);
        idle();
        activity.forwardFragment(ThirdPage.class, null, 0, 0, 0, 0, false);
        idle();
        activity.backFragment();
        idle();

        // clearFragment to FirstPage, a class no longer on the stack, shows it anew and removes
        // SecondPage, the page returned to.
        activity.clearFragment(FirstPage.class, null, 0, 0, 0, 0, false);
        idle();
        assertTrue(activity.getCurrentFragment() instanceof FirstPage);
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag(SecondPage.class.getName()));
    }

    @Test
    public void theSamePageIsNotPushedTwice() {
        activity.forwardFragment(FirstPage.class, null, 0, 0, 0, 0, false);
        idle();
        BaseFragment first = activity.getCurrentFragment();
        // Forwarding to the class already on top keeps the same instance and adds no queue entry.
        activity.forwardFragment(FirstPage.class, null, 0, 0, 0, 0, false);
        idle();

        assertSame(first, activity.getCurrentFragment());
        assertEquals(1, activity.getFragmentQueueCount());
    }

    @Test
    public void theTopActivityClosesOnTheSecondBackPress() {
        activity.forwardFragment(FirstPage.class, null, 0, 0, 0, 0, false);
        idle();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        // The first back press on the last page only shows the exit hint toast; the activity stays
        // open.
        activity.dispatchKeyEvent(back);
        idle();
        assertFalse(activity.isFinishing());
        assertEquals("再按一次返回键退出", ShadowToast.getTextOfLatestToast());

        // No looper idle or clock move separates the presses, and this second press finishes the
        // activity.
        activity.dispatchKeyEvent(back);
        assertTrue(activity.isFinishing());
    }
}
