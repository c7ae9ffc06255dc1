/*
 * Full-screen pager over a set of images whose names arrive as one '|'-separated string plus a
 * start index, with tap-to-retry download and delete. onInitial builds one page view per name and
 * loads each image from local storage without caching; a photo gets a click listener only when
 * that load fails. onClick then fetches the image from the memo image path, saves it to storage
 * and shows it. Deleting removes the current page from mList and mViews, which stay index-aligned,
 * and records the index. onBackParameters hands the change flag and the deleted indices back to
 * the caller.
 */
package com.meldavel.gravidaedition;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.meldavel.framework.util.FileUtil;
import com.meldavel.gravidaedition.business.util.StoragePathUtil;
import com.meldavel.gravidaedition.business.util.picasso.LoadErrorCallback;
import com.meldavel.gravidaedition.view.AlertDialogFragment;
import com.meldavel.gravidaedition.view.TopBar;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 大图预览界面
 */
public class BigPicFragment extends FragmentPageBase implements View.OnClickListener {

    private final static String IMAGE_LOAD_TAG_BIGPIC = "image_load_tag_bigpig_fragment";
    private final static String ALERT_BIGPIG_DELETE_DIALOG = "alert-bigpic-delete-dialog";

    private TopBar mTopBar;
    private ViewPager mViewPager;
    /**
     * Set once any image has been downloaded and saved; reported by onBackParameters.
     */
    private boolean mChangeState = false;
    private AlertDialogFragment mAlertDialog;

    /**
     * Holds each index as it was when deleted, so each entry is relative to the list already
     * shortened by earlier deletions: deleting index 1 twice from [a, b, c] records [1, 1],
     * removing b and then c.
     */
    private List<Integer> mDeletePositions;
    /**
     * Image names, index-aligned with mViews; onDialogDone removes from both lists at the same
     * index.
     */
    private List<String> mList;
    private List<View> mViews;
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i2) {

        }

        @Override
        public void onPageSelected(int i) {
            // Pages are counted from 1: index 2 of 5 shows "3/5".
            mTopBar.setTitle((i + 1) + "/" + mList.size());
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };
    private PagerAdapter mAdapter = new PagerAdapter() {
        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself as its key, so an identity check is
            // enough.
            return view == o;
        }

        @Override
        public int getCount() {
            return mViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Views are prebuilt in onInitial; the adapter only attaches and detaches them.
            container.addView(mViews.get(position));
            return mViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    };
    private TopBar.OnTopBarClickListener mOnTopBarClickListener = new TopBar.OnTopBarClickListener() {
        @Override
        public void onRightClick(View rightButton) {
            // The user's answer comes back through onDialogDone with this same tag.
            mAlertDialog.show(getChildFragmentManager(), ALERT_BIGPIG_DELETE_DIALOG);
        }

        @Override
        public void onLeftClick(View leftButton) {
            back();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bigpic, container, false);
    }

    @Override
    public void onActivityCreatedProxy(Bundle savedInstanceState) {
        super.onActivityCreatedProxy(savedInstanceState);

        mTopBar = (TopBar) mActivity.findViewById(R.id.tbar_memo_detail_bigpic_top);
        mTopBar.setOnTopBarClickListener(mOnTopBarClickListener);
        // Created once here and shown again for each delete request.
        mAlertDialog = AlertDialogFragment.newInstance("温馨提示", "您确定要删除本张图片?",
                "确认", "取消", false);
    }

    @Override
    public void onInitial() {
        super.onInitial();

        if (getCutoverMode()) {
            Bundle bundle = getForwardData();
            if (bundle != null) {
                int position = bundle.getInt("position");
                String imgsStr = bundle.getString("imgs");
                // split takes a regex, so the bar is escaped; "a.jpg|b.jpg" gives two names, and
                // trailing empty parts are dropped.
                String[] imgs = imgsStr.split("\\|");
                mList = new ArrayList<>();
                mViews = new ArrayList<>();

                String path = StoragePathUtil.getStoragePath(mActivity);

                LayoutInflater inflater = mActivity.getLayoutInflater();
                inflater = LayoutInflater.from(mActivity);

                int len = imgs.length;
                for (int i = 0; i < len; i++) {
                    mList.add(imgs[i]);

                    // Inflated with no parent; the pager attaches it later in instantiateItem.
                    final View view = inflater.inflate(R.layout.fragment_bigpic_pager, null);
                    final ImageView photo = (ImageView) view.findViewById(R.id.iv_bigpic_photo);

                    // The file is the storage path joined directly to the name, the same pair
                    // FileUtil.saveBitmap receives after a download, so a saved image is found
                    // here on the next visit.
                    Picasso.with(mActivity).load(new File(path + mList.get(i)))
                            .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                            .networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE)
                            .a(R.drawable.ic_download_image)
                            .b(R.drawable.ic_download_image)
                            .a(mActivity.getResources().getDisplayMetrics().widthPixels, 0)
                            .a(IMAGE_LOAD_TAG_BIGPIC).f().into(photo, new LoadErrorCallback() {
                        @Override
                        public void onError() {
                            // A page whose local load succeeds gets no click listener here; only a
                            // failed one becomes tappable for a retry.
                            photo.setOnClickListener(BigPicFragment.this);
                        }
                    });
                    // The tag holds the original page index; onClick finds the current index from
                    // mViews instead.
                    photo.setTag(i);

                    mViews.add(view);
                }

                mViewPager = (ViewPager) mActivity.findViewById(R.id.viewpager_big_pic);
                mViewPager.setOnPageChangeListener(mOnPageChangeListener);
                mViewPager.setAdapter(mAdapter);
                mViewPager.setCurrentItem(position);

                // Set directly because setCurrentItem does not fire onPageSelected when the target
                // is already the current page, as with index 0 on a new adapter.
                mTopBar.setTitle((position + 1) + "/" + len);

                mDeletePositions = new ArrayList<Integer>();
            }
        }
    }

    @Override
    public void onClick(View view) {
        final ImageView photo = (ImageView) view;

        // Cleared first so further taps during the download cannot start a second one; onError
        // sets it again.
        photo.setOnClickListener(null);

        // Found by identity rather than from the tag, because deletions may have shifted the pages
        // since the tag was set.
        final int position = indexOfPage(photo);
        final ProgressBar progressBar = (ProgressBar) ((ViewGroup) mViews.get(position)).findViewById(R.id.pb_bigpic_loading);
        // The name is captured now, so the download and the saved file use the name shown at tap
        // time.
        final String name = mList.get(position);

        photo.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        // The bitmap is fetched and saved inside the subscription, and results are observed on the
        // Android main thread, where the progress bar and photo are changed.
        Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                loadBitmap(subscriber);
            }

            public void loadBitmap(Subscriber<? super Bitmap> subscriber) {
                Bitmap bitmap = null;
                try {
                    // The remote image is read from the memo image path plus "/" plus the name; an
                    // IOException goes to onError and ends the call.
                    bitmap = Picasso.with(mActivity).load(MyApplication.getInstance().getMemoImgPath() + "/" + name)
                            .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                            .networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE)
                            .a(mActivity.getResources().getDisplayMetrics().widthPixels, 0)
                            .a(IMAGE_LOAD_TAG_BIGPIC)
                            .g();

                    String storagePath = StoragePathUtil.getStoragePath(mActivity);
                    // A bitmap that cannot be saved is dropped, so the download counts as failed
                    // and the page stays retryable.
                    bitmap = FileUtil.saveBitmap(mActivity, storagePath, name, bitmap) ? bitmap : null;
                } catch (IOException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                    return;
                }

                if (bitmap != null) {
                    subscriber.onNext(bitmap);
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new Exception("bitmap is null."));
                }
            }
        }).subscribeOn(rx.b.a.d()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Bitmap>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Swaps the progress bar back for the photo and re-arms its listener so the user
                // can tap again.
                progressBar.setVisibility(View.GONE);
                photo.setVisibility(View.VISIBLE);
                photo.setOnClickListener(BigPicFragment.this);
            }

            @Override
            public void onNext(Bitmap bitmap) {
                showBitmap(bitmap);
            }

            public void showBitmap(Bitmap bitmap) {
                // Looked up again because the page may have been deleted during the download; -1
                // leaves mList untouched while the photo is still updated.
                int current = indexOfPage(photo);
                if (current >= 0) {
                    mList.set(current, name);
                }
                mChangeState = true;

                progressBar.setVisibility(View.GONE);
                photo.setVisibility(View.VISIBLE);
                photo.setImageBitmap(bitmap);
            }
        });
    }

    @Override
    public void onDialogDone(String tag, boolean cancelled, int message) {
        // Only the positive button of the delete dialog deletes; any other result leaves the pages
        // as they are.
        if (tag.equals(ALERT_BIGPIG_DELETE_DIALOG)) {
            if (message == DialogInterface.BUTTON_POSITIVE) {
                // Taken before removal to tell whether the deleted page was the last one.
                int size = mViews.size();
                int position = mViewPager.getCurrentItem();

                mList.remove(position);
                mViews.remove(position);
                mDeletePositions.add(Integer.valueOf(position));

                int retainSize = mViews.size();

                if (retainSize > 0) {
                    // The adapter does not override getItemPosition, so the pager is cleared and
                    // the adapter is set again to rebuild the pages from the shortened list.
                    mViewPager.removeAllViews();
                    mViewPager.setAdapter(mAdapter);

                    // Deleting the last page steps back one; otherwise the same index now shows
                    // the next image. With 5 images, deleting index 4 shows index 3 as "4/4", and
                    // deleting index 1 shows the former index 2 as "2/4".
                    position = position == size - 1 ? position - 1 : position;
                    mViewPager.setCurrentItem(position);

                    mTopBar.setTitle((position + 1) + "/" + retainSize);
                } else {
                    // No images remain, so the screen closes.
                    back();
                }
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        int action = event.getAction();

        // A back key press is consumed: it closes the dialog when visible and otherwise leaves;
        // every other event returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK && action == KeyEvent.ACTION_DOWN) {
            if (mAlertDialog.isVisible()) {
                mAlertDialog.dismissAllowingStateLoss();
            } else {
                back();
            }
            return true;
        }
        return false;
    }

    private void back() {
        backFragment();
    }

    /**
     * Linear search comparing each page's photo view by identity; returns -1 when the page is no
     * longer in mViews.
     */
    private int indexOfPage(View photo) {
        for (int i = 0; i < mViews.size(); i++) {
            if (mViews.get(i).findViewById(R.id.iv_bigpic_photo) == photo) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Bundle onBackParameters() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("changeState", mChangeState);
        // The cast holds because onInitial creates the list as an ArrayList.
        bundle.putIntegerArrayList("deletePositionList", (ArrayList<Integer>) mDeletePositions);
        return bundle;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same constant is passed in each Picasso request above and to these lifecycle calls.
        Picasso.with(mActivity).c(IMAGE_LOAD_TAG_BIGPIC);
    }

    @Override
    public void onPause() {
        super.onPause();
        Picasso.with(mActivity).b(IMAGE_LOAD_TAG_BIGPIC);
    }

    @Override
    public void onLeave() {
        super.onLeave();
        // The (Object) cast selects the Picasso overload that takes an Object; onDestroyView makes
        // the same call.
        Picasso.with(mActivity).a((Object) IMAGE_LOAD_TAG_BIGPIC);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Picasso.with(mActivity).a((Object) IMAGE_LOAD_TAG_BIGPIC);
    }
}
