/*
 * Main screen: three action-bar tabs are kept in step with a ViewPager whose pages come from the
 * subclass's getFragment. Selecting a tab moves the pager, and swiping selects the matching tab.
 * The menu opens add-record, settings, preferences and about. A RESULT_OK return or an
 * onDataUpdated call rebuilds every page, because the adapter reports every page's position as
 * POSITION_NONE. Preferences returning result 1000 triggers a theme change and reopens
 * preferences.
 */
package com.valtefen.app.health;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.valtefen.app.health.util.ThemeUtils;
import com.appbrain.AppBrain;

public abstract class BaseMainActivity extends ActionBarActivity implements ActionBar.TabListener, BaseDataFragment.UpdateListener {
	public class SectionsPagerAdapter extends FragmentStatePagerAdapter {
		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return getFragment(position);
		}

		@Override
		public int getCount() {
			// Must match the three tabs added in onCreate, because tab and page positions are used
			// interchangeably.
			return 3;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes notifyDataSetChanged recreate every page instead of keeping
			// cached fragments, so pages show fresh data.
			return POSITION_NONE;
		}
	}

	private SectionsPagerAdapter mSectionsPagerAdapter;

	private ViewPager mViewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Applied before super.onCreate so the layout is built with the chosen theme.
		ThemeUtils.onActivityCreateSetTheme(this);
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		// The ad SDK is initialised here because onBackPressed shows an interstitial through it.
		AppBrain.initApp(this);
		
		final ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(mSectionsPagerAdapter);
		// Swiping pages updates the selected tab; onTabSelected handles the other direction.
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				actionBar.setSelectedNavigationItem(position);
			}
		});

		// Tabs are added in page order 0, 1, 2 to match getFragment positions.
		actionBar.addTab(actionBar.newTab().setText(R.string.tab_data).setIcon(ThemeUtils.getDataIcon()).setTabListener(this));
		actionBar.addTab(actionBar.newTab().setText(R.string.tab_stats).setIcon(ThemeUtils.getStatIcon()).setTabListener(this));
		actionBar.addTab(actionBar.newTab().setText(R.string.tab_results).setIcon(ThemeUtils.getResultIcon()).setTabListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 10 is preferences; result 1000 means the theme changed, so the theme is switched
		// and preferences is opened again.
		if ((requestCode == 10) && (resultCode == 1000)) {
			ThemeUtils.changeTheme(this);
			
			Intent intent = new Intent();
			intent.setClassName(this, "com.valtefen.app.health.BasePreferenceActivity");
			startActivityForResult(intent, 10);
		} else if (resultCode == RESULT_OK) {
			mSectionsPagerAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		if (item.getItemId() == R.id.insert) {
			Intent intent = new Intent();
			intent.setClassName(this, "com.valtefen.app.health.AddRecordActivity");
			// An ID of 0 tells AddRecordActivity to create a new record.
			intent.putExtra("ID", 0);
			startActivityForResult(intent, 1);
		} else if (item.getItemId() == R.id.action_settings) {
			Intent intent = new Intent();
			intent.setClassName(this, "com.valtefen.app.health.SettingsActivity");
			startActivityForResult(intent, 1);
		} else if (item.getItemId() == R.id.action_preferences) {
			Intent intent = new Intent();
			intent.setClassName(this, "com.valtefen.app.health.BasePreferenceActivity");
			startActivityForResult(intent, 10);
		} else if (item.getItemId() == R.id.action_about) {
			AboutDialog about = new AboutDialog(this);
			about.show();
			// After showing the dialog, the return value still comes from the superclass.
			result = super.onOptionsItemSelected(item);
		} else {
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}

	@Override
	public void onTabSelected(final ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
		mViewPager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(final ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
	}

	@Override
	public void onTabReselected(final ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
	}

	public void onClick(View v) {
	}

	@Override
	public void onDataUpdated() {
		// Called by BaseDataFragment after a delete.
		mSectionsPagerAdapter.notifyDataSetChanged();
	}
	
	public abstract Fragment getFragment(int position);
	
	@Override
	public void onBackPressed() {
		// The interstitial is requested before the default back handling finishes the activity.
		AppBrain.getAds().showInterstitial(this);
		
		super.onBackPressed();
	}
}
