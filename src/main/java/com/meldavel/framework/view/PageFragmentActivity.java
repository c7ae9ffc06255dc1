/*
 * Runs page navigation inside one activity, using fragments tagged by their class name. A
 * FragmentHistory holds two name lists: a queue used as the back stack, whose last entry is the
 * shown page, and an item list of added fragments. Each forward, jump, clear or back call builds
 * one FragmentTransaction, notifies the leaving page through performBeforeTransition, updates both
 * lists and commits allowing state loss. A PageTransitionStateManager gates these calls: each
 * checks canTransition and calls startTransition, and the transition finishes right away only when
 * no custom animations run; otherwise transitionAnimationMark() ends it. Subclasses supply message
 * and transition hooks and may override the container id.
 */
package com.meldavel.framework.view;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

public abstract class PageFragmentActivity extends AppCompatActivity {
	private FragmentHistory mFragmentHistory;
	private PageTransitionStateManager mFragmentPageTransitionStateManage;
	/**
	 * True after a forward, jump or clear call and false after backFragment, so pages can tell
	 * which way the last transition went.
	 */
	private boolean mTransitionMode;

	public boolean getTransitionMode() {
		return mTransitionMode;
	}

	public int getFragmentCount() {
		return mFragmentHistory.getCount();
	}

	public int getFragmentQueueCount() {
		return mFragmentHistory.getQueueSize();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mFragmentHistory = new FragmentHistory();
		mFragmentPageTransitionStateManage = new PageTransitionStateManager(
				true);
	}

	public BaseFragment getCurrentFragment() {
		BaseFragment callback = null;
		// The shown page is the last queue entry, looked up by its tag.
		String currentFragment = mFragmentHistory.getQueueItem(mFragmentHistory.getQueueSize() - 1);
		if (!TextUtils.isEmpty(currentFragment)) {
			Fragment fragment = getSupportFragmentManager().findFragmentByTag(currentFragment);
			if (fragment != null) {
				callback = (BaseFragment) fragment;
			}
		}

		return callback;
	}
	
	private BaseFragment createFragment(String className) {
		BaseFragment fragment = null;
		try {
			// Needs a public no-arg constructor. Any reflection failure is printed and null is
			// returned, which makes the callers return without navigating.
			Class<?> clazz = Class.forName(className);
			fragment = (BaseFragment) clazz.newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return fragment;
	}

	private boolean checkRepeatPut(String currentFragment) {
		int index = mFragmentHistory.getQueueSize();
		boolean exec = false;
		if (index > 0) {
			Log.v("", "--------------------------->PageFragmentActivity.PreviousFragment: " + mFragmentHistory.getQueueItem(index - 1));
			Log.v("", "--------------------------->PageFragmentActivity.CurrentFragment : " + currentFragment);
			// Opening the page that is already on top is a no-op for every forward-style call.
			exec = mFragmentHistory.getQueueItem(index - 1).equals(currentFragment);
		}
		return exec;
	}

	private int lastItemIndex(String name) {
		// Searches from the end so the newest matching entry is found, and returns -1 if none
		// matches.
		for (int i = mFragmentHistory.getCount() - 1; i >= 0; i--) {
			if (TextUtils.equals(name, mFragmentHistory.getItem(i)))
				return i;
		}
		return -1;
	}

	public final void transitionAnimationMark() {
		mFragmentPageTransitionStateManage.finishTransition();
	}

	public boolean hasBack() {
		// Going back needs a page beneath the shown one, so the queue must hold at least two
		// names.
		return mFragmentHistory.getQueueSize() > 1;
	}

	public final void forwardFragment(final Class<?> targetClass,
			final Bundle forwardData, final int ainm1, final int ainm2,
			final int ainm3, final int ainm4, final boolean clearBackStack) {
		String className = targetClass.getName();
		if (checkRepeatPut(className))
			return;
		boolean alreadyStart = true;
		Fragment targetFragment = getSupportFragmentManager().findFragmentByTag(className);
		if (targetFragment == null) {
			alreadyStart = false;
			targetFragment = createFragment(className);
		}
		if (targetFragment == null) {
			return;
		}

		if (!mFragmentPageTransitionStateManage.canTransition())
			return;
		mFragmentPageTransitionStateManage.startTransition();

		BaseFragment targetBaseFragment = (BaseFragment) targetFragment;
		mTransitionMode = true;
		performBeforeTransition(true);
		targetBaseFragment.setForwardData(forwardData);
		// A reused instance does not go through creation again, so performInitial re-runs its
		// setup after the new forward data is set.
		if (alreadyStart) {
			targetBaseFragment.performInitial();
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// Clearing the back stack forces a plain transition. Otherwise custom animations run only
		// when all four resource ids are positive.
		boolean animRunning = clearBackStack ? false : (ainm1 > 0 && ainm2 > 0
				&& ainm3 > 0 && ainm4 > 0);
		if (animRunning)
			ft.setCustomAnimations(ainm1, ainm2, ainm3, ainm4);
		if (mFragmentHistory.getQueueSize() > 0) {
			String currentFragment = mFragmentHistory.getQueueItem(mFragmentHistory
					.getQueueSize() - 1);
			if (!TextUtils.isEmpty(currentFragment)) {
				Fragment currentTopFragment = getSupportFragmentManager().findFragmentByTag(
						currentFragment);
				if (currentTopFragment != null) {
					// The previous page is hidden rather than removed, keeping its state for a
					// later back.
					ft.hide(currentTopFragment);
				}
			}
		}
		if (clearBackStack) {
			// Only the queue is cleared here. Hidden fragments stay added and stay in the item
			// list.
			mFragmentHistory.clearQueue();
		}
		mFragmentHistory.addQueueItem(className);
		mFragmentHistory.addItem(className);
		if (targetFragment.isAdded()) {
			ft.show(targetFragment);
		} else {
			ft.add(getPlaceHolder() > 0 ? getPlaceHolder()
					: android.R.id.content, targetFragment, className);
		}
		ft.commitAllowingStateLoss();
		// With custom animations the transition is finished via transitionAnimationMark()
		if (!animRunning)
			mFragmentPageTransitionStateManage.finishTransition();
	}

	public boolean isCurrentFragment(final Class<?> targetClass) {
		String currentFragment = targetClass.getName();
		boolean exec = false;
		int index = mFragmentHistory.getQueueSize();
		if (index > 0) {
			exec = mFragmentHistory.getQueueItem(index - 1).equals(currentFragment);
		}
		return exec;
	}

	public void backFragment() {
		if (!hasBack())
			return;

		String currentFragment = mFragmentHistory.getQueueItem(mFragmentHistory.getQueueSize() - 1);
		String backFragment = mFragmentHistory.getQueueItem(mFragmentHistory.getQueueSize() - 2);
		if (TextUtils.isEmpty(currentFragment)
				|| TextUtils.isEmpty(backFragment)) {
			return;
		}
		BaseFragment targetBaseFragment = (BaseFragment) getSupportFragmentManager()
				.findFragmentByTag(currentFragment);
		BaseFragment backBaseFragment = (BaseFragment) getSupportFragmentManager()
				.findFragmentByTag(backFragment);
		if (targetBaseFragment == null || backBaseFragment == null) {
			return;
		}

		if (!mFragmentPageTransitionStateManage.canTransition())
			return;
		mFragmentPageTransitionStateManage.startTransition();

		mTransitionMode = false;
		Bundle bundle = performBeforeTransition(false);

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// The revealed page supplies the enter and exit animations, and the leaving page supplies
		// the pop pair. This path always sets custom animations and never finishes the transition
		// itself, so transitionAnimationMark() must follow.
		ft.setCustomAnimations(backBaseFragment.getBackInAnima(),
				backBaseFragment.getBackOutAnima(),
				targetBaseFragment.getForwardInAnima(),
				targetBaseFragment.getForwardOutAnima());

		// Pages with back caching are only hidden and stay listed as items. Other pages are
		// removed together with their item entry.
		if (targetBaseFragment.getBackCacheStatus()) {
			ft.hide(targetBaseFragment);
		} else {
			ft.remove(targetBaseFragment);
			// The last item entry matching the leaving page is removed.
			int itemIndex = lastItemIndex(currentFragment);
			if (itemIndex >= 0)
				mFragmentHistory.removeItem(itemIndex);
		}
		ft.show(backBaseFragment);
		ft.commitAllowingStateLoss();
		// The queue is popped only after the transaction is built, so the indexes read above stay
		// valid.
		mFragmentHistory.removeQueueItem(mFragmentHistory.getQueueSize() - 1);

		// The bundle comes from the leaving page's onBackParameters(), via
		// performBeforeTransition.
		backBaseFragment.setBackData(bundle);
		backBaseFragment.performInitial();
	}

	public final void backFragment(final int nStep) {
		if (nStep < 1)
			return;
		if (nStep == 1) {
			backFragment();
		}
		// While a transition holds the lock the final back step would be dropped, so nothing is
		// removed either.
		if (!hasBack() || !mFragmentPageTransitionStateManage.canTransition())
			return;

		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		// Example: queue A, B, C, D with nStep 3 gives baseStartIndex 1. The loop drops C then B,
		// leaving A, D, and the final backFragment() pops D to show A.
		int baseStartIndex = mFragmentHistory.getQueueSize() - nStep;
		// Drop the entries below the top one; the final backFragment() leaves the top
		for (int i = baseStartIndex + nStep - 1 - 1; i >= baseStartIndex; i--) {
			// Walking downward means that removing index i never shifts the lower entries still to
			// be visited.
			String fragmentName = mFragmentHistory.getQueueItem(i);

			if (!TextUtils.isEmpty(fragmentName)) {
				BaseFragment fragment = (BaseFragment) getSupportFragmentManager()
						.findFragmentByTag(fragmentName);
				if (fragment != null) {
					if (fragment.getBackCacheStatus()) {
						fragmentTransaction.hide(fragment);
					} else {
						fragmentTransaction.remove(fragment);
						mFragmentHistory.removeItem(lastItemIndex(fragmentName));
					}
					mFragmentHistory.removeQueueItem(i);
				}
			}
		}
		fragmentTransaction.commitAllowingStateLoss();

		backFragment();
	}

	public final void backFragment(final Class<?> targetClass) {
		int nStep = -1;
		// Counts entries from the top down. If the loop stops at index i, nStep is size - 1 - i;
		// for example, queue A, B, C stopping at A gives 2. A loop that never stops also ends at
		// size - 1, and a stop at the top gives 0, which backFragment(int) ignores.
		for (int i = mFragmentHistory.getQueueSize() - 1; i >= 0; i--) {
			nStep++;
			String fragmentName = mFragmentHistory.getQueueItem(i);
			if (fragmentName == targetClass.getName()) {
				break;
			}
		}
		backFragment(nStep);
	}

	public final boolean hasFragment(final Class<?> fragmentClass) {
		BaseFragment findFragment = (BaseFragment) getSupportFragmentManager()
				.findFragmentByTag(fragmentClass.getName());
		return findFragment != null;
	}

	public final void jumpFragment(final Class<?> targetClass,
			final Bundle forwardData, final int ainm1, final int ainm2,
			final int ainm3, final int ainm4, int backtrack, final boolean recreate) {
		boolean alreadyStart = true;
		// A backtrack of 0 is treated as 1, so by default the shown page is replaced. A negative
		// value keeps the whole queue.
		if (backtrack == 0) {
			backtrack = 1;
		}
		String className = targetClass.getName();
		if (checkRepeatPut(className))
			return;
		BaseFragment targetT = null;
		// recreate skips the tag lookup and always builds a new instance.
		Fragment targetFragment = recreate ? null : getSupportFragmentManager()
				.findFragmentByTag(className);
		if (targetFragment == null) {
			targetT = createFragment(className);
			alreadyStart = false;
		} else {
			targetT = (BaseFragment) targetFragment;
		}
		if (targetT == null)
			return;

		if (!mFragmentPageTransitionStateManage.canTransition())
			return;
		mFragmentPageTransitionStateManage.startTransition();

		BaseFragment targetBaseFragment = (BaseFragment) targetT;
		mTransitionMode = true;
		performBeforeTransition(true);

		targetBaseFragment.setForwardData(forwardData);
		if (alreadyStart) {
			targetBaseFragment.performInitial();
		}

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		boolean animRunning = ainm1 > 0 && ainm2 > 0 && ainm3 > 0 && ainm4 > 0;
		if (animRunning)
			ft.setCustomAnimations(ainm1, ainm2, ainm3, ainm4);

		int size = mFragmentHistory.getQueueSize();
		if (size > 0 && backtrack > 0) {
			if (backtrack > size) backtrack = size;
			
			// Covers the newest backtrack queue entries, capped at the whole queue, and removes
			// their fragments from the manager.
			for (int i = size - 1; i >= (size - backtrack); i--) {
				String hideName = mFragmentHistory.getQueueItem(i);
				if (!TextUtils.isEmpty(hideName)) {
					if (!recreate && hideName == className) {
						
					} else {
						Fragment hideFragment = getSupportFragmentManager().findFragmentByTag(
								hideName);
						if (hideFragment != null)
							ft.remove(hideFragment);
					}
				}
			}
			// Each queue entry is removed together with its last matching item entry. Example:
			// size 4, backtrack 2 removes queue indexes 3 and 2.
			for (int i = size - 1; i >= (size - backtrack); i--) {
				int itemIndex = lastItemIndex(mFragmentHistory.getQueueItem(i));
				if (itemIndex >= 0)
					mFragmentHistory.removeItem(itemIndex);
				mFragmentHistory.removeQueueItem(i);
			}
		}
		mFragmentHistory.addQueueItem(className);
		mFragmentHistory.addItem(className);
		if (targetBaseFragment.isAdded()) {
			ft.show(targetBaseFragment);
		} else {

			ft.add(getPlaceHolder() > 0 ? getPlaceHolder()
					: android.R.id.content, targetBaseFragment, className);
		}
		ft.commitAllowingStateLoss();

		if (!animRunning)
			mFragmentPageTransitionStateManage.finishTransition();
	}

	public final void clearFragment(final Class<?> targetClass,
			final Bundle forwardData, final int ainm1, final int ainm2,
			final int ainm3, final int ainm4, final boolean recreate) {
		boolean alreadyStart = true;
		String className = targetClass.getName();
		if (checkRepeatPut(className))
			return;
		BaseFragment targetT = null;
		Fragment targetFragment = recreate ? null : getSupportFragmentManager()
				.findFragmentByTag(className);
		if (targetFragment == null) {
			targetT = createFragment(className);
			alreadyStart = false;
		} else {
			targetT = (BaseFragment) targetFragment;
		}
		if (targetT == null)
			return;

		if (!mFragmentPageTransitionStateManage.canTransition())
			return;
		mFragmentPageTransitionStateManage.startTransition();

		BaseFragment targetBaseFragment = (BaseFragment) targetT;
		mTransitionMode = true;
		this.performBeforeTransition(true);

		targetBaseFragment.setForwardData(forwardData);
		if (alreadyStart) {
			targetBaseFragment.performInitial();
		}

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

		boolean animRunning = ainm1 > 0 && ainm2 > 0 && ainm3 > 0 && ainm4 > 0;
		if (animRunning)
			ft.setCustomAnimations(ainm1, ainm2, ainm3, ainm4);

		// Unlike jumpFragment, this walks the item list, so pages hidden by back caching and no
		// longer queued are removed too. The target is left as the only queue and item entry.
		int size = mFragmentHistory.getCount();
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				String hideName = mFragmentHistory.getItem(i);
				if (!TextUtils.isEmpty(hideName)) {
					if (!recreate && hideName == className) {

					} else {
						Fragment hideFragment = getSupportFragmentManager().findFragmentByTag(
								hideName);
						if (hideFragment != null)
							ft.remove(hideFragment);
					}
				}
			}

			mFragmentHistory.clear();
			mFragmentHistory.clearQueue();
		}
		mFragmentHistory.addQueueItem(className);
		mFragmentHistory.addItem(className);
		if (targetBaseFragment.isAdded()) {
			ft.show(targetBaseFragment);
		} else {
			ft.add(getPlaceHolder() > 0 ? getPlaceHolder()
					: android.R.id.content, targetBaseFragment, className);
		}
		ft.commitAllowingStateLoss();

		if (!animRunning)
			mFragmentPageTransitionStateManage.finishTransition();
	}

	private Bundle performBeforeTransition(boolean forward) {
		Bundle bundle = null;
		// With an empty queue there is no leaving page, so no hooks run and null is returned.
		int size = mFragmentHistory.getQueueSize();
		if (size > 0) {
			BaseFragment fragment = getCurrentFragment();
			if (fragment != null) {
				fragment.onPerformLeave();
				if (!forward) {
					bundle = fragment.onBackParameters();
				}
				// Clearing focus stops the leaving page's view from keeping input focus behind the
				// next page.
				fragment.getView().clearFocus();
			}
			String currentFragment = mFragmentHistory.getQueueItem(mFragmentHistory
					.getQueueSize() - 1);
			// onTransitionBefore receives the name of the page about to leave, read before the
			// lists change.
			onTransitionBefore(currentFragment, forward);
		}
		return bundle;
	}

	public abstract void receiveMessage(Message message);

	public void sendMessage(Message message) {
		// The message is delivered only to the shown page, and nothing happens when there is none.
		BaseFragment topFragment = getCurrentFragment();
		if (topFragment != null) {
			topFragment.onReceiveMessage(message);
		}
	}

	public void sendMessage(String targetFragment, Message message) {
		// The lookup is by tag, so targetFragment must be the fully qualified class name used when
		// the page was added.
		BaseFragment fragment = (BaseFragment) getSupportFragmentManager()
				.findFragmentByTag(targetFragment);
		if (fragment != null) {
			fragment.onReceiveMessage(message);
		}
	}

	public abstract void onTransitionAfter(String currentFragment);

	public abstract void onTransitionBefore(String currentFragment,
			boolean forward);

	/**
	 * Subclasses return the id of their fragment container. A value of 0 or less makes the add
	 * calls use the activity content view.
	 */
	protected int getPlaceHolder() {
		return 0;
	}

}
