/*
 * Exercises PagingQuickAdapter with String rows, feeding it HttpPagingResult pages built by page.
 * It checks both the rows bound into a laid-out RecyclerView and when the load-more listener
 * fires. scrollToEnd forces a layout at the last position so the adapter can reach its end-of-list
 * handling. The second test uses the adapter without any RecyclerView and checks only its data
 * list.
 */
package com.meldavel.library.ui.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.meldavel.library.http.bean.HttpPagingResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged lists (device records, orders, goods): a full first page binds its rows and asks for the
 * next page at the end of the list; a short page is appended and ends the paging.
 */
@RunWith(RobolectricTestRunner.class)
public class PagingQuickAdapterTest {

    /**
     * Builds count rows numbered upward from from, with code 1 on the result. For example,
     * page(21, 5, false) gives rows 21 to 25 with first unset, while the opening page is built
     * with first set.
     */
    private static HttpPagingResult<List<String>> page(int from, int count, boolean first) {
        List<String> rows = new ArrayList<>();
        for (int i = from; i < from + count; i++) rows.add("记录 " + i);
        HttpPagingResult<List<String>> result = new HttpPagingResult<>();
        result.setCode(1);
        result.setData(rows);
        result.setFirst(first);
        return result;
    }

    private static void scrollToEnd(RecyclerView list) {
        // Scrolling alone does not bind views. The explicit measure and a layout at 480x800 make
        // the RecyclerView lay out the rows near the end, and idling runs any work the adapter
        // posts in response.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aFullPageAsksForTheNextAndAShortPageEndsThePaging() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        PagingQuickAdapter<String, BaseViewHolder> adapter =
                new PagingQuickAdapter<String, BaseViewHolder>(android.R.layout.simple_list_item_1, null) {
                    @Override
                    protected void convert(BaseViewHolder helper, String item) {
                        helper.setText(android.R.id.text1, item);
                    }
                };
        List<String> asked = new ArrayList<>();
        // The listener only records each call, so asked.size() counts how many times the next page
        // was requested.
        adapter.setOnLoadMoreListener(() -> asked.add("next"), list);
        list.setAdapter(adapter);

        // Twenty rows with first set. Reaching the end of this page is expected to request more.
        adapter.setPagingData(page(1, 20, true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("记录 1", ((TextView) list.findViewHolderForAdapterPosition(0).itemView).getText().toString());
        scrollToEnd(list);
        assertEquals(1, asked.size());

        // Only 5 rows arrive. They are appended after the 20, giving 25, and because the page is
        // short, the later scroll to the end must not request again, so asked stays at 1.
        adapter.setPagingData(page(21, 5, false));
        scrollToEnd(list);
        assertEquals(25, adapter.getData().size());
        assertEquals("记录 25", adapter.getLastItem());
        assertEquals(1, asked.size());
    }

    @Test
    public void aLaterPageWithoutDataKeepsTheRows() {
        PagingQuickAdapter<String, BaseViewHolder> adapter =
                new PagingQuickAdapter<String, BaseViewHolder>(android.R.layout.simple_list_item_1, null) {
                    @Override
                    protected void convert(BaseViewHolder helper, String item) {
                        helper.setText(android.R.id.text1, item);
                    }
                };
        adapter.setPagingData(page(1, 20, true));
        HttpPagingResult<List<String>> noData = page(21, 0, false);
        // The data is null rather than an empty list, so setPagingData must tolerate a later page
        // that has no list at all.
        noData.setData(null);

        adapter.setPagingData(noData);

        // The 20 rows of the first page remain: nothing is appended and nothing is cleared.
        assertEquals(20, adapter.getData().size());
    }
}
