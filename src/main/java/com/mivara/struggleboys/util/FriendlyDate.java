/*
 * Turns a "yyyy-MM-dd HH:mm:ss" timestamp string into a short label relative to today. Today's
 * times show alone, one or two days back get "昨天" or "前天" plus the time, and any other day shows
 * month-day plus time. toDate parses the string, and friendlyTime compares local day numbers.
 */
package com.mivara.struggleboys.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

@SuppressLint("SimpleDateFormat")
public class FriendlyDate {
	private static final SimpleDateFormat dateFormater1 = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	private static final SimpleDateFormat dateFormater2 = new SimpleDateFormat(
			"HH:mm");
	private static final SimpleDateFormat dateFormater3 = new SimpleDateFormat(
			"MM-dd HH:mm");

	/**
	 * 功能描述：友好的显示时间的样式
	 */
	public static String friendlyTime(String sdate) {
		Calendar calendar = Calendar.getInstance();
		Date time = toDate(sdate);
		String ftime = null;
		if (time == null) {
			ftime = "Unknown";
		} else {
			// 判断是否是同一天
			long lt = (time.getTime() + TimeZone.getDefault().getOffset(time.getTime())) / 86400000;
			// Adding each instant's zone offset before dividing by 86,400,000 numbers local days,
			// not UTC days. For example, lt 19000 and ct 19001 give days 1 and "昨天 HH:mm", while a
			// future time gives a negative value and falls to "MM-dd HH:mm".
			long ct = (calendar.getTimeInMillis() + TimeZone.getDefault().getOffset(calendar.getTimeInMillis())) / 86400000;
			int days = (int) ( ct - lt );

			if (days == 0) {
				ftime = dateFormater2.format(time);
			} else if (days == 1) {
				ftime = "昨天 " + dateFormater2.format(time);
			} else if (days == 2) {
				ftime = "前天 " + dateFormater2.format(time);
			} else if (days > 2 || days < 0) {
				ftime = dateFormater3.format(time);
			}
		}
		return ftime;
	}

	public static Date toDate(String sdate) {
		Date date = null;
		try {
			date = dateFormater1.parse(sdate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}
}
