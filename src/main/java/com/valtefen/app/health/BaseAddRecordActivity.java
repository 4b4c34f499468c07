/*
 * Shared shell for the add/edit record screen. It applies the theme, sets up the layout and hides
 * the keyboard, then reads the "ID" extra and passes it to the subclass's setup. Cancel and up
 * close the screen without setting a result.
 */
package com.valtefen.app.health;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;

import com.valtefen.app.health.util.ThemeUtils;

public abstract class BaseAddRecordActivity extends ActionBarActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the theme applies to all views created afterwards.
		ThemeUtils.onActivityCreateSetTheme(this);
		
		super.onCreate(savedInstanceState);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setContentView(R.layout.activity_add_record);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		// Without extras, getExtras returns null and this throws; both launchers shown put "ID". A
		// value of 0 means a new record.
		int id = getIntent().getExtras().getInt("ID", 0);
		
		setup(savedInstanceState, id);
	}
	
	protected abstract void setup(Bundle savedInstanceState, int id);
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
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
