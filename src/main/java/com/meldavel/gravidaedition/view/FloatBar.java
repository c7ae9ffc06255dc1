/*
 * Builds an optional top bar and an optional bottom bar in code and slides them in and out
 * together. The top bar holds a centred title and two image buttons, and is padded by the status
 * bar height. The bottom bar holds a title with a text button on each side. The constructor runs
 * getAttr, initView, bindAttr, setLayout and bindListener in that order. controlMenu starts one
 * 250 ms slide for each enabled layer, and the shared mAnimationListener counts how many have
 * finished. When all have finished, animationEnd flips mDisplayStatus, and it hides the view if
 * the bars slid out. All four buttons report to one OnFloatBarClickListener.
 */
package com.meldavel.gravidaedition.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldavel.framework.util.ViewIdGenerator;
import com.meldavel.framework.util.ClickUtil;
import com.meldavel.gravidaedition.R;

/**
 * 可在頂部和底部顯示的浮動導航欄（帶滑入滑出動畫）
 */
public class FloatBar extends RelativeLayout {

    private OnFloatBarClickListener mOnClickListener;
    public interface OnFloatBarClickListener {
        void onTopLeftClick(View view);
        void onTopRightClick(View view);
        void onBottomLeftClick(View view);
        void onBottomRightClick(View view);
    }

    /**
     * True from the moment controlMenu starts a slide until animationEnd sees every enabled layer
     * finish it.
     */
    public boolean getAnimState(){return mAnimaState;}
    /**
     * Flipped only in animationEnd, so during a slide this still reports the state before the
     * slide.
     */
    private boolean mDisplayStatus =false; // 當前狀態（初始為隱藏）
    public boolean getDisplayStatus(){return mDisplayStatus;}
    private boolean mAnimaState = false; // 是否在運行動畫
    /**
     * Holds the number of enabled layers, from 0 to 2. initView raises it, the setEnable methods
     * lower it, and animationEnd compares the count of finished animations against it.
     */
    private int mLayerCount = 0; // 可用的層次總數量
    /**
     * Reset to 0 each time controlMenu starts a slide, then raised by one for each layer animation
     * that ends.
     */
    private int mAnimaCounter = 0; // 動畫執行次數計數器
    private boolean mTopEnable = true; // 頂部層是否啟用
    private boolean mBottomEnable = true; // 底部層是否啟用

    /**
     * Takes effect only for later controlMenu calls, since the layers are built in the
     * constructor. Each call with false on an enabled layer lowers by one the count animationEnd
     * waits for.
     */
    public void setEnableTop(boolean mTopEnable){
        if(!mTopEnable && this.mTopEnable){
            mLayerCount -= 1;
        }
        this.mTopEnable = mTopEnable;
    }

    public void setEnableBottom(boolean mBottomEnable){
        if(!mBottomEnable && this.mBottomEnable){
            mLayerCount -= 1;
        }
        this.mBottomEnable = mBottomEnable;
    }

    private RelativeLayout mRlytTop; // 頂部層
    private RelativeLayout.LayoutParams mTopHolderLayoutParams; // 頭部容器
    private RelativeLayout.LayoutParams mTopTextParams; // 頂部標题佈局
    private TextView mTvTopText; // 頂部標題文字
    private RelativeLayout.LayoutParams mTopLeftButtonLayoutParams; //頂部左側按鈕佈局
    private ImageView mIvTopLeftButton;    // 頂部左側按鈕
    private RelativeLayout.LayoutParams mTopRightButtonLayoutParams; //頂部右側按鈕佈局
    private ImageView mIvTopRightButton;    // 頂部右側按鈕

    private RelativeLayout mRlytBottom; // 底部層
    private RelativeLayout.LayoutParams mBottomHolderLayoutParams; // 底部容器
    private RelativeLayout.LayoutParams mBottomTextParams; // 底部标题佈局
    private TextView mTvBottomText; // 底部標題文字
    private RelativeLayout.LayoutParams mBottomLeftButtonLayoutParams; //底部左側按鈕佈局
    private Button mBtnBottomLeftButton; // 底部左側按鈕
    private RelativeLayout.LayoutParams mBottomRightButtonLayoutParams; //底部右側按鈕佈局
    private Button mBtnBottomRightButton; // 底部右側按鈕

    private int mStatusBarHeight; // 系統狀態欄高度
    /**
     * 動畫播放完成的監聽器
     */
    private AnimationListener mAnimationListener = new AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        // Both layers' animations share this one listener, so each end adds to the same counter
        // and animationEnd decides whether the whole slide is done.
        @Override
        public void onAnimationEnd(Animation animation) {
            mAnimaCounter++;
            animationEnd();
        }
    };

    /**
     * Given to the bottom title so that setLayout can place the bottom buttons LEFT_OF and
     * RIGHT_OF it.
     */
    private int mBottomTextViewId;

    /**
     * The steps depend on this order. getAttr decides which layers are enabled, initView creates
     * the views that bindAttr and setLayout use, and bindListener runs last so its click listeners
     * replace the ones bindAttr set.
     */
    public FloatBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        mBottomTextViewId = ViewIdGenerator.generateViewId(); // 生成底部文字id
        // Below API 19 mStatusBarHeight stays 0, so the top layer gets no extra padding or height.
        // On 19 and above the context is cast to Activity, so the view must be created with an
        // Activity context.
        if(Build.VERSION.SDK_INT >=19 ){ // 版本號4.4以上
            mStatusBarHeight = ClickUtil.getStatusBarHeight((Activity) context);  // 計算狀態欄高度
        }

        // 初始化
        getAttr(context, attrs);
        initView(context);
        bindAttr();
        setLayout();
        bindListener();
    }

    /**
     * attr.xml內的屬性值
     */
    //  背景色
    private int mBackground;
    // 頂部欄標題
    private String mTopText;
    // 頂部欄文字顏色
    private int mTopTextColor;
    // 頂部欄文字大小
    private int mTopTextSize;

    // 底部欄標題
    private String mBottomText;
    // 底部欄文字顏色
    private int mBottomTextColor;
    // 底部欄文字大小
    private int mBottomTextSize;
    // 底部欄左按鈕背景
    private Drawable mBottomLeftButtonDrawable;
    // 底部欄右按鈕背景
    private Drawable mBottomRightButtonDrawable;
    // 底部欄左按鈕文字內容
    private String mBottomLeftButtonText;
    // 底部欄右按鈕文字內容
    private String mBottomRightButtonText;
    // 底部欄左右按鈕文字顏色
    private int mBottomButtonTextColor;
    // 底部欄左右按鈕文字大小
    private int mBottomButtonTextSize;

    // 頂部欄左按鈕背景
    private Drawable mTopLeftButtonDrawable;
    //頂部欄右按鈕背景
    private Drawable mTopRightButtonDrawable;


    /**
     * 獲取自定義樣式屬性
     */
    private void getAttr(Context context, AttributeSet attrs) {
        // The numeric indexes read below are positions in the FloatBar styleable array, so they
        // must follow the order of its attributes.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.FloatBar);
        // Without a background attribute both layers stay transparent.
        mBackground = typedArray.getColor(0,
                Color.TRANSPARENT);

        // 層數量在 initView 中按啟用的層累加
        mTopEnable = typedArray.getBoolean(15, true);
        mBottomEnable = typedArray.getBoolean(16,true);
        // Attributes of a disabled layer are not read, so its fields keep null or 0.
        if(mTopEnable){
            mTopText = typedArray.getString(13);
            mTopTextColor = typedArray.getColor(9,Color.TRANSPARENT);
            // Sizes are read already converted to pixels and default to 0, which is why bindAttr
            // applies them with COMPLEX_UNIT_PX.
            mTopTextSize = typedArray.getDimensionPixelSize(10,0);
            mTopLeftButtonDrawable= typedArray.getDrawable(1);
            mTopRightButtonDrawable= typedArray.getDrawable(2);
        }

        if(mBottomEnable){
            mBottomText  = typedArray.getString(14);
            mBottomTextColor = typedArray.getColor(11,Color.TRANSPARENT);
            mBottomTextSize = typedArray.getDimensionPixelSize(12,0);

            mBottomLeftButtonDrawable = typedArray.getDrawable(3);
            mBottomRightButtonDrawable = typedArray.getDrawable(4);
            mBottomLeftButtonText= typedArray.getString(5);
            mBottomRightButtonText= typedArray.getString(6);
            mBottomButtonTextColor= typedArray.getColor(7,Color.TRANSPARENT);
            mBottomButtonTextSize= typedArray.getDimensionPixelSize(8,0);
        }

        // The TypedArray is released only after every value has been copied into fields.
        typedArray.recycle();
    }

    /**
     *  初始化視圖
     */
    private void initView(Context context){
        // 初始化頂部層組件
        if(mTopEnable){
            // A disabled layer's container and title stay null, which is why setTopText and
            // setBottomText check for null.
            mRlytTop = new RelativeLayout(context);
            mTvTopText = new TextView(context);
        }
        // 初始化底部層組件
        if(mBottomEnable){
            mRlytBottom = new RelativeLayout(context);
            mTvBottomText = new TextView(context);
        }
        // The four buttons are created whether or not their layer is enabled, so bindAttr,
        // bindListener and setTopRightButtonDrawable can use them without null checks.
        mIvTopLeftButton = new ImageView(context);
        mIvTopRightButton = new ImageView(context);
        mBtnBottomLeftButton = new Button(context);
        mBtnBottomRightButton = new Button(context);

        // With both layers enabled the count ends at 2, so animationEnd waits for two animation
        // ends.
        if(mTopEnable){
            mLayerCount += 1;
        }
        if(mBottomEnable){
            mLayerCount += 1;
        }
    }

    /**
     *  設置相關屬性
     */
    private void bindAttr(){
        if(mTopEnable){
            // 設置頂部層屬性
            mRlytTop.setBackgroundColor(mBackground);
            // The top padding equals the status bar height, so the bar's contents sit below the
            // status bar while its background reaches behind it. setLayout adds the same amount to
            // the container height.
            mRlytTop.setPadding(0, mStatusBarHeight, 0, 0);
            mRlytTop.setGravity(Gravity.CENTER_VERTICAL);
            mTvTopText.setText(mTopText);
            mTvTopText.setTextColor(mTopTextColor);
            mTvTopText.setTextSize(TypedValue.COMPLEX_UNIT_PX,mTopTextSize);
        }

        if(mBottomEnable){
            mRlytBottom.setBackgroundColor(mBackground);
            mTvBottomText.setText(mBottomText);
            mTvBottomText.setTextColor(mBottomTextColor);
            mTvBottomText.setTextSize(TypedValue.COMPLEX_UNIT_PX,mBottomTextSize);
            mTvBottomText.setId(mBottomTextViewId);
        }

        // All four buttons are configured when either layer is enabled. bindListener later
        // replaces the click listeners set here.
        if(mTopEnable || mBottomEnable){
            // The same two values pad every button: one for the left and right sides, one for the
            // top and bottom.
            int iPaddingTop = getResources().getDimensionPixelSize(R.dimen.floatbar_bottom_button_paddingtop);
            int iPaddingLeft = getResources().getDimensionPixelSize(R.dimen.floatbar_bottom_button_paddingleft);
            // <<Top>>頂部左側按鈕
            mIvTopLeftButton.setImageDrawable(mTopLeftButtonDrawable);
            mIvTopLeftButton.setPadding(iPaddingLeft, iPaddingTop, iPaddingLeft, iPaddingTop);
            mIvTopLeftButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickListener != null) {
                        mOnClickListener.onTopLeftClick(v);
                    }
                }
            });

            // <<Top>>頂部右側側按鈕
            mIvTopRightButton.setImageDrawable(mTopRightButtonDrawable);
            mIvTopRightButton.setPadding(iPaddingLeft, iPaddingTop, iPaddingLeft, iPaddingTop);
            mIvTopRightButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickListener != null) {
                        mOnClickListener.onTopRightClick(v);
                    }
                }
            });

            // <<BOOTOM>>底部左側按鈕
            mBtnBottomLeftButton.setBackgroundDrawable(mBottomLeftButtonDrawable);
            mBtnBottomLeftButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, mBottomButtonTextSize);
            mBtnBottomLeftButton.setTextColor(mBottomButtonTextColor);
            mBtnBottomLeftButton.setText(mBottomLeftButtonText);
            mBtnBottomLeftButton.setPadding(iPaddingLeft, iPaddingTop, iPaddingLeft, iPaddingTop);
            mBtnBottomLeftButton.setGravity(Gravity.CENTER);
            mBtnBottomLeftButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickListener != null){
                        mOnClickListener.onBottomLeftClick(v);
                    }
                }
            });

            // <<BOOTOM>>底部右側按鈕
            mBtnBottomRightButton.setBackgroundDrawable(mBottomRightButtonDrawable);
            mBtnBottomRightButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, mBottomButtonTextSize);
            mBtnBottomRightButton.setTextColor(mBottomButtonTextColor);
            mBtnBottomRightButton.setText(mBottomRightButtonText);
            mBtnBottomRightButton.setPadding(iPaddingLeft, iPaddingTop, iPaddingLeft, iPaddingTop);
            mBtnBottomRightButton.setGravity(Gravity.CENTER);
            mBtnBottomRightButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickListener != null){
                        mOnClickListener.onBottomRightClick(v);
                    }
                }
            });
        }
    }

    /**
     * 設置佈局參數
     */
    private void setLayout(){
        // Both layers share this height, and the top one adds the status bar height. For example,
        // with a height of 120 and a status bar of 60, the top container is 180 tall with 60 of
        // padding, leaving 120 for content, and the bottom container is 120.
        int height = getResources().getDimensionPixelSize(R.dimen.floatbar_layer_height);
        if(mTopEnable){
            // ---------- 頭部層 ------------
            // 1. 設置 容器
            mTopHolderLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, mStatusBarHeight + height);
            // -1 is RelativeLayout.TRUE, the value for rules that take no anchor view.
            mTopHolderLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
            // 2. 設置標題文字佈局
            mTopTextParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            mTopTextParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
            // 3. 設置頂部左側按鈕
            mTopLeftButtonLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            mTopLeftButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
            mTopLeftButtonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            // The left button gets a right margin and the right button a left margin, so the space
            // falls between each button and the title.
            mTopLeftButtonLayoutParams.setMargins(0, 0, getResources().getDimensionPixelSize(R.dimen.floatbar_bottom_leftbutton_marginleft), 0);
            // 4. 設置頂部右側按鈕
            mTopRightButtonLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            mTopRightButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
            mTopRightButtonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            mTopRightButtonLayoutParams.setMargins(getResources().getDimensionPixelSize(R.dimen.floatbar_bottom_rightbutton_marginright), 0,0,0);
            // 5. 装配
            mRlytTop.addView(mTvTopText, mTopTextParams);
            mRlytTop.addView(mIvTopLeftButton, mTopLeftButtonLayoutParams);
            mRlytTop.addView(mIvTopRightButton, mTopRightButtonLayoutParams);
            addView(mRlytTop, mTopHolderLayoutParams); // 把头部层放入 FloatBar
        }

        if(mBottomEnable){
            // ---------- 底部層 ------------
            // 1. 设置 容器
            mBottomHolderLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
            mBottomHolderLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
            // 2. 設置標題文字佈局
            mBottomTextParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            mBottomTextParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            // 3. 設置底部左側按鈕
            mBottomLeftButtonLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Unlike the top buttons, which sit at the parent edges, the bottom buttons are
            // anchored to the centred title and sit beside it.
            mBottomLeftButtonLayoutParams.addRule(RelativeLayout.LEFT_OF, mBottomTextViewId);
            mBottomLeftButtonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            mBottomLeftButtonLayoutParams.setMargins(0, 0, getResources().getDimensionPixelSize(R.dimen.floatbar_bottom_leftbutton_marginleft), 0);
            // 4. 設置底部右側按鈕
            mBottomRightButtonLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            mBottomRightButtonLayoutParams.addRule(RelativeLayout.RIGHT_OF, mBottomTextViewId);
            mBottomRightButtonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            mBottomRightButtonLayoutParams.setMargins(getResources().getDimensionPixelSize(R.dimen.floatbar_bottom_rightbutton_marginright), 0,0,0);
            // 5. 装配
            mRlytBottom.addView(mTvBottomText, mBottomTextParams);
            mRlytBottom.addView(mBtnBottomLeftButton, mBottomLeftButtonLayoutParams);
            mRlytBottom.addView(mBtnBottomRightButton, mBottomRightButtonLayoutParams);
            addView(mRlytBottom, mBottomHolderLayoutParams); // 把底部层放入 FloatBar
        }
    }

    /**
     * setOnClickListener replaces the listeners that bindAttr set, so only these filtered ones
     * stay active.
     */
    private void bindListener(){
        // 绑定监听（过滤快速重复点击）
        if(mTopEnable || mBottomEnable){
            mIvTopLeftButton.setOnClickListener(new OnClickListener() {
                @Override    // 头部左边按钮被点击
                public void onClick(View v) {
                    // A click is dropped when ClickUtil.isFastClick returns true. Otherwise it is
                    // forwarded, if a listener is set.
                    if (!ClickUtil.isFastClick()) {
                        if (mOnClickListener != null) {
                            mOnClickListener.onTopLeftClick(v);
                        }
                    }
                }

            });
            mIvTopRightButton.setOnClickListener(new OnClickListener() {
                @Override    // 头部右边按钮被点击
                public void onClick(View v) {
                    if (!ClickUtil.isFastClick()) {
                        if (mOnClickListener != null) {
                            mOnClickListener.onTopRightClick(v);
                        }
                    }
                }

            });

            mBtnBottomLeftButton.setOnClickListener(new OnClickListener() {
                @Override    // 底部左边按钮被点击
                public void onClick(View v) {
                    if (!ClickUtil.isFastClick()) {
                        if (mOnClickListener != null) {
                            mOnClickListener.onBottomLeftClick(v);
                        }
                    }
                }
            });

            mBtnBottomRightButton.setOnClickListener(new OnClickListener() {
                @Override    // 底部右边按钮被点击
                public void onClick(View v) {
                    if (!ClickUtil.isFastClick()) {
                        if (mOnClickListener != null) {
                            mOnClickListener.onBottomRightClick(v);
                        }
                    }
                }
            });
        }
    }

    /**
     * 设置 onClick 事件监听
     * @param l 监听器(事件)
     */
    public void setOnFloatBarClickListener(OnFloatBarClickListener l){
        // One listener receives all four button events. Passing null makes clicks do nothing.
        mOnClickListener = l;
    }

    /**
     * For example, with both layers enabled, the first end raises the counter to 1, which does not
     * match 2, so nothing changes. The second end reaches 2, which flips the status and clears the
     * running flag. The view is set INVISIBLE only at this point, so the layers stay visible while
     * they slide out.
     */
    private void animationEnd(){
        if(mAnimaCounter == mLayerCount){ // 當使用動畫的數量等於完成了的動畫數量時
            mDisplayStatus = !mDisplayStatus; // 更新當前狀態
            mAnimaState = false; // 將動畫狀態更新爲未執行
            if (mDisplayStatus == false) {
                setVisibility(INVISIBLE);
            }
        }
    }

    // 設置頂部欄文字
    public void setTopText(String text){
        // The title exists only when its layer is enabled. When it is missing, the call does
        // nothing.
        if(mTvTopText != null){
            mTvTopText.setText(text);
        }
    }
    // 設置底部欄文字
    public void setBottomText(String text){
        if(mTvBottomText != null){
            mTvBottomText.setText(text);
        }
    }
    // 動態改變右上按鈕
    public void setTopRightButtonDrawable(Drawable Drawable){
        // Works whether or not the top layer is enabled, because the image view always exists. It
        // is only seen once the top layer has been added.
        mIvTopRightButton.setImageDrawable(Drawable);

    }


    /**
     * 控制導航條隱藏或者顯示
     *
     */
    public void controlMenu(boolean isDisplay){
        // Calls are ignored while a slide is running or when the bar is already in the requested
        // state. For example, if controlMenu(true) is called twice quickly, the second call sees
        // mAnimaState true and does nothing.
        if(!mAnimaState && mDisplayStatus != isDisplay){//差異再變換
            mAnimaState = true;

            // Showing makes the view visible before the slide so the slide-in can be seen. Hiding
            // leaves visibility alone until animationEnd.
            if(isDisplay == true){
                setVisibility(VISIBLE);
            }
            // Without this reset, the count left from the last slide would already equal
            // mLayerCount. The next end would push it past, and animationEnd would never match.
            mAnimaCounter = 0;

            if(mTopEnable){ // 當頂層啓用狀態時
                // The Y offsets are multiples of the layer's own height. Showing moves the layer
                // from -1, fully above its place, to 0, and hiding reverses this. For example, a
                // 180 px top layer starts 180 px higher and reaches its place in 250 ms at
                // constant speed.
                TranslateAnimation animation = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF,isDisplay?-1.0f:0.0f ,
                        Animation.RELATIVE_TO_SELF,isDisplay?0.0f:-1.0f);
                animation.setDuration(250);// 動畫執行時間
                animation.setInterpolator(new LinearInterpolator());//設定插值器
                animation.setAnimationListener(mAnimationListener);// 設置動畫完成的監聽器
                // Removes any animation left on the layer from the previous slide before the new
                // one is attached.
                mRlytTop.clearAnimation(); // 清除動畫
                mRlytTop.startAnimation(animation); // 開始動畫
                animation.start();
            }
            // The bottom layer uses +1, so it slides from one full height below its place.
            if(mBottomEnable){ // 当底层启用状态时
                TranslateAnimation animation = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, isDisplay?1.0f:0.0f,
                        Animation.RELATIVE_TO_SELF, isDisplay?0.0f:1.0f);
                animation.setDuration(250);
                animation.setInterpolator(new LinearInterpolator());//設定插值器
                animation.setAnimationListener(mAnimationListener);
                mRlytBottom.clearAnimation();
                mRlytBottom.startAnimation(animation);
                animation.start();
            }
        }
    }

    /**
     * 隐藏导航栏
     */
    public void hiddenMenu(){
        // Same as controlMenu(false), so it is ignored during a slide or when the bar is already
        // hidden.
        controlMenu(false);
    }
}
