/*
 * Shows a prompt panel inflated from a layout resource into this LinearLayout: an optional title,
 * message, status icon or spinner, and up to three buttons. Each show overload stores its
 * arguments in fields and hands them to setParams, which sets the visibility and text of each
 * child before the layer itself becomes visible. A registered OnNotifyListener hears true at the
 * end of setParams and false from hidden. The three shorter overloads pass cancelled as false and
 * null for the buttons they leave out.
 */
package com.meldavel.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldavel.library.R;

/**
 * 对话框布局
 */
public class PromptLayer extends LinearLayout {

    /**
     * Icon codes read by setParams; any other value leaves the icon and spinner visibility as they
     * were.
     */
    public static final int ICON_LOADING = 0;
    public static final int ICON_CORRECT = 1;
    public static final int ICON_ERROR = 2;
    public static final int ICON_ALARM = 3;
    public static final int ICON_NONE = -1;

    public static final String STRINGEMPTY = "";
    private int mIcon = -1;
    private String mTitle, mMessage;
    private String mLeftButtonText, mCenterButtonText, mRightButtonText;
    private View.OnClickListener mLeftClick, mCenterClick, mRightClick;
    private boolean mCancelled = false;
    private RelativeLayout mContainer;
    private ImageView mIvIcon;
    private ProgressBar mPbLoading;
    private TextView mTvTitle, mTvMessage;
    private LinearLayout mLlytControl;
    private Button mBtnLeft, mBtnCenter, mBtnRight;

    /**
     * Holds one listener. A later setOnNotifyListener replaces it, and null stops notifications.
     */
    private OnNotifyListener mOnNotifyListener;

    public PromptLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates with this view as root, so the layout's views become children of this layer and
        // initView can find them.
        inflater.inflate(R.layout.fragment_dialog_prompt, this);
        initView();
    }

    private void initView() {
        // Every id must exist in the inflated layout, because setParams uses each of these views
        // without null checks.
        mIvIcon = findViewById(R.id.iv_dialog_prompt_icon);
        mPbLoading = findViewById(R.id.pb_dialog_prompt_loading);
        mTvTitle = findViewById(R.id.tv_dialog_prompt_title);
        mTvMessage = findViewById(R.id.tv_dialog_prompt_content);
        mLlytControl = findViewById(R.id.llyt_dialog_prompt_contorl);
        mBtnLeft = findViewById(R.id.btn_dialog_prompt_left);
        mBtnCenter = findViewById(R.id.btn_dialog_prompt_center);
        mBtnRight = findViewById(R.id.btn_dialog_prompt_right);
    }

    /**
     * 隐藏
     */
    public void hidden() {
        // The listener is told false before the layer is set GONE.
        modeNotify(false);
        setVisibility(GONE);
    }

    /**
     * 初始化内容
     */
    public void show(int icon, String title, String message,//
                     String buttonLeftText, OnClickListener leftClick) {
        // Passes only a left button; center and right texts stay null, so those buttons are
        // hidden.
        show(icon, title, message, false, buttonLeftText, null, null, leftClick, null, null);
    }

    public void show(int icon, String title, String message,//
                     String buttonLeftText, String buttonCenterText, //
                     OnClickListener leftClick, OnClickListener centerClick) {
        show(icon, title, message, false, buttonLeftText, buttonCenterText, null, leftClick, centerClick, null);
    }

    public void show(int icon, String title, String message,//
                     String buttonLeftText, String buttonCenterText, String buttonRightText, //
                     OnClickListener leftClick, OnClickListener centerClick, OnClickListener rightClick) {
        show(icon, title, message, false, buttonLeftText, buttonCenterText, buttonRightText, leftClick, centerClick, rightClick);
    }

    /**
     * 初始化内容
     *
     * @param icon             图标
     * @param title            标题
     * @param message          内容
     * @param cancelled        是否可以点击任意区域取消
     * @param buttonLeftText   左按钮文字
     * @param buttonCenterText 中间按钮文字
     * @param buttonRightText  右按钮文字
     * @param leftClick        左按钮点击事件
     * @param centerClick      中间按钮点击事件
     * @param rightClick       右按钮点击事件
     */
    public void show(int icon, String title, String message,//
                     boolean cancelled, String buttonLeftText, String buttonCenterText, String buttonRightText, //
                     OnClickListener leftClick, OnClickListener centerClick, OnClickListener rightClick) {
        // Every field is overwritten on each call, so no field value carries over from an earlier
        // show.
        this.mIcon = icon;
        this.mTitle = title;
        this.mMessage = message;
        this.mCancelled = cancelled;
        this.mLeftButtonText = buttonLeftText;
        this.mCenterButtonText = buttonCenterText;
        this.mRightButtonText = buttonRightText;
        this.mLeftClick = leftClick;
        this.mCenterClick = centerClick;
        this.mRightClick = rightClick;

        // setParams runs before the layer becomes visible, so the listener hears true while the
        // layer may still be GONE.
        setParams();

        setVisibility(VISIBLE);
    }

    private void setParams() {
        // 设置是否可以点击外部
        if (mCancelled) {
            // A tap on the layer itself runs hidden; a tap on a child that handles its own clicks
            // does not.
            setClickable(true);
            setOnClickListener(v -> hidden());
        }

        // 标题
        if (mTitle != null && mTitle.length() > 0) {
            mTvTitle.setVisibility(View.VISIBLE);
            mTvTitle.setText(mTitle);
        } else {
            mTvTitle.setVisibility(View.GONE);
        }

        // 内容
        if (mMessage != null && mMessage.length() > 0) {
            mTvMessage.setVisibility(View.VISIBLE);
            mTvMessage.setText(mMessage);
        } else {
            mTvMessage.setVisibility(View.GONE);
        }

        // ICON_LOADING shows the spinner and hides the image. ICON_CORRECT, ICON_ERROR and
        // ICON_ALARM show the image with their drawable and hide the spinner.
        switch (mIcon) {
            case ICON_NONE:
                mIvIcon.setVisibility(View.GONE);
                mPbLoading.setVisibility(View.GONE);
                break;
            case ICON_LOADING:
                mIvIcon.setVisibility(View.GONE);
                mPbLoading.setVisibility(View.VISIBLE);
                break;
            case ICON_CORRECT:
                mIvIcon.setVisibility(View.VISIBLE);
                mPbLoading.setVisibility(View.GONE);
                mIvIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_prompt_correct));
                break;
            case ICON_ERROR:
                mIvIcon.setVisibility(View.VISIBLE);
                mPbLoading.setVisibility(View.GONE);
                mIvIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_prompt_error));
                break;
            case ICON_ALARM:
                mIvIcon.setVisibility(View.VISIBLE);
                mPbLoading.setVisibility(View.GONE);
                mIvIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_prompt_alarm));
                break;
        }

        // 控制按钮
        if (null == mLeftButtonText && null == mCenterButtonText && null == mRightButtonText) {
            mLlytControl.setVisibility(View.GONE);
        } else {
            mLlytControl.setVisibility(View.VISIBLE);
            // 左按钮
            if (mLeftButtonText != null && mLeftButtonText.length() > 0) {
                mBtnLeft.setVisibility(View.VISIBLE);
                mBtnLeft.setText(mLeftButtonText);
                // A null listener leaves whatever listener the button already had.
                if (mLeftClick != null) {
                    mBtnLeft.setOnClickListener(mLeftClick);
                }
            } else {
                mBtnLeft.setVisibility(View.GONE);
            }

            // 中按钮
            if (mCenterButtonText != null && mCenterButtonText.length() > 0) {
                mBtnCenter.setVisibility(View.VISIBLE);
                mBtnCenter.setText(mCenterButtonText);
                if (mCenterClick != null) {
                    mBtnCenter.setOnClickListener(mCenterClick);
                }
            } else {
                mBtnCenter.setVisibility(View.GONE);
            }

            // 右按钮
            if (mRightButtonText != null && mRightButtonText.length() > 0) {
                mBtnRight.setVisibility(View.VISIBLE);
                mBtnRight.setText(mRightButtonText);
                if (mRightClick != null) {
                    mBtnRight.setOnClickListener(mRightClick);
                }
            } else {
                mBtnRight.setVisibility(View.GONE);
            }
        }

        // Runs last, after every child has been configured.
        modeNotify(true);
    }

    /**
     * Callback for display changes: true once content has been set up, false when the layer is
     * hidden.
     */
    public interface OnNotifyListener {
        void onModeNotify(boolean flag);
    }

    private void modeNotify(boolean flag) {
        if (mOnNotifyListener != null) {
            mOnNotifyListener.onModeNotify(flag);
        }
    }

    public void setOnNotifyListener(OnNotifyListener onNotifyListener) {
        mOnNotifyListener = onNotifyListener;
    }

    /**
     * True only for VISIBLE; both INVISIBLE and GONE count as not displayed.
     */
    public boolean getDisplayState() {
        return (getVisibility() == VISIBLE);
    }

    /**
     * 页面层必须继承
     */
    public interface IPromptLayer {
        /**
         * 当前信息显示状态
         */
        boolean getParentVisibility();

        /**
         * 设置加载中状态
         */
        void setWorkState(boolean isNet);

        /**
         * 获取对话框
         */
        PromptLayer getPromptLayer();
    }
}
