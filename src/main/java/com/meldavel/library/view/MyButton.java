/*
 * Builds a compound control in code: an image showing the background drawable, a text view with an
 * icon above its text, and a small count badge on the right. The constructor reads styled
 * attributes into fields, creates the three child views, applies the fields to them, and only then
 * adds them with their layout params. Each step depends on the one before it. setMessageCount is
 * the only public way to change the badge after creation.
 */
package com.meldavel.library.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldavel.library.R;

/**
 *
 *  通用
 */
public class MyButton extends RelativeLayout {

    private ImageView mImageView;
    private TextView  mTextView;
    private TextView  mMessage;

    private Drawable mDrawable;
    private Drawable mBackGrounDrawble;
    private Drawable mMessageBackGrounDrawble;
    private int      mValueColor;
    private float    mValueSize;
    private String   mValue;
    private String   mCount;

    private int      mMessageTextColor;
    private float    mMessageTextSize;


    public MyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        getAttr(context, attrs);
        initView(context);
        bindAttr();
        setLayout();
    }


    private void getAttr(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyButton);
        mValue = typedArray.getString(R.styleable.MyButton_textValue);
        mCount = typedArray.getString(R.styleable.MyButton_messageCount);
        mDrawable = typedArray.getDrawable(R.styleable.MyButton_drawableTop);
        mBackGrounDrawble = typedArray.getDrawable(R.styleable.MyButton_backGroundDrawable);
        mMessageBackGrounDrawble = typedArray.getDrawable(R.styleable.MyButton_messageBackGroundDrawable);
        // Colors and sizes fall back to library resources when an attribute is absent.
        // getDimension returns pixels, which matches the COMPLEX_UNIT_PX used in bindAttr, so
        // sizes are not scaled twice.
        mValueColor = typedArray.getColor(R.styleable.MyButton_textValueColor, getResources().getColor(R.color.icon_title_color));
        mValueSize = typedArray.getDimension(R.styleable.MyButton_textValueSize, getResources().getDimensionPixelSize(R.dimen.small_title_fontsize));
        mMessageTextColor = typedArray.getColor(R.styleable.MyButton_messageTextColor, getResources().getColor(R.color.white));
        mMessageTextSize = typedArray.getDimension(R.styleable.MyButton_messageTextSize, getResources().getDimensionPixelSize(R.dimen.so_small_fontsize));
        typedArray.recycle();
    }


    private void initView(Context context) {
        mTextView = new TextView(context);
        mMessage = new TextView(context);
        mImageView = new ImageView(context);
    }

    private void bindAttr() {
        mMessage.setTextColor(mMessageTextColor);
        mMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, mMessageTextSize);
        mMessage.setGravity(Gravity.CENTER);
        mMessage.setBackgroundDrawable(mMessageBackGrounDrawble);
        // This runs before the views are added, so an empty or missing count hides the badge from
        // the start.
        setMessageCount(mCount);

        // The top drawable sits 20 pixels above the text.
        mTextView.setCompoundDrawablePadding(20);
        mTextView.setCompoundDrawablesWithIntrinsicBounds(null,mDrawable,null,null);
        mTextView.setBackgroundDrawable(mBackGrounDrawble);
        mTextView.setTextColor(mValueColor);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mValueSize);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setText(mValue);

        mImageView.setImageDrawable(mBackGrounDrawble);

        // Without text the label is GONE, leaving only the image and the badge.
        if (TextUtils.isEmpty(mValue)){
            mTextView.setVisibility(GONE);
        }
    }


    private void setLayout()
    {

        LayoutParams bigLP = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        bigLP.addRule(CENTER_HORIZONTAL);

        // These LinearLayout params are not RelativeLayout params, so addView converts them. The
        // label then has no alignment rules and sits at the top, full width.
        LinearLayout.LayoutParams smallLP = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // 消息layout
        LayoutParams msgLP = new LayoutParams(
        LayoutParams.WRAP_CONTENT,
        LayoutParams.WRAP_CONTENT);
        msgLP.addRule(ALIGN_PARENT_RIGHT);
        msgLP.rightMargin = getResources().getDimensionPixelSize(R.dimen.my_message_margin_right);
        msgLP.topMargin = getResources().getDimensionPixelSize(R.dimen.my_message_margin_top);
        // The badge is a square whose side comes from one dimension, aligned to the right edge
        // with right and top margins.
        msgLP.height = getResources().getDimensionPixelSize(R.dimen.my_message_width_height);
        msgLP.width = getResources().getDimensionPixelSize(R.dimen.my_message_width_height);
        addView(mImageView, bigLP);
        addView(mTextView, smallLP);
        // Added last, the badge is drawn above the image and the label.
        addView(mMessage, msgLP);
    }


    /**
     * 设置 消息个数

     * @param count 消息个数
     */
    public void setMessageCount(String count) {
        //如果有消息数量 设置显示
        if (!TextUtils.isEmpty(count)) {
            // Counts above 99 are shown as 99, so "150" becomes "99". A non-numeric string makes
            // Integer.parseInt throw NumberFormatException.
            if (Integer.parseInt(count) > 99){
                count = "99";
            }
            mMessage.setText(count);
            mMessage.setVisibility(VISIBLE);
        }else {
            mMessage.setVisibility(GONE);
        }
    }
}
