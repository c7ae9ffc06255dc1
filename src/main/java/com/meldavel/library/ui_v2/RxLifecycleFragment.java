/*
 * Support fragment with RxLifecycle's lifecycle-bound streams, adding nothing of its own.
 */
package com.meldavel.library.ui_v2;

public class RxLifecycleFragment extends com.trello.rxlifecycle2.components.support.RxFragment {
}
