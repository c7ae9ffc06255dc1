/*
 * A custom View that draws a list as stacked rows of a fixed 40dp height around a centre row, and
 * turns vertical drags into a pixel offset. onTouchEvent adds up and bounds the offset while the
 * finger moves. On release it rounds the offset to whole rows, moves mSelection and clears the
 * offset. onDraw places each row by its index distance from mSelection, minus the offset.
 * notifySelected is the one path to the selection listener. For user moves it also refills a
 * joined wheel through the child-data listener, which cascades down a chain of joined wheels.
 */
package com.meldavel.framework.view.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.meldavel.framework.view.wheelview.adapter.ArrayWheelAdapter;
import com.meldavel.framework.view.wheelview.common.WheelViewStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel: wheelSize rows are visible, the middle one is the selection. A drag
 * scrolls the rows and the wheel settles on the nearest one when the finger lifts.
 * <p>
 * The selection listener hears every new selection, also one made with setSelection (on the next
 * loop pass, so a listener set just after still hears it). A wheel joined to this one gets its
 * data from the child-data listener when the user moves this wheel, and starts at its first row.
 */
public class WheelView<T> extends View {

    public enum Skin {
        Common, Holo, None
    }

    public interface OnWheelItemSelectedListener<T> {
        void onItemSelected(int position, T t);
    }

    public interface OnWheelItemChildDataListener<T> {
        List onChildData(int position, T t);
    }

    /**
     * Fallback colours, used when the style leaves a colour unset.
     */
    private static final int DEFAULT_TEXT_COLOR = Color.parseColor("#999999");
    private static final int DEFAULT_SELECTED_COLOR = Color.parseColor("#333333");
    private static final int DEFAULT_BORDER_COLOR = Color.parseColor("#DDDDDD");

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Rows are held as the very list given to setWheelData, and getWheelData returns that same
     * list.
     */
    private List<T> mData = new ArrayList<>();
    private ArrayWheelAdapter<T> mAdapter;
    private WheelViewStyle mStyle = new WheelViewStyle();
    private Skin mSkin = Skin.None;
    private int mWheelSize = 3;
    /**
     * Index of the centre row. setWheelData, setSelection and touch handling keep it inside the
     * data; it stays 0 on an empty list.
     */
    private int mSelection;
    /** Drag offset in pixels from the selected row, positive when dragged up. */
    private float mOffset;
    /**
     * Y of the previous touch event, so each move adds only the distance since the last one.
     */
    private float mLastY;
    private String mExtraText;
    private int mExtraTextColor;
    private int mExtraTextSize;
    private int mExtraTextMargin;
    private OnWheelItemSelectedListener<T> mSelectedListener;
    private OnWheelItemChildDataListener<T> mChildDataListener;
    /**
     * Raw type, so any wheel can be joined. Its data is replaced when the user moves this wheel.
     */
    private WheelView mJoinedWheel;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // Sets a 1dp width for the two skin border lines.
        mLinePaint.setStrokeWidth(dp(1));
    }

    private int dp(float value) {
        // The cast truncates: 40dp at density 2.625 gives 105px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    private int rowHeight() {
        // Every row has the same height, and measuring, dragging and drawing all use it.
        return dp(40);
    }

    public void setWheelAdapter(ArrayWheelAdapter<T> adapter) {
        mAdapter = adapter;
        invalidate();
    }

    public void setSkin(Skin skin) {
        mSkin = skin;
        invalidate();
    }

    public void setStyle(WheelViewStyle style) {
        // A null style restores every default. Only the background is applied here; onDraw reads
        // the other fields on each draw.
        mStyle = style == null ? new WheelViewStyle() : style;
        if (mStyle.backgroundColor != -1) {
            setBackgroundColor(mStyle.backgroundColor);
        }
        invalidate();
    }

    /**
     * Odd numbers keep the selection in the middle; below 1 counts as 1.
     */
    public void setWheelSize(int wheelSize) {
        // The view's measured height depends on this value, hence requestLayout rather than
        // invalidate.
        mWheelSize = Math.max(1, wheelSize);
        requestLayout();
    }

    /**
     * Replaces the rows. The selection stays where it was when still inside the new list, else it
     * goes to the first row.
     */
    public void setWheelData(List<T> data) {
        mData = data == null ? new ArrayList<>() : data;
        // Example: with selection 7, a new list of 5 rows resets it to 0, while a selection of 3
        // would be kept.
        if (mSelection >= mData.size()) {
            mSelection = 0;
        }
        // Clearing the offset stops a drag in progress from carrying over to the new rows.
        mOffset = 0;
        invalidate();
    }

    public List<T> getWheelData() {
        return mData;
    }

    /**
     * Text drawn to the right of the selected row, such as a unit.
     *
     * @param textSize text size in sp
     * @param margin   space between the row text and this text, in dp
     */
    public void setExtraText(String text, int textColor, int textSize, int margin) {
        mExtraText = text;
        mExtraTextColor = textColor;
        mExtraTextSize = textSize;
        mExtraTextMargin = margin;
        invalidate();
    }

    public void setSelection(int selection) {
        setSelection(selection, false);
    }

    public void setSelection(int selection, boolean smooth) {
        // Out-of-range indexes are ignored without notice, and so is any index on an empty wheel.
        if (selection < 0 || selection >= mData.size()) {
            return;
        }
        mSelection = selection;
        mOffset = 0;
        invalidate();
        // The notification is posted with byUser false, so a joined wheel is not refilled by a
        // selection made in code.
        post(() -> notifySelected(false));
    }

    public int getCurrentPosition() {
        return mSelection;
    }

    public T getSelectionItem() {
        // Returns null for an empty wheel, and notifySelected relies on this to send nothing.
        if (mSelection < 0 || mSelection >= mData.size()) {
            return null;
        }
        return mData.get(mSelection);
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener<T> listener) {
        mSelectedListener = listener;
    }

    public void setOnWheelItemChildDataListener(OnWheelItemChildDataListener<T> listener) {
        mChildDataListener = listener;
    }

    /**
     * Links a wheel whose rows follow this wheel's selection.
     */
    public void join(WheelView wheelView) {
        mJoinedWheel = wheelView;
    }

    /**
     * The suppression is needed because mJoinedWheel is raw.
     */
    @SuppressWarnings("unchecked")
    private void notifySelected(boolean byUser) {
        T item = getSelectionItem();
        if (item == null) {
            return;
        }
        if (mSelectedListener != null) {
            mSelectedListener.onItemSelected(mSelection, item);
        }
        if (byUser && mJoinedWheel != null && mChildDataListener != null) {
            mJoinedWheel.setWheelData(mChildDataListener.onChildData(mSelection, item));
            // The joined wheel starts at its first row. Setting the field directly skips
            // setSelection's range check and its posted notification. The direct
            // notifySelected(true) call then passes the change on to that wheel's own joined
            // wheel.
            mJoinedWheel.mSelection = 0;
            mJoinedWheel.notifySelected(true);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: 5 rows of 40dp give 200dp plus the vertical padding. resolveSize lets an exact
        // or tighter parent spec win.
        int height = rowHeight() * mWheelSize + getPaddingTop() + getPaddingBottom();
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                // Keeps a scrolling parent from taking over the drag once it has started.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up lowers Y, so the offset grows positive.
                mOffset += mLastY - event.getY();
                mLastY = event.getY();
                // These bounds keep the centre inside the data. Example: with 10 rows, selection 2
                // and 105px rows, the offset ranges from -210 to 735.
                float maxUp = (mData.size() - 1 - mSelection) * rowHeight();
                float maxDown = -mSelection * rowHeight();
                mOffset = Math.max(maxDown, Math.min(maxUp, mOffset));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Rounds to the nearest row. An offset of 150px over 105px rows is 1.43, which
                // becomes 1, so selection 2 becomes 3.
                int moved = Math.round(mOffset / rowHeight());
                int old = mSelection;
                mSelection = Math.max(0, Math.min(mData.size() - 1, mSelection + moved));
                mOffset = 0;
                invalidate();
                // The listener hears only an actual change, and is called at once with byUser
                // true.
                if (mSelection != old) {
                    notifySelected(true);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int rowHeight = rowHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        int textColor = isSet(mStyle.textColor) ? mStyle.textColor : DEFAULT_TEXT_COLOR;
        int selectedColor = isSet(mStyle.selectedTextColor) ? mStyle.selectedTextColor : DEFAULT_SELECTED_COLOR;
        // Text sizes of 0 or less fall back to 14sp for rows and 16sp for the selected row.
        float textSize = sp(mStyle.textSize > 0 ? mStyle.textSize : 14);
        float selectedSize = sp(mStyle.selectedTextSize > 0 ? mStyle.selectedTextSize : 16);

        if (mSkin == Skin.Holo || mSkin == Skin.Common) {
            mLinePaint.setColor(isSet(mStyle.borderColor) ? mStyle.borderColor : DEFAULT_BORDER_COLOR);
            canvas.drawLine(0, centerY - rowHeight / 2f, getWidth(), centerY - rowHeight / 2f, mLinePaint);
            canvas.drawLine(0, centerY + rowHeight / 2f, getWidth(), centerY + rowHeight / 2f, mLinePaint);
        }

        // Example: a wheel size of 5 gives half 3, which draws one extra row above and below the
        // visible five so that partly shown rows appear.
        int half = mWheelSize / 2 + 1;
        // During a drag the loop widens by the rows passed, because drawing still centres on
        // mSelection. An offset of 230px over 105px rows adds 2 rows each way.
        int shift = Math.round(mOffset / rowHeight);
        for (int i = -half - Math.abs(shift); i <= half + Math.abs(shift); i++) {
            int index = mSelection + i;
            if (index < 0 || index >= mData.size()) {
                continue;
            }
            // Rows move up as the offset grows positive. Rows more than one row height off-screen
            // are skipped.
            float y = centerY + i * rowHeight - mOffset;
            if (y < -rowHeight || y > getHeight() + rowHeight) {
                continue;
            }
            // The highlight follows whichever row lies within half a row of the centre, not
            // mSelection, so it moves during a drag.
            boolean selected = Math.abs(y - centerY) < rowHeight / 2f;
            mTextPaint.setColor(selected ? selectedColor : textColor);
            mTextPaint.setTextSize(selected ? selectedSize : textSize);
            String text = mAdapter != null ? mAdapter.getText(mData.get(index)) : String.valueOf(mData.get(index));
            // ascent is negative, so this puts the vertical middle of the text on y.
            float baseline = y - (mTextPaint.descent() + mTextPaint.ascent()) / 2f;
            canvas.drawText(text, centerX, baseline, mTextPaint);
            // The extra text starts after the row text's right edge plus the margin, left-aligned.
            // Centre alignment is restored afterwards for the following rows.
            if (selected && mExtraText != null) {
                float textWidth = mTextPaint.measureText(text);
                mTextPaint.setColor(mExtraTextColor);
                mTextPaint.setTextSize(sp(mExtraTextSize > 0 ? mExtraTextSize : 12));
                mTextPaint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(mExtraText, centerX + textWidth / 2f + dp(mExtraTextMargin), baseline, mTextPaint);
                mTextPaint.setTextAlign(Paint.Align.CENTER);
            }
        }
    }

    private static boolean isSet(int color) {
        // 0 also counts as unset, so a fully transparent colour falls back to the default.
        return color != -1 && color != 0;
    }
}
