/*
 * Month view laid out as 8 rows, each one seventh of the width tall: row 0 the title, row 1 the
 * week days, rows 2 to 7 the 6x7 grid that CalendarManager returns for the current year and month.
 * onDraw fetches that grid on every draw and onTouchEvent fetches it again to read the tapped
 * cell. A lift of the finger maps its y to a row and its x to a column: row 0 moves a month
 * through moveMonth, a day row in SINGLE mode selects that day and reports it. The selection is
 * only the day number, so setDate clears it.
 */
package com.meldavel.library.view.datepicker.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.meldavel.library.view.datepicker.calendar.CalendarManager;
import com.meldavel.library.view.datepicker.cons.DPMode;
import com.meldavel.library.view.datepicker.core.decor.DayDecor;
import com.meldavel.library.view.datepicker.model.DayCell;

/**
 * Month calendar: a title row ("yyyy-MM"; tapping its left or right half moves a month), the week
 * days and the 6x7 grid of CalendarManager. Cells that carry a date get the DayDecor drawn behind
 * their number; tapping a day reports it as "yyyy-M-d" (mode SINGLE).
 */
public class DatePicker extends View {

    public interface OnDatePickedListener {
        void onDatePicked(String date);
    }

    public interface OnDateChangeListener {
        void onMonthChange(int year, int month);
    }

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect rect = new Rect();
    private int year, month;
    private DPMode mode = DPMode.SINGLE;
    private DayDecor decor;
    private OnDatePickedListener pickedListener;
    private OnDateChangeListener changeListener;
    /**
     * Holds the cell's day text, not a full date; setDate clears it so the same number does not
     * stay highlighted in another month.
     */
    private String selectedDay;

    public DatePicker(Context context) {
        this(context, null);
    }

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Resets the selection and redraws, but does not call the OnDateChangeListener; only moveMonth
     * does.
     */
    public void setDate(int year, int month) {
        this.year = year;
        this.month = month;
        selectedDay = null;
        redraw();
    }

    /**
     * Does not redraw; call redraw to show a new decor.
     */
    public void setDPDecor(DayDecor decor) {
        this.decor = decor;
    }

    public void setMode(DPMode mode) {
        this.mode = mode;
    }

    public void setOnDatePickedListener(OnDatePickedListener listener) {
        this.pickedListener = listener;
    }

    public void setOnDateChangeListener(OnDateChangeListener listener) {
        this.changeListener = listener;
    }

    public void redraw() {
        invalidate();
    }

    private int rowHeight() {
        // Square cells: a width of 700 gives rows of 100. The floor of 1 keeps the divisions in
        // onTouchEvent away from zero before the view has a width.
        return Math.max(1, getWidth() / 7);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Title row, week row and six grid rows; integer division runs first, so a width of 703
        // gives 100 * 8 = 800.
        setMeasuredDimension(width, resolveSize(width / 7 * 8, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int h = rowHeight(), w = getWidth() / 7;
        paint.setTextSize(h * 0.35f);
        paint.setColor(Color.DKGRAY);
        // Month is padded to two digits, month 3 prints as 03.
        canvas.drawText(String.format("%d-%02d", year, month), getWidth() / 2f, h * 0.6f, paint);
        for (int j = 0; j < 7; j++) {
            canvas.drawText(WEEK[j], w * j + w / 2f, h * 1.6f, paint);
        }
        DayCell[][] days = CalendarManager.getInstance().getDays(year, month);
        for (int i = 0; i < days.length; i++) {
            for (int j = 0; j < days[i].length; j++) {
                DayCell cell = days[i][j];
                // Cells with no day number are left fully blank: no decor and no text.
                if (cell.day == null || cell.day.isEmpty()) {
                    continue;
                }
                // Grid row i sits at view row i + 2, below the title and week rows.
                rect.set(w * j, h * (i + 2), w * (j + 1), h * (i + 3));
                if (decor != null && cell.date != null) {
                    // Paint is transparent when handed over, so a decor that does not set its own
                    // colour draws nothing visible; the text size set above is kept.
                    paint.setColor(Color.TRANSPARENT);
                    decor.drawDecor(canvas, rect, paint, cell);
                }
                // Selected wins over today: red, then blue for today, else black.
                paint.setColor(cell.day.equals(selectedDay) ? Color.RED : cell.isToday ? Color.BLUE : Color.BLACK);
                // Lowering the baseline by a third of the text size puts the digits near the
                // cell's vertical centre.
                canvas.drawText(cell.day, rect.centerX(), rect.centerY() + paint.getTextSize() / 3, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming the down event is what makes the view receive the matching up event.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(event);
        }
        // For width 700 (h 100), a lift at (350, 250) gives row 2 and column 3, i.e. grid cell
        // [0][3]. The column is capped at 6 because x equal to the width would give 7.
        int h = rowHeight(), row = (int) (event.getY() / h), col = Math.min(6, (int) (event.getX() / (getWidth() / 7f)));
        if (row == 0) {
            moveMonth(event.getX() < getWidth() / 2f ? -1 : 1);
        } else if (row >= 2 && row < 8 && mode == DPMode.SINGLE) {
            String day = CalendarManager.getInstance().getDays(year, month)[row - 2][col].day;
            if (day != null && !day.isEmpty()) {
                selectedDay = day;
                redraw();
                if (pickedListener != null) {
                    // Reported without padding, as year-month-day from the plain ints and the day
                    // text.
                    pickedListener.onDatePicked(year + "-" + month + "-" + day);
                }
            }
        }
        return true;
    }

    private void moveMonth(int step) {
        int m = month + step;
        // Wraps across years: month 1 with step -1 gives m 0, so the previous year and month 12;
        // month 12 with step +1 gives m 13, so the next year and month 1.
        setDate(m < 1 ? year - 1 : m > 12 ? year + 1 : year, m < 1 ? 12 : m > 12 ? 1 : m);
        // Runs after setDate, so the listener receives the new year and month.
        if (changeListener != null) {
            changeListener.onMonthChange(year, month);
        }
    }
}
