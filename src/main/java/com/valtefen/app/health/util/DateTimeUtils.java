/*
 * Static helpers that turn Date and Calendar values into text and back with pattern strings read
 * from BasePrefs, and that compute ages and weekday names. Formatting uses Locale.US while parsing
 * uses Locale.ENGLISH. Weekday names come from one DateFormatSymbols built for the default locale.
 */
package com.valtefen.app.health.util;

import com.valtefen.app.health.BasePrefs;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public abstract class DateTimeUtils {

	private static DateFormatSymbols dateFormatSymbols = new DateFormatSymbols();

	private static String[] weekdays = dateFormatSymbols.getWeekdays();

	public static int getAgeinYears(Calendar dobDate) {
		Calendar today = Calendar.getInstance();

		int curYear = today.get(Calendar.YEAR);
		int curMonth = today.get(Calendar.MONTH);
		int curDay = today.get(Calendar.DAY_OF_MONTH);

		int year = dobDate.get(Calendar.YEAR);
		int month = dobDate.get(Calendar.MONTH);
		int day = dobDate.get(Calendar.DAY_OF_MONTH);

		// Subtracts the years, then takes one off if this year's month and day come before the
		// birth month and day; born 15 May 1990 and today 10 May 2024 gives 34 - 1 = 33.
		int age = curYear - year;
		// If birthday has not occured on current year.
		if (curMonth < month || (month == curMonth && curDay < day))
			age--;

		return age;

	}

	public static String getDateString(Date date) {
		return new SimpleDateFormat(
				BasePrefs.DATE_FORMAT(), Locale.US).format(date);
	}

	public static String getTimeString(Date date) {
		return new SimpleDateFormat(
				BasePrefs.TIME_FORMAT(), Locale.US).format(date);
	}

	public static String getDateTimeString(Date date) {
		return new SimpleDateFormat(
				BasePrefs.DATETIME_FORMAT(), Locale.US).format(date);
	}

	public static Date getDate(String date, String format) {
		SimpleDateFormat dt = new SimpleDateFormat(format, Locale.ENGLISH);

		// On a ParseException the stack trace is printed and null is returned, so callers must
		// handle null.
		Date newDate = null;
		try {
			newDate = dt.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return newDate;
	}

	public static Date getDate(String date) {
		return getDate(date, BasePrefs.DATE_FORMAT());
	}

	public static String getDay(Date date) {
		Calendar now = Calendar.getInstance();
		now.setTime(date);

		// getWeekdays is indexed by the Calendar day constants (SUNDAY is 1), so DAY_OF_WEEK
		// indexes it directly with no offset.
		return weekdays[now.get(Calendar.DAY_OF_WEEK)];
	}
}
