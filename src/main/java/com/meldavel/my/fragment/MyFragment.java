/*
 * Shows the user's profile page: name, due date and head image from the current gravida, two
 * buttons shown only for the online business type, and one check mark among four state images. It
 * listens on EventBus from onCreateView until onDestroyView and refreshes the state images on
 * event id 7. The name, due date and image reload on every onResume. A two-step guide overlay
 * appears when the page becomes visible while the stored flag allows it; dismissing the first
 * guide opens the second, and dismissing the second clears the flag.
 */
package com.meldavel.my.fragment;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;

import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.framework.log.Logger;
import com.meldavel.framework.view.guideView.Component;
import com.meldavel.framework.view.guideView.GuideBuilder;
import com.meldavel.framework.view.guideView.GuideView;
import com.meldavel.library.ServerConfig;
import com.meldavel.library.bean.Gravida;
import com.meldavel.library.bean.eventbus.MonitorDataEvent;
import com.meldavel.library.bean.state.BusinessType;
import com.meldavel.library.dataprovider.database.GravidaDao;
import com.meldavel.library.ui.base.PageBaseFragment;
import com.meldavel.my.R;
import com.meldavel.my.databinding.MyFragmentBinding;
import com.meldavel.my.viewmodel.MyViewModel;
import com.meldavel.storage.VolatileKeyManager;
import com.meldavel.user.UserStorage;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyFragment extends PageBaseFragment {

    private MyFragmentBinding layoutBinding;
    private MyViewModel viewModel;
    /**
     * Holds whichever guide was created most recently.
     */
    private GuideView guideView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so events arrive only while the view
        // exists.
        EventBus.getDefault().register(this);
        layoutBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_my, container, false);
        viewModel = new MyViewModel(mActivity);
        RefreshHandler handler = new RefreshHandler();
        layoutBinding.setState(handler);
        layoutBinding.setViewModel(viewModel);

        if (BusinessType.isOnline()) {
            layoutBinding.startButton.setVisibility(View.VISIBLE);
            layoutBinding.twelfthButton.setVisibility(View.VISIBLE);
        } else {
            layoutBinding.startButton.setVisibility(View.GONE);
            layoutBinding.twelfthButton.setVisibility(View.GONE);
        }

        // setDefaultFocusHighlightEnabled exists only from API 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutBinding.fifthButton.setDefaultFocusHighlightEnabled(false);
        }
        return layoutBinding.getRoot();
    }

    @Override
    public void onActivityCreatedProxy(Bundle savedInstanceState) {
        super.onActivityCreatedProxy(savedInstanceState);
        initViews();
    }

    private void initViews() {
        NestedScrollView shiftingView = layoutBinding.scrollView;
        viewModel.bindUserInfo(layoutBinding.headerImage,
                layoutBinding.userNameText,
                layoutBinding.dueDateText, shiftingView);

        // Reads the stored state once here; later changes arrive through onEventBusCome.
        updateMenstrualState();
        // A page marked visible before its view existed shows the guide once the view is ready.
        if (getUserVisibleHint()) {
            // post waits for the button to be laid out, because the guide components read its
            // width and height.
            layoutBinding.thirdMyButton.post(() -> showHeadGuide());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(MonitorDataEvent event) {
        // Only id 7 refreshes the state images; other ids are ignored.
        switch (event.getId()) {
            case 7:
                updateMenstrualState();
                break;
            default:
                break;
        }
    }

    /**
     * 状态
     */
    private void updateMenstrualState() {
        //获取状态
        String updateStateType = VolatileKeyManager.getMenstrualPeriodDataStateType();
        Logger.log("updateStateType" + updateStateType);
        // All four images are hidden first so that at most one shows. Example: "2" shows only
        // pregnancyCheckImage, while null or any value outside "0" to "3" leaves all four hidden.
        layoutBinding.mpCheckImage.setVisibility(View.GONE);
        layoutBinding.motherCheckImage.setVisibility(View.GONE);
        layoutBinding.pregnancyCheckImage.setVisibility(View.GONE);
        layoutBinding.preparePregnancyCheckImage.setVisibility(View.GONE);

        if ("0".equals(updateStateType)) {
            layoutBinding.mpCheckImage.setVisibility(View.VISIBLE);
        } else if ("1".equals(updateStateType)) {
            layoutBinding.preparePregnancyCheckImage.setVisibility(View.VISIBLE);
        } else if ("2".equals(updateStateType)) {
            layoutBinding.pregnancyCheckImage.setVisibility(View.VISIBLE);
        } else if ("3".equals(updateStateType)) {
            layoutBinding.motherCheckImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshUserInfo();
    }

    /**
     * The name shows as real(nick) when both are set, otherwise whichever is non-empty, otherwise
     * empty. Example: real "A" and nick "B" give "A(B)".
     */
    public void refreshUserInfo() {
        Gravida gravida = GravidaDao.getCurrentGravida();
        String realName = gravida == null ? "" : gravida.getGravidaName();
        String nickName = gravida == null ? "" : gravida.getNickName();
        String showName = "";
        if (!TextUtils.isEmpty(realName) && !TextUtils.isEmpty(nickName)) {
            showName = String.format("%s(%s)", realName, nickName);
        } else if (!TextUtils.isEmpty(realName) && TextUtils.isEmpty(nickName)) {
            showName = realName;
        } else if (TextUtils.isEmpty(realName) && !TextUtils.isEmpty(nickName)) {
            showName = nickName;
        }
        layoutBinding.userNameText.setText(showName);
        viewModel.showDueDate(gravida, layoutBinding.dueDateText);
        // With no gravida, the URL is the image host alone.
        String headUrl = ServerConfig.ServerUrls.getImageHost() + (gravida == null ? "" : gravida.getHeadPortrait());
        // Loads at 65x65, centre-cropped, with the same round default drawable as placeholder and
        // error image.
        RequestOptions requestOptions = new RequestOptions().dontAnimate().placeholder(R.drawable.ic_im_def_headportrait_round)
                .error(R.drawable.ic_im_def_headportrait_round).override(65, 65).centerCrop().dontAnimate();
        Glide.with(mActivity).load(headUrl).apply(requestOptions).into(layoutBinding.headerImage);
    }

    @Override
    public void onLeave() {
        super.onLeave();
        // Clears the head image request when the page is left.
        Glide.with(mActivity).clear(layoutBinding.headerImage);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    public class RefreshHandler {
        public final SafeConsumer<View> clickListener = new SafeConsumer<>(view -> onRefreshClick(view));

        private void onRefreshClick(View view) throws Exception {
            // The click opens the more-settings page through the view model.
            viewModel.openMoreSettings();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Before onCreateView the binding is null; initViews shows the guide for that case.
        if (isVisibleToUser && layoutBinding != null) {

            layoutBinding.thirdMyButton.post(() -> {
                showHeadGuide();
            });
        }
    }

    public void showHeadGuide() {
        // Once the flag is cleared the guides never show again.
        if (!UserStorage.isShowMyGuide()) {
            return;
        }
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(layoutBinding.thirdMyButton)
                .setAlpha(150)
                .setHighlightStyle(1)
                .setHighlightPadding(0);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
            }

            @Override
            public void onDismiss() {
                // Chains to the second guide when the first one closes.
                showFeatureGuide();
            }
        });
        GuideComponent mainAddDeviceComponent = new GuideComponent();
        builder.addComponent(mainAddDeviceComponent);
        guideView = builder.createGuide();
        mainAddDeviceComponent.bindAnchor(guideView, layoutBinding.thirdMyButton);
        guideView.show(getActivity());
    }

    public void showFeatureGuide() {
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(layoutBinding.firstMyButton)
                .setAlpha(150)
                .setHighlightStyle(1)
                .setHighlightPadding(0);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
            }

            @Override
            public void onDismiss() {
                // Only dismissing the second guide clears the flag; if the page is left after the
                // first, both guides show again next time.
                UserStorage.setShowMyGuide(false);
            }
        });
        SecondGuideComponent mainAddDeviceComponent = new SecondGuideComponent();
        builder.addComponent(mainAddDeviceComponent);
        guideView = builder.createGuide();
        mainAddDeviceComponent.bindAnchor(guideView, layoutBinding.firstMyButton);
        guideView.show(getActivity());
    }

    /**
     * bindAnchor must run before the guide is shown, because the offsets read the anchor view's
     * size.
     */
    public static class GuideComponent implements Component {
        private GuideView guideView;
        private View anchorView;

        @Override
        public View getView(LayoutInflater inflater) {
            return inflater.inflate(R.layout.layout_my_guide, null);
        }

        @Override
        public int getXOffset() {
            // Example: an anchor 200 px wide at density 2 is 100 dp, giving an offset of 50.
            return SizeUtils.px2dp(anchorView.getWidth()) / 2;
        }

        @Override
        public int getYOffset() {
            // Example: an anchor 100 px tall at density 2 is 50 dp, giving an offset of -82.
            return -SizeUtils.px2dp(anchorView.getHeight()) - 32;
        }

        @Override
        public int getAnchor() {
            return 4;
        }

        @Override
        public int getFitPosition() {
            return 16;
        }

        public void bindAnchor(GuideView guideView, View anchorView) {
            this.guideView = guideView;
            this.anchorView = anchorView;
        }

    }

    /**
     * Matches GuideComponent except for its layout and a fit position of 32.
     */
    public static class SecondGuideComponent implements Component {
        private GuideView guideView;
        private View anchorView;


        @Override
        public View getView(LayoutInflater inflater) {
            return inflater.inflate(R.layout.layout_my_guide2, null);
        }

        @Override
        public int getXOffset() {
            return SizeUtils.px2dp(anchorView.getWidth()) / 2;
        }

        @Override
        public int getYOffset() {
            return -SizeUtils.px2dp(anchorView.getHeight()) - 32;
        }

        @Override
        public int getAnchor() {
            return 4;
        }

        @Override
        public int getFitPosition() {
            return 32;
        }

        public void bindAnchor(GuideView guideView, View anchorView) {
            this.guideView = guideView;
            this.anchorView = anchorView;
        }

    }
}
