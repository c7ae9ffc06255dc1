/*
 * Drives an article search screen: text from the search box arrives through searchInput, which
 * either runs a paged search or, when the text is empty, drops pending searches and shows the
 * preset keyword tags again. bindViews must run before any search, since it creates the adapter
 * and keeps the list, empty view and tag container that loadArticles and its callbacks use. Each
 * reply goes to an observer supplied by the view contract, then either fills or extends the list
 * or shows a message. Messages go to a snackbar when rows exist and to the empty view otherwise.
 * Tapping a tag fills the search box, and tapping a row opens the article detail screen.
 */
package com.meldavel.found.articledetail;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.databinding.ObservableField;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meldavel.found.R;
import com.meldavel.found.activity.ChildCareArticleDetailActivity;
import com.meldavel.found.adapter.ChildArticleListAdapter;
import com.meldavel.found.contract.ArticleSearchContract;
import com.meldavel.found.http.FoundRepository;
import com.meldavel.framework.AppFramework;
import com.meldavel.framework.baseadapters.MultiItemTypeAdapter;
import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.framework.util.ClickUtil;
import com.meldavel.framework.view.emptyview.EmptyViewForIndicator;
import com.meldavel.library.bean.ChildcareArticle;
import com.meldavel.library.http.HttpErrorHandler;
import com.meldavel.library.view.DeletableTextView;
import com.meldavel.library.view.DividerItemDecoration;
import com.meldavel.library.view.LoadMoreRecyclerView;
import com.meldavel.library.view.MediaclHistoryView;
import com.meldavel.library.view.edittext.MyEditText;
import com.meldavel.library.viewmodel.base.BaseLifecycleViewModel;
import com.meldavel.library.viewmodel.base.SnackbarViewContract;
import com.meldavel.okhttp.HttpObservable;
import com.meldavel.okhttp.HttpRequestException;
import com.meldavel.okhttp.TapFunction;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ArticleSearchViewModel extends BaseLifecycleViewModel {

    private LoadMoreRecyclerView recyclerView;
    private EmptyViewForIndicator emptyView;

    private MediaclHistoryView historyView;
    private MyEditText searchEditText;

    private ChildArticleListAdapter articleAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Not a page number: 0 asks for the first page, and any other value is the last article id
     * read from the adapter on load-more. Later this value decides whether a reply replaces or
     * appends rows.
     */
    private int pageIndex = 0;
    /**
     * Search term for every request, including retries from the empty view and load-more; it is
     * set on non-empty text and on a tag tap.
     */
    private String keyword = "";
    /**
     * Searches sent so far; clearing it drops the replies still in flight.
     */
    private final CompositeDisposable searches = new CompositeDisposable();

    /**
     * Icon for the empty view, set by the reply handlers to match a no-result or failure message.
     */
    public final ObservableField<Drawable> emptyIcon = new ObservableField<>();

    private List<String> keywords;
    /**
     * One margin object shared by every keyword tag added to the history view.
     */
    private ViewGroup.MarginLayoutParams tagLayoutParams;

    /**
     * 是否显示搜索结果
     */
    public final ObservableField<Boolean> resultVisible = new ObservableField<>();
    /**
     * 是否显示关键字列表
     */
    public final ObservableField<Boolean> keywordVisible = new ObservableField<>();

    /**
     * Held weakly so the view model does not keep the screen alive; getView and showSnackbar check
     * for null each time and skip their work once it is gone.
     */
    private final WeakReference<ArticleSearchContract.View> viewRef;
    private final WeakReference<SnackbarViewContract> snackbarRef;

    /**
     * Receives the search box text; onKeywordChanged runs for each value, empty or not.
     */
    public final SafeConsumer<String> searchInput = new SafeConsumer<>(this::onKeywordChanged);

    private final FoundRepository articleService;

    public  ArticleSearchViewModel(Context context,
                                   ArticleSearchContract.View view,
                                   SnackbarViewContract snackbarViewContract){
        super(context);
        viewRef = new WeakReference<>(view);
        snackbarRef = new WeakReference<>(snackbarViewContract);
        articleService = new FoundRepository();
        // Starts with the tag list showing and results hidden until a search returns rows.
        resultVisible.set(false);
        keywordVisible.set(true);
    }

    private ArticleSearchContract.View getView(){
        if(viewRef!=null&&viewRef.get()!=null){
            return viewRef.get();
        }
        return null;
    }

    /**
     * 文本变化，查询对应的数据
     */
    private void onKeywordChanged(String str) throws Exception{
        // bindViews must have run before text arrives, since both branches use emptyView. A new
        // term always restarts at offset 0, so a load-more offset left from an earlier term is not
        // reused.
        if(!TextUtils.isEmpty(str)){
            pageIndex = 0;
            keyword = str;
            keywordVisible.set(false);
            emptyView.hidden();
            loadArticles();
        }else {
            // Cleared text returns to the keyword list and hides results. No request is made, and
            // a search still in flight is dropped so its reply cannot bring the results back.
            searches.clear();
            keywordVisible.set(true);
            resultVisible.set(false);
            emptyView.hidden();
        }
    }

    public void bindViews(LoadMoreRecyclerView recyclerView,
                          EmptyViewForIndicator emptyView,
                          MediaclHistoryView historyView,
                          MyEditText searchEditText){
        this.recyclerView = recyclerView;
        this.emptyView = emptyView;

        this.historyView = historyView;
        this.searchEditText = searchEditText;

        // Created here rather than in the constructor because they need the bound list; the
        // adapter is read later for item count, last id and the tapped article.
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        articleAdapter=new ChildArticleListAdapter(getContext());
        recyclerView.setAdapter(articleAdapter);
        recyclerView.setOnLoadMoreListener(loadMoreListener);
        recyclerView.setOnItemClickListener(itemClickListener);
        recyclerView.setLoadMoreTextColor(AppFramework.getApplication().getResources().getColor(R.color.childcare_article_list_textcolor));
        recyclerView.setLoadMoreTextSize(AppFramework.getApplication().getResources().getDimensionPixelSize(R.dimen.mylistview_head_hint_text_size));
        recyclerView.setMode(1);

        DividerItemDecoration dividerItemDecoration=new DividerItemDecoration(getContext(),LinearLayoutManager.VERTICAL);
        dividerItemDecoration.setDivider(ContextCompat.getDrawable(
                getContext(), com.meldavel.library.R.drawable.bg_line));
        recyclerView.addItemDecoration(dividerItemDecoration);

        // The empty view doubles as a retry button; the tag container is filled only now that the
        // views are known.
        emptyView.setOnEmptyViewClickListener(this::onEmptyViewClick);
        setupKeywords();
    }

    /**
     * Retries with the current keyword and offset; taps that the fast-double-click check rejects
     * are ignored.
     */
    private void onEmptyViewClick(View view){
        if(!ClickUtil.isFastDoubleClick()){
            loadArticles();
        }
    }

    private void setupKeywords(){
        // Builds seven fixed keyword tags from string resources into the history view, first
        // removing any views it already holds.
        keywords = new ArrayList<>();
        keywords.add(AppFramework.getApplication().getResources().getString(R.string.keywork_production_befor_check));
        keywords.add(AppFramework.getApplication().getResources().getString(R.string.keywork_sugar_ill_eat));
        keywords.add(AppFramework.getApplication().getResources().getString(R.string.keywork_childbirth_preparation));
        keywords.add(AppFramework.getApplication().getResources().getString(R.string.keywork_baby_nurse));
        keywords.add(AppFramework.getApplication().getResources().getString(R.string.keywork_preterm_birth));
        keywords.add(AppFramework.getApplication().getResources().getString(R.string.keywork_fetal_heart_nurse));
        keywords.add(AppFramework.getApplication().getResources().getString(R.string.keywork_early_education));
        historyView.removeAllViews();
        tagLayoutParams = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tagLayoutParams.leftMargin = 10;
        tagLayoutParams.topMargin = 10;
        tagLayoutParams.rightMargin = 10;
        tagLayoutParams.bottomMargin = 10;

        // Both arrays are indexed by the same random value, so a tag's background and text colour
        // always come as a matched pair; each must keep five entries to match nextInt(5).
        int []bgIds = new int[]{
                R.drawable.bg_keywork1,
                R.drawable.bg_keywork2,
                R.drawable.bg_keywork3,
                R.drawable.bg_keywork4,
                R.drawable.bg_keywork5};

        int []textColorIds = new int[]{
                R.color.keywork_bg_color1,
                R.color.keywork_bg_color2,
                R.color.keywork_bg_color3,
                R.color.keywork_bg_color4,
                R.color.keywork_bg_color5
        };
        if (keywords.size()>0){
            for (int i=0;i<keywords.size();i++){
                DeletableTextView childText=new DeletableTextView(getContext());
                // A new value from 0 to 4 for each tag, e.g. pos 2 gives bg_keywork3 with
                // keywork_bg_color3; several tags may share a style.
                int pos=new Random().nextInt(5);

                childText.setBackgroundDrawable(AppFramework.getApplication().getResources().getDrawable(bgIds[pos]));
                childText.setText(keywords.get(i));
                childText.setTextColor(AppFramework.getApplication().getResources().getColor(textColorIds[pos]));

                childText.setLayoutParams(new LinearLayout.LayoutParams(10,LinearLayout.LayoutParams.WRAP_CONTENT));
                childText.setTag(i);
                childText.setSingleLine(true);
                // Long keywords stay on one line of about six ems and end with an ellipsis.
                childText.setMaxEms(6);
                childText.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                historyView.addView(childText, tagLayoutParams);
                // Copied into an effectively final local because the lambda cannot capture the
                // changing loop variable.
                int position = i;
                childText.setOnClickListener(view -> onKeywordClick(position, view));
            }
        }
    }

    private void onKeywordClick(int position, View view){
        // Stores the term directly as well as putting it in the box, so a retry or load-more after
        // a tap uses it.
        keyword = keywords.get(position);
        searchEditText.setValue(keyword);
    }


    private LoadMoreRecyclerView.OnLoadMoreListener loadMoreListener=new LoadMoreRecyclerView.OnLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            // Load-more uses the id of the last shown article as the offset, and a non-zero id
            // makes the reply append; if that id is 0, the reply replaces the list instead.
            pageIndex=articleAdapter.getLastArticleId();
            loadArticles();
        }
    };

    private MultiItemTypeAdapter.SimpleOnItemClickListener itemClickListener=new MultiItemTypeAdapter.SimpleOnItemClickListener(){
        @Override
        public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
            // Opens the detail screen with the tapped article under the extra key "article".
            ChildcareArticle article=articleAdapter.getArticle(position);
            Intent intent=new Intent(getContext(),ChildCareArticleDetailActivity.class);
            intent.putExtra("article",article);
            getContext().startActivity(intent);
        }
    };

    private void loadArticles(){
        // Without a live view or its observer, no request is made; the observer both receives the
        // reply and is what the searches set disposes.
        if(getView() == null ||getView().searchArticleObserver() == null){
            return;
        }
        HttpObservable observable = getView().searchArticleObserver();
        // Registers disposal of this observer, so clearing searches on empty text stops this reply
        // from reaching the list.
        searches.add(Disposables.fromAction(observable::dispose));
        // The request's Disposable is handed to the observer on subscribe, and the chain is bound
        // to the view model's lifecycle. Each reply passes through onValue in the map step.
        articleService.searchArticles(pageIndex, keyword)
                .doOnSubscribe((Consumer<Disposable>) disposable -> attachDisposable(observable, disposable))
                .subscribeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .map(new TapFunction<List<ChildcareArticle>>() {
                    @Override
                    public void onValue(List<ChildcareArticle> value) {
                        keywordVisible.set(false);
                        emptyView.hidden();
                        // An offset above zero means load-more, so rows are appended and load-more
                        // is stopped; offset 0 replaces the list with the reply.
                        if(pageIndex>0){
                            recyclerView.loadMoreData(value);
                            recyclerView.stopLoadMore();
                        }else{
                            recyclerView.resetData(value);
                        }
                        // An empty first page reports no results through showMessage with the
                        // no-data icon, while an empty later page shows only a no-more-data
                        // snackbar.
                        if(value.size()==0){
                            if(pageIndex==0){
                                showMessage(AppFramework.getApplication().getResources().getString(R.string.artical_search_null));
                                emptyIcon.set(AppCompatResources.getDrawable(AppFramework.getApplication(),R.drawable.ic_load_data_null));
                            }else{
                                showSnackbar(AppFramework.getApplication().getResources().getString(R.string.not_more_data),-1);
                            }
                        }else {
                            // resultVisible is set true only here, by a reply that has rows.
                            resultVisible.set(true);
                        }
                    }
                })
                .onErrorResumeNext(new HttpErrorHandler<List<ChildcareArticle>>() {
                    @Override
                    public void call(Throwable error) {
                        // Failures stop load-more, hide the tag list and pass the request's state
                        // to showErrorState.
                        recyclerView.stopLoadMore();
                        keywordVisible.set(false);
                        HttpRequestException exception = (HttpRequestException)error;
                        showErrorState(exception.getHttpState());
                    }
                })
                .subscribe(observable);
    }

    private static void attachDisposable(HttpObservable observable, Disposable d) throws Exception {
        observable.doOnSubscribe(d);
    }

    /**
     * Each state branch picks an icon and a pair of messages, using the reload wording when the
     * adapter is empty. That matches showMessage, which then puts the text in the empty view
     * rather than a snackbar. E.g. state -2 with 3 rows shows common_request_time_out as a
     * snackbar.
     */
    private void showErrorState(int httpState){
        if(httpState==-1){
            showMessage(articleAdapter.getItemCount()>0?
                    AppFramework.getApplication().getResources().getString(R.string.common_request_intnert_fail):
                    AppFramework.getApplication().getResources().getString(R.string.common_request_intnert_fail_reload));
            emptyIcon.set(AppCompatResources.getDrawable(AppFramework.getApplication(), R.drawable.ic_network_fail));
        }else if(httpState==-2){
            showMessage(articleAdapter.getItemCount()>0?
                    AppFramework.getApplication().getResources().getString(R.string.common_request_time_out):
                    AppFramework.getApplication().getResources().getString(R.string.common_request_time_out_reload));
            emptyIcon.set(AppCompatResources.getDrawable(AppFramework.getApplication(), R.drawable.ic_load_time_out_or_fail));
        }else{
            showMessage(articleAdapter.getItemCount()>0?
                    AppFramework.getApplication().getResources().getString(R.string.common_request_fail):
                    AppFramework.getApplication().getResources().getString(R.string.common_request_fail_reload));
            emptyIcon.set(AppCompatResources.getDrawable(AppFramework.getApplication(), R.drawable.ic_load_time_out_or_fail));
        }
        recyclerView.stopLoadMore();
    }

    private void showMessage(String msg){
        // Rows already shown stay visible and get a snackbar; with none, the message fills the
        // empty view.
        if(articleAdapter.getItemCount()>0){
            showSnackbar(msg,-2);
        }else{
            emptyView.show(0,msg);
        }
    }

    private void showSnackbar(String msg,int duration){
        // Nothing is shown once the snackbar host has been collected.
        if(snackbarRef!=null&&snackbarRef.get()!=null){
            snackbarRef.get().showSnackbar(msg,0,-1,duration);
        }
    }

}
