/*
 * Shows a platform date picker dialog whose initial date, title, button labels and cancelability
 * come from the fragment arguments, and keeps the chosen date as year, 1-based month and day.
 * onCreateDialog builds the dialog from the arguments, or from today's date when there are none. A
 * positive click reads the picker back into the fields before the listener is told, so getValue
 * and getDate then return the chosen date. setDate updates the fields, the arguments and any open
 * dialog together.
 */
package com.meldavel.gravidaedition.view;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.widget.DatePicker;

import com.meldavel.framework.util.ClickUtil;
import com.meldavel.framework.util.DateUtils;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Date;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener,
		DialogInterface.OnClickListener {

	public static final String DIALOG_TITLE = "dialog-title";

	public static final String DIALOG_POSITIVE_BUTTON_TEXT = "dialog-positive-text";

	public static final String DIALOG_NEGATIVE_BUTTON_TEXT = "dialog-negative-text";

	public static final String DIALOG_NEUTRAL_BUTTON_TEXT = "dialog-neutral-text";

	/**
	 * Extra bundle argument. The value of this key is Boolean indicating
	 * whether the user can cancel the dialog.
	 */
	public static final String DIALOG_CANCELABLE = "dialog-cancelable";

	/**
	 * Extra bundle argument. The value of this key is Integer representing the
	 * user preselected year.
	 */
	public static final String DIALOG_YEAR = "year";

	/**
	 * Extra bundle argument. The value of this key is Integer representing the
	 * user preselected month. Note that the month index starts from 1 in this
	 * case. For example 1 is January and 12 is December.
	 * 
	 */
	public static final String DIALOG_MONTH = "month";

	/**
	 * Extra bundle argument. The value of this key is Integer representing the
	 * user preselected day.
	 */
	public static final String DIALOG_DAY = "day";

	/**
	 * The fields hold the current date with a 1-based month and are kept whenever the arguments
	 * lack a key.
	 */
	private int mYear = 1970;

	private int mMonth = 1;

	private int mDay = 0;

	private DatePickerDialog mDialog;
	
	private OnDatePickerListener mOnDatePickerListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// With no arguments, or no cancelable key, the dialog stays cancelable.
		if (getArguments() != null && getArguments().containsKey(DIALOG_CANCELABLE)) {
			setCancelable(getArguments().getBoolean(DIALOG_CANCELABLE));
		} else {
			setCancelable(true);
		}
		// Theme 0 lets the style choose its default theme.
		setStyle(STYLE_NORMAL, 0);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = getArguments();

		Calendar cal = Calendar.getInstance();

		// Without arguments the dialog opens on today; Calendar months are 0-based, hence the +1.
		if (args == null) {
			mYear = cal.get(Calendar.YEAR);
			mMonth = cal.get(Calendar.MONTH) + 1;
			mDay = cal.get(Calendar.DAY_OF_MONTH);
		} else {
			if (args.containsKey(DIALOG_YEAR)) {
				mYear = args.getInt(DIALOG_YEAR);
			}
			if (args.containsKey(DIALOG_MONTH)) {
				// DIALOG_MONTH is 1-based like mMonth, while DatePickerDialog takes 0-based
				// months, so the dialog receives mMonth - 1 (3 becomes 2).
				mMonth = args.getInt(DIALOG_MONTH);
			}
			if (args.containsKey(DIALOG_DAY)) {
				mDay = args.getInt(DIALOG_DAY);
			}
		}

		mDialog = new DatePickerDialog(getActivity(), this, mYear, mMonth - 1, mDay);

		if (args != null) {
			if (args.containsKey(DIALOG_TITLE)) {
				mDialog.setTitle(args.getString(DIALOG_TITLE));
			}
			// Each supplied label replaces that button and sends its clicks to this fragment's
			// onClick.
			if (args.containsKey(DIALOG_POSITIVE_BUTTON_TEXT)) {
				mDialog.setButton(DialogInterface.BUTTON_POSITIVE, args.getString(DIALOG_POSITIVE_BUTTON_TEXT), this);
			}
			if (args.containsKey(DIALOG_NEGATIVE_BUTTON_TEXT)) {
				mDialog.setButton(DialogInterface.BUTTON_NEGATIVE, args.getString(DIALOG_NEGATIVE_BUTTON_TEXT), this);
			}
			if (args.containsKey(DIALOG_NEUTRAL_BUTTON_TEXT)) {
				mDialog.setButton(DialogInterface.BUTTON_NEUTRAL, args.getString(DIALOG_NEUTRAL_BUTTON_TEXT), this);
			}
		}

		return mDialog;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

	}

	/**
	 * 设置日期
	 */
	public void setDate(int year, int month, int day) {
		// The month passed in is 1-based.
		mYear = year;
		mMonth = month;
		mDay = day;
		Bundle args = getArguments();
		// Writing the date into the arguments lets a dialog recreated later open on this date.
		if (args != null) {
			args.putInt(DIALOG_YEAR, mYear);
			args.putInt(DIALOG_MONTH, mMonth);
			args.putInt(DIALOG_DAY, mDay);
			setArguments(args);
		}
		// A dialog that already exists is moved too, with the month converted back to 0-based.
		if (mDialog != null) {
			mDialog.updateDate(mYear, mMonth - 1, mDay);
		}
		
	}
	/**
	 * 获取，格式：yyyy-MM-dd
	 */
	public String getValue() {
		// Pads month and day below 10 with a zero, so month 3 and day 7 end in -03-07 while 11
		// stays 11.
		StringBuilder value = new StringBuilder();
		value.append(mYear).append("-");
		value.append(mMonth < 10 ? "0" + mMonth : mMonth).append("-");
		value.append(mDay < 10 ? "0" + mDay : mDay);
		return value.toString();
	}
	
	/**
	 * 获取日期
	 */
	public Date getDate() {
		// Parses the padded text with the matching pattern through DateUtils.
		return DateUtils.parse(getValue(), "yyyy-MM-dd");
	}

	public void setOnDatePickerListener(OnDatePickerListener onDatePickerListener) {
		mOnDatePickerListener = onDatePickerListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The positive button copies the picker's date into the fields first, so a listener
		// calling getValue sees the new date; every button then reaches the listener.
		if (which == DialogInterface.BUTTON_POSITIVE) {
			setDate(dialog);
		}
		if (mOnDatePickerListener != null) {
			mOnDatePickerListener.onClick(dialog, which);
		}
	}
	
	private void setDate(DialogInterface dialog) {
		// On SDK 10 and lower the picker is read through the dialog's private mDatePicker field;
		// if reflection fails the trace is printed and the fields keep their old values.
		if (ClickUtil.getSdkVersion() <= 10) {
		try {
			Field field = dialog.getClass().getDeclaredField("mDatePicker");
			field.setAccessible(true);
			DatePicker datePicker = (DatePicker) field.get(dialog);
			mYear = datePicker.getYear();
			mMonth = datePicker.getMonth() + 1;
			mDay = datePicker.getDayOfMonth();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		} else {
			// Newer SDKs expose the picker directly, and its 0-based month is shifted back to
			// 1-based.
			mYear = mDialog.getDatePicker().getYear();
			mMonth = mDialog.getDatePicker().getMonth() + 1;
			mDay = mDialog.getDatePicker().getDayOfMonth();
		}
		
	}
	/**
	 * Told of every dialog button click, after a positive click has already updated the date.
	 */
	public interface OnDatePickerListener {
		public void onClick(DialogInterface dialog, int which);
	}
}
