/*
 * Loads article categories once views are bound and turns them into tabs over a paged view, with
 * an entry of id 0 built from R.string.recommend ahead of the fetched ones. A loading dialog
 * covers each request. A non-empty reply rebuilds the category list, sets up tabs and pager, and
 * stores the fetched categories through the DAO. An empty reply or a failure shows a message and
 * icon in the empty view, which retries on tap. The Context must be a FragmentActivity, and a
 * BaseActivity once tabs are built, because both casts are made on it.
 */
package com.meldavel.found.articledetail;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.databinding.ObservableField;
import androidx.fragment.app.FragmentActivity;

import com.meldavel.found.R;
import com.meldavel.found.adapter.ChildArticlePagerAdapter;
import com.meldavel.found.contract.ChildArticleContract;
import com.meldavel.found.http.FoundRepository;
import com.meldavel.framework.AppFramework;
import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.framework.util.ClickUtil;
import com.meldavel.framework.view.emptyview.EmptyViewForIndicator;
import com.meldavel.library.bean.ChildcareArticleClass;
import com.meldavel.library.bean.HttpResultBean;
import com.meldavel.library.dataprovider.database.ChildcareArticleClassDao;
import com.meldavel.library.http.HttpErrorHandler;
import com.meldavel.library.ui.base.BaseActivity;
import com.meldavel.library.util.BallSpinFadeLoaderIndicator;
import com.meldavel.library.util.HttpResultHelper;
import com.meldavel.library.view.SuperViewPager;
import com.meldavel.library.view.dialog.LoadingDialogFragment;
import com.meldavel.library.viewmodel.base.BaseLifecycleViewModel;
import com.meldavel.library.viewmodel.base.SnackbarViewContract;
import com.meldavel.okhttp.HttpObservable;
import com.meldavel.okhttp.HttpRequestException;
import com.meldavel.okhttp.TapFunction;
import com.google.android.material.tabs.TabLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ChildArticleClassViewModel extends BaseLifecycleViewModel {
    private final FoundRepository articleClassService;
    /**
     * Backs both the tabs and the pager; it is created in bindViews, so loads must follow that
     * call.
     */
    private List<ChildcareArticleClass> classList;

    private EmptyViewForIndicator emptyView;
    private TabLayout tabLayout;
    private SuperViewPager viewPager;

    public final ObservableField<Drawable> emptyIcon = new ObservableField<>();

    private final WeakReference<ChildArticleContract.View> viewRef;
    private final WeakReference<SnackbarViewContract> snackbarRef;

    /**
     * Created once in the constructor and reused for every load, including retries.
     */
    private LoadingDialogFragment loadingDialog;

    public  ChildArticleClassViewModel(Context context,
                                       ChildArticleContract.View view, SnackbarViewContract snackbarViewContract){
        super(context);
        articleClassService = new FoundRepository();
        viewRef = new WeakReference<>(view);
        snackbarRef = new WeakReference<>(snackbarViewContract);
        loadingDialog = LoadingDialogFragment.create(new BallSpinFadeLoaderIndicator(),
                "正在加载...",
                context.getResources().getColor(R.color.alert_loading_dialog_color),
                false);
    }

    private ChildArticleContract.View getView(){
        if(viewRef!=null&&viewRef.get()!=null){
            return viewRef.get();
        }
        return null;
    }

    public void bindViews(EmptyViewForIndicator emptyView,
                          TabLayout tabLayout,
                          SuperViewPager viewPager){
        classList = new ArrayList<>();
        this.emptyView = emptyView;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
        // The TabLayout's first child is the strip holding the tab views; middle dividers draw a
        // line between neighbouring tabs.
        LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
        //设置分割线
        if(Build.VERSION.SDK_INT >= 14) {
            linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            linearLayout.setDividerDrawable(ContextCompat.getDrawable(getContext(),
                    R.drawable.tablayout_divider_view));

            linearLayout.setDividerPadding(AppFramework.getApplication().getResources()
                    .getDimensionPixelOffset(R.dimen.child_article_divider_padding));
        }

        // Loads right away, so the view contract must already supply its observer when bindViews
        // is called.
        loadArticleClasses();
        this.emptyView.setOnEmptyViewClickListener(this::onEmptyViewClick);
    }

    private void onEmptyViewClick(View view){
        if(!ClickUtil.isFastDoubleClick()){
            loadArticleClasses();
        }
    }

    /**
     * 获取保健分类列表
     */
    public void loadArticleClasses(){
        // The dialog is shown through the activity's fragment manager before the view is checked.
        loadingDialog.show(((FragmentActivity)getContext()).getSupportFragmentManager(),null);
        if(getView() == null||getView().getArticleClassObserver() == null){
            return;
        }
        HttpObservable observable = getView().getArticleClassObserver();
        emptyView.hidden();
        articleClassService.fetchArticleClasses()
                .doOnSubscribe((Consumer<Disposable>) disposable -> attachDisposable(observable, disposable))
                .subscribeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .map(new TapFunction<List<ChildcareArticleClass>>() {
                    @Override
                    public void onValue(List<ChildcareArticleClass> value) {
                        // Dismissed with state loss allowed, since the reply may arrive after the
                        // activity has saved its state.
                        loadingDialog.dismissAllowingStateLoss();
                        if(value.size()>0){
                            // Cleared first so a retry does not duplicate categories; the extra
                            // entry goes to index 0, e.g. three fetched categories give four tabs
                            // with it first.
                            classList.clear();
                            classList.add(0, new ChildcareArticleClass(0, getContext().getResources().getString(R.string.recommend)));
                            classList.addAll(value);
                            setupTabs();
                            // Only the fetched categories are stored, without the entry added at
                            // index 0.
                            new ChildcareArticleClassDao().replaceAll(value);
                            emptyView.hidden();
                        }else{
                            // An empty list is reported through the error path with state 2.
                            showErrorState(2);
                        }

                    }
                })
                .onErrorResumeNext(new HttpErrorHandler<List<ChildcareArticleClass>>() {
                    @Override
                    public void call(Throwable error) {
                        loadingDialog.dismissAllowingStateLoss();
                        HttpRequestException exception = (HttpRequestException)error;
                        showErrorState(exception.getHttpState());
                    }
                })
                .subscribe(observable);

    }

    private static void attachDisposable(HttpObservable observable, Disposable d) throws Exception {
        observable.doOnSubscribe(d);
    }


    private void showErrorState(int httpState){
        // HttpResultHelper supplies the text and drawable for the state; unlike the search screen,
        // this always uses the empty view.
        HttpResultBean httpResultBean = HttpResultHelper.createResultBean(getContext(), httpState, false);
        emptyIcon.set(httpResultBean.getResultDrawable());
        emptyView.show(0, httpResultBean.getResultText());
    }

    public final SafeConsumer<TabLayout.Tab> tabSelected = new SafeConsumer<>(this::onTabSelected);

    private void onTabSelected(TabLayout.Tab tab) throws Exception {
        // Moves the pager without the smooth scroll animation.
        viewPager.setCurrentItem(tab.getPosition(), false);
    }

    /**
     * 设置ViewPager、TabLayout
     */
    private void setupTabs(){
        // Adds one tab per category in list order, then binds a pager adapter over the same list,
        // so tab i and page i refer to one category.
        for(int i=0;i<classList.size();i++){
            tabLayout.addTab(tabLayout.newTab().setText(classList.get(i).getClassName()));
        }
        viewPager.setAdapter(new ChildArticlePagerAdapter(
                ((BaseActivity)getContext()).getSupportFragmentManager(),
                classList));
        tabLayout.setupWithViewPager(viewPager);
    }

}
