/*
 * Builds a title bar from XML attributes: a centered title with a left button and one or two right
 * buttons, each button wrapped in its own horizontal container. The constructor reads every styled
 * attribute into fields, creates the child views, applies text, colors, padding and backgrounds,
 * adds the children with layout params, and then wires click handlers and touch delegates, so each
 * step relies on fields the previous steps filled. On KitKat and later a spacer the height of the
 * status bar sits above the content, and onMeasure grows the height to make room for it. Callers
 * receive clicks only through OnTopBarClickListener, and both right buttons report through
 * onRightClick.
 */
package com.meldavel.library.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldavel.framework.util.ClickUtil;
import com.meldavel.framework.util.ViewIdUtils;
import com.meldavel.library.R;

public class TopBar extends RelativeLayout {

	private String mTitleText;

	private int mTitleShadowColor;

	private int mTitleColor;

	private float mTitleSize;

	private String mLeftButtonText;

	private int mLeftButtonGravity;

	private int mLeftButtonPaddingLeft;

	private int mLeftButtonPaddingRight;

	private int mLeftButtonPaddingBottom;

	private int mLeftButtonPaddingTop;

	/**
	 * Uniform padding; when greater than zero it replaces all four per-side values in bindAttr,
	 * e.g. 8 with paddingLeft 4 gives 8 on every side.
	 */
	private int mLeftButtonPadding;

	private int mLeftButtonMarginLeft;

	private int mLeftButtonMarginRight;

	private int mLeftButtonMarginTop;

	private int mLeftButtonMarginBottom;

	/**
	 * Uniform margin; when greater than zero setLayout uses it on all four sides and ignores the
	 * per-side margins.
	 */
	private int mLeftButtonMargin;

	private int mLeftButtonTextColor;

	private float mLeftButtonTextSize;

	private Drawable mLeftButtonBackground;

	private String mRightButtonText;

	private int mRightButtonGravity;

	private int mRightButtonPaddingLeft;

	private int mRightButtonPaddingRight;

	private int mRightButtonPaddingBottom;

	private int mRightButtonPaddingTop;

	private int mRightButtonPadding;

	private int mRightButtonMarginLeft;

	private int mRightButtonMarginRight;

	private int mRightButtonMarginTop;

	private int mRightButtonMarginBottom;

	private int mRightButtonMargin;

	private int mRightButtonTextColor;

	private float mRightButtonTextSize;

	private Drawable mRightButtonBackground;

	/**
	 * Pixels added around each button's touch area, both as inner padding of its container and as
	 * the TouchDelegate expansion; defaults to the topbar_click_to_enlarge dimension.
	 */
	private int mClickToEnlarge;

	/**
	 * Spacer with the status bar's height, created only on KitKat and later; its generated id
	 * anchors the content container below it.
	 */
	private View mStatusBar;

	private TextView mTvTitle;

	/**
	 * The second right button is added to the layout and given drawable-only sizing only when this
	 * is set.
	 */
	private Drawable mOtherRightButtonBackground;

	private Button mBtnLeftButton;

	private Button mBtnRightButton;

	private Button mBtnOtherRightButton;

	private OnTopBarClickListener mOnClickListener;

	private LinearLayout mLlytLeftButtonContainer;

	private LinearLayout mLlytRightButtonContainer;

	private RelativeLayout.LayoutParams mTitleLayoutParams;

	private LinearLayout.LayoutParams mLeftButtonLayoutParams;

	private RelativeLayout.LayoutParams mLeftButtonContainerLayoutParams;

	private LinearLayout.LayoutParams mRightButtonLayoutParams;

	private RelativeLayout.LayoutParams mRightButtonContainerLayoutParams;

	/**
	 * Holds the title and both button containers below the status bar spacer; stays null before
	 * KitKat, where those views are added to the TopBar directly.
	 */
	private RelativeLayout mRlytContainer;

	/**
	 * Tags written onto the clicked view before onRightClick, so a listener can tell the two right
	 * buttons apart.
	 */
	public static String VIEW_TAG_RIGHT = "view_tag_right";

	public static String VIEW_TAG_OTHER_RIGHT = "view_tag_other_right";

	/**
	 * Order matters: the attribute fields must be filled before bindAttr and setLayout read them,
	 * and the child views must exist before any later step touches them.
	 */
	public TopBar(Context context, AttributeSet attr) {
		super(context, attr);
		// 获取自定义属性和默认值
		getAttr(context, attr);
		initView(context);
		bindAttr();
		setLayout(context);
		bindListener();
	}

	public void setOnTopBarClickListener(OnTopBarClickListener listener) {
		this.mOnClickListener = listener;
	}

	/**
	 * 获取自定义属性和默认值
	 * 
	 * @param attr
	 */
	private void getAttr(Context context, AttributeSet attr) {
		// Absent colors default to transparent, absent sizes and spacing to zero, and absent
		// strings and drawables to null; several later steps treat zero or null as not set.
		TypedArray ta = context.obtainStyledAttributes(attr, R.styleable.TopBar);
		// 标题栏标题
		mTitleText = ta.getString(R.styleable.TopBar_titleText);
		mTitleShadowColor = ta.getColor(R.styleable.TopBar_titleShadowColor, Color.TRANSPARENT);
		mTitleColor = ta.getColor(R.styleable.TopBar_titleColor, Color.TRANSPARENT);
		mTitleSize = ta.getDimension(R.styleable.TopBar_titleSize, 0F);

		// 标题栏左按钮属性
		mLeftButtonText = ta.getString(R.styleable.TopBar_leftButtonText);
		mLeftButtonGravity = ta.getInteger(R.styleable.TopBar_leftButtonGravity, 0);
		mLeftButtonPaddingLeft = ta.getDimensionPixelSize(R.styleable.TopBar_leftButtonPaddingLeft, 0);
		mLeftButtonPaddingRight = ta.getDimensionPixelSize(R.styleable.TopBar_leftButtonPaddingRight, 0);
		mLeftButtonPaddingTop = ta.getDimensionPixelSize(R.styleable.TopBar_leftButtonPaddingTop, 0);
		mLeftButtonPaddingBottom = ta.getDimensionPixelSize(R.styleable.TopBar_leftButtonPaddingBottom, 0);
		mLeftButtonPadding = ta.getDimensionPixelSize(R.styleable.TopBar_leftButtonPadding, 0);
		mLeftButtonMarginLeft = ta.getDimensionPixelSize(R.styleable.TopBar_leftButtonMarginLeft, 0);
		mLeftButtonMarginRight = ta.getDimensionPixelSize(R.styleable.TopBar_leftButtonMarginRight, 0);
		mLeftButtonMarginTop = ta.getDimensionPixelSize(R.styleable.TopBar_leftButtonMarginTop, 0);
		mLeftButtonMarginBottom = ta.getDimensionPixelSize(R.styleable.TopBar_leftButtonMarginBottom, 0);
		mLeftButtonMargin = ta.getDimensionPixelSize(R.styleable.TopBar_leftButtonMargin, 0);
		mLeftButtonTextColor = ta.getColor(R.styleable.TopBar_leftButtonTextColor, Color.TRANSPARENT);
		mLeftButtonTextSize = ta.getDimensionPixelSize(R.styleable.TopBar_leftButtonTextSize, 0);
		mLeftButtonBackground = ta.getDrawable(R.styleable.TopBar_leftButtonBackground);

		// 标题栏右按钮属性
		mRightButtonText = ta.getString(R.styleable.TopBar_rightButtonText);
		mRightButtonGravity = ta.getInteger(R.styleable.TopBar_rightButtonGravity, 0);
		mRightButtonPaddingLeft = ta.getDimensionPixelSize(R.styleable.TopBar_rightButtonPaddingLeft, 0);
		mRightButtonPaddingRight = ta.getDimensionPixelSize(R.styleable.TopBar_rightButtonPaddingRight, 0);
		mRightButtonPaddingTop = ta.getDimensionPixelSize(R.styleable.TopBar_rightButtonPaddingTop, 0);
		mRightButtonPaddingBottom = ta.getDimensionPixelSize(R.styleable.TopBar_rightButtonPaddingBottom, 0);
		mRightButtonPadding = ta.getDimensionPixelSize(R.styleable.TopBar_rightButtonPadding, 0);
		mRightButtonMarginLeft = ta.getDimensionPixelSize(R.styleable.TopBar_rightButtonMarginLeft, 0);
		mRightButtonMarginRight = ta.getDimensionPixelSize(R.styleable.TopBar_rightButtonMarginRight, 0);
		mRightButtonMarginTop = ta.getDimensionPixelSize(R.styleable.TopBar_rightButtonMarginTop, 0);
		mRightButtonMarginBottom = ta.getDimensionPixelSize(R.styleable.TopBar_rightButtonMarginBottom, 0);
		mRightButtonMargin = ta.getDimensionPixelSize(R.styleable.TopBar_rightButtonMargin, 0);
		mRightButtonTextColor = ta.getColor(R.styleable.TopBar_rightButtonTextColor, Color.TRANSPARENT);
		mRightButtonTextSize = ta.getDimensionPixelSize(R.styleable.TopBar_rightButtonTextSize, 0);
		mRightButtonBackground = ta.getDrawable(R.styleable.TopBar_rightButtonBackground);
		mOtherRightButtonBackground = ta.getDrawable(R.styleable.TopBar_otherRightButtonBackground);
		mClickToEnlarge = ta.getDimensionPixelSize(R.styleable.TopBar_clickToEnlarge, (int) getResources().getDimensionPixelSize(R.dimen.topbar_click_to_enlarge));
		// Recycling hands the TypedArray back, so no attribute may be read from it after this.
		ta.recycle();
	}

	/**
	 * 初始化子控件
	 * 
	 * @param context
	 */
	private void initView(Context context) {
		mTvTitle = new TextView(context);
		mBtnLeftButton = new Button(context);
		mBtnRightButton = new Button(context);
		mBtnOtherRightButton = new Button(context);
		mLlytLeftButtonContainer = new LinearLayout(context);
		mLlytRightButtonContainer = new LinearLayout(context);
	}

	/**
	 * 绑定属性
	 */
	private void bindAttr() {
		// 子控件属性绑定
		mTvTitle.setText(mTitleText);
		mTvTitle.setShadowLayer(0, 0, 0, mTitleShadowColor);
		mTvTitle.setTextColor(mTitleColor);
		// Zero means the attribute was absent, so the TextView keeps its default text size; set
		// values are already pixels, hence COMPLEX_UNIT_PX.
		if (mTitleSize > 0) {
			mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleSize);
		}
		// Clearing every minimum lets a small button measure smaller than the Button style's
		// default minimum size.
		mBtnLeftButton.setMinimumWidth(0);
		mBtnLeftButton.setMinimumHeight(0);
		mBtnLeftButton.setMinWidth(0);
		mBtnLeftButton.setMinHeight(0);
		mBtnLeftButton.setText(mLeftButtonText);
		mBtnLeftButton.setGravity(Gravity.CENTER);
		mBtnLeftButton.setTextColor(mLeftButtonTextColor);
		if (mLeftButtonBackground != null) {
			// A zero maximum caps the size derived from the text, so measurement falls back to the
			// background's minimum size and the button takes the drawable's size.
			// setLeftButtonVisibility lifts these caps only when no background is set.
			mBtnLeftButton.setMaxWidth(0);
			mBtnLeftButton.setMaxHeight(0);
			mBtnLeftButton.setBackgroundDrawable(mLeftButtonBackground);
		} else {
			// Removes the Button style's default background, leaving a text-only button.
			mBtnLeftButton.setBackgroundDrawable(null);
		}
		// Per-side values apply only when the uniform padding is zero or absent.
		if (mLeftButtonPadding > 0) {
			mBtnLeftButton.setPadding(mLeftButtonPadding, mLeftButtonPadding, mLeftButtonPadding, mLeftButtonPadding);
		} else {
			mBtnLeftButton.setPadding(mLeftButtonPaddingLeft, mLeftButtonPaddingTop, mLeftButtonPaddingRight, mLeftButtonPaddingBottom);
		}
		if (mLeftButtonTextSize > 0) {
			mBtnLeftButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLeftButtonTextSize);
		}

		mBtnRightButton.setMinimumWidth(0);
		mBtnRightButton.setMinimumHeight(0);
		mBtnRightButton.setMinWidth(0);
		mBtnRightButton.setMinHeight(0);
		mBtnRightButton.setText(mRightButtonText);
		mBtnRightButton.setGravity(Gravity.CENTER);
		mBtnRightButton.setTextColor(mRightButtonTextColor);
		if (mRightButtonBackground != null) {
			mBtnRightButton.setMaxWidth(0);
			mBtnRightButton.setMaxHeight(0);
			mBtnRightButton.setBackgroundDrawable(mRightButtonBackground);
		} else {
			mBtnRightButton.setBackgroundDrawable(null);
		}

		// The second right button gets the same drawable-only sizing but, unlike the other two, no
		// text, text color or padding.
		if (mOtherRightButtonBackground != null) {
			mBtnOtherRightButton.setMinimumWidth(0);
			mBtnOtherRightButton.setMinimumHeight(0);
			mBtnOtherRightButton.setMinWidth(0);
			mBtnOtherRightButton.setMinHeight(0);
			mBtnOtherRightButton.setMaxWidth(0);
			mBtnOtherRightButton.setMaxHeight(0);
			mBtnOtherRightButton.setBackgroundDrawable(mOtherRightButtonBackground);
		} else {
			mBtnOtherRightButton.setBackgroundDrawable(null);
		}
		if (mRightButtonPadding > 0) {
			mBtnRightButton.setPadding(mRightButtonPadding, mRightButtonPadding, mRightButtonPadding, mRightButtonPadding);
		} else {
			mBtnRightButton.setPadding(mRightButtonPaddingLeft, mRightButtonPaddingTop, mRightButtonPaddingRight, mRightButtonPaddingBottom);
		}
		if (mRightButtonTextSize > 0) {
			mBtnRightButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, mRightButtonTextSize);
		}

		// On Oreo and later this stops the default focus highlight from being drawn over the two
		// main buttons.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			mBtnLeftButton.setDefaultFocusHighlightEnabled(false);
			mBtnRightButton.setDefaultFocusHighlightEnabled(false);
		}
	}

	/**
	 * 设置子控件布局
	 */
	private void setLayout(Context context) {
		// 设置各个控件布局
		mTitleLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Centered against the whole bar, so the title stays centered whatever the widths of the
		// buttons.
		mTitleLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		// Button params are LinearLayout params because each button sits inside its own
		// LinearLayout container.
		mLeftButtonLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		if (mLeftButtonMargin > 0) {
			mLeftButtonLayoutParams.setMargins(mLeftButtonMargin, mLeftButtonMargin, mLeftButtonMargin, mLeftButtonMargin);
		} else {
			mLeftButtonLayoutParams.setMargins(mLeftButtonMarginLeft, mLeftButtonMarginTop, mLeftButtonMarginRight, mLeftButtonMarginBottom);
		}
		mLeftButtonLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		// Containers fill the bar's height, so each button, vertically centered inside, plus the
		// container padding forms a full-height touch strip at its edge.
		mLeftButtonContainerLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		mLeftButtonContainerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
		mLeftButtonContainerLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		mRightButtonLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		if (mRightButtonMargin > 0) {
			mRightButtonLayoutParams.setMargins(mRightButtonMargin, mRightButtonMargin, mRightButtonMargin, mRightButtonMargin);
		} else {
			mRightButtonLayoutParams.setMargins(mRightButtonMarginLeft, mRightButtonMarginTop, mRightButtonMarginRight, mRightButtonMarginBottom);
		}
		mRightButtonLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		mRightButtonContainerLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		mRightButtonContainerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		mRightButtonContainerLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);

		// 设置按钮以外查扩大点击范围
		mLlytLeftButtonContainer.setPadding(0, 0, mClickToEnlarge, 0);
		// Padding goes only on the inner side of each container, widening the strip toward the
		// title by mClickToEnlarge pixels while the buttons stay at the outer edges.
		mLlytRightButtonContainer.setPadding(mClickToEnlarge, 0, 0, 0);
		mLlytLeftButtonContainer.addView(mBtnLeftButton, mLeftButtonLayoutParams);
		mLlytRightButtonContainer.addView(mBtnRightButton, mRightButtonLayoutParams);

		if (mOtherRightButtonBackground != null) {
			// Both right buttons share one LayoutParams instance, so they get the same margins and
			// centering; the extra button sits to the right of the main one.
			mLlytRightButtonContainer.addView(mBtnOtherRightButton, mRightButtonLayoutParams);
		}
		// 4.4及以上在顶部预留状态栏高度
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// Wrapping the content in its own RelativeLayout lets the BELOW rule place it under
			// the spacer, and BELOW needs the spacer to have an id, hence the generated one.
			mRlytContainer = new RelativeLayout(context);
			mStatusBar = new View(context);
			mStatusBar.setId(ViewIdUtils.generateViewId());
			// The spacer's height equals ClickUtil.getStatusBarHeight, the same amount onMeasure
			// adds, so the content keeps the height the bar was given.
			RelativeLayout.LayoutParams lpStatusBar = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ClickUtil.getStatusBarHeight(context));
			lpStatusBar.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
			RelativeLayout.LayoutParams lpContainer = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			lpContainer.addRule(RelativeLayout.BELOW, mStatusBar.getId());

			// In this branch both button containers are always added, even with no text or
			// background.
			mRlytContainer.addView(mTvTitle, mTitleLayoutParams);
			mRlytContainer.addView(mLlytLeftButtonContainer, mLeftButtonContainerLayoutParams);
			mRlytContainer.addView(mLlytRightButtonContainer, mRightButtonContainerLayoutParams);
			addView(mStatusBar, lpStatusBar);
			addView(mRlytContainer, lpContainer);
		} else {
			addView(mTvTitle, mTitleLayoutParams);
			// 用默认ImageButton属性按钮不显示,初始化自定义按钮不显示,因此只有属性中设置过相应按钮，才会显示
			if (mLeftButtonBackground != null || mLeftButtonText != null) {
				addView(mLlytLeftButtonContainer, mLeftButtonContainerLayoutParams);
			}
			if (mRightButtonBackground != null || mRightButtonText != null) {
				addView(mLlytRightButtonContainer, mRightButtonContainerLayoutParams);
			}
		}
	}

	/**
	 * 绑定listener
	 */
	private void bindListener() {
		// Each handler drops the click when ClickUtil.isFastClick() reports true, and does nothing
		// while no listener is set.
		mBtnLeftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 防止快速重复点击
				if (ClickUtil.isFastClick()) {
					return;
				}
				if (mOnClickListener != null) {
					mOnClickListener.onLeftClick(v);
				}
			}
		});
		mBtnRightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 防止快速重复点击
				if (ClickUtil.isFastClick()) {
					return;
				}
				if (mOnClickListener != null) {
					// setTag replaces any tag the caller put on this button, and it is written
					// only when a listener exists.
					v.setTag(VIEW_TAG_RIGHT);
					mOnClickListener.onRightClick(v);
				}
			}
		});

		mBtnOtherRightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 防止快速重复点击
				if (ClickUtil.isFastClick()) {
					return;
				}
				if (mOnClickListener != null) {
					v.setTag(VIEW_TAG_OTHER_RIGHT);
					mOnClickListener.onRightClick(v);
				}
			}
		});

		// Posted so it runs after the container is laid out; getHitRect then gives the button's
		// bounds in container coordinates, the frame TouchDelegate expects. The rectangle is
		// computed once, e.g. a 40x40 button at (10,4) with a 12px enlargement yields
		// (-2,-8)-(62,56).
		mLlytLeftButtonContainer.post(new Runnable() {

			@Override
			public void run() {
				Rect hitRect = new Rect();
				mBtnLeftButton.getHitRect(hitRect);
				hitRect.top -= mClickToEnlarge;
				hitRect.left -= mClickToEnlarge;
				hitRect.right += mClickToEnlarge;
				hitRect.bottom += mClickToEnlarge;
				mLlytLeftButtonContainer.setTouchDelegate(new TouchDelegate(hitRect, mBtnLeftButton));
			}
		});

		// Same enlargement for the main right button; the second right button gets no delegate,
		// and a container holds only one delegate.
		mLlytRightButtonContainer.post(new Runnable() {

			@Override
			public void run() {
				Rect hitRect = new Rect();
				mBtnRightButton.getHitRect(hitRect);
				hitRect.top -= mClickToEnlarge;
				hitRect.left -= mClickToEnlarge;
				hitRect.right += mClickToEnlarge;
				hitRect.bottom += mClickToEnlarge;
				mLlytRightButtonContainer.setTouchDelegate(new TouchDelegate(hitRect, mBtnRightButton));
			}
		});
	}

	/**
	 * 设置标题
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		if (mTvTitle != null) {
			mTvTitle.setText(title);
		}
	}

	/**
	 * 显示右侧按钮文字
	 * 
	 * @param text
	 */
	public void setRightButtonText(String text) {
		// Only changes the text; if a background has capped the size at zero, the button keeps the
		// drawable's size.
		mBtnRightButton.setText(text);
	}

	/**
	 * 显示左侧按钮文字
	 * 
	 * @param text
	 */
	public void setLeftButtonText(String text) {
		mBtnLeftButton.setText(text);
	}

	/**
	 * 设置左侧按钮是否显示
	 * 
	 * @param visibility
	 */
	public void setLeftButtonVisibility(int visibility) {
		// Restoring an unlimited maximum lets a text-only button measure from its text again; a
		// button with a background keeps its drawable size.
		if (mLlytLeftButtonContainer != null) {
			mBtnLeftButton.setVisibility(visibility);
			if (mBtnLeftButton.getBackground() == null) {
				mBtnLeftButton.setMaxWidth(Integer.MAX_VALUE);
				mBtnLeftButton.setMaxHeight(Integer.MAX_VALUE);
			}
		}
	}

	/**
	 * 设置右侧按钮是否显示
	 * 
	 * @param visibility
	 */
	public void setRightButtonVisibility(int visibility) {
		if (mLlytRightButtonContainer != null) {
			mBtnRightButton.setVisibility(visibility);
			if (mBtnRightButton.getBackground() == null) {
				mBtnRightButton.setMaxWidth(Integer.MAX_VALUE);
				mBtnRightButton.setMaxHeight(Integer.MAX_VALUE);
			}
		}
	}

	/**
	 * 设置左侧按钮背景图片
	 * 
	 * @param background
	 */
	public void setLeftButtonBackground(Drawable background) {
		// Clears the text and caps the size so the button shows only the drawable at its own size;
		// with null, the empty capped button stays that way until setLeftButtonVisibility lifts
		// the caps.
		mBtnLeftButton.setText("");
		mBtnLeftButton.setMaxWidth(0);
		mBtnLeftButton.setMaxHeight(0);
		mBtnLeftButton.setBackgroundDrawable(background);
	}

	/**
	 * 设置右侧按钮背景图片
	 * 
	 * @param background
	 */
	public void setRightButtonBackground(Drawable background) {
		mBtnRightButton.setText("");
		mBtnRightButton.setMaxWidth(0);
		mBtnRightButton.setMaxHeight(0);
		mBtnRightButton.setBackgroundDrawable(background);
	}

	/**
	 * 设置左侧按钮背景图片
	 * 
	 * @param background
	 */
	public void setLeftButtonBackgroundResources(int background) {
		mBtnLeftButton.setText("");
		mBtnLeftButton.setMaxWidth(0);
		mBtnLeftButton.setMaxHeight(0);
		mBtnLeftButton.setBackgroundResource(background);
	}

	/**
	 * 设置右侧按钮背景图片
	 * 
	 * @param background
	 */
	public void setRighftButtonBackgroundResources(int background) {
		// Same drawable-only treatment as setRightButtonBackground, with the drawable given as a
		// resource id.
		mBtnRightButton.setText("");
		mBtnRightButton.setMaxWidth(0);
		mBtnRightButton.setMaxHeight(0);
		mBtnRightButton.setBackgroundResource(background);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With a bounded height, e.g. EXACTLY 48px and a 24px status bar, the spec becomes EXACTLY
		// 72px so the spacer and the 48px content both fit; an UNSPECIFIED height has no limit to
		// grow and passes through unchanged.
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		if (heightMode != MeasureSpec.UNSPECIFIED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// 加上状态栏高度
			heightSize += ClickUtil.getStatusBarHeight(getContext());
		}
		super.onMeasure(MeasureSpec.makeMeasureSpec(widthSize, widthMode), MeasureSpec.makeMeasureSpec(heightSize, heightMode));
	}
	
	/**
	 * Callers implement this to receive clicks; onRightClick serves both right buttons, which are
	 * told apart by the VIEW_TAG_RIGHT or VIEW_TAG_OTHER_RIGHT tag on the view.
	 */
	public interface OnTopBarClickListener {
		void onLeftClick(View v);

		void onRightClick(View v);
	}
}
