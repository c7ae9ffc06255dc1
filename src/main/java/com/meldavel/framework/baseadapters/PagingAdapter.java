package com.meldavel.framework.baseadapters;

import java.util.List;

/**
 * Adapter that takes pages of data: LoadMoreRecyclerView hands it the first page (reset), a pulled
 * refresh (refresh) and the next page (load).
 */
public interface PagingAdapter<T> {
    void loadData(List<T> data);

    void refreshData(List<T> data);

    void resetData(List<T> data);
}
