/*
 * A horizontal row whose inflated layout holds a content area and a delete button, which a finger
 * drag slides open to show the button and closes again. The owner must pass each touch event to
 * onRequireTouchEvent. While the finger moves, that method scrolls the row with scrollTo; on
 * release it either reports a click or snaps the row open or shut with a Scroller animation that
 * computeScroll advances frame by frame. mSlideStatus records the state and is reported to an
 * OnSlideListener, and shrink closes the row from outside.
 */
package com.meldavel.gravidaedition.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.meldavel.gravidaedition.R;

public class SlideView extends LinearLayout {

    public final static int SLIDE_STATUS_ON = 0;
    public final static int SLIDE_STATUS_START_SCROLL = 1;
    public final static int SLIDE_STATUS_OFF = 2;

    /**
     * Minimum finger travel in pixels from the press point before a move scrolls the row or a
     * release counts as a swipe rather than a click.
     */
    private int mInvalidInstance;

    private Scroller mScroller;

    private int mSlideStatus;

    private OnSlideListener mOnSlideListener;

    /**
     * Width of the button area, and the largest scroll offset the row can reach; read from a
     * dimension resource.
     */
    private int mHolderWidth;

    private LinearLayout mViewContent;

    private int mLastX = 0;
    private int mLastY = 0;

    private int mStartX;
    private int mStartY;
    /**
     * Ratio for the direction test in ACTION_MOVE: a move only scrolls when its horizontal change
     * is at least twice its vertical change.
     */
    private static final int TAN = 2;

    private Context mContext;

    public SlideView(Context context) {
        super(context);
        initView();
    }

    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        mSlideStatus = SLIDE_STATUS_OFF;
        mContext = getContext();
        mInvalidInstance = getResources().getDimensionPixelSize(R.dimen.memo_slide_invalid_distance);
        mScroller = new Scroller(mContext);
        setOrientation(LinearLayout.HORIZONTAL);
        // Inflates into this view itself, so the content container looked up next is a child of
        // this row.
        View.inflate(mContext, R.layout.slide_delete, this);

        mViewContent = (LinearLayout) findViewById(R.id.llyt_slide_delete_content);

        mHolderWidth = getResources().getDimensionPixelSize(
                R.dimen.memo_slide_delete_width);
    }

    public void setButtonText(CharSequence text) {
        ((TextView) findViewById(R.id.tv_slide_delete)).setText(text);
    }

    public void setContentView(View view) {
        mViewContent.addView(view);
    }

    public int getSlideStatus() {
        return mSlideStatus;
    }

    public void setOnSlideListener(OnSlideListener onSlideListener) {
        mOnSlideListener = onSlideListener;
    }

    /**
     * Marks the row closed at once, even while the closing animation is still running.
     */
    public void shrink() {
        mSlideStatus = SLIDE_STATUS_OFF;
        if (getScrollX() != 0) {
            this.smoothScrollTo(0, 0);
        }
    }

    /**
     * Animation time is three milliseconds per pixel travelled, so closing from a 200 px offset
     * takes 600 ms; invalidate starts the redraw chain that calls computeScroll.
     */
    private void smoothScrollTo(int destX, int destY) {
        int scrollX = getScrollX();
        int delta = destX - scrollX;
        mScroller.startScroll(scrollX, 0, delta, 0, Math.abs(delta) * 3);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset returns true until the animation ends; each step scrolls to the
        // current position and schedules another frame.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }

    /**
     * Not an override of onTouchEvent: a parent must pass each event in. scrollX is read before
     * the event is handled, so ACTION_UP decisions use the offset reached by the last move.
     */
    public void onRequireTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        int scrollX = getScrollX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // A new press stops any running snap animation so the finger takes over from the
                // current offset.
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                // Status changes to START_SCROLL only when a listener is set; without one it keeps
                // its previous value.
                if (mOnSlideListener != null) {
                    mSlideStatus = SLIDE_STATUS_START_SCROLL;
                    mOnSlideListener.onSlide(this, mSlideStatus);
                }
                mStartX = x;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int deltaX = x - mLastX;
                int deltaY = y - mLastY;
                // The drag stays still until the finger is at least mInvalidInstance px from the
                // press point.
                if (Math.abs(x - mStartX) < mInvalidInstance) {
                    break;
                }
                // Mostly vertical moves are left alone: with deltaY 10, deltaX must reach 20
                // before the row scrolls.
                if (Math.abs(deltaX) < Math.abs(deltaY) * TAN) {
                    break;
                }
                // Dragging left (negative deltaX) raises the scroll offset, which is clamped to
                // 0..mHolderWidth: with width 200, offset 50 and deltaX -180, the raw 230 becomes
                // 200.
                int toScrollX = scrollX - deltaX;
                if (deltaX != 0) {
                    if (toScrollX < 0) {
                        toScrollX = 0;
                    } else if (toScrollX > mHolderWidth) {
                        toScrollX = mHolderWidth;
                    }
                    this.scrollTo(toScrollX, 0);
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                int upX = (int) event.getX();
                // Short travel counts as a tap: when a listener is set it gets onItemClick and the
                // status follows the current offset; no scrolling happens either way.
                if (Math.abs(upX - mStartX) < mInvalidInstance) {
                    if (mOnSlideListener != null) {
                        mSlideStatus = (scrollX <= 0 ? SLIDE_STATUS_OFF : SLIDE_STATUS_ON);
                        mOnSlideListener.onItemClick(this);
                    }
                    break;
                }
                int newScrollX = 0;
                // Snaps open only past three quarters of the button width: with width 200, an
                // offset of 160 opens to 200 while 140 closes to 0.
                if (scrollX - mHolderWidth * 0.75 > 0) {
                    newScrollX = mHolderWidth;
                }
                this.smoothScrollTo(newScrollX, 0);
                if (mOnSlideListener != null) {
                    mSlideStatus = (newScrollX != 0 ? SLIDE_STATUS_ON : SLIDE_STATUS_OFF);
                    mOnSlideListener.onSlide(this, mSlideStatus);
                }
                break;
            }
        }
        // Updated after every action, including ACTION_DOWN, so the first move's delta is measured
        // from the press point.
        mLastX = x;
        mLastY = y;
    }

    public interface OnSlideListener {
        void onSlide(View view, int status);

        void onItemClick(View view);
    }

}
