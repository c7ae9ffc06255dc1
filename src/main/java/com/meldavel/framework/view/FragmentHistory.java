package com.meldavel.framework.view;

import java.util.ArrayList;
import java.util.List;

/**
 * Page history of PageFragmentActivity, by fragment class name. The queue is the visible back
 * order (its last entry is the current page); the item list holds every page the activity still
 * keeps, including pages cached after they left the queue.
 */
public class FragmentHistory {
	private final List<String> mQueue = new ArrayList<>();
	private final List<String> mItems = new ArrayList<>();

	public int getQueueSize() {
		return mQueue.size();
	}

	/**
	 * Returns null for an index outside the queue.
	 */
	public String getQueueItem(int index) {
		if (index < 0 || index >= mQueue.size()) {
			return null;
		}
		return mQueue.get(index);
	}

	public void addQueueItem(String name) {
		mQueue.add(name);
	}

	public void removeQueueItem(int index) {
		if (index >= 0 && index < mQueue.size()) {
			mQueue.remove(index);
		}
	}

	public void clearQueue() {
		mQueue.clear();
	}

	public int getCount() {
		return mItems.size();
	}

	public String getItem(int index) {
		if (index < 0 || index >= mItems.size()) {
			return null;
		}
		return mItems.get(index);
	}

	public void addItem(String name) {
		mItems.add(name);
	}

	public void removeItem(int index) {
		if (index >= 0 && index < mItems.size()) {
			mItems.remove(index);
		}
	}

	public void clear() {
		mItems.clear();
	}
}
