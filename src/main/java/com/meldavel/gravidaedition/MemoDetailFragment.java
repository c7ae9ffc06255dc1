/*
 * Edits one memo, its text plus up to four photos, and writes it to MemoDbHelper as an update when
 * a memo id was forwarded or as an insert otherwise. Photos live as files under the memo photo
 * path and in mPhotoList, which feeds a four-column grid; a trailing placeholder item shows the
 * add cell that opens PictureSettings for capture. Leaving the page compares the text and photo
 * state with the values loaded at entry, asks whether to save, and then deletes photo files the
 * memo no longer references. Photo files are never removed directly: new files are deleted at
 * once, while files from the stored memo wait in mPhotoTrash until the update succeeds.
 */
package com.meldavel.gravidaedition;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldavel.framework.baseadapters.CommonAdapter;
import com.meldavel.framework.baseadapters.base.ViewHolder;
import com.meldavel.framework.util.ClickUtil;
import com.meldavel.framework.util.DateUtil;
import com.meldavel.framework.util.KeyboardUtil;
import com.meldavel.framework.util.PermissionUtil;
import com.meldavel.framework.util.PictureSettings;
import com.meldavel.framework.view.CoverView;
import com.meldavel.framework.view.MyRoundAngleImageView;
import com.meldavel.framework.view.ToastUtil;
import com.meldavel.gravidaedition.business.util.BallSpinFadeLoaderIndicator;
import com.meldavel.gravidaedition.business.util.ServerConfig;
import com.meldavel.gravidaedition.business.util.StoragePathUtil;
import com.meldavel.gravidaedition.entity.Memo;
import com.meldavel.gravidaedition.entity.PhotoItem;
import com.meldavel.gravidaedition.storage.MemoDbHelper;
import com.meldavel.gravidaedition.view.AlertDialogFragment;
import com.meldavel.gravidaedition.view.LoadingDialogFragment;
import com.meldavel.gravidaedition.view.TopBar;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * 用途：记录备忘录的内容
 */

public class MemoDetailFragment extends FragmentPageBase implements View.OnClickListener, PictureSettings.OnPictureSettingsListener {
    //图片载入标识
    private static final String IMAGE_LOAD_TAG_MEMO_PHOTO = "image_load_tag_memo_photo";

    private TextView mTvTime; // 时间
    private EditText mEtContent; // 备忘录内容
    /**
     * Kept as "" when the stored content is null, so getChangeState compares against the same
     * value an empty EditText yields.
     */
    private String mOrigContent = ""; // 开始进入到Fragment的内容
    /**
     * The stored "|"-joined image string; it can be null, and delete and backMemoFragment use it
     * to tell the memo's stored photos from new ones.
     */
    private String mOrigImages = ""; // 开始进入到Fragment的图片
    /**
     * Once set it stays true, so adding a photo and then deleting it still counts as a change.
     */
    private boolean mPhotoChange = false; // 图片是否改变了
    private RecyclerView mGvPhotoList; // 拍照列表信息
    /**
     * Real photos in order, followed by one placeholder item whenever there are fewer than
     * PHOTO_MAX_COUNT of them.
     */
    private List<PhotoItem> mPhotoList; // 照片列表
    private CustomAdapter mAdapter; // 适配器
    /**
     * Stored photos the user removed; their files are deleted only after an update succeeds, so an
     * abandoned edit keeps them.
     */
    private List<PhotoItem> mPhotoTrash; // 准备删除的照片
    private PictureSettings mPictureSettings; // 拍照工具
    private String mPhotoSavePath; // 图片路径
    private LoadingDialogFragment mLoadingDialog; //正在保存或者加载的动画
    private AlertDialogFragment mModifyAlertDialog; //修改时是否保存的提示框
    private AlertDialogFragment mInsertAlertDialog; //新增时是否保存的提示框
    private static final String ALERT_MODIFY_DIALOG = "alert-modify-dialog"; //修改时是否保存
    private static final String ALERT_INSERT_DIALOG = "alert-insert-dialog"; //新增时是否保存
    private static final String ALERT_LODING_DIALOG = "alert-diagnose-dialog"; //正在保存
    private static final int PHOTO_MAX_COUNT = 4; // 最大照片数
    private MemoDbHelper mMemoDbHelper; // 备忘录数据库操作类
    private LayoutInflater mInflater; // 布局解释器
    /**
     * Null or empty for a new memo; back and save both pick update over insert only when it holds
     * a value.
     */
    private String mMemoId; // 修改备忘录ID
    private TopBar.OnTopBarClickListener mOnTopBarClickListener = new TopBar.OnTopBarClickListener() {
        @Override
        public void onLeftClick(View v) {
            back();
        }

        @Override
        public void onRightClick(View v) {
            save();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_memo_detail, container, false);
    }

    @Override
    public void onActivityCreatedProxy(Bundle savedInstanceState) {
        super.onActivityCreatedProxy(savedInstanceState);

        // 增加权限判定
        setPermissions(false, "android.permission.CAMERA", getResources().getString(R.string.camera));

        mMemoDbHelper = new MemoDbHelper();

        initView();
    }

    @Override
    protected void onTransitionAnimationEnd(boolean show) {
        // When getCutoverMode() is true the memo is loaded; otherwise the bundle from getBackData
        // is read for "changeState" and a list of positions to delete.
        if (show) {
            if (getCutoverMode()) {
                mPhotoTrash = new ArrayList<>();
                loadData();
            } else {
                Bundle bundle = getBackData();
                if (bundle != null) {
                    if (bundle.getBoolean("changeState")) {
                        mAdapter.notifyDataSetChanged();
                    }
                    List<Integer> integers = bundle.getIntegerArrayList("deletePositionList");
                    if (integers != null && integers.size() > 0) {
                        for (int i = 0, size = integers.size(); i < size; i++) { // 删除照片
                            delete(integers.get(i).intValue());
                        }
                    }
                }
            }
        }
    }

    private void initView() {
        // 初始化布局解释器
        mInflater = LayoutInflater.from(mActivity);

        mTvTime = (TextView) mActivity.findViewById(R.id.tv_memo_detail_time);
        mEtContent = (EditText) mActivity.findViewById(R.id.et_memo_detail_content);
        TopBar topBar = (TopBar) mActivity.findViewById(R.id.tbar_memo_detail_top);
        topBar.setOnTopBarClickListener(mOnTopBarClickListener);

        // 正在加载的提示框
        mLoadingDialog = LoadingDialogFragment.newInstance(new BallSpinFadeLoaderIndicator(),
                "正在保存...", getResources().getColor(R.color.alert_loading_dialog_color), false);

        mInsertAlertDialog = AlertDialogFragment.newInstance("温馨提示", "您编写的备忘还未保存哦？",
                "保存", "放弃", false);

        mModifyAlertDialog = AlertDialogFragment.newInstance("温馨提示", "您已经修改过备忘，是否保存起来？",
                "保存", "放弃", false);

        // Cached because delete(PhotoItem) builds file paths from it.
        mPhotoSavePath = StoragePathUtil.getMemoPhotoPath(mActivity);

        // 拍照工具
        mPictureSettings = new PictureSettings(mActivity,
                (CoverView) mActivity.findViewById(R.id.cv_memo_detail_photo_sets),
                getResources().getString(R.string.memo_photo_dir),
                ServerConfig.INSTANCE.getPhotoWidth(),
                ServerConfig.INSTANCE.getPhotoHeight(),
                false,
                true);
        mPictureSettings.setListener(this);

        // 设置editText获取焦点
        mEtContent.requestFocus();
    }

    private void loadData() {
        Bundle bundle = getForwardData();
        if (bundle != null) {
            if (bundle.containsKey("memoId")) {
                mMemoId = bundle.getString("memoId");

                // If no memo matches, the fields keep their defaults and no photo grid is built.
                Memo memo = mMemoDbHelper.getMemo(mMemoId);
                if (memo != null) {
                    mTvTime.setText(memo.getLastModifyTime());
                    mEtContent.setText(memo.getContent());
                    mOrigContent = memo.getContent() == null ? "" : memo.getContent();
                    mOrigImages = memo.getImages();

                    // Builds the grid only once, so a second loadData on the same view does not
                    // replace the adapter and list.
                    if (mGvPhotoList == null) {
                        loadPhoto(memo.getImages());
                    }
                }
            }
        } else {
            // With no forwarded bundle the page is a new memo: the time shows now and the grid
            // holds only the placeholder.
            mTvTime.setText(DateUtil.format(new Date()));

            loadPhoto("");
        }
    }

    /**
     * Splits the stored string on "|", e.g. "a.jpg|b.jpg" gives items a.jpg and b.jpg, then adds
     * the placeholder because 2 < 4.
     */
    private void loadPhoto(String imgs) {
        this.mPhotoList = new ArrayList<>();
        if (imgs != null && imgs.length() > 0) {
            String[] arr = imgs.split("\\|");
            for (int i = 0, size = arr.length; i < size; i++) {
                this.mPhotoList.add(i, new PhotoItem(arr[i]));
            }
        }
        // 照片数量小于最大数，需要添加占位数据
        if (this.mPhotoList.size() < PHOTO_MAX_COUNT) {
            this.mPhotoList.add(new PhotoItem(true));
        }

        mGvPhotoList = (RecyclerView) mActivity.findViewById(R.id.gv_memo_detail_photo_list);
        mGvPhotoList.setLayoutManager(new GridLayoutManager(mActivity, PHOTO_MAX_COUNT));
        mAdapter = new CustomAdapter(mActivity, R.layout.gv_item_pic, this.mPhotoList);
        mGvPhotoList.setAdapter(mAdapter);
    }

    /**
     * 删除图片
     */
    public void delete(int location) {
        // A file named in the stored image string goes to the trash for deletion after saving; any
        // other file was added this session and is removed from disk at once.
        if (mOrigImages != null && mOrigImages.contains(this.mPhotoList.get(location).getFileName())) {
            mPhotoTrash.add(this.mPhotoList.get(location));
        } else {
            delete(this.mPhotoList.get(location));
        }
        this.mPhotoList.remove(location);

        // 采用集合的方式 ，判定是否需要添加占位图
        boolean hasHolder = false;
        for (int i = 0, size = mPhotoList.size(); i < size; i++) {
            if (this.mPhotoList.get(i).getInValid()) {
                hasHolder = true;
                break;
            }
        }
        if (!hasHolder) {
            this.mPhotoList.add(new PhotoItem(true));
        }

        mAdapter.notifyDataSetChanged();

        mPhotoChange = true;
    }

    /**
     * 放大显示图片
     */
    private void bigPic(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putString("imgs", getImages());
        forwardFragment(BigPicFragment.class, bundle);
    }

    /**
     * 获取图片数据
     */
    private String getImages() {
        String imgs = "";
        for (PhotoItem item : this.mPhotoList) {
            if (!item.getInValid()) {
                imgs += item.getFileName() + "|";
            }
        }
        return imgs.length() > 0 ? imgs.substring(0, imgs.length() - 1) : imgs;
    }

    @Override
    public boolean onReadyTakePictures() {
        // Returning false after requesting the camera permission keeps the capture from going
        // ahead without it.
        if (!PermissionUtil.hasPermission(mActivity, "android.permission.CAMERA")) {
            requestPermission();
            return false;
        } else {
            return true;
        }
    }

    @Override
    public String getFileName() {
        return UUID.randomUUID() + ".jpg";
    }


    /**
     * Inserts the new file before the placeholder. With [a, b, placeholder] position is 2 and the
     * list becomes [a, b, new, placeholder]. With [a, b, c, placeholder] the size equals 4, so the
     * placeholder is removed and new goes at index 3, leaving four photos and no add cell.
     */
    @Override
    public boolean setPicToView(Bitmap bitmap) {
        // 判定是否已经超过最大限制, 因为上一个图片是占位图
        int position = mPhotoList.size() - 1;
        if (mPhotoList.size() == PHOTO_MAX_COUNT) {
            mPhotoList.remove(mPhotoList.size() - 1);
            position = mPhotoList.size();
        }
        mPhotoList.add(position, new PhotoItem(mPictureSettings.getCurrentFileName()));
        mAdapter.notifyDataSetChanged();
        mPhotoChange = true;
        return true;
    }

    @Override
    public void onReadyClose() {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void startActForResult(Intent intent, int resultCode) {
        startActivityForResult(intent, resultCode);
    }

    @Override
    public void onParentActivityResult(int requestCode, int resultCode, Intent data) {
        // PictureSettings sees the result before the base class does.
        mPictureSettings.onActivityResult(requestCode, resultCode, data);
        super.onParentActivityResult(requestCode, resultCode, data);
    }

    @Override
    public Bundle onBackParameters() {
        // Reports to the previous page whether text or photos differ from what was loaded.
        Bundle bundle = new Bundle();
        // 是否有数据发生了改变
        bundle.putBoolean("hasChange", getChangeState());
        return bundle;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Drops both lists when the fragment is destroyed.
        if (mPhotoList != null && mPhotoList.size() > 0)
            mPhotoList.clear();
        mPhotoList = null;

        if (mPhotoTrash != null && mPhotoTrash.size() > 0)
            mPhotoTrash.clear();
        mPhotoTrash = null;
    }

    @Override
    public void onClick(View v) {
        if (!ClickUtil.isFastClick()) {
            switch (v.getId()) {
            }
        }
    }

    // 重写手机的返回键
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_DOWN of the back key is consumed, where it closes an open picture panel
        // first and otherwise runs back; the matching ACTION_UP and all other keys return false.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (mPictureSettings.isVisible()) {
                    mPictureSettings.close(false);
                } else {
                    back();
                }
                return true;
            }
        }
        return false;
    }

    private void back() {
        // True when editing a stored memo; the no-change branch passes its negation as isAdd.
        boolean modifyOrInsert = mMemoId != null && !mMemoId.equals("");

        if (getChangeState()) {
            if (modifyOrInsert) {
                mModifyAlertDialog.show(getChildFragmentManager(), ALERT_MODIFY_DIALOG);
            } else {
                mInsertAlertDialog.show(getChildFragmentManager(), ALERT_INSERT_DIALOG);
            }
        } else {
            backMemoFragment(!modifyOrInsert, false);
        }
    }

    @Override
    public void onDialogDone(String tag, boolean cancelled, int which) {
        super.onDialogDone(tag, cancelled, which);

        // The positive button shows the loading dialog and saves; save dismisses it on both
        // outcomes, through backMemoFragment or onSaveFailed. Any other button discards the edit
        // and cleans up files.
        if (tag.equals(ALERT_INSERT_DIALOG) || tag.equals(ALERT_MODIFY_DIALOG)) {
            if (which == DialogInterface.BUTTON_POSITIVE) {// 保存数据
                mLoadingDialog.show(getChildFragmentManager(), ALERT_LODING_DIALOG);
                save();
            } else {// 放弃保存
                backMemoFragment(tag.equals(ALERT_INSERT_DIALOG), false);
            }
        }
    }

    /**
     * 保存数据
     */
    private void save() {
        // The list always keeps at least one item, the placeholder when it has no photos, so fewer
        // than two items means no real photo; with empty text too there is nothing to save.
        if (mEtContent.length() == 0 && mPhotoList.size() < 2) {
            ToastUtil.show(mActivity, "您未记录任何内容", 0);
        } else {
            Memo memo = new Memo();
            memo.setContent(mEtContent.getText().toString()); // 内容

            // Photos are joined the same way as in getImages; if none remain, the memo's image
            // field is left unset.
            if (mPhotoList.size() > 0) { // 图片组
                String str = "";
                for (int i = 0, size = mPhotoList.size(); i < size; i++) {
                    if (!mPhotoList.get(i).getInValid())
                        str += mPhotoList.get(i).getFileName() + "|";
                }
                if (str.length() > 0)
                    memo.setImages(str.substring(0, str.length() - 1));
            }

            if (mMemoId != null && !mMemoId.equals("")) { // 更新
                memo.setMemoId(mMemoId);
                if (mMemoDbHelper.updateMemo(memo)) {
                    backMemoFragment(false, true);
                } else {
                    onSaveFailed();
                }
            } else { // 新增
                // A new memo gets a random id and the gravida id held by the application instance.
                memo.setMemoId(UUID.randomUUID().toString());
                memo.setGravidaId(MyApplication.getInstance().getGravidaId());
                if (mMemoDbHelper.insertMemo(memo)) {
                    backMemoFragment(true, true);
                } else {
                    onSaveFailed();
                }
            }
        }
    }

    /**
     * 保存失败时关闭加载框并提示
     */
    private void onSaveFailed() {
        if (StoragePathUtil.isDialogShowing(mLoadingDialog)) {
            mLoadingDialog.dismissAllowingStateLoss();
        }
        ToastUtil.show(mActivity, "保存失败", 0);
    }

    /**
     * 退出时，必须删除无关的图片
     *
     * @param isAdd   是否是新增
     * @param isSaved 是否已经保存了备忘录数据
     */
    private void backMemoFragment(boolean isAdd, boolean isSaved) {
        if (!isSaved) { // 没有保存数据
            // A new memo that was not saved keeps no files, so every item's file is deleted and
            // the list emptied.
            if (isAdd) { // 新增则删除所有图片
                for (int i = 0, size = mPhotoList.size(); i < size; i++) {
                    delete(mPhotoList.get(i));
                }
                mPhotoList.clear();
            } else { // 修改选择不保存，则删除非原始照片的所有图片
                for (int i = 0, size = mPhotoList.size(); i < size; i++) {
                    // When the stored memo had no images every file is deleted; otherwise only
                    // real photos whose names are not found in the stored string.
                    if (mOrigImages == null || mOrigImages.length() == 0 || (!mPhotoList.get(i).getInValid() && !mOrigImages.contains(mPhotoList.get(i).getFileName()))) {
                        delete(mPhotoList.get(i));
                    }
                }
            }
        } else { // 已经保存了数据， 则删除需要删除的图片
            // After a successful update the trashed stored photos are no longer referenced, so
            // their files go; a saved insert has no trash to clear.
            if (!isAdd) { // 必须是更新
                for (int i = 0, size = mPhotoTrash.size(); i < size; i++) {
                    delete(mPhotoTrash.get(i));
                }
                mPhotoTrash.clear();
            }
        }
        if (StoragePathUtil.isDialogShowing(mLoadingDialog)) {
            mLoadingDialog.dismissAllowingStateLoss();
        }
        backFragment();
    }

    /**
     * Binds each PhotoItem to one grid cell: a real photo or the add cell for the placeholder.
     */
    private class CustomAdapter extends CommonAdapter<PhotoItem> {

        public CustomAdapter(Context context, int layoutId, List<PhotoItem> datas) {
            super(context, layoutId, datas);
        }

        @Override
        public void created(ViewHolder holder, View itemView) {

        }

        @Override
        protected void convert(ViewHolder holder, PhotoItem item, final int position) {
            MyRoundAngleImageView iv = (MyRoundAngleImageView) holder.getView(R.id.iv_gv_item_pic);

            if (!mPhotoList.get(position).getInValid()) {

                // 设置图片显示为缩放裁剪方式
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                iv.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.memo_detail_gridview_radius));

                PhotoItem photoItem = mPhotoList.get(position);
                if (photoItem != null) {
                    // Loads the file from the memo photo path, with the memory cache neither read
                    // nor written, so the bitmap is taken from the file on each bind; the chain
                    // carries the same tag string that the lifecycle methods below pass to
                    // Picasso.
                    Picasso.with(mActivity).load(new File(StoragePathUtil.getMemoPhotoPath(mActivity) + photoItem.getFileName()))
                            .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                            .networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE)
                            .a(R.drawable.ic_memo_download)
                            .b(R.drawable.ic_memo_download)
                            .b().d()
                            .a(IMAGE_LOAD_TAG_MEMO_PHOTO)
                            .into(iv);
                }

                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tapped position is passed on along with the joined image string, so
                        // the full-size page can show the same photos.
                        bigPic(position);
                    }
                });
            } else {
                // Cancels any load still aimed at this recycled view, so an earlier photo cannot
                // replace the add icon once it finishes.
                Picasso.with(mActivity).cancelRequest(iv);
                iv.setImageDrawable(getResources().getDrawable(R.drawable.ic_memo_addpic));

                // 设置图片显示为居中适应方式
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                iv.setCornerRadius(0);

                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPictureSettings.show();
                    }
                });
            }
        }
    }

    /**
     * 删除图片文件
     */
    private void delete(PhotoItem photoItem) {
        File file = new File(mPhotoSavePath + photoItem.getFileName());
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 数据是否发生了改变
     */
    private boolean getChangeState() {
        // A change is either a photo edit or text that differs from the loaded content.
        return mPhotoChange || !mEtContent.getText().toString().equals(mOrigContent);
    }

    @Override
    public boolean getKeyboardPatchEnabled() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume, onPause, onLeave and onDestroyView each pass the same tag string given to the
        // adapter's photo loads.
        Picasso.with(mActivity).c(IMAGE_LOAD_TAG_MEMO_PHOTO);
    }

    @Override
    public void onPause() {
        super.onPause();
        Picasso.with(mActivity).b(IMAGE_LOAD_TAG_MEMO_PHOTO);
    }

    @Override
    public void onLeave() {
        // The soft keyboard is hidden when the page is left.
        KeyboardUtil.hideSoftInput(mActivity, mEtContent);
        Picasso.with(mActivity).a((Object) IMAGE_LOAD_TAG_MEMO_PHOTO);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Picasso.with(mActivity).a((Object) IMAGE_LOAD_TAG_MEMO_PHOTO);
    }
}
