/*
 * Dialog fragment with a DatePicker and a 24-hour TimePicker, preset from an initial date or from
 * the current time. Builder copies the fragment manager, listener and initial date into private
 * fields, so show() only works on an instance built that way. OK merges the picked fields into the
 * initial date and reports the result after dismissing; Cancel, Back and a touch outside each
 * report a cancel.
 */
package com.mivara.struggleboys.slidedatetimepicker;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.mivara.struggleboys.R;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期时间选择对话框，用法：
 * new SlideDateTimePicker.Builder(getSupportFragmentManager()).setListener(l).setInitialDate(date).build().show();
 * 点确定回调 onDateTimeSet，点取消或返回键回调 onDateTimeCancel。
 */
public class SlideDateTimePicker extends DialogFragment implements View.OnClickListener {

	/**
	 * Also serves as the fragment tag in show().
	 */
	private static final String TAG = "SlideDateTimePicker";

	private FragmentManager mFragmentManager;
	/*系统重建对话框后监听为空，此时只关闭不回调*/
	private SlideDateTimeListener mListener;
	private Date mInitialDate;
	private DatePicker mDatePicker;
	private TimePicker mTimePicker;

	/**
	 * Kept public and empty so the framework can recreate the fragment; a recreated instance has
	 * no listener, no manager and no initial date, so it opens at the current time.
	 */
	public SlideDateTimePicker() {
	}

	public void show() {
		show(mFragmentManager, TAG);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A theme of 0 keeps the default dialog theme and only drops the title bar.
		setStyle(STYLE_NO_TITLE, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.time_slide_date_time_picker, container, false);
		mDatePicker = (DatePicker) view.findViewById(R.id.datePicker);
		mTimePicker = (TimePicker) view.findViewById(R.id.timePicker);
		Calendar c = Calendar.getInstance();
		if (mInitialDate != null) {
			c.setTime(mInitialDate);
		}
		// Calendar.MONTH and DatePicker both count months from 0, so no conversion is needed; with
		// a null listener the values are only read when OK is pressed.
		mDatePicker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), null);
		mTimePicker.setIs24HourView(true);
		mTimePicker.setCurrentHour(c.get(Calendar.HOUR_OF_DAY));
		mTimePicker.setCurrentMinute(c.get(Calendar.MINUTE));
		view.findViewById(R.id.okButton).setOnClickListener(this);
		view.findViewById(R.id.cancelButton).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.okButton:
			// 让正在手动输入的数字先生效
			mDatePicker.clearFocus();
			mTimePicker.clearFocus();
			// 秒和毫秒沿用初始时间
			Calendar c = Calendar.getInstance();
			if (mInitialDate != null) {
				c.setTime(mInitialDate);
			}
			// Example: initial time 09:15:42.500 and a pick of 18:05 give 18:05:42.500 on the
			// picked day; with no initial date the seconds come from the moment OK is pressed.
			c.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth(),
					mTimePicker.getCurrentHour(), mTimePicker.getCurrentMinute());
			// dismiss() does not go through onCancel, so the listener is called exactly once on
			// this path.
			dismiss();
			if (mListener != null) {
				mListener.onDateTimeSet(c.getTime());
			}
			break;
		case R.id.cancelButton:
			// onDateTimeCancel is called here because dismiss() does not trigger onCancel.
			dismiss();
			if (mListener != null) {
				mListener.onDateTimeCancel();
			}
			break;
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// 返回键或点外面
		super.onCancel(dialog);
		if (mListener != null) {
			mListener.onDateTimeCancel();
		}
	}

	public static class Builder {
		private FragmentManager mFragmentManager;
		private SlideDateTimeListener mListener;
		private Date mInitialDate;

		public Builder(FragmentManager fm) {
			mFragmentManager = fm;
		}

		public Builder setListener(SlideDateTimeListener listener) {
			mListener = listener;
			return this;
		}

		public Builder setInitialDate(Date initialDate) {
			mInitialDate = initialDate;
			return this;
		}

		public SlideDateTimePicker build() {
			SlideDateTimePicker picker = new SlideDateTimePicker();
			picker.mFragmentManager = mFragmentManager;
			picker.mListener = mListener;
			picker.mInitialDate = mInitialDate;
			return picker;
		}
	}
}
