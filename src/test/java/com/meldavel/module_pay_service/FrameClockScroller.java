package com.meldavel.module_pay_service;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.widget.Scroller;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.time.Duration;

/**
 * Test host aid: each step of a Scroller animation stands for one 16 ms frame. Pull-to-refresh
 * (ultra-ptr's PtrFrameLayout) steps its scroll by posting itself again at once; on a device the
 * clock moves between frames, under Robolectric's paused main looper it does not, and the looper
 * would never become idle. Use with {@code @Config(shadows = FrameClockScroller.class)}.
 */
@Implements(Scroller.class)
public class FrameClockScroller {
    @RealObject
    private Scroller real;

    @Implementation
    protected boolean computeScrollOffset() {
        ShadowSystemClock.advanceBy(Duration.ofMillis(16));
        return reflector(ScrollerReflector.class, real).computeScrollOffset();
    }

    @ForType(Scroller.class)
    interface ScrollerReflector {
        @Direct
        boolean computeScrollOffset();
    }
}
