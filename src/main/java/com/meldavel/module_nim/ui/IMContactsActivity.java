/*
 * Shows a searchable contact list that is filled from an IMContactsViewModel and kept in sync with
 * online state. A loading dialog is shown at start and closed when the friend list or an error
 * arrives; a retry tap on the error layout shows it again and refetches. The nurse result clears
 * the adapter and adds a header row plus that contact. The friend result appends a second header
 * and the friends, then records the adapter data as the list that search filters. Text typed in
 * the header's search box is debounced through RxJava before filtering, and OnlineStateCache
 * supplies online flags both when contacts arrive and when state events come in.
 */
package com.meldavel.module_nim.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.meldavel.framework.util.DisplayUtil;
import com.meldavel.library.ui.base.BaseActivity;
import com.meldavel.library.util.BallSpinFadeLoaderIndicator;
import com.meldavel.library.view.TopBar;
import com.meldavel.library.view.dialog.LoadingDialogFragment;
import com.meldavel.module_nim.R;
import com.meldavel.module_nim.adapter.IMContactsAdapter;
import com.meldavel.module_nim.bean.IMContact;
import com.meldavel.module_nim.databinding.ActivityImContactsBinding;
import com.meldavel.module_nim.viewModel.IMContactsViewModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.impl.cache.OnlineStateCache;
import com.netease.nimlib.sdk.event.model.Event;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class IMContactsActivity extends BaseActivity {
    ActivityImContactsBinding mBinding;
    private IMContactsViewModel mViewModel;
    private IMContactsAdapter mAdapter;
    /**
     * Source list for search: it is replaced with the adapter's data once friends load, and an
     * empty search restores it.
     */
    private List<IMContact> mList = new ArrayList<>();
    /**
     * Subscription for the debounced search box, disposed in onDestroy.
     */
    private Disposable mDisposable;
    private HorizontalDividerItemDecoration mDecoration;
    private EditText mEt_search;
    private LinearLayout mLl_items;
    /**
     * Header TextView found by R.id.et_search; it is shown when the search key is empty and hidden
     * while results are filtered.
     */
    private TextView mTvhite;
    private ImageView mIv_clean;
    private LoadingDialogFragment mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model must exist before the binding gets it. initView must run before onEvent,
        // because the observers use mAdapter and mLoadingDialog.
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_im_contacts);
        mViewModel = new IMContactsViewModel(this);
        mViewModel.getService();
        mBinding.setViewModel(mViewModel);
        initView();
        onEvent();
    }

    private void onEvent() {
        mViewModel.nurseObservable.observe(this, gravidaDoctors -> {
            // Clearing first means any rows already shown, including friend rows, are replaced by
            // the header and this one contact.
            mAdapter.getData().clear();
            mBinding.llError.setVisibility(View.GONE);
            mAdapter.addData(new IMContact(1, "胎监师", true));
            gravidaDoctors.setVisibleDecoration(true);
            // A state already cached for this chat id is applied right away, so the row does not
            // wait for the next online event.
            if (OnlineStateCache.ON_LINE_MAP.containsKey(gravidaDoctors.getChatId())) {
                gravidaDoctors.setOnLine(OnlineStateCache.parseConfig(OnlineStateCache.ON_LINE_MAP.get(gravidaDoctors.getChatId())));
            }
            mAdapter.addData(gravidaDoctors);
        });
        mViewModel.firendObservable.observe(this, firends -> {
            // The friend result is one of the two points where the initial loading dialog closes;
            // the other is the error observer.
            mLoadingDialog.dismissAllowingStateLoss();
            // The header and the rows are added only for a non-empty list. A null or empty result
            // leaves just the nurse section.
            if (firends != null && firends.size() > 0) {
                firends.get(0).setVisibleDecoration(true);
                mAdapter.addData(new IMContact(1, "客服", true));
                mAdapter.addData(firends);
            }
            // The null check sits in the loop condition, so a null list skips the loop rather than
            // throwing.
            for (int i = 0; firends != null && i < firends.size(); i++) {
                IMContact gravidaContact = firends.get(i);
                if (OnlineStateCache.ON_LINE_MAP.containsKey(gravidaContact.getChatId())) {
                    gravidaContact.setOnLine(OnlineStateCache.parseConfig(OnlineStateCache.ON_LINE_MAP.get(gravidaContact.getChatId())));
                }
            }
            mList = mAdapter.getData();
        });
        // Shows the error layout and makes a tap on it a retry. The tap shows the dialog again,
        // hides the layout and repeats the fetch, whose result reaches the observers above.
        mViewModel.errorLiveData.observe(this, throwable -> {
            mBinding.llError.setVisibility(View.VISIBLE);
            mBinding.llError.setOnClickListener(view -> {
                mLoadingDialog.show(getSupportFragmentManager(), null);
                mBinding.llError.setVisibility(View.GONE);
                mViewModel.getService();
            });
            mLoadingDialog.dismissAllowingStateLoss();
        });

        // For each event, only the first row whose chat id equals the publisher account is updated
        // (break). Rows that match no event keep their state. The whole list is then redrawn once.
        OnlineStateCache.ON_LINE_OBSERVABLE.observe(this, objects -> {
            List<IMContact> mData = mAdapter.getData();
            for (int i = 0; i < objects.size(); i++) {
                Event event = objects.get(i);
                for (int j = 0; j < mData.size(); j++) {
                    if (event.getPublisherAccount().equals(mData.get(j).getChatId())) {
                        mData.get(j).setOnLine(OnlineStateCache.parseConfig(event));
                        break;
                    }
                }
            }
            mAdapter.notifyDataSetChanged();
        });
    }

    private void initView() {
        // Created and shown before any data arrives; the friend and error observers dismiss it
        // with state loss allowed.
        mLoadingDialog = LoadingDialogFragment.createWithSize(new BallSpinFadeLoaderIndicator(), "正在加载...", getResources().getColor(R.color.alert_loading_dialog_color), getResources().getDimensionPixelSize(R.dimen.device_loading_size), false);
        mLoadingDialog.show(getSupportFragmentManager(), null);
        mBinding.topBar.setOnTopBarClickListener(new TopBar.OnTopBarClickListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onRightClick(View v) {
                startActivity(new Intent(IMContactsActivity.this, SettingsActivity.class));
            }
        });

        mBinding.rv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new IMContactsAdapter(null);
        View headerView = View.inflate(this,R.layout.layout_im_contacts_header,null);
        // The EditText comes from R.id.rl_search and the TextView from R.id.et_search; the ids are
        // used as they stand.
        mEt_search = headerView.findViewById(R.id.rl_search);

        mLl_items = headerView.findViewById(R.id.ll_items);
        mTvhite = headerView.findViewById(R.id.et_search);

        // Each text change is emitted. debounce(100 ms) passes on only the last value after 100 ms
        // with no further change, so typing "ab" quickly runs one search for "ab". bindToLifecycle
        // ends the stream with the activity, and observeOn puts search on the main thread, where
        // it touches views.
        mDisposable = Observable.create((ObservableOnSubscribe<CharSequence>) emitter -> mEt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                emitter.onNext(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        })).debounce(100L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(this.bindToLifecycle()).subscribe(new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence searchKey) {
                search(searchKey);
            }
        });

        headerView.findViewById(R.id.rl_bhj_team).setOnClickListener(v -> {
            UserProfileActivity.start(this, "bhj_0000001");
        });
        headerView.findViewById(R.id.rl_monitor).setOnClickListener(v -> {
            ChatMonitorActivity.start(this);
        });
        mIv_clean = headerView.findViewById(R.id.iv_clean);
        // Setting empty text fires onTextChanged, so the debounced search receives an empty key
        // and restores the full list.
        mIv_clean.setOnClickListener(v -> {
            mEt_search.setText("");
        });
        mAdapter.addHeaderView(headerView);
        mBinding.rv.setAdapter(mAdapter);

        // The lambda returns each row's decoration flag to the divider builder. Dividers are inset
        // 14 dp on the left.
        mDecoration = new HorizontalDividerItemDecoration.Builder(this).colorResId(R.color.line_color2).sizeResId(R.dimen.line_height).visibilityProvider((position, parent) ->
                mAdapter.getItem(position).isVisibleDecoration()).margin(DisplayUtil.dp2px(this, 14.0F), 0).build();
        mBinding.rv.addItemDecoration(mDecoration);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clicks on rows whose item type is 1 are ignored; every other row opens that
                // contact's profile.
                if (mAdapter.getItem(position).getItemType() == 1) {
                    return;
                }
                UserProfileActivity.start(IMContactsActivity.this, mAdapter.getItem(position).getChatId());
            }
        });
    }

    /**
     * An empty key puts mList back and shows the header items again. Otherwise rows whose nickname
     * contains the key are kept, for example key "li" keeps "Alice". String.contains is case
     * sensitive, and rows with a null nickname are skipped.
     */
    private void search(CharSequence searchKey) {
        List<IMContact> searchResult = new ArrayList<>();

        if (TextUtils.isEmpty(searchKey)) {
            mAdapter.setNewData(mList);
            mLl_items.setVisibility(View.VISIBLE);
            mTvhite.setVisibility(View.VISIBLE);
            mIv_clean.setVisibility(View.GONE);
        } else {
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).getNickName() != null && mList.get(i).getNickName().contains(searchKey)) {
                    searchResult.add(mList.get(i));
                }
            }
            mLl_items.setVisibility(View.GONE);
            mIv_clean.setVisibility(View.VISIBLE);
            mTvhite.setVisibility(View.GONE);
            mAdapter.setNewData(searchResult);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!mDisposable.isDisposed()) mDisposable.dispose();
    }
}
