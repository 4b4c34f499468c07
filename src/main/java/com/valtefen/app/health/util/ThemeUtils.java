/*
 * Picks activity styles and action-bar icons from the theme stored in BasePrefs. Activity.setTheme
 * only affects views inflated afterwards, and changeTheme restarts the activity so its creation
 * path can apply the current preference.
 */
package com.valtefen.app.health.util;

import android.app.Activity;
import android.content.Intent;

import com.valtefen.app.health.BasePrefs;
import com.valtefen.app.health.R;

public abstract class ThemeUtils {

	public static void changeTheme(Activity activity) {
		// Finishing the activity and then starting a new instance of the same class rebuilds the
		// screen, so its onCreate runs again.
		activity.finish();
		activity.startActivity(new Intent(activity, activity.getClass()));
	}

	public static void onActivityCreateSetTheme(Activity activity) {
		switch (BasePrefs.getTheme()) {
		case THEME_LIGHT:
			activity.setTheme(R.style.AppThemeLight);
			break;
		case THEME_DARK:
			activity.setTheme(R.style.AppThemeDark);
		// Any theme other than light or dark leaves the activity's existing theme in place.
		default:
			break;
		}
	}

	public static int getStatIcon() {
		int icon;
		switch (BasePrefs.getTheme()) {
		case THEME_LIGHT:
			icon = R.drawable.ic_action_stats_light;
			break;
		// Every non-light theme, dark included, gets the dark icon, and the other two icon getters
		// follow the same rule.
		default:
			icon = R.drawable.ic_action_stats_dark;
			break;
		}
		return icon;
	}

	public static int getDataIcon() {
		int icon;
		switch (BasePrefs.getTheme()) {
		case THEME_LIGHT:
			icon = R.drawable.ic_action_data_light;
			break;
		default:
			icon = R.drawable.ic_action_data_dark;
			break;
		}
		return icon;
	}

	public static int getResultIcon() {
		int icon;
		switch (BasePrefs.getTheme()) {
		case THEME_LIGHT:
			icon = R.drawable.ic_action_result_light;
			break;
		default:
			icon = R.drawable.ic_action_result_dark;
			break;
		}
		return icon;
	}
}
