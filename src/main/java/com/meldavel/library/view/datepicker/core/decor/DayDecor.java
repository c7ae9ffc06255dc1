package com.meldavel.library.view.datepicker.core.decor;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.meldavel.library.view.datepicker.model.DayCell;

/** Draws behind the day number of every cell that carries marks (a cell with a date). */
public abstract class DayDecor {
    public void drawDecor(Canvas canvas, Rect rect, Paint paint, DayCell dayCell) {
    }
}
