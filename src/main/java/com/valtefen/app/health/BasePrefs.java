/*
 * Static cache of user settings held in the default SharedPreferences. init must run before any
 * getter, and Refresh re-reads the stored values. Each stored int is either an index into a format
 * array or an enum ordinal, so a value outside the range throws ArrayIndexOutOfBoundsException.
 */
package com.valtefen.app.health;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class BasePrefs {
	public static final String KEY_DATE_FORMAT = "prefs_key_date_format";
	public static final String KEY_TIME_FORMAT = "prefs_key_time_format";
	public static final String KEY_THEME = "prefs_key_theme";
	public static final String KEY_UNITS = "prefs_key_units_format";

	public static final String DATE_FORMAT_DEFAULT = "dd-MMM-yyyy";
	public static final String TIME_FORMAT_DEFAULT = "hh:mm a";
	
	public enum THEME { THEME_LIGHT, THEME_DARK };
	public enum UNITS { METRIC, IMPERIAL };

	protected static SharedPreferences mPreference;

	private static String mDateFormat;
	private static String mTimeFormat;
	private static THEME mTheme;
	private static UNITS mUnits;
	
	/**
	 * Stored date and time format settings index these arrays, so their order must not change.
	 */
	static String[] sDateFormats = new String[] { DATE_FORMAT_DEFAULT, "MMM-dd-yyyy", "dd/MM/yyyy", "MM/dd/yyyy" };
	static String[] sTimeFormats = new String[] { TIME_FORMAT_DEFAULT, "HH:mm" };

	public static void init(Context context) {
		mPreference = PreferenceManager.getDefaultSharedPreferences(context);

		Refresh();
	}

	public static void Refresh() {
		// Defaults: theme index 1 (THEME_DARK), the first date and time formats, and METRIC.
		mTheme = THEME.values()[mPreference.getInt(KEY_THEME, 1)];
		mDateFormat = sDateFormats[mPreference.getInt(KEY_DATE_FORMAT, 0)];
		mTimeFormat = sTimeFormats[mPreference.getInt(KEY_TIME_FORMAT, 0)];
		mUnits = UNITS.values()[mPreference.getInt(KEY_UNITS, 0)];
	}
	
	public static void setUnits(int units) {
		// commit writes synchronously before the cached value is updated; units must be 0 or 1.
		mPreference.edit().putInt(KEY_UNITS, units).commit();
		mUnits = UNITS.values()[units];
	}

	public static String DATE_FORMAT() {
		return mDateFormat;
	}

	public static String TIME_FORMAT() {
		return mTimeFormat;
	}

	public static boolean is24HourFormat() {
		// True only when the "HH:mm" format is selected.
		return mTimeFormat.equals(sTimeFormats[1]);
	}

	public static String DATETIME_FORMAT() {
		// With the defaults this gives "dd-MMM-yyyy hh:mm a".
		return mDateFormat + " " + mTimeFormat;
	}
	
	public static THEME getTheme() {
		return mTheme;
	}
	
	public static UNITS getUnits() {
		return mUnits;
	}
}
