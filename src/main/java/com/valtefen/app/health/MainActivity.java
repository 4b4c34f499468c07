/*
 * Supplies the main screen's three pages by position (list, chart and result) and opens the BMI
 * explanation from its button.
 */
package com.valtefen.app.health;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.valtefen.app.health.database.DataSource;
import com.valtefen.app.weightmgmt.R;

public class MainActivity extends BaseMainActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // DataSource is initialised before the base creation, because the fragments returned below
        // read it through getInstance.
        DataSource.init(getApplicationContext());

        super.onCreate(savedInstanceState);
    }

    @Override
    public Fragment getFragment(int position) {
        if (position == 0)
            return new DataFragment();
        if (position == 1)
            return new StatsFragment();
        if (position == 2)
            return new ResultFragment();

        // Positions other than 0, 1 or 2 get no fragment.
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBmiMore:
                Intent in = new Intent(this, HealthExplainActivity.class);
                startActivity(in);
                break;
        }
    }
}
