/*
 * Shows the BMI explanation screen, with an Up button that closes it.
 */
package com.valtefen.app.health;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;

import com.valtefen.app.health.util.ThemeUtils;

public class HealthExplainActivity extends ActionBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView, so the views are inflated
        // with it.
        ThemeUtils.onActivityCreateSetTheme(this);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_health_explain);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        switch (item.getItemId()) {
            case android.R.id.home:
                // Finishing returns to the screen that opened this one.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
