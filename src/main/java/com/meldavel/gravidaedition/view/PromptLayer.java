/*
 * An inline prompt panel that shows an optional icon or spinner, a title, a message and up to
 * three buttons, inflated into itself from a layout. Each short show overload passes through to
 * the ten-argument show with cancelled set to false. That show stores every argument in fields,
 * applies them to the views in setParams and makes the panel visible. The optional
 * OnNotifyListener hears true from setParams just before the panel appears, and false from hidden.
 */
package com.meldavel.gravidaedition.view;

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

import com.meldavel.gravidaedition.R;

/** 自定义PROMPT */
public class PromptLayer extends LinearLayout {
	
	// 状态：加载中，正确，错误，警告
	public static final int ICON_NONE = -1;
	/**
	 * These are the icon codes that setParams switches on. ICON_NONE hides both the icon and the
	 * spinner, and ICON_LOADING shows only the spinner.
	 */
	public static final int ICON_LOADING = 0;
	public static final int ICON_CORRECT = 1;
	public static final int ICON_ERROR = 2;
	public static final int ICON_ALARM = 3;
	
	
	
	public static final String STRINGEMPTY = "";
	
	/**关闭按钮*/
	private RelativeLayout mContainer;
	private ImageView mIvIcon;
	/**加载*/
	private ProgressBar mPbLoading;
	private TextView mTvTitle;
	private TextView mTvMessage;
	/**操作按钮布局*/
	private LinearLayout mLlytControl;
	/**左边按钮*/
	private Button mBtnLeft;
	/**中间按钮*/
	private Button mBtnCenter;
	/**右边按钮*/
	private Button mBtnRight;
	private int mIcon = ICON_NONE;
	/**标题*/
	private String mTitle;
	/**内容*/
	private String mMessage;
	/**是否可以取消*/
	private boolean mCancelled = false;
	/**左按钮的文本*/
	private String mLeftButtonText;
	/**中按钮的文本*/
	private String mCenterButtonText;
	/**右按钮的文本*/
	private String mRightButtonText;
	/**左按钮的点击事件*/
	private View.OnClickListener mLeftClick;
	/**中按钮的点击事件*/
	private View.OnClickListener mCenterClick;
	/**右按钮的点击事件*/
	private View.OnClickListener mRightClick;
	private OnNotifyListener mOnNotifyListener;

	public PromptLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflates with this view as the root, so the layout's views become its children. This
		// must happen before initView, whose findViewById calls depend on it.
		inflater.inflate(R.layout.fragment_dialog_prompt, this);
		
		initView();
	}
	
	/**初始化*/
	private void initView(){
		
		mIvIcon = (ImageView) findViewById(R.id.iv_dialog_prompt_icon);
		mPbLoading = (ProgressBar) findViewById(R.id.pb_dialog_prompt_loading);
		mTvTitle = (TextView) findViewById(R.id.tv_dialog_prompt_title);
		mTvMessage = (TextView) findViewById(R.id.tv_dialog_prompt_content);
		mLlytControl = (LinearLayout) findViewById(R.id.llyt_dialog_prompt_contorl);
		mBtnLeft = (Button) findViewById(R.id.btn_dialog_prompt_left);
		mBtnCenter = (Button) findViewById(R.id.btn_dialog_prompt_center);
		mBtnRight = (Button) findViewById(R.id.btn_dialog_prompt_right);
	}

	/**关闭时*/
	public void hidden() {
		// The listener hears false before the panel is hidden.
		modeNotify(false);
		this.setVisibility(GONE);
	}
	
	/**显示提示
	 * 最后得到的效果：
	 * 本界面显示图片一张，文字说明(下方)一行，在按钮界面上最多只有3个按钮，可以从左至右排列，给出按钮提示的文字内容（一个界面基本不可能超过3个选择）
	 * @param icon - 图标
	 * @param title - 标题
	 * @param message - 内容
	 * @param leftButtonText - 左按钮文字
	 * @param leftClick - 左按钮点击事件
	 * */
	public void show( int icon, String title, String message, String leftButtonText, View.OnClickListener leftClick ){
		// Shows a prompt that cannot be cancelled and has only a left button.
		show(icon, title, message, false, leftButtonText, null, null, leftClick, null, null);
	}
	
	
	/**显示提示
	 * 最后得到的效果：
	 * 本界面显示图片一张，文字说明(下方)一行，在按钮界面上最多只有3个按钮，可以从左至右排列，给出按钮提示的文字内容（一个界面基本不可能超过3个选择）
	 * @param icon - 图标
	 * @param title - 标题
	 * @param message - 内容
	 * @param leftButtonText - 左按钮文字
	 * @param centerButtonText - 中按钮文字
	 * @param leftClick - 左按钮点击事件
	 * @param centerClick - 中按钮点击事件
	 * */
	public void show( int icon, String title, String message, String leftButtonText, String centerButtonText, View.OnClickListener leftClick, View.OnClickListener centerClick ){
		show(icon, title, message, false, leftButtonText, centerButtonText, null, leftClick, centerClick, null);
	}
	
	/**显示提示
	 * 最后得到的效果：
	 * 本界面显示图片一张，文字说明(下方)一行，在按钮界面上最多只有3个按钮，可以从左至右排列，给出按钮提示的文字内容（一个界面基本不可能超过3个选择）
	 * @param icon - 图标
	 * @param title - 标题
	 * @param message - 内容
	 * @param leftButtonText - 左按钮文字
	 * @param centerButtonText - 中按钮文字
	 * @param rightButtonText - 右按钮文字
	 * @param leftClick - 左按钮点击事件
	 * @param centerClick - 中按钮点击事件
	 * @param rightClick - 右按钮点击事件
	 * */
	public void show( int icon, String title, String message, String leftButtonText, String centerButtonText, String rightButtonText, View.OnClickListener leftClick, View.OnClickListener centerClick, View.OnClickListener rightClick){
		show(icon, title, message, false, leftButtonText, centerButtonText, rightButtonText, leftClick, centerClick, rightClick);
	}
	
	/**显示提示
	 * 最后得到的效果：
	 * 本界面显示图片一张，文字说明(下方)一行，在按钮界面上最多只有3个按钮，可以从左至右排列，给出按钮提示的文字内容（一个界面基本不可能超过3个选择）
	 * */
	public void show( int icon, // 图标
			String title, // 标题
			String message, // 内容
			boolean cancelled, // 是否可以取消
			String leftButtonText, // 左按钮的文字
			String centerButtonText, // 中按钮的文字
			String rightButtonText, // 右按钮的文字
			View.OnClickListener leftClick, // 左按钮的监听
			View.OnClickListener centerClick, // 中按钮的监听
			View.OnClickListener rightClick ){// 右按钮的监听
		
		// Every call overwrites the whole stored state, nulls included, so nothing from a previous
		// show carries over through these fields.
		this.mIcon = icon;
		this.mTitle = title;
		this.mMessage = message;
		this.mCancelled = cancelled;
		this.mLeftButtonText = leftButtonText;
		this.mCenterButtonText = centerButtonText;
		this.mRightButtonText = rightButtonText;
		
		this.mLeftClick = leftClick;
		this.mCenterClick = centerClick;
		this.mRightClick = rightClick;
		
		setParams();
		this.setVisibility(VISIBLE);
		
	}
	
	/**设置布局的参数*/
	private void setParams(){
		// 可取消的
		if(mCancelled){
			// Makes a tap anywhere on the panel call hidden. Nothing here removes this listener,
			// so after one cancellable prompt, later prompts with cancelled false still close on a
			// tap.
			this.setClickable(true);
			this.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					hidden();
				}
			});
		}
		
		// 标题不为空时
		if ( (mTitle != null) && (mTitle.length() > 0) ) {
			mTvTitle.setVisibility(View.VISIBLE);
			mTvTitle.setText(mTitle);
		} else {
			mTvTitle.setVisibility(View.GONE);
		}

		// 内容不为空时
		if ( (mMessage != null) && (mMessage.length() > 0) ) {
			mTvMessage.setVisibility(View.VISIBLE);
			mTvMessage.setText(mMessage);
		} else {
			mTvMessage.setVisibility(View.GONE);
		}
		
		// icon图标设置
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

		// An unknown code leaves the icon and spinner as the previous show set them.
		default: 
			break;
		}
		
		// The button bar hides only when all three texts are null. Empty strings keep it visible
		// with each button gone; for example, an empty left text with null center and right texts
		// gives an empty, visible bar.
		if ( (mLeftButtonText == null) && (mCenterButtonText == null) && (mRightButtonText == null) ) {
			mLlytControl.setVisibility(View.GONE);
		} else {
			mLlytControl.setVisibility(View.VISIBLE);
			// 左按钮的文字
			if( (mLeftButtonText != null) && (mLeftButtonText.length() > 0) ){
				mBtnLeft.setVisibility(View.VISIBLE);
				mBtnLeft.setText(mLeftButtonText);
				// A null listener leaves the button with whatever listener an earlier show gave
				// it. The center and right buttons below follow the same rule.
				if (mLeftClick != null) {
					mBtnLeft.setOnClickListener(mLeftClick);
				}
			} else {
				mBtnLeft.setVisibility(View.GONE);
			}
			
			// 中按钮的文字
			if( (mCenterButtonText != null) && (mCenterButtonText.length() > 0) ){
				mBtnCenter.setVisibility(View.VISIBLE);
				mBtnCenter.setText(mCenterButtonText);
				if (mCenterClick != null) {
					mBtnCenter.setOnClickListener(mCenterClick);
				}
			} else {
				mBtnCenter.setVisibility(View.GONE);
			}
			
			// 右按钮的文字
			if( (mRightButtonText != null) && (mRightButtonText.length() > 0) ){
				mBtnRight.setVisibility(View.VISIBLE);
				mBtnRight.setText(mRightButtonText);
				if (mRightClick != null) {
					mBtnRight.setOnClickListener(mRightClick);
				}
			} else {
				mBtnRight.setVisibility(View.GONE);
			}
		}
		
		// Fires after every view has been set, but before show makes the panel visible.
		modeNotify(true);
	}
	
	private void modeNotify(boolean mode) {
		if (mOnNotifyListener != null) {
			mOnNotifyListener.onModeNotify(mode);
		}
	}

	/**是否显示*/
	public boolean getDisplayState(){
		// Only VISIBLE counts as shown; INVISIBLE and GONE both return false.
		if(this.getVisibility() == VISIBLE){
			return true;
		}else{
			return false;
		}
	}

	/** 监听显示还是隐藏  */
	public interface OnNotifyListener {
	    public void onModeNotify(boolean mode);
	}

	/** mode监听  */
	public void setOnNotifyListener(OnNotifyListener l) {
		mOnNotifyListener = l;
	}
	
	/** 给外面调用的接口  */
	public interface IPromptLayer {
		boolean getParentVisibility(); // 父Layout显示还是隐藏
		void setWorkState(boolean mode); // 点击按钮后
		PromptLayer getPromptLayer();
	}

}
