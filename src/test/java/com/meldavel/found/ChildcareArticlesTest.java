/*
 * Exercises the childcare-article screens against a stub server that serverWithAnArticle fills
 * once per class with one article class and one recommended article. Before each test the articles
 * activity is opened by its route and polled until the class tab shows. Tests then use the class
 * tabs, the search page behind the top bar's right button, the list's load-more row and the detail
 * page. The stub store is shared across tests, so tests that add articles or change fields remove
 * or restore them in finally blocks to keep other tests' counts and searches stable.
 */
package com.meldavel.found;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.meldavel.found.activity.ChildArticleSearchActivity;
import com.meldavel.found.activity.ChildCareArticleActivity;
import com.meldavel.found.activity.ChildCareArticleDetailActivity;
import com.meldavel.gravidaedition.AppRunner;
import com.meldavel.library.ServerTests;
import com.meldavel.library.bean.ChildcareArticle;
import com.meldavel.library.view.DividerItemDecoration;
import com.meldavel.library.view.LoadMoreRecyclerView;
import com.meldavel.module_pay_service.FrameClockScroller;
import com.meldavel.my.Screens;
import com.meldavel.storage.VolatileKeyManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;
import stubserver.StubServerRule;

/** Childcare articles, opened by their route (/found/childcare_article_activity): classes, list, search, detail. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FrameClockScroller.class)
public class ChildcareArticlesTest {
    private static final String TITLE = "Folic acid before week twelve";
    /**
     * Static because it is set in the class-level setup; tests check and clean this article's
     * readCount through it.
     */
    private static int articleId;
    private AppRunner runner;

    @BeforeClass
    public static void serverWithAnArticle() {
        StubServerRule.startNow();
        JsonObject c = new JsonObject();
        c.addProperty("name", "Nutrition");
        // The store assigns ids on insert; the class id links the article to the Nutrition tab.
        int classId = StubServer.store().insert("articleClasses", c).get("id").getAsInt();
        JsonObject a = new JsonObject();
        a.addProperty("classId", classId);
        a.addProperty("title", TITLE);
        a.addProperty("summary", "Why and how much.");
        a.addProperty("recommend", true);
        articleId = StubServer.store().insert("articles", a).get("id").getAsInt();
    }

    @Before
    public void openArticles() {
        runner = Screens.signInPage();
        // Set before navigating; the assertion below expects runner.top() to be the activity
        // ARouter starts.
        runner.followActivities = true;
        ARouter.getInstance().build("/found/childcare_article_activity").navigation(runner.top());
        Screens.settle(runner);
        assertTrue(runner.top() instanceof ChildCareArticleActivity);
        // The class name only shows once the class list has come back from the stub server, so the
        // test polls for it instead of settling once.
        ServerTests.await(() -> Screens.shows(runner.top(), "Nutrition"));
    }

    /** Selects the class's tab; its list loads the class's articles. */
    private void openClass(String name) {
        TabLayout tabs = Screens.first(runner.top().getWindow().getDecorView(), TabLayout.class);
        // Every tab whose text equals the name is selected; contentEquals compares the String with
        // the tab's CharSequence text, and the wait then assumes the class holds the TITLE
        // article.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (name.contentEquals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).select();
            }
        }
        ServerTests.await(() -> Screens.shows(runner.top(), TITLE));
    }

    /** Taps the row that shows the title; the row, not the text, holds the click listener. */
    private void tapArticle(String title) {
        View row = Screens.find(runner.top().getWindow().getDecorView(), title);
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        Screens.settle(runner);
    }

    @Test
    public void theClassesShowAsTabsOverTheirArticles() {
        openClass("Nutrition");
        assertTrue(Screens.texts(runner.top().getWindow().getDecorView()), Screens.shows(runner.top(), TITLE));
    }

    @Test
    public void searchFindsAnArticleThatOpensAndCountsAReading() {
        Screens.topBarRight(runner);
        assertTrue(runner.top() instanceof ChildArticleSearchActivity);
        Screens.type(runner.top().getWindow().getDecorView(), R.id.et_article_search, "folic");
        assertTrue(ServerTests.await(() -> Screens.shows(runner.top(), TITLE)));

        tapArticle(TITLE);
        assertTrue(runner.top() instanceof ChildCareArticleDetailActivity);
        // The tap on the search result counted one reading on the stub server.
        assertEquals(1, StubServer.store().byId("articles", articleId).get("readCount").getAsInt());
    }

    @Test
    public void theSearchsNextPageIsReportedRightAfterTheRowsShown() {
        List<Integer> added = new ArrayList<>();
        // Eleven matching articles: the first page shows ten, so the next page adds exactly one
        // row at position 10, recorded as "10+1".
        for (int i = 0; i < 11; i++) {
            JsonObject a = new JsonObject();
            a.addProperty("title", "Lullaby " + i);
            added.add(StubServer.store().insert("articles", a).get("id").getAsInt());
        }
        try {
            Screens.topBarRight(runner);
            Screens.type(runner.top().getWindow().getDecorView(), R.id.et_article_search, "lullaby");
            assertTrue(ServerTests.await(() -> Screens.shows(runner.top(), "Lullaby 10")));
            LoadMoreRecyclerView list = runner.top().findViewById(R.id.recycler_view);
            List<String> inserted = new ArrayList<>();
            // Registered after the first page is shown, so only the next page's insertion is
            // recorded.
            list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    inserted.add(positionStart + "+" + itemCount);
                }
            });
            // the first page holds ten; a tap on the row after them asks for the next
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            Screens.settle(runner);
            ((View) list.getLoadMoreView().getParent()).performClick();
            assertTrue(ServerTests.await(() -> !inserted.isEmpty()));
            assertEquals("[10+1]", inserted.toString());
        } finally {
            // The eleven articles are removed whatever the outcome, so other searches and lists
            // see only the class's article again.
            StubServer.store().remove("articles", a -> added.contains(a.get("id").getAsInt()));
        }
    }

    /** A second empty page keeps the list at its end: its last row waits for a tap, asking nothing by itself. */
    @Test
    public void aSecondEmptyPageKeepsTheListAtItsEnd() {
        Screens.topBarRight(runner);
        Screens.type(runner.top().getWindow().getDecorView(), R.id.et_article_search, "folic");
        assertTrue(ServerTests.await(() -> Screens.shows(runner.top(), TITLE)));
        LoadMoreRecyclerView list = runner.top().findViewById(R.id.recycler_view);
        list.setMode(0); // the next page is asked for on reaching the end
        // Called twice back to back for the second empty page; the assertion only checks that the
        // load-more row's parent then holds a click listener.
        list.stopLoadMore();
        list.stopLoadMore();
        Screens.settle(runner);
        assertTrue(((View) list.getLoadMoreView().getParent()).hasOnClickListeners());
    }

    @Test
    public void anotherDividerReplacesTheListsDivider() {
        Screens.topBarRight(runner);
        LoadMoreRecyclerView list = runner.top().findViewById(R.id.recycler_view);
        int count = list.getItemDecorationCount();
        // setItemDecoration must swap out the last decoration rather than add one, so the count
        // taken before stays equal and the new divider sits at the last index.
        DividerItemDecoration line = new DividerItemDecoration(runner.top(), 1);
        list.setItemDecoration(line);
        assertEquals(count, list.getItemDecorationCount());
        assertSame(line, list.getItemDecorationAt(count - 1));
    }

    @Test
    public void withoutCarouselsTheFirstRecommendedArticleOpens() {
        // Every article flagged as a carousel has the flag turned off for this test and back on in
        // finally.
        List<JsonObject> carousels = StubServer.store().find("articles", a -> a.has("carousel") && a.get("carousel").getAsBoolean());
        carousels.forEach(a -> a.addProperty("carousel", false));
        try {
            // as when the list was left (its onDestroy): the next list of class 0 loads at once
            VolatileKeyManager.setChildCareArticleListLastRefreshTime(0, 0L);
            ARouter.getInstance().build("/found/childcare_article_activity").navigation(runner.top());
            Screens.settle(runner);
            assertTrue(ServerTests.await(() -> Screens.shows(runner.top(), TITLE)));
            tapArticle(TITLE);
            assertTrue(runner.top() instanceof ChildCareArticleDetailActivity);
            // The detail activity receives the tapped article as the serializable "article" extra,
            // whose title is checked.
            assertEquals(TITLE, ((ChildcareArticle) runner.top().getIntent().getSerializableExtra("article")).getTitle());
        } finally {
            carousels.forEach(a -> a.addProperty("carousel", true));
            // The tap counted a reading; removing readCount lets
            // searchFindsAnArticleThatOpensAndCountsAReading still expect exactly 1 whatever the
            // test order.
            StubServer.store().byId("articles", articleId).remove("readCount");
        }
    }

    @Test
    public void tappingTheEmptyResultSearchesAgain() {
        Screens.topBarRight(runner);
        Screens.type(runner.top().getWindow().getDecorView(), R.id.et_article_search, "iron tablets");
        Screens.settle(runner);
        // Inserted only after the first search came back empty, so it can appear only through the
        // search that the empty view's tap starts.
        JsonObject a = new JsonObject();
        a.addProperty("title", "Iron tablets and tea");
        StubServer.store().insert("articles", a);
        // Reset so the tap on the empty view is not held back after the typing.
        Screens.resetClickThrottle();
        runner.top().findViewById(R.id.empty_view).performClick();
        assertTrue(ServerTests.await(() -> Screens.shows(runner.top(), "Iron tablets and tea")));
    }

    @Test
    public void clearingTheSearchBeforeItsReplyKeepsTheKeywords() {
        Screens.topBarRight(runner);
        View page = runner.top().getWindow().getDecorView();
        Screens.type(page, R.id.et_article_search, "folic");
        // The box is cleared before any settle, so the reply to the earlier keyword can only
        // arrive after the clear; the title must then stay hidden.
        Screens.type(page, R.id.et_article_search, "");
        Screens.settle(runner);
        assertFalse(Screens.shows(runner.top(), TITLE));
    }
}
