package com.valtefen.app.health;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.valtefen.app.health.util.ThemeUtils;

/**
 * Base for the personal settings screen. The subclass looks up its views after super.onCreate and
 * handles the save action.
 */
public abstract class BaseSettingsActivity extends ActionBarActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme must be applied before super.onCreate so it takes effect on this activity.
		ThemeUtils.onActivityCreateSetTheme(this);

		super.onCreate(savedInstanceState);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setContentView(R.layout.activity_settings);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		// Cancel and Up both close without setResult, so nothing is saved or refreshed.
		if ((item.getItemId() == R.id.action_cancel) || (item.getItemId() == android.R.id.home)) {
			finish();
			result = true;
		} else {
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_save, menu);

		return true;
	}
}
