/*
 * States a screen moves through while loading and showing data.
 */
package com.meldavel.library.ui_v2;

public enum PagerState {
    UNKNOWN, LOADING, ERROR, SUCCEED, EMPTY, TIME_OUT
}
