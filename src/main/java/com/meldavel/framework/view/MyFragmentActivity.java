/*
 * Runs page navigation for one activity by swapping fragments in and out of a single container,
 * with each fragment tagged by its full class name. A FragmentHistory holds a stack of tags, whose
 * top is the visible page, and a queue of tags whose fragments are still held by the fragment
 * manager, including hidden cached pages that have left the stack. Every forward, jump or clear
 * switch, and the single-step back, first passes a transition gate: it checks isIdle, then locks.
 * Forward, jump and clear unlock it at once when no animation is set; otherwise
 * transitionAnimationMark must be called to unlock it. onCreate builds both helpers, so no
 * navigation method may run before it.
 */
package com.meldavel.framework.view;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;

public abstract class MyFragmentActivity extends AppCompatActivity  {


	/**
	 * Container view id for added fragments; a value of zero or less makes every add use
	 * android.R.id.content.
	 */
	protected int getPlaceHolder()
	{
		return 0;
	}

	/**
	 * Created in onCreate; any call that reads it earlier throws NullPointerException.
	 */
	private FragmentHistory mFragmentHistory;
	/**
	 * A switch runs only while this reports idle; while it is locked, further switches return
	 * without doing anything.
	 */
	private FragmentTransitionStateManager mFragmentPageTransitionStateManage;

	// 记录最后一次切换的模式，
	// true - 单向导航
	// false - 后退模式
	private boolean mCutoverMode;

	/**
	 * 获取最后一次的切换模式
	 *
	 * @return true-单向导航 false-后退导航
	 */
	public boolean getCutoverMode() {
		return this.mCutoverMode;
	}

	public int getFragmentCount() {
		return mFragmentHistory.totalCount();
	}

	/**
	 * Counts only the stack, so it can be smaller than getFragmentCount when back-cached pages are
	 * still kept in the queue.
	 */
	public int getFragmentQueueCount() {
		return mFragmentHistory.stackSize();
	}

	/**
	 * Called from performBeforeCutover with the tag on top of the stack before the switch, that
	 * is, the page being left, and only when the stack is not empty.
	 */
	public abstract void onBeforeCutover(String toFragmentTag, boolean isForward);

	public abstract void onAfterCutover(String toFragmentTag);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.mFragmentHistory = new FragmentHistory();
		this.mFragmentPageTransitionStateManage = new FragmentTransitionStateManager(true);
	}

	/**
	 * Returns null when the top tag is empty or no fragment carries it; a fragment that is not a
	 * FragmentBase throws ClassCastException on the cast.
	 */
	public FragmentBase getCurrentFragment() {
		FragmentBase currentFragment = null;
		String fTag = mFragmentHistory.tagAt(mFragmentHistory.stackSize() - 1);
		if (!TextUtils.isEmpty(fTag)) {
			Fragment fragment = this.getSupportFragmentManager()
					.findFragmentByTag(fTag);
			if (fragment != null) {
				currentFragment = (FragmentBase) fragment;
			}
		}

		return currentFragment;
	}

	/**
	 * Uses the public no-argument constructor; the three caught failures print a trace and return
	 * null, which every caller treats as a reason to drop the switch.
	 */
	private FragmentBase createFragment(String classFullName)
	{
		FragmentBase fragment = null;
		try {
			fragment = (FragmentBase) Class.forName(classFullName).newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return fragment;
	}

	/**
	 * 屏蔽重复点击。
	 *
	 * @param nextFragment
	 * @return 重复返回true
	 */
	private boolean checkRepeatPut(String nextFragment)
	{
		// Only the top tag is compared: with stack [A, B], a request for B is ignored, but a
		// request for A goes ahead and pushes A again.
		boolean isRepeatPut = false;
		int stackSize = this.mFragmentHistory.stackSize();
		if (stackSize > 0) {
			Log.v("", "--------------------------->MyFragmentActivity.PreviousFragment: " + this.mFragmentHistory.tagAt(stackSize - 1));
			Log.v("", "--------------------------->MyFragmentActivity.CurrentFragment : " + nextFragment);

			if (this.mFragmentHistory.tagAt(stackSize - 1).equals(nextFragment)) {
				isRepeatPut = true;
			}
		}

		return isRepeatPut;
	}

	/**
	 * 切换动画动作终结标记方法，当切换过程的所有动画循环时，阻塞其他的页面切换操作
	 * 如果页面切换时没有动画，则不需要调用此方法
	 */
	public final void transitionAnimationMark() {
		mFragmentPageTransitionStateManage.unlock();
	}

	/**
	 * Needs at least two stack entries so that backFragment always has a page to return to.
	 */
	public boolean hasBack() {
		return mFragmentHistory.stackSize() > 1;
	}

	/**
	 * 前进到下一级页面
	 *
	 * @param fragClass    页面类
	 * @param fData        需要传递或者动作移除的参数
	 * @param anima1       nextenter
	 * @param anima2       nextexit
	 * @param anima3       previousenter
	 * @param anima4       previousexit
	 */
	public final void forwardFragment(Class<?> fragClass,
									  Bundle fData, final int anima1, final int anima2,
									  final int anima3, final int anima4, boolean isDestory) {
		String nextFragment = fragClass.getName();
		if (checkRepeatPut(nextFragment)) {
			return;
		}
		Fragment fgTemp = this.getSupportFragmentManager().findFragmentByTag(nextFragment);
		// The flag is true only when the manager already holds this tag, so performInitial below
		// runs only for reused instances.
		boolean isNewFragment = true;
		if (fgTemp == null) {
			fgTemp = createFragment(nextFragment);
			isNewFragment = false;
		}
		if (fgTemp != null) {
			// The gate is taken only after a fragment is known to exist, so a failed creation
			// never leaves it locked.
			if (mFragmentPageTransitionStateManage.isIdle()) {
				mFragmentPageTransitionStateManage.lock();
			} else {
				return;
			}
		} else {
			return;
		}

		boolean bAnimation = false;
		FragmentBase fragment = (FragmentBase) fgTemp;
		// The mode and the leave callbacks run before the history changes, so they still see the
		// old top page.
		mCutoverMode = true;
		performBeforeCutover(true);
		fragment.setForwardData(fData);
		if (isNewFragment) fragment.performInitial();
		FragmentTransaction ft = this.getSupportFragmentManager()
				.beginTransaction();
		// All four ids must be positive: with isDestory, or with any id of zero, the switch has no
		// animation and the gate is released at the end.
		if (!isDestory && anima1 > 0 && anima2 > 0 && anima3 > 0 && anima4 > 0) {
			bAnimation = true;
			ft.setCustomAnimations(anima1, anima2, anima3, anima4);
		}

		if (mFragmentHistory.stackSize() > 0) {// 隐藏最前面一个
			String fName = mFragmentHistory.tagAt(mFragmentHistory.stackSize() - 1);
			if (!TextUtils.isEmpty(fName)) {
				Fragment frag = this.getSupportFragmentManager()
						.findFragmentByTag(fName);
				if (frag != null) {
					ft.hide(frag);
				}
			}
		}
		// Only the stack is cleared; the queue keeps the old tags, and their fragments stay in the
		// manager, hidden rather than removed.
		if (isDestory) {
			mFragmentHistory.clearStack();
		}
		mFragmentHistory.push(nextFragment);
		mFragmentHistory.enqueue(nextFragment);
		if (fragment.isAdded()) {
			ft.show(fragment);
		} else {
			ft.add(getPlaceHolder() > 0 ? getPlaceHolder() : android.R.id.content,
					fragment, nextFragment);
		}
		// commitAllowingStateLoss lets a switch happen even after the activity state is saved, at
		// the cost of losing that transaction if the state is later restored.
		ft.commitAllowingStateLoss();

		if (!bAnimation) {// 若没有动画就直接释放切换动作的锁
			mFragmentPageTransitionStateManage.unlock();
		}
	}

	/**
	 * 退到上一级页面
	 *
	 */
	public final void backFragment() {
		// Does nothing unless both top tags are non-empty and both fragments exist in the manager.
		if (hasBack()) {
			String current = mFragmentHistory.tagAt(mFragmentHistory.stackSize() - 1);
			String previous = mFragmentHistory.tagAt(mFragmentHistory.stackSize() - 2);

			if (TextUtils.isEmpty(current) || TextUtils.isEmpty(previous)) {
				return;
			}

			FragmentBase currentFragment = (FragmentBase) this
					.getSupportFragmentManager().findFragmentByTag(current);
			FragmentBase previousFragment = (FragmentBase) this
					.getSupportFragmentManager().findFragmentByTag(previous);

			if (currentFragment != null && previousFragment != null) {
				if (mFragmentPageTransitionStateManage.isIdle()) {
					mFragmentPageTransitionStateManage.lock();
				} else {
					return;
				}
				mCutoverMode = false;
				// Only back mode collects the leaving page's onBackParameters bundle; it is handed
				// to the previous page after the commit.
				Bundle b = performBeforeCutover(false);
				FragmentTransaction ft = this.getSupportFragmentManager()
						.beginTransaction();

				// The previous page supplies its back animations for enter and exit, and the
				// current page supplies its forward animations for the pop pair.
				ft.setCustomAnimations(previousFragment.getBackInAnima(),
						previousFragment.getBackOutAnima(),
						currentFragment.getForwardInAnima(),
						currentFragment.getForwardOutAnima());

				// A back-cached page is only hidden and stays in the queue; otherwise it leaves
				// both the manager and the queue.
				if (currentFragment.getBackCacheStatus()) {
					ft.hide(currentFragment);
				} else {
					ft.remove(currentFragment);
					int queueIndex = queueIndexOf(current);
					if (queueIndex >= 0) {
						mFragmentHistory.removeQueueAt(queueIndex);
					}
				}
				ft.show(previousFragment);
				ft.commitAllowingStateLoss();

				mFragmentHistory.removeAt(mFragmentHistory.stackSize() - 1);

				previousFragment.setBackData(b);
				// performInitial runs on every return, not just the first display.
				previousFragment.performInitial();
			}
		}
	}

	/**
	 * 退到父界面
	 *
	 * @param level 返回的层数
	 */
	public final void backFragment(int level) {

		if (level < 1) {
			return;
		} else if (level == 1) {
			backFragment();
		}

		// Example: stack [A, B, C, D] with level 3 gives removeFrom 1 and removeTo 4, so the loop
		// removes C and then B, leaving [A, D]; the final backFragment then pops D back to A.
		// Walking downward keeps the indexes still to visit valid after each removeAt.
		if (hasBack() && mFragmentPageTransitionStateManage.isIdle()) {
			FragmentTransaction ft = this.getSupportFragmentManager()
					.beginTransaction();

			int removeFrom = mFragmentHistory.stackSize() - level;
			int removeTo = removeFrom + level;
			for (int i = removeTo - 2; i >= removeFrom; i--) {
				String fName = mFragmentHistory.tagAt(i);
				if (!TextUtils.isEmpty(fName)) {
					FragmentBase frg = (FragmentBase) this.getSupportFragmentManager().findFragmentByTag(fName);
					if (frg != null) {
						if (frg.getBackCacheStatus()) {
							ft.hide(frg);
						} else {
							ft.remove(frg);
							int queueIndex = queueIndexOf(fName);
							if (queueIndex >= 0) {
								mFragmentHistory.removeQueueAt(queueIndex);
							}
						}
						// Entries whose tag is empty or whose fragment is missing are left in the
						// stack.
						mFragmentHistory.removeAt(i);
					}
				}
			}
			ft.commitAllowingStateLoss();
			backFragment();
		}
	}

	public final void backFragment(Class<?> fragClass) {

		int stackSize = mFragmentHistory.stackSize();
		int index = stackSize - 1;
		int level = -1;
		// Counts steps from the top until the tag matches: for stack [A, B, C] and target A, level
		// is 2. If nothing matches, level ends at stackSize - 1, which returns to the bottom page.
		for (; index >= 0; index--) {
			level++;
			if (mFragmentHistory.tagAt(index) == fragClass.getName())
				break;
		}
		backFragment(level);
	}

	/**
	 * 跳转到当前栈中向上第N层的页面
	 *
	 * @param fragClass
	 * @param fData
	 * @param anima1
	 * @param anima2
	 * @param anima3
	 * @param anima4
	 * @param level
	 * @param isNewInstance
	 */
	public final void jumpFragment(Class<?> fragClass, Bundle fData, final int anima1,
								   final int anima2, final int anima3, final int anima4, int level,
								   boolean isNewInstance) {

		// A level of zero is treated as one, so a jump always replaces at least the top page.
		if (level == 0) {
			level = 1;
		}

		String nextFragment = fragClass.getName();
		if (checkRepeatPut(nextFragment)) {
			return;
		}
		Fragment fgTemp = null;
		boolean isNewFragment = false;
		// With isNewInstance, no lookup is made and a fresh fragment is always created.
		if (!isNewInstance) {
			fgTemp = this.getSupportFragmentManager().findFragmentByTag(nextFragment);
			if (fgTemp != null) {
				isNewFragment = true;
			}
		}
		if (fgTemp == null) {
			fgTemp = createFragment(nextFragment);
		}

		if (fgTemp != null) {
			if (mFragmentPageTransitionStateManage.isIdle()) {
				mFragmentPageTransitionStateManage.lock();
			} else {
				return;
			}
		} else {
			return;
		}

		boolean bAnimation = false;
		FragmentBase fragment = (FragmentBase) fgTemp;
		mCutoverMode = true;
		performBeforeCutover(true);
		fragment.setForwardData(fData);
		if (isNewFragment) fragment.performInitial();
		FragmentTransaction ft = this.getSupportFragmentManager()
				.beginTransaction();
		if (anima1 > 0 && anima2 > 0 && anima3 > 0 && anima4 > 0) {
			bAnimation = true;
			ft.setCustomAnimations(anima1, anima2, anima3, anima4);
		}

		//需要退到第N层
		int stackSize = mFragmentHistory.stackSize();
		// The level is capped at the stack size: with stack [A, B, C], level 5 becomes 3 and the
		// whole stack is replaced, while level 2 removes B and C and gives [A, X].
		if (stackSize > 0 && level > 0) {
			if (level > stackSize)
				level = stackSize;
			// All removals are queued while the tags can still be read. Then the history is
			// trimmed from the top down so the lower indexes stay valid. With isNewInstance, the
			// old target instance goes too.
			for (int i = stackSize - 1; i >= (stackSize - level); i--) {
				String fName = mFragmentHistory.tagAt(i);
				if (!TextUtils.isEmpty(fName)) {
					if (isNewInstance || fName != nextFragment) {
						Fragment frag = this.getSupportFragmentManager()
								.findFragmentByTag(fName);
						if (frag != null) {
							ft.remove(frag);
						}
					}
				}
			}
			// Each queue entry is removed at its latest position, found by queueIndexOf.
			for (int i = stackSize - 1; i >= (stackSize - level); i--) {
				int queueIndex = queueIndexOf(mFragmentHistory.tagAt(i));
				if (queueIndex >= 0) {
					mFragmentHistory.removeQueueAt(queueIndex);
				}
				mFragmentHistory.removeAt(i);
			}
		}

		mFragmentHistory.push(nextFragment);
		mFragmentHistory.enqueue(nextFragment);
		if (fragment.isAdded()) {
			ft.show(fragment);
		} else {
			ft.add(getPlaceHolder() > 0 ? getPlaceHolder() : android.R.id.content,
					fragment, nextFragment);
		}
		ft.commitAllowingStateLoss();

		if (!bAnimation) {// 若没有动画就直接释放切换动作的锁
			mFragmentPageTransitionStateManage.unlock();
		}
	}

	/**
	 * 清理Fragment堆栈
	 *
	 * @param fragClass
	 * @param fData
	 * @param anima1
	 * @param anima2
	 * @param anima3
	 * @param anima4
	 * @param isNewInstance
	 */
	public final void clearFragment(Class<?> fragClass, Bundle fData, final int anima1,
									final int anima2, final int anima3, final int anima4,
									boolean isNewInstance) {

		String nextFragment = fragClass.getName();
		if (checkRepeatPut(nextFragment)) {
			return;
		}
		Fragment fgTemp = null;
		boolean isNewFragment = false;
		if (!isNewInstance) {
			fgTemp = this.getSupportFragmentManager().findFragmentByTag(nextFragment);
			if (fgTemp != null) {
				isNewFragment = true;
			}
		}
		if (fgTemp == null) {
			fgTemp = createFragment(nextFragment);
		}

		if (fgTemp != null) {
			if (mFragmentPageTransitionStateManage.isIdle()) {
				mFragmentPageTransitionStateManage.lock();
			} else {
				return;
			}
		} else {
			return;
		}

		boolean bAnimation = false;
		FragmentBase fragment = (FragmentBase) fgTemp;
		mCutoverMode = true;
		performBeforeCutover(true);
		fragment.setForwardData(fData);
		if (isNewFragment) fragment.performInitial();
		FragmentTransaction ft = this.getSupportFragmentManager()
				.beginTransaction();
		if (anima1 > 0 && anima2 > 0 && anima3 > 0 && anima4 > 0) {
			bAnimation = true;
			ft.setCustomAnimations(anima1, anima2, anima3, anima4);
		}

		// The count comes from the queue, not the stack, so cached pages that already left the
		// stack are removed as well.
		int stackSize = mFragmentHistory.totalCount();
		if (stackSize > 0) {
			for (int i = 0; i < stackSize; i++) {
				String fName = mFragmentHistory.entryAt(i);
				if (!TextUtils.isEmpty(fName)) {
					if (isNewInstance || fName != nextFragment) {
						Fragment frag = this.getSupportFragmentManager()
								.findFragmentByTag(fName);
						if (frag != null) {
							ft.remove(frag);
						}
					}
				}
			}
			// Both lists are emptied, so the new page ends up alone in the stack and the queue.
			mFragmentHistory.clearQueue();
			mFragmentHistory.clearStack();
		}

		mFragmentHistory.push(nextFragment);
		mFragmentHistory.enqueue(nextFragment);
		if (fragment.isAdded()) {
			ft.show(fragment);
		} else {
			ft.add(getPlaceHolder() > 0 ? getPlaceHolder() : android.R.id.content,
					fragment, nextFragment);
		}
		ft.commitAllowingStateLoss();

		if (!bAnimation) {// 若没有动画就直接释放切换动作的锁
			mFragmentPageTransitionStateManage.unlock();
		}
	}

	/**
	 * Scans from the end so that the newest duplicate is found first; returns -1 when the tag is
	 * absent.
	 */
	private int queueIndexOf(String tag) {
		for (int i = mFragmentHistory.totalCount() - 1; i >= 0; i--) {
			if (TextUtils.equals(mFragmentHistory.entryAt(i), tag)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Returns the leaving page's back bundle only in back mode; it returns null on an empty stack,
	 * in forward mode, or when no current fragment exists.
	 */
	private Bundle performBeforeCutover(boolean isForward) {
		Bundle b = null;
		if (mFragmentHistory.stackSize() > 0) {
			FragmentBase frag = (FragmentBase) getCurrentFragment();
			if (frag != null) {
				frag.onLeave();
				if (!isForward) {
					b = frag.onBackParameters();
				}
			}
			String f = mFragmentHistory.tagAt(mFragmentHistory.stackSize() - 1);
			onBeforeCutover(f, isForward);
		}
		return b;
	}

	/**
	 * Delivers only to the fragment on top of the stack; it is dropped when there is none.
	 */
	public void sendMessage(Message msg) {
		FragmentBase frag = (FragmentBase) getCurrentFragment();
		if (frag != null) {
			frag.onReceiveMessage(msg);
		}
	}

	/**
	 * fragName must be the full class name, since that is the tag every switch uses.
	 */
	public void sendMessage(String fragName, Message msg) {
		FragmentBase f = (FragmentBase) this.getSupportFragmentManager().findFragmentByTag(fragName);
		if (f != null) {
			f.onReceiveMessage(msg);
		}
	}

	public abstract void receiveMessage(Message msg);
}
