/*
 * Builds, in code, an optional top bar and an optional bottom bar, each with a text and two image
 * buttons, and slides them in or out together. The constructor runs in a fixed order: read the
 * status bar height, read XML attributes for enabled layers, create views and count enabled layers
 * into mLayerCount, apply colors, text and images, add the views with their layout rules, then
 * wire the buttons to the OnFloatBarClickListener. controlMenu starts one TranslateAnimation per
 * enabled layer, all reporting to one shared listener; once mAnimaCounter reaches mLayerCount,
 * animationEnd flips mDisplayStatus, clears mAnimaState and hides the bar after a hide.
 */
package com.meldavel.library.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldavel.framework.util.ClickUtil;
import com.meldavel.framework.util.ViewIdUtils;
import com.meldavel.library.R;

/**
 * 浮动按钮栏控件
 */
public class FloatBar extends RelativeLayout {

	/*配置属性*/
	private String            mTopText;
	private int               mTopTextColor;
	private int               mTopTextSize;
	private String            mBottomText;
	private int               mBottomTextColor;
	private int               mBottomTextSize;
	private int               mBackground;
	private Drawable          mTopLeftButtonDrawable;
	private Drawable          mTopRightButtonDrawable;
	private Drawable          mBottomLeftButtonDrawable;
	private Drawable          mBottomRightButtonDrawable;
	/**
	 * Generated id for the bottom text, so the bottom buttons can be placed LEFT_OF and RIGHT_OF
	 * it.
	 */
	private int               mBottomTextViewId = ViewIdUtils.generateViewId();
	/**
	 * State the bars settle in, flipped only after every layer's animation has ended; it starts
	 * false, so the first controlMenu(true) runs.
	 */
	private boolean           mDisplayStatus    = false;
	/**
	 * True from the moment controlMenu starts animations until animationEnd clears it, and blocks
	 * further controlMenu calls meanwhile.
	 */
	private boolean           mAnimaState       = false;
	/**
	 * Number of layer animations controlMenu waits for before the state flips.
	 */
	private int               mLayerCount       = 0;
	/**
	 * Animation ends counted in the current show or hide; controlMenu resets it to 0.
	 */
	private int               mAnimaCounter     = 0;
	private boolean           mTopEnable        = true;
	private boolean           mBottomEnable     = true;
	/**
	 * Stays 0 below KitKat; otherwise added to the top bar's height and to its top padding.
	 */
	private int               mStatusBarHeight;
	/*布局画面*/
	private RelativeLayout    mRlytTop;
	private RelativeLayout    mRlytBottom;
	private RelativeLayout.LayoutParams mTopHolderLayoutParams;
	private RelativeLayout.LayoutParams mBottomHolderLayoutParams;
	private TextView          mTvTopText;
	private TextView          mTvBottomText;
	private RelativeLayout.LayoutParams mTopTextParams;
	private RelativeLayout.LayoutParams mBottomTextParams;
	private ImageView         mIvTopLeftButton;
	private ImageView         mIvTopRightButton;
	private ImageView         mIvBottomLeftButton;
	private ImageView         mIvBottomRightButton;

	private RelativeLayout.LayoutParams mTopLeftButtonLayoutParams;
	private RelativeLayout.LayoutParams mTopRightButtonLayoutParams;
	private RelativeLayout.LayoutParams mBottomLeftButtonLayoutParams;
	private RelativeLayout.LayoutParams mBottomRightButtonLayoutParams;
	private OnFloatBarClickListener mOnClickListener;
	// 每层动画结束时计数
	private Animation.AnimationListener mAnimationListener = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {}

		@Override
		public void onAnimationEnd(Animation animation) {
			mAnimaCounter++;
			animationEnd();
		}

		@Override
		public void onAnimationRepeat(Animation animation) {}
	};


	/**
	 * 功能:构造函数
	 */
	public FloatBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// On KitKat and up the context must be an Activity, since it is cast for the status bar
		// lookup.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			mStatusBarHeight = ClickUtil.getStatusBarHeight((Activity) context);
		}

		// 获取属性
		getAttr(context, attrs);
		// 布局
		initView(context);
		// 应用到布局
		bindAttr();
		// 设置布局
		setLayout();
		// 绑定按钮监听器
		bindListener();
	}

	public boolean getAnimState() {
		return mAnimaState;
	}

	public boolean getDisplayStatus() {
		return mDisplayStatus;
	}

	/**
	 * A call with false on an enabled layer lowers mLayerCount by one. true leaves it
	 * unchanged. No views are created or removed here.
	 */
	public void setEnableTop(boolean enableTop) {
		if (!enableTop && mTopEnable) {
			mLayerCount--;
		}
		mTopEnable = enableTop;
	}

	/**
	 * Mirrors setEnableTop for the bottom layer; controlMenu also reads the flag, so a disabled
	 * layer is left out of later animations and of the count they wait for.
	 */
	public void setEnableBottom(boolean enableBottom) {
		if (!enableBottom && mBottomEnable) {
			mLayerCount--;
		}
		mBottomEnable = enableBottom;
	}

	/**
	 * 功能:获得属性
	 */
	private void getAttr(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FloatBar);
		// One background color serves both layers, 0 (transparent) when unset.
		mBackground = typedArray.getColor(R.styleable.FloatBar_backgroundColor, 0);

		mTopEnable = typedArray.getBoolean(R.styleable.FloatBar_topEnable, true);

		// mLayerCount starts at 0, and initView adds one for each enabled layer.
		mBottomEnable = typedArray.getBoolean(R.styleable.FloatBar_bottomEnable, true);

		// Attributes of a disabled layer are never read, so its text stays null and its color and
		// size stay 0.
		if (mTopEnable) {
			mTopText = typedArray.getString(R.styleable.FloatBar_topText);
			mTopTextColor = typedArray.getColor(R.styleable.FloatBar_topTextColor, 0);
			mTopTextSize = typedArray.getDimensionPixelSize(R.styleable.FloatBar_topTextSize, 0);
			mTopLeftButtonDrawable =
					typedArray.getDrawable(R.styleable.FloatBar_topLeftButtonDrawable);
			mTopRightButtonDrawable =
					typedArray.getDrawable(R.styleable.FloatBar_topRightButtonDrawable);
		}

		// A disabled layer's button drawables stay null.
		if (mBottomEnable) {
			mBottomText = typedArray.getString(R.styleable.FloatBar_bottomText);
			mBottomTextColor = typedArray.getColor(R.styleable.FloatBar_bottomTextColor, 0);
			mBottomTextSize =
					typedArray.getDimensionPixelSize(R.styleable.FloatBar_bottomTextSize, 0);

			mBottomLeftButtonDrawable =
					typedArray.getDrawable(R.styleable.FloatBar_bottomLeftButtonDrawable);

			mBottomRightButtonDrawable =
					typedArray.getDrawable(R.styleable.FloatBar_bottomRightButtonDrawable);
		}
		typedArray.recycle();
	}

	/**
	 * 功能:初始化控件
	 */
	private void initView(Context context) {


		if (mTopEnable) {
			mRlytTop = new RelativeLayout(context);
			mTvTopText = new TextView(context);
		}

		if (mBottomEnable) {
			mRlytBottom = new RelativeLayout(context);
			mTvBottomText = new TextView(context);
		}
		// All four buttons are created even for a disabled layer, so bindAttr and
		// setTopRightButtonDrawable can use them without null checks; only the containers and
		// texts depend on the flags.
		mIvTopLeftButton = new ImageView(context);
		mIvTopRightButton = new ImageView(context);
		mIvBottomLeftButton = new ImageView(context);
		mIvBottomRightButton = new ImageView(context);


		if (mTopEnable) {
			mLayerCount++;
		}
		if (mBottomEnable) {
			mLayerCount++;
		}
	}

	/**
	 * 功能:绑定属性
	 */
	private void bindAttr() {
		if (mTopEnable) {
			mRlytTop.setBackgroundColor(mBackground);
			// The status bar height becomes top padding here while setLayout makes the holder that
			// much taller, so text and buttons sit in the lower layer-height part.
			mRlytTop.setPadding(0, mStatusBarHeight, 0, 0);
			mRlytTop.setGravity(Gravity.CENTER_VERTICAL);
			mTvTopText.setText(mTopText);
			mTvTopText.setTextColor(mTopTextColor);
			// The size came from getDimensionPixelSize, so it is applied in raw pixels.
			mTvTopText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTopTextSize);
		}


		if (mBottomEnable) {
			mRlytBottom.setBackgroundColor(mBackground);
			mTvBottomText.setText(mBottomText);
			mTvBottomText.setTextColor(mBottomTextColor);
			mTvBottomText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mBottomTextSize);
			mTvBottomText.setId(mBottomTextViewId);
		}

		// Images and paddings go onto all four buttons whenever either layer is on; buttons of a
		// disabled layer are simply never added to a layout.
		if (mTopEnable || mBottomEnable) {
			int paddingTop =
					getResources().getDimensionPixelSize(R.dimen.floatbar_bottom_button_paddingtop);
			int paddingLeft =
					getResources().getDimensionPixelSize(R.dimen.floatbar_bottom_button_paddingleft);

			mIvTopLeftButton.setImageDrawable(mTopLeftButtonDrawable);
			mIvTopLeftButton.setPadding(paddingLeft, paddingTop, paddingLeft, paddingTop);
			// The listener field is read at click time, so setOnFloatBarClickListener may be
			// called after construction; with none set the click is dropped.
			mIvTopLeftButton.setOnClickListener(v -> {
				if (!ClickUtil.isFastClick()) {
					if (mOnClickListener != null) {
						mOnClickListener.onTopLeftClick(v);
					}

				}
			});
			mIvTopRightButton.setImageDrawable(mTopRightButtonDrawable);
			mIvTopRightButton.setPadding(paddingLeft, paddingTop, paddingLeft, paddingTop);
			mIvTopRightButton.setOnClickListener(v -> {
				if (!ClickUtil.isFastClick()) {
					if (mOnClickListener != null) {
						mOnClickListener.onTopRightClick(v);
					}

				}
			});
			mIvBottomLeftButton.setImageDrawable(mBottomLeftButtonDrawable);
			mIvBottomLeftButton.setPadding(paddingLeft, paddingTop, paddingLeft, paddingTop);
			mIvBottomLeftButton.setOnClickListener(v -> {
				if (!ClickUtil.isFastClick()) {
					if (mOnClickListener != null) {
						mOnClickListener.onBottomLeftClick(v);
					}

				}
			});
			mIvBottomRightButton.setImageDrawable(mBottomRightButtonDrawable);
			mIvBottomRightButton.setPadding(paddingLeft, paddingTop, paddingLeft, paddingTop);
			mIvBottomRightButton.setOnClickListener(v -> {
				if (!ClickUtil.isFastClick()) {
					if (mOnClickListener != null) {
						mOnClickListener.onBottomRightClick(v);
					}

				}
			});
		}

	}

	/**
	 * 功能:设置布局
	 */
	private void setLayout() {
		// Example: layer height 48 px and status bar 24 px give a 72 px top holder with 24 px top
		// padding and a 48 px bottom holder.
		int layerHeight = getResources().getDimensionPixelSize(R.dimen.floatbar_layer_height);

		if (mTopEnable) {
			// 顶部信息栏控制背景色
			mTopHolderLayoutParams =
					new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, layerHeight + mStatusBarHeight);
			// -1 is the value of RelativeLayout.TRUE, the flag value these alignment rules expect.
			mTopHolderLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
			// 顶部提示信息TextView布局
			mTopTextParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			mTopTextParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
			// 顶部左边ImageView
			mTopLeftButtonLayoutParams =
					new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
			mTopLeftButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
			mTopLeftButtonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
			mTopLeftButtonLayoutParams.setMargins(0, 0,
					getResources().getDimensionPixelSize(R.dimen.floatbar_bottom_leftbutton_marginleft),
					0);
			// 顶部右边ImageView
			mTopRightButtonLayoutParams =
					new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
			// Top buttons sit at the bar's edges, whereas the bottom ones are placed beside the
			// centered text.
			mTopRightButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
			mTopRightButtonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
			mTopRightButtonLayoutParams.setMargins(
					getResources().getDimensionPixelSize(R.dimen.floatbar_bottom_rightbutton_marginright),
					0, 0, 0);
			// 添加布局
			mRlytTop.addView(mTvTopText, mTopTextParams);
			mRlytTop.addView(mIvTopLeftButton, mTopLeftButtonLayoutParams);
			mRlytTop.addView(mIvTopRightButton, mTopRightButtonLayoutParams);
			addView(mRlytTop, mTopHolderLayoutParams);
		}

		if (mBottomEnable) {
			// 底下控制栏背景色
			mBottomHolderLayoutParams =
					new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, layerHeight);
			mBottomHolderLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
			// 底下功能名称TextView布局
			mBottomTextParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			mBottomTextParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
			// 底部左边ImageView
			mBottomLeftButtonLayoutParams =
					new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
			// Anchored to the bottom text by id, so the buttons follow the text's width; the text
			// gets mBottomTextViewId in bindAttr, which runs before this.
			mBottomLeftButtonLayoutParams.addRule(RelativeLayout.LEFT_OF, mBottomTextViewId);
			mBottomLeftButtonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
			mBottomLeftButtonLayoutParams.setMargins(0, 0,
					getResources().getDimensionPixelSize(R.dimen.floatbar_bottom_leftbutton_marginleft),
					0);
			// 底部右边ImageView
			mBottomRightButtonLayoutParams =
					new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
			mBottomRightButtonLayoutParams.addRule(RelativeLayout.RIGHT_OF, mBottomTextViewId);
			mBottomRightButtonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
			mBottomRightButtonLayoutParams.setMargins(
					getResources().getDimensionPixelSize(R.dimen.floatbar_bottom_rightbutton_marginright),
					0, 0, 0);
			// 添加UI
			mRlytBottom.addView(mTvBottomText, mBottomTextParams);
			mRlytBottom.addView(mIvBottomLeftButton, mBottomLeftButtonLayoutParams);
			mRlytBottom.addView(mIvBottomRightButton, mBottomRightButtonLayoutParams);
			addView(mRlytBottom, mBottomHolderLayoutParams);
		}

	}

	/**
	 * 功能:绑定控件的监听器
	 */
	private void bindListener() {
		// Runs after bindAttr, so these are the listeners left on the four buttons; each drops
		// clicks that ClickUtil flags as too fast.
		if (mTopEnable || mBottomEnable) {
			mIvTopLeftButton.setOnClickListener(v -> {
				if (!ClickUtil.isFastClick()) {
					if (mOnClickListener != null) {
						mOnClickListener.onTopLeftClick(v);
					}
				}
			});
			mIvTopRightButton.setOnClickListener(v -> {
				if (!ClickUtil.isFastClick()) {
					if (mOnClickListener != null) {
						mOnClickListener.onTopRightClick(v);
					}

				}
			});
			mIvBottomLeftButton.setOnClickListener(v -> {
				if (!ClickUtil.isFastClick()) {
					if (mOnClickListener != null) {
						mOnClickListener.onBottomLeftClick(v);
					}
				}
			});
			mIvBottomRightButton.setOnClickListener(v -> {

				if (!ClickUtil.isFastClick()) {
					if (mOnClickListener != null) {
						mOnClickListener.onBottomRightClick(v);
					}
				}
			});
		}

	}

	/**
	 * 功能:设置监听器
	 */
	public void setOnFloatBarClickListener(OnFloatBarClickListener onClickListener) {
		mOnClickListener = onClickListener;
	}

	/**
	 * 功能:判定显示隐藏动画执行完毕
	 */
	private void animationEnd() {
		// Example with both layers on: the first end makes the counter 1 and nothing happens, the
		// second makes it 2, equal to mLayerCount, and the state flips; a finished hide uses
		// INVISIBLE, so the bar keeps its space in layout.
		if (mAnimaCounter == mLayerCount) {
			mDisplayStatus = !mDisplayStatus;
			mAnimaState = false;
			if (!mDisplayStatus) {
				setVisibility(View.INVISIBLE);
			}

		}
	}

	/**
	 * 功能:设置顶部提示文字
	 */
	public void setTopText(String t) {
		// The text views exist only for layers enabled at construction; otherwise the call does
		// nothing.
		if (mTvTopText != null) {
			mTvTopText.setText(t);
		}
	}

	public void setBottomText(String t) {
		if (mTvBottomText != null) {
			mTvBottomText.setText(t);
		}
	}

	/**
	 * No enable check is needed here because this image view is always created.
	 */
	public void setTopRightButtonDrawable(Drawable drawable) {
		mIvTopRightButton.setImageDrawable(drawable);
	}

	/**
	 * 功能控制菜单显示隐藏
	 */
	public void controlMenu(boolean display) {
		// Ignored while an animation runs, or when the bars are already in the requested state.
		if (mAnimaState) {
			return;
		}
		if (mDisplayStatus == display) {
			return;
		}
		mAnimaState = true;
		// Made visible before showing so the slide-in can be seen; on hiding it stays visible
		// until animationEnd.
		if (display) {
			setVisibility(View.VISIBLE);
		}

		mAnimaCounter = 0;
		TranslateAnimation animation;
		if (mTopEnable) {
			// Offsets are fractions of the layer's own height: showing slides the top bar from -1
			// (one height above its place) to 0 and hiding runs the reverse, so a 72 px top bar
			// starts 72 px higher.
			animation =
					new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
							0f, Animation.RELATIVE_TO_SELF, display ? -1f : 0f, Animation.RELATIVE_TO_SELF,
							display ? 0f : -1f);
			animation.setDuration(250);
			animation.setInterpolator(new LinearInterpolator());
			animation.setAnimationListener(mAnimationListener);
			mRlytTop.clearAnimation();
			mRlytTop.startAnimation(animation);
			animation.start();
		}

		if (mBottomEnable) {
			// The bottom bar uses +1 instead, so it enters and leaves one own height below its
			// place.
			animation =
					new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
							0f, Animation.RELATIVE_TO_SELF, display ? 1f : 0f, Animation.RELATIVE_TO_SELF,
							display ? 0f : 1f);
			animation.setDuration(250);
			animation.setInterpolator(new LinearInterpolator());
			animation.setAnimationListener(mAnimationListener);
			mRlytBottom.clearAnimation();
			mRlytBottom.startAnimation(animation);
			animation.start();
		}

	}

	/**
	 * 功能:隐藏菜单
	 */
	public void hiddenMenu() {
		// Same as controlMenu(false), including its guards against running or unchanged state.
		controlMenu(false);
	}

	/**
	 * @ClassName: OnFloatBarClickListener
	 * @Description: 浮动栏的按钮监听器
	 */
	public interface OnFloatBarClickListener {
		/**
		 * 功能:顶部信息栏的左边按钮
		 */
		void onTopLeftClick(View view);

		/**
		 * 功能:顶部信息栏的右边按钮
		 */
		void onTopRightClick(View view);

		/**
		 * 功能:底部信息栏的左边按钮
		 */
		void onBottomLeftClick(View view);

		/**
		 * 功能:底部信息栏的右边按钮
		 */
		void onBottomRightClick(View view);
	}

}
