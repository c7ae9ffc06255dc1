/*
 * Edits the user's profile: avatar, nickname, sex and a due date chosen from a date-wheel dialog,
 * and hands the values to the view model on save. Starting values come from the forward data. The
 * avatar is picked through PictureSettings, whose listener callbacks ask for camera permission,
 * name each file with a random UUID and redraw the avatar from the stored file. Activity results
 * are passed on to PictureSettings through onParentActivityResult, and the due-date dialog is
 * built on first use and then reused.
 */
package com.meldavel.my.fragment;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.framework.util.ClickUtil;
import com.meldavel.framework.util.PermissionUtil;
import com.meldavel.framework.view.CustomeDialog;
import com.meldavel.library.ServerConfig;
import com.meldavel.library.databinding.DateWheelBindingImpl;
import com.meldavel.library.ui.base.PermissionCheckFragment;
import com.meldavel.framework.util.PictureSettings;
import com.meldavel.library.util.SnackbarUtils;
import com.meldavel.library.view.edittext.MyEditText;
import com.meldavel.library.viewmodel.base.SnackbarViewContract;
import com.meldavel.my.R;
import com.meldavel.my.databinding.AbstractPersonalInfoBinding;
import com.meldavel.my.viewmodel.PersonalInfoContract;
import com.meldavel.my.viewmodel.PersonalInfoViewModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.UUID;

public class PersonalInfoFragment extends PermissionCheckFragment implements SnackbarViewContract, PersonalInfoContract.View{

    private AbstractPersonalInfoBinding binding;
    private DateWheelBindingImpl dueDateBinding;
    private CustomeDialog dueDateDialog;
    private PersonalInfoViewModel viewModel;
    private PictureSettings pictureSettings;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_personal_info, container, false);
        binding.setPersonalInfoModel(new PersonalInfoClickHandler());
        // This fragment is passed twice, serving as both the snackbar view and the personal-info
        // contract view.
        viewModel = new PersonalInfoViewModel(mActivity, this, this);
        binding.setPersonalInfoViewModel(viewModel);
        // The view model is given the due-date field, the same popup that updateDueDate fills and
        // onSaveClick reads.
        viewModel.setPopup(binding.popup);
        bindLifecycle(viewModel);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreatedProxy(@Nullable Bundle savedInstanceState) {
        super.onActivityCreatedProxy(savedInstanceState);
        // Each permission is paired with the string shown when asking for it; requestPermission
        // right after initData prompts for them as soon as the page opens.
        setPermissions(false, Manifest.permission.CAMERA, mActivity.getResources().getString(R.string.make_photo), Manifest.permission.WRITE_EXTERNAL_STORAGE, mActivity.getResources().getString(R.string.write_external_storage));

        initData();
        requestPermission();
    }

    private void initData() {
        // PictureSettings is built before the forward data is read, since setFileName and
        // loadHeadPortrait below depend on it; the portrait size comes from server config.
        pictureSettings = new PictureSettings(mActivity, binding.coverView,
                getResources().getString(R.string.user_headportrait_dir),
                ServerConfig.ServerUrls.getPortraitWidth(),
                ServerConfig.ServerUrls.getPortraitHeight());
        pictureSettings.setListener(pictureSettingsListener);

        String headPortrait = getForwardData().getString("headPortrait");
        String nickName = getForwardData().getString("nickName");
        boolean sex = getForwardData().getBoolean("sex", false);

        // With an empty or missing headPortrait no file name is set and no image is loaded.
        if (!TextUtils.isEmpty(headPortrait)) {
            pictureSettings.setFileName(headPortrait);
            loadHeadPortrait();
        }
        if (!TextUtils.isEmpty(nickName)) {
            binding.nameEditText.setValue(nickName);
        }
        // A missing sex flag reads as false, so the first option is selected.
        if (sex) {
            viewModel.selectSecondSex(null);
        } else {
            viewModel.selectFirstSex(null);
        }
    }

    @Override
    public void showSnackbar(@NonNull CharSequence message, int type, int position, int duration) {
        SnackbarUtils.showSnackbar(getActivity(), message.toString(), type, duration);
    }

    public class PersonalInfoClickHandler {
        public final SafeConsumer<MyEditText> nickNameCommand;
        public final SafeConsumer<View> backCommand;
        public final SafeConsumer<View> dueDateCommand;

        public PersonalInfoClickHandler(){
            nickNameCommand = new SafeConsumer<>(nickNameEditText -> clearText(nickNameEditText));
            backCommand = new SafeConsumer<>(v -> onBackClick(v));
            dueDateCommand = new SafeConsumer<>(v -> showDueDateDialog(v));
        }

        private void clearText(MyEditText nickNameEditText) throws Exception{
            nickNameEditText.setValue("");
        }

        private void onBackClick(View v) throws Exception {
            backFragment();
        }

        private void showDueDateDialog(View v) throws Exception {
            binding.popup.requestFocus();

            // The dialog and its binding are created on first use and kept, so later opens reuse
            // them and updateDueDate reads the wheel of that same instance.
            if (dueDateDialog == null) {
                dueDateBinding = DataBindingUtil.inflate(LayoutInflater.from(mActivity), R.layout.dialog_duedate, null, false);
                dueDateDialog = new CustomeDialog(mActivity, R.style.CustomDialog, dueDateBinding.getRoot());
                dueDateBinding.submitButton.setOnClickListener(view -> onDueDateConfirm(view));
            }
            dueDateDialog.show();
        }

        private void onDueDateConfirm(View view) {
            updateDueDate();
        }

        /**
         * 保存
         */
        public void onSaveClick(View view) {
            // Nothing is submitted when isFastClick reports a rapid repeat tap.
            if(!ClickUtil.isFastClick()){
                String nickName = binding.nameEditText.getValue();
                String selectDueDate = binding.popup.getValue();
                String headImagePath = pictureSettings.getCachePath();
                String headImageName = pictureSettings.getCurrentFileName();

                //提交修改资料
                viewModel.submitInfo(nickName, selectDueDate, headImagePath, headImageName);
            }
        }

        /**
         * 选择头像
         */
        public void onHeadPortraitClick(View view) {
            if(!ClickUtil.isFastClick()){
                pictureSettings.show();
            }
        }
    }

    /**
     * 修改预产期
     */
    public void updateDueDate() {
        // Only the dialog's submit button calls this, so both dialog fields are set by then.
        dueDateDialog.dismiss();
        // Keeps the first ten characters of the wheel value, the length of a yyyy-MM-dd date; the
        // value must be at least that long or substring throws.
        binding.popup.setValue(dueDateBinding.dateWheelView.getCurrentValue().substring(0, 10));
    }

    @Override
    public void onParentActivityResult(int requestCode, int resultCode, Intent data) {
        // Results of intents started through startActForResult arrive here and go to
        // PictureSettings before the base class sees them.
        pictureSettings.onActivityResult(requestCode, resultCode, data);
        super.onParentActivityResult(requestCode, resultCode, data);
    }

    private PictureSettings.OnPictureSettingsListener pictureSettingsListener = new PictureSettings.OnPictureSettingsListener() {

        @Override
        public boolean onReadyTakePictures() {
            // When the camera permission is missing, the prompt is raised again and false is
            // returned instead of true.
            if (PermissionUtil.hasPermission(mActivity, Manifest.permission.CAMERA)) {
                return true;
            } else {
                requestPermission();
                return false;
            }
        }

        @Override
        public void onReadyClose() {

        }

        @Override
        public String getFileName() {
            // A random UUID is formatted into the filename template, so each new picture gets a
            // different name.
            return String.format(mActivity.getResources().getString(R.string.user_headportrait_filename), UUID.randomUUID());
        }

        @Override
        public boolean setPicToView(Bitmap newBitmap) {
            // The bitmap argument is not used; the avatar is redrawn from the saved file.
            loadHeadPortrait();
            return true;
        }

        @Override
        public void startActForResult(Intent imageCaptureIntent, int requestCode) {
            startActivityForResult(imageCaptureIntent, requestCode);
        }

        @Override
        public void onCancel() {

        }
    };

    private void loadHeadPortrait(){
        // Placeholder and error share the default portrait, so a file that does not exist shows
        // that image instead.
        RequestOptions options = new RequestOptions()
                .dontAnimate()
                .placeholder(R.drawable.ic_default_portraint)
                .error(R.drawable.ic_default_portraint)
                .centerCrop()
                .dontAnimate();

        // The file path is getCachePath() and getCurrentFileName() joined directly with no separator, the
        // same path submitted on save.
        Glide.with(mActivity)
                .load(new File(pictureSettings.getCachePath() + pictureSettings.getCurrentFileName()))
                .apply(options)
                .into(binding.avatarImage);
    }

    @Override
    public void onLeave() {
        super.onLeave();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
