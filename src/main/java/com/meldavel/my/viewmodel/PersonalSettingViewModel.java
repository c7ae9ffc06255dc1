/*
 * Drives the personal settings screen: it builds a ten-row group list from the current Gravida
 * record, loads the head portrait into that list afterwards, and routes row clicks to the view, a
 * sex picker dialog, a password-state check or path-routed activities. The sex, head portrait and
 * password-state requests all go through ProfileService, hand their Disposable to an
 * HttpObservable that the view supplies, and are bound to the lifecycle. Successful sex and
 * portrait updates are written to GravidaDao and to the matching list row. The row helpers read
 * groupItems by fixed index, so initList must have run with a current Gravida before the update
 * methods or the portrait callback touch the list.
 */
package com.meldavel.my.viewmodel;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.meldavel.framework.AppFramework;
import com.meldavel.framework.util.FileUtils;
import com.meldavel.framework.util.ToastUtil;
import com.meldavel.framework.view.CustomeDialog;
import com.meldavel.framework.view.wheelview.adapter.ArrayWheelAdapter;
import com.meldavel.framework.view.wheelview.widget.WheelView;
import com.meldavel.library.ServerConfig;
import com.meldavel.library.common.data.NumberRange;
import com.meldavel.library.bean.Gravida;
import com.meldavel.library.dataprovider.database.GravidaDao;
import com.meldavel.library.http.HttpErrorHandler;
import com.meldavel.library.http.bean.HttpResult;
import com.meldavel.library.ui.base.BaseActivity;
import com.meldavel.library.util.CipherUtils;
import com.meldavel.framework.util.PictureSettings;
import com.meldavel.library.util.WheelViewStyles;
import com.meldavel.library.view.dialog.AlertDialogFragment;
import com.meldavel.library.view.grouplistview.GroupListImageItem;
import com.meldavel.library.view.grouplistview.GroupListItem;
import com.meldavel.library.view.grouplistview.GroupListItemFactory;
import com.meldavel.library.view.grouplistview.GroupListView;
import com.meldavel.library.view.grouplistview.GroupListViewAdapter;
import com.meldavel.library.view.grouplistview.GroupListViewItemClickListenerAdapter;
import com.meldavel.library.view.grouplistview.ResolveItemOperationOfCircleImage;
import com.meldavel.library.view.grouplistview.ResolveItemOperationOfCommon;
import com.meldavel.library.viewmodel.base.BaseLifecycleViewModel;
import com.meldavel.my.R;
import com.meldavel.my.activity.SettingPasActivity;
import com.meldavel.my.databinding.WheelViewBaseBinding;
import com.meldavel.my.fragment.ModifyMobilePhoneFragment;
import com.meldavel.my.fragment.ModifyNickNameFragment;
import com.meldavel.my.fragment.ModifyPasswordFragment;
import com.meldavel.my.http.ProfileService;
import com.meldavel.okhttp.HttpObservable;
import com.meldavel.okhttp.TapFunction;
import com.meldavel.user.UserStorage;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 个人设置
 */
public class PersonalSettingViewModel extends BaseLifecycleViewModel {

    /**
     * Built together with sexDialog on the first showSexDialog call and reused on every later
     * opening.
     */
    private WheelView wheelView;
    private CustomeDialog sexDialog;
    /**
     * Wheel position picked at the last confirm. It stays -1 until the user confirms once, and
     * until then showSexDialog derives the position from the stored sex.
     */
    private int sexIndex = -1;
    /**
     * Assigned by initList. updateHeadPortrait reads the current cached file name from it to
     * rename the cache entry after an upload.
     */
    private PictureSettings pictureSettings;
    private final ProfileService httpRequest;

    /**
     * Held weakly so this view model does not keep the view alive. Callers reach it through
     * getView, which yields null once the view has been collected.
     */
    private final WeakReference<PersonalSettingContract.View> viewRef;

    public PersonalSettingViewModel(Context context, PersonalSettingContract.View view) {
        super(context);
        this.viewRef = new WeakReference<>(view);

        httpRequest=new ProfileService();
    }

    private PersonalSettingContract.View getView() {
        if (viewRef != null && viewRef.get() != null)
            return viewRef.get();

        return null;
    }

    /**
     * Rows in display order, by index: 0 head, 1 separator, 2 nickname, 3 sex, 4 separator, 5
     * phone, 6 password, 7 separator, 8 监护信息, 9 紧急联系方式. updatePhone, updateNickName, updateSex and
     * the click switch all depend on these positions.
     */
    private List<GroupListItem> groupItems;
    /**
     * The click listener is registered before the Gravida check. When there is no current Gravida
     * the method returns without setting an adapter, so the list stays empty.
     */
    public void initList(final GroupListView groupListView,PictureSettings pictureSettings) {
        this.pictureSettings=pictureSettings;
        groupItems = new ArrayList<>();
        groupListView.setItemClickListenerAdapter(itemClickListener);

        Gravida gravida = GravidaDao.getCurrentGravida();
        if (gravida == null) {
            return;
        }

        final Drawable directionIcon = getContext().getResources().getDrawable(R.drawable.ic_direction_right);

        groupItems.clear();

        // 昵称
        String nickName = "";
        // A null or empty nickname is shown as an empty value rather than as null.
        if (gravida.getNickName() != null && gravida.getNickName().length() > 0) {
            nickName = gravida.getNickName();
        }

        int size=getContext().getResources().getDimensionPixelSize(R.dimen.personal_setting_head_img_width_height);

        GroupListImageItem headItem=new GroupListImageItem(size);
        headItem.setLabel(getContext().getResources().getString(R.string.header_portraint));
        headItem.setDrawable(getContext().getResources().getDrawable(R.drawable.ic_im_def_headportrait_round));
        // loadHeadPortrait later casts row 0's operation to this type to swap in the downloaded
        // bitmap.
        headItem.setItemOperation(new ResolveItemOperationOfCircleImage());
        groupItems.add(headItem);

        groupItems.add(GroupListItemFactory.createSeparator());

        GroupListItem item = new GroupListItem(getContext().getResources().getString(R.string.nick_name), nickName, directionIcon);
        groupItems.add(item);

        // Sex "1" shows the boy label. Any other value, null included, shows the girl label.
        String sex = (gravida.getSex() != null && gravida.getSex().equals("1")) ? getContext().getResources().getString(R.string.boy) : getContext().getResources().getString(R.string.girl);

        item=new GroupListItem(getContext().getResources().getString(R.string.sex),sex,directionIcon);
        groupItems.add(item);

        item=GroupListItemFactory.createSeparator();
        groupItems.add(item);

        item=new GroupListItem(getContext().getResources().getString(R.string.my_personal_setting_modify_phone),gravida.getMobilePhone(),directionIcon);
        groupItems.add(item);

        item=new GroupListItem(getContext().getResources().getString(R.string.my_personal_setting_modify_password),directionIcon);
        groupItems.add(item);

        groupItems.add(GroupListItemFactory.createSeparator());

        // These two rows carry no value text. Clicks on them at positions 8 and 9 are routed by
        // path through ARouter.
        item=new GroupListItem("监护信息",directionIcon );
        groupItems.add(item);

        item=new GroupListItem("紧急联系方式",directionIcon );
        groupItems.add(item);

        Context context = AppFramework.getApplication().getApplicationContext();
        groupListView.setAdapter(new GroupListViewAdapter(context, groupListView, groupItems));
        // Posted so the image request starts after the adapter is set. The callback writes into
        // row 0 of this same list.
        groupListView.post(() -> loadHeadPortrait());

    }

    /**
     * 获取头像
     */
    private void loadHeadPortrait() {
        // The bitmap is resized to a size-by-size square with override and centerCrop. The default
        // round portrait is registered as the error drawable.
        int size=getContext().getResources().getDimensionPixelSize(R.dimen.personal_settings_headportrait);

        // The URL is the image server base followed by the stored relative portrait path. It is
        // read from GravidaDao at call time, so a path saved just before this call is picked up.
        String url = ServerConfig.ServerUrls.getImageServerUrl() + GravidaDao.getCurrentGravida().getHeadPortrait();
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions().dontAnimate().error(R.drawable.ic_im_def_headportrait_round).override(size, size).centerCrop().dontAnimate();

        // asBitmap with a SimpleTarget delivers the decoded Bitmap to onResourceReady instead of
        // binding it straight to an ImageView.
        Glide.with(getContext()).asBitmap().load(url).apply(options).into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                setHeadPortrait(resource, transition);
            }

            public void setHeadPortrait(Bitmap headPortrait, Transition<? super Bitmap> transition) {

                // The cast holds because initList built row 0 with a
                // ResolveItemOperationOfCircleImage.
                ResolveItemOperationOfCircleImage circleImageOp = (ResolveItemOperationOfCircleImage) groupItems.get(0).getItemOperation();
                circleImageOp.setDrawableValue(new BitmapDrawable(headPortrait));
            }
        });
    }

    /**
     * Re-reads the phone from the database and writes it into row 5. It is meant to be called
     * after the stored phone has changed.
     */
    public void updatePhone(){
        String phone=GravidaDao.getCurrentGravida().getMobilePhone();
        ResolveItemOperationOfCommon commonOp=(ResolveItemOperationOfCommon)groupItems.get(5).getItemOperation();
        commonOp.setValue(phone);
    }

    /**
     * Re-reads the nickname from the database and writes it into row 2, the nickname row.
     */
    public void updateNickName(){
        String nickName=GravidaDao.getCurrentGravida().getNickName();
        ResolveItemOperationOfCommon commonOp=(ResolveItemOperationOfCommon)groupItems.get(2).getItemOperation();
        commonOp.setValue(nickName);
    }

    /**
     * 设置性别
     */
    public void showSexDialog() {
        // The dialog is built once. Setting this object as the binding's view model lets the
        // layout call into it, for example onSexConfirm.
        if (wheelView == null) {
            WheelViewBaseBinding binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.modify_sex, null, false);
            binding.setViewModel(this);
            wheelView = binding.wheelView;

            wheelView.setWheelAdapter(new ArrayWheelAdapter(getContext()));
            wheelView.setSkin(WheelView.Skin.Holo);
            wheelView.setWheelData(NumberRange.getSexList());
            wheelView.setStyle(WheelViewStyles.createWheelStyle(getContext()));

            sexDialog = new CustomeDialog(getContext(), R.style.CustomDialog, binding.getRoot());
        }

        // Position 0 is used for sex "1" and position 1 for anything else, including null, as in
        // initList.
        if (this.sexIndex != -1) {
            // A previous confirm wins over the stored sex, so reopening the dialog shows the last
            // pick whether or not the server update succeeded.
            wheelView.setSelection(this.sexIndex);
        } else {
            if ("1".equals(GravidaDao.getCurrentGravida().getSex())) {
                wheelView.setSelection(0);
            } else {
                wheelView.setSelection(1);
            }

        }

        sexDialog.show();
    }

    /**
     * Remembers the wheel position for the next opening, then maps the selected text: "男" sends
     * "1" and anything else sends "0". For example, choosing 女 sends "0", and a successful
     * response then sets row 3 to 女.
     */
    public void onSexConfirm(View v) {
        sexDialog.dismiss();

        sexIndex = wheelView.getCurrentPosition();

        boolean boyCheck = false;
        String value = wheelView.getSelectionItem().toString();
        if (value.equals("男")) {
            boyCheck = true;
        }

        updateSex(boyCheck ? String.valueOf(1) : String.valueOf(0));

    }

    /**
     * 判断密码设置情况
     */
    private void checkPassword() {
        // Without a view there is no observer to report to, so no request is made.
        if(getView()==null)
            return;

        final HttpObservable httpObservable=getView().checkPasStateObserver();

        // data.result true means a password exists and opens ModifyPasswordFragment; false shows a
        // dialog offering to set one. An unsuccessful HttpResult does nothing, and errors go to a
        // handler whose call body is empty.
        httpRequest.checkPasState()
                .doOnSubscribe((Disposable disposable) -> attachPasCheck(httpObservable, disposable))
                .subscribeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .map(new TapFunction<HttpResult<JsonObject>>() {
                    @Override
                    public void onValue(HttpResult<JsonObject> object) {
                        if (object.isSucceedful()) {
                            boolean result = object.getData().get("result").getAsBoolean();
                            if(result)
                                getView().forwardFragment(ModifyPasswordFragment.class);
                            else
                                showSetPasswordDialog();
                        }
                    }
                })
                .onErrorResumeNext(new HttpErrorHandler<HttpResult<JsonObject>>() {
                    @Override
                    public void call(Throwable t) {
                    }
                })
                .subscribe(httpObservable);
    }

    /**
     * Hands the Disposable to the view's HttpObservable as the subscription starts, so the request
     * can be tracked from there.
     */
    private static void attachPasCheck(HttpObservable httpObservable, Disposable disposable) throws Exception {
        httpObservable.doOnSubscribe(disposable);
    }

    /**
     * The cast requires the view model to have been created with a FragmentActivity context. The
     * result listener is attached to the same fragment instance right after show.
     */
    private void showSetPasswordDialog(){
        AlertDialogFragment fragment=AlertDialogFragment.newInstance("提示",0,"您没有设置密码。","取消","现在设置",null,false,false);
        fragment.show(((FragmentActivity)getContext()).getSupportFragmentManager(),null);
        fragment.setOnResultListener((tag,cancelled,which)->{onPasswordDialogResult(tag,cancelled,which);});
    }

    /**
     * Only a BUTTON_NEGATIVE result starts SettingPasActivity. Every other result, cancellation
     * included, is ignored.
     */
    private void onPasswordDialogResult(String tag,boolean cancelled,int which){
        if(which==DialogInterface.BUTTON_NEGATIVE){
            //设置密码
            Intent intent=new Intent(getContext(),SettingPasActivity.class);
            getContext().startActivity(intent);
        }
    }
    /**
     * 修改用户性别
     *
     * @param sex
     */
    public void updateSex(final String sex) {
        // When the view is gone or supplies no observer, the method returns and no request is
        // sent.
        if(viewRef==null||getView()==null||getView().updateSexObserver()==null)
            return;

        final HttpObservable httpObservable = getView().updateSexObserver();

        // Sends "1" or "0" to the server. The local record and list are changed only from the
        // response handler, never optimistically.
        httpRequest.updateSex(sex)
                .doOnSubscribe((Disposable disposable) -> attachSexUpdate(httpObservable, disposable))
                .subscribeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .map(new TapFunction<JsonObject>() {
                    @Override
                    public void onValue(JsonObject object) {
                        // Only a top-level result of 1 updates the local record. The row text and
                        // success toast follow only if GravidaDao also reports success. Any other
                        // result shows the failure toast.
                        if (object.get("result").getAsInt() == 1) {

                            // The string "1" is stored as the boolean true. Every other value is
                            // stored as false.
                            boolean result = new GravidaDao().updateSex(UserStorage.getGravidaId(), sex.equals(String.valueOf(1)));
                            if (result) {
                                // UI显示新设置的性别
                                GroupListItem groupItem=groupItems.get(3);
                                ResolveItemOperationOfCommon commonOp=(ResolveItemOperationOfCommon)groupItem.getItemOperation();
                                // The row shows 男 or 女 directly from the sent value, matching the
                                // labels used in onSexConfirm.
                                commonOp.setValue(sex.equals(String.valueOf(1))
                                        ? "男"
                                        : "女");

                                // 更新数据成功提示
                                showToast(getContext().getResources().getString(R.string.my_personal_setting_modify_sex_success));
                            }
                        } else {
                            // 更新数据失败提示
                            showToast(getContext().getResources().getString(R.string.my_personal_setting_modify_sex_fail));
                        }
                    }
                })
                .onErrorResumeNext(new HttpErrorHandler<JsonObject>() {
                    @Override
                    public void call(Throwable t) {
                    }
                })
                .subscribe(httpObservable);


    }

    private static void attachSexUpdate(HttpObservable httpObservable, Disposable disposable) throws Exception {
        httpObservable.doOnSubscribe(disposable);
    }

    /**
     * 修改用户头像
     *
     * @param file
     */
    public void updateHeadPortrait(final File file) {
        // When the view is gone or supplies no observer, the method returns and the upload is
        // skipped.
        if(viewRef==null||getView()==null||getView().updateHeadPortraitObserver()==null)
            return;

        final HttpObservable httpObservable = getView().updateHeadPortraitObserver();

        // Uploads the file. On success the cache, database and list are brought into line with the
        // server's new path, and the host activity's result is set to 111.
        httpRequest.updateHeadPortrait(file)
                .doOnSubscribe((Disposable disposable) -> attachHeadUpdate(httpObservable, disposable))
                .subscribeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .map(new TapFunction<JsonObject>() {
                    @Override
                    public void onValue(JsonObject object) {
                        // This endpoint reports status in code and nests the new relative path
                        // under data.result, whereas updateSex reads result at the top level.
                        if (object.get("code").getAsInt() == 1) {

                            JsonObject data = object.get("data").getAsJsonObject();

                            String path = data.get("result").getAsString();

                            // 修改头像后，头像改变过后，人员信息页面的老头像删除
                            String oldHeadPortrait = pictureSettings.getCurrentFileName();
                            // Renames the cached image inside the image cache directory from the
                            // old file name to the server's new path, so the cached file keeps
                            // matching the stored portrait name.
                            FileUtils.renameFile(CipherUtils.getImageCachePath(getContext()) + oldHeadPortrait, CipherUtils.getImageCachePath(getContext()) + path);
                            // The database is written before loadHeadPortrait runs, because that
                            // method builds its URL from the portrait path in GravidaDao.
                            new GravidaDao().updateHeadPortrait(UserStorage.getGravidaId(), path);
                            loadHeadPortrait();

                            // The setResult call after the toast casts the context to
                            // BaseActivity, so this view model must live in one.
                            showToast(getContext().getResources().getString(R.string.my_personal_setting_modify_head_success));

                            ((BaseActivity) getContext()).setResult(111);
                        } else {
                            showToast(getContext().getResources().getString(R.string.my_personal_setting_modify_head_fail));
                        }
                    }
                })
                .onErrorResumeNext(new HttpErrorHandler<JsonObject>() {
                    @Override
                    public void call(Throwable t) {
                    }
                })
                .subscribe(httpObservable);
    }

    private static void attachHeadUpdate(HttpObservable httpObservable, Disposable disposable) throws Exception {
        httpObservable.doOnSubscribe(disposable);
    }

    public void onDestroy3() {
    }

    private void showToast(String message){
        ToastUtil.show(message);
    }

    /**
     * 更多用户信息的点击事件
     */
    private GroupListViewItemClickListenerAdapter itemClickListener = new GroupListViewItemClickListenerAdapter() {

        // Only a value tap on row 0, the portrait, reacts. Value taps on other rows are ignored.
        @Override
        public void onItemValueClick(View value, GroupListItem item, int position) {
            if (position != 0)
                return;
            if (getView() == null)
                return;

            getView().modifyHead();
        }

        @Override
        public void onItemClick(AdapterView<?> groupListView, View value, GroupListItem item, int position, long id) {
            // Cases follow the row order built in initList. Separators at 1, 4 and 7 have no case,
            // so tapping them does nothing.
            switch (position) {
                case 0:
                    if (getView() == null)
                        return;

                    getView().modifyHead();
                    break;
                case 2:
                    if (getView() == null)
                        return;
                    getView().forwardFragment(ModifyNickNameFragment.class);
                    break;
                case 3:
                    showSexDialog();
                    break;
                case 5:
                    if (getView() == null)
                        return;

                    getView().forwardFragment(ModifyMobilePhoneFragment.class);
                    break;
                case 6:
                    checkPassword();
                    break;
                // The activities are reached by route path, not by class. Only the monitor info
                // route gets fromSetting set to true.
                case 8:
                    ARouter.getInstance()
                            .build("/pay_service/monitor_info_activity")
                            .withBoolean("fromSetting",true)
                            .navigation(getContext(), null);
                    break;
                case 9:
                    ARouter.getInstance()
                            .build("/pay_service/linkman_activity")
                            .navigation(getContext(), null);
                    break;
            }

        }

    };



}
