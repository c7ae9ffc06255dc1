package com.meldavel.framework.view.wheelview.common;

/**
 * Colours (ARGB) and text sizes (sp) of a wheel. A value of -1 keeps the wheel's default.
 */
public class WheelViewStyle {
    public int backgroundColor = -1;
    /** Colour of the two lines around the selected row (Holo skin). */
    public int borderColor = -1;
    public int textColor = -1;
    public int selectedTextColor = -1;
    public int textSize = -1;
    public int selectedTextSize = -1;
}
