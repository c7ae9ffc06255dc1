package com.meldavel.framework.view.emptyview;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import com.meldavel.library.util.BallSpinFadeLoaderIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The loading / empty placeholder of the list and web pages: while loading a tap does nothing;
 * in the remind state (no data, failure) a tap asks to load again; the bound content is hidden
 * while it shows and comes back when it hides.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EmptyViewForIndicatorTest {

    @Test
    public void onlyTheRemindStateAsksToLoadAgain() {
        Application app = RuntimeEnvironment.getApplication();
        EmptyViewForIndicator emptyView = new EmptyViewForIndicator(app);
        View content = new FrameLayout(app);
        List<String> taps = new ArrayList<>();
        emptyView.setLoadingDrawable(new BallSpinFadeLoaderIndicator(), 0xFFFD7B97, 60);
        emptyView.setBindView(content);
        emptyView.setOnEmptyViewClickListener(v -> taps.add("reload"));

        emptyView.show();
        emptyView.performClick();
        assertEquals(View.GONE, content.getVisibility());
        assertEquals(0, taps.size());

        emptyView.show(EmptyViewForIndicator.MODE_REMIND, "请求失败");
        emptyView.performClick();
        assertEquals(1, taps.size());

        emptyView.hidden();
        assertEquals(View.GONE, emptyView.getVisibility());
        assertEquals(View.VISIBLE, content.getVisibility());
    }
}
