/*
 * Exposes the views of the child article search screen as final public fields and declares two
 * bindable variables, an action handler and an ArticleSearchViewModel, that a concrete subclass
 * stores and applies through the abstract setters. The constructor receives each view already
 * located and only assigns it. Nothing in this class reads the variables, so their effect on the
 * views depends wholly on the subclass's setters.
 */
package com.meldavel.found.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.found.activity.ChildArticleSearchActivity;
import com.meldavel.found.articledetail.ArticleSearchViewModel;
import com.meldavel.framework.view.emptyview.EmptyViewForIndicator;
import com.meldavel.library.view.LoadMoreRecyclerView;
import com.meldavel.library.view.MediaclHistoryView;
import com.meldavel.library.view.TopBar;
import com.meldavel.library.view.edittext.MyEditText;

public abstract class ChildArticleSearchBinding extends ViewDataBinding {

    @NonNull
    public final LoadMoreRecyclerView recyclerView;
    @NonNull
    public final EmptyViewForIndicator emptyView;
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final MediaclHistoryView historyView;
    @NonNull
    public final MyEditText searchInput;
    @NonNull
    public final TopBar topBar;
    @Bindable
    protected ChildArticleSearchActivity.ChildArticleSearchActions handler;
    @Bindable
    protected ArticleSearchViewModel viewModel;

    /**
     * The first three arguments go straight to ViewDataBinding; the six views are stored as given,
     * in the same order as the fields.
     */
    protected ChildArticleSearchBinding(Object _bindingComponent, View _root, int _localFieldCount, LoadMoreRecyclerView recyclerView, EmptyViewForIndicator emptyView, LinearLayout rootLayout, MediaclHistoryView historyView, MyEditText searchInput, TopBar topBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.emptyView = emptyView;
        this.rootLayout = rootLayout;
        this.historyView = historyView;
        this.searchInput = searchInput;
        this.topBar = topBar;
    }

    public abstract void setHandler(@Nullable ChildArticleSearchActivity.ChildArticleSearchActions handler);

    public abstract void setViewModel(@Nullable ArticleSearchViewModel viewModel);

}
