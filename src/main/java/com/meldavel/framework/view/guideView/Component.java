package com.meldavel.framework.view.guideView;

import android.view.LayoutInflater;
import android.view.View;

/**
 * A view shown next to the highlighted target of a guide.
 */
public interface Component {
    int FIT_START = 32;
    int FIT_END = 48;
    int FIT_CENTER = 16;

    int ANCHOR_LEFT = 1;
    int ANCHOR_TOP = 2;
    int ANCHOR_RIGHT = 3;
    int ANCHOR_BOTTOM = 4;
    int ANCHOR_OVER = 5;

    View getView(LayoutInflater inflater);

    /**
     * Side of the target the view goes to: ANCHOR_LEFT, TOP, RIGHT, BOTTOM or OVER.
     */
    int getAnchor();

    /**
     * Alignment along that side: FIT_START, FIT_CENTER or FIT_END.
     */
    int getFitPosition();

    /**
     * Offsets in dp.
     */
    int getXOffset();

    int getYOffset();
}
