package com.meldavel.framework.view;

/**
 * Lets one page transition run at a time in PageFragmentActivity. A manager created with
 * enabled = false never blocks.
 */
public class PageTransitionStateManager {
	private final boolean mEnabled;
	private boolean mRunning;

	public PageTransitionStateManager(boolean enabled) {
		mEnabled = enabled;
	}

	public boolean canTransition() {
		return !mEnabled || !mRunning;
	}

	public void startTransition() {
		mRunning = true;
	}

	public void finishTransition() {
		mRunning = false;
	}
}
