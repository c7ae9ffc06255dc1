package com.meldavel.my;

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
 * Host shadow: a running Scroller moves the clock one frame (16 ms) each time it is asked for its
 * position. Pull-to-refresh (ultra-ptr) re-posts its scroll step until the Scroller finishes,
 * and in Robolectric's paused looper time only moves when a test moves it.
 */
@Implements(Scroller.class)
public class ScrollerClock {
    @RealObject
    private Scroller real;

    @Implementation
    protected boolean computeScrollOffset() {
        if (!real.isFinished()) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
        }
        return reflector(ScrollerReflector.class, real).computeScrollOffset();
    }

    @ForType(Scroller.class)
    interface ScrollerReflector {
        @Direct
        boolean computeScrollOffset();
    }
}
