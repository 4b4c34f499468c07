/*
 * Builds a dialog titled with the app name whose message is "Version " plus the installed
 * package's version name, with a plain OK button.
 */
package com.valtefen.app.health;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Shows the app's name and version.
 */
public class AboutDialog extends AlertDialog {
	public AboutDialog(Context context) {
		super(context);
		setTitle(R.string.app_name);
		String version;
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// If the package cannot be found, the message is just "Version ".
			version = "";
		}
		setMessage("Version " + version);
		setButton(BUTTON_POSITIVE, "OK", (OnClickListener) null);
	}
}
