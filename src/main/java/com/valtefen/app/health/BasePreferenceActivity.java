package com.valtefen.app.health;

import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.valtefen.app.health.util.ThemeUtils;

import java.util.Arrays;

/**
 * The app's preferences. Each choice is stored as the int index that BasePrefs reads. A theme
 * change returns result 1000, so the main screen restarts in the new theme; any other change
 * returns RESULT_OK, so the pages are drawn again.
 */
public class BasePreferenceActivity extends PreferenceActivity implements Preference.OnPreferenceChangeListener {
	private static final String[] KEYS = { BasePrefs.KEY_DATE_FORMAT, BasePrefs.KEY_TIME_FORMAT, BasePrefs.KEY_THEME, BasePrefs.KEY_UNITS };

	private boolean mThemeChanged = false;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ThemeUtils.onActivityCreateSetTheme(this);

		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);

		int[] indexes = { Arrays.asList(BasePrefs.sDateFormats).indexOf(BasePrefs.DATE_FORMAT()),
				Arrays.asList(BasePrefs.sTimeFormats).indexOf(BasePrefs.TIME_FORMAT()),
				BasePrefs.getTheme().ordinal(), BasePrefs.getUnits().ordinal() };
		for (int i = 0; i < KEYS.length; i++) {
			ListPreference preference = (ListPreference) findPreference(KEYS[i]);
			preference.setValueIndex(indexes[i]);
			preference.setSummary(preference.getEntry());
			preference.setOnPreferenceChangeListener(this);
		}
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		ListPreference listPreference = (ListPreference) preference;
		int index = listPreference.findIndexOfValue((String) newValue);
		BasePrefs.mPreference.edit().putInt(preference.getKey(), index).commit();
		BasePrefs.Refresh();
		listPreference.setSummary(listPreference.getEntries()[index]);

		// Once the theme has changed, later changes keep result 1000.
		if (preference.getKey().equals(BasePrefs.KEY_THEME))
			mThemeChanged = true;
		setResult(mThemeChanged ? 1000 : RESULT_OK);
		return true;
	}
}
