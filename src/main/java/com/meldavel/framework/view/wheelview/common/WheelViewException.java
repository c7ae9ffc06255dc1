package com.meldavel.framework.view.wheelview.common;

/**
 * Raised for a wheel set up with values it cannot use.
 */
public class WheelViewException extends RuntimeException {
    public WheelViewException(String message) {
        super(message);
    }
}
