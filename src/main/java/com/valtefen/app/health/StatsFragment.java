/*
 * Draws a weight or BMI line chart of stored records on the plot inherited from BaseStatsFragment.
 * initializeChartImpl loads the settings, makes any selection in either spinner call Refresh, and
 * builds the line format. Refresh clears the plot and picks records by the range spinner. It
 * converts weights to pounds when units are imperial and computes BMI from the stored height. It
 * then sets fixed axis bounds and markers according to the type spinner and redraws.
 */
package com.valtefen.app.health;

import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.valtefen.app.health.database.BaseDataSource;
import com.valtefen.app.health.database.BaseRecord;
import com.valtefen.app.health.database.DataSource;
import com.valtefen.app.health.database.Record;
import com.valtefen.app.health.database.Setting;
import com.valtefen.app.health.util.UnitConvertor;
import com.androidplot.ui.XLayoutStyle;
import com.androidplot.ui.XPositionMetric;
import com.androidplot.xy.BoundaryMode;
import com.androidplot.xy.LineAndPointFormatter;
import com.androidplot.xy.SimpleXYSeries;
import com.androidplot.xy.XYStepMode;
import com.androidplot.xy.YValueMarker;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;

public class StatsFragment extends BaseStatsFragment {

    private Spinner mSpinnerRange;
    private Spinner mSpinnerType;

    private LineAndPointFormatter mWeightLineFormat;
    private Setting mSetting;

    @Override
    protected void initializeChartImpl(View rootView){
        mSetting = DataSource.getInstance().getSetting();
        mSpinnerRange = (Spinner)rootView.findViewById(R.id.spinnerFilter);
        mSpinnerType = (Spinner)rootView.findViewById(com.valtefen.app.weightmgmt.R.id.spinnerFilter1);

        mSpinnerRange.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int pos, long id) {
                Refresh();
            }

            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing.
            }
        });

        mSpinnerType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int pos, long id) {
                Refresh();
            }

            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing.
            }
        });

        mySimpleXYPlot.setRangeValueFormat(new DecimalFormat("#.#"));

        // The same blue and red formatter is reused for both the weight and BMI series.
        mWeightLineFormat = createLineAndPointFormatter(Color.BLUE, Color.RED);
    }

    @Override
    public void Refresh(){
        // Stays null if the range position is outside 0–4, which the empty check below treats as
        // no data.
        List< ? extends BaseRecord> objItems = null;

        // Series and markers from the previous refresh are removed first, so repeated refreshes
        // don't stack them.
        mySimpleXYPlot.clear();
        mySimpleXYPlot.removeMarkers();

        switch (mSpinnerRange.getSelectedItemPosition())
        {
            case 0: //Last 7 days
                objItems = BaseDataSource.getInstance().getRecords(7);
                break;
            case 1: //Last 10 records
                objItems = BaseDataSource.getInstance().getLastNRecords(10);
                break;
            case 2: //Last 30 days
                objItems = BaseDataSource.getInstance().getRecords(30);
                break;
            case 3: //Last 365 days
                objItems = BaseDataSource.getInstance().getRecords(365);
                break;
            case 4: //All days
                objItems = BaseDataSource.getInstance().getAllRecords();
                break;
        }

        //No records to chart
        if(objItems == null || objItems.size() == 0) {
            setupForNoData();
            return;
        }

        mTextNoData.setVisibility(View.GONE);
        
        // The three arrays are filled in parallel by index i, so dates[i], weights[i] and bmis[i]
        // all describe one record.
        Number[] dates = new Number[objItems.size()];
        Number[] weights = new Number[objItems.size()];
        Number[] bmis = new Number[objItems.size()];
        
        // Settings keep the target in kilograms, so it is converted to compare with weights in the
        // display unit. A value of 0 means no target and is left out of the bounds and the marker.
        float target = 0;
        if(BasePrefs.getUnits() == BasePrefs.UNITS.IMPERIAL)
            target = UnitConvertor.KgToPound(mSetting.Target);
        else
            target  = mSetting.Target;

        // The list is non-empty here, so both bounds are replaced by real weights in the loop.
        float minWeight = Float.MAX_VALUE;
        float maxWeight = 0;

        {
            int i = 0;
            for (BaseRecord r : objItems) {
                // Each record from the data source must be a Record at runtime, or this cast
                // throws ClassCastException.
                Record record = (Record) r;

                //X values
                dates[i] = record.Date;

                //Y values
                float weight = 0;
                if (BasePrefs.getUnits() == BasePrefs.UNITS.IMPERIAL)
                    weight = UnitConvertor.KgToPound(record.Weight);
                else
                    weight = record.Weight;

                // Rounds to three decimals: 154.32359 becomes 154324 / 1000 = 154.324.
                weight = Math.round(weight * 1000) / 1000.0f;
                weights[i] = weight;

                //BMI values
                float bmi = 0;
                // A height of 0 means no height is set, so BMI is 0. Otherwise height goes from cm
                // to metres, and the kilogram weight is used rather than the converted one.
                if(mSetting.Height == 0)
                    bmi = 0;
                else
                    bmi = Record.getBMI(record.Weight, ((float) mSetting.Height) / 100);

                bmis[i] = bmi;

                if (minWeight > weight)
                    minWeight = weight;
                if (maxWeight < weight)
                    maxWeight = weight;
                i++;
            }
        }

        if (target > 0) {
            if (minWeight > target)
                minWeight = target;
            if (maxWeight < target)
                maxWeight = target;
        }
        // Pads the axis to multiples of 5. With min 72.3 and max 81.7, (int)14.46 = 14 gives 65
        // and (int)16.34 = 16 gives 90. The minimum is clamped at 0.
        minWeight = (int)(minWeight / 5) * 5 - 5;
        minWeight = (minWeight < 0 ? 0 : minWeight);
        maxWeight = (int)(maxWeight / 5) * 5 + 10;

        switch (mSpinnerType.getSelectedItemPosition())
        {
            case 0: //Weight Chart
            {
                SimpleXYSeries weightSeries = new SimpleXYSeries(
                        Arrays.asList(dates), Arrays.asList(weights), "Actual");
                mySimpleXYPlot.addSeries(weightSeries, mWeightLineFormat);
                if (target > 0) {
                    YValueMarker marker1 = new YValueMarker(target, "Target Weight", new XPositionMetric(0, XLayoutStyle.ABSOLUTE_FROM_LEFT), Color.GREEN, COLOR_FG);
                    mySimpleXYPlot.addMarker(marker1);
                }

                mySimpleXYPlot.setRangeBoundaries((int) minWeight, (int) maxWeight, BoundaryMode.FIXED);
                // The cast binds before the division, so the step is an integer: (90 - 65) / 10 =
                // 2.
                mySimpleXYPlot.setRangeStep(XYStepMode.INCREMENT_BY_VAL, (int)(maxWeight - minWeight) / 10);
                break;
            }
            case 1: //BMI Chart
            {
                SimpleXYSeries bmiSeries = new SimpleXYSeries(
                        Arrays.asList(dates), Arrays.asList(bmis), "BMI");

                // With no height the BMI series is built but not added, and the no-data text is
                // shown. The 0–50 range below is still set.
                if(mSetting.Height == 0) {
                    mTextNoData.setText(com.valtefen.app.weightmgmt.R.string.stats_no_bmi_data);
                    mTextNoData.setVisibility(View.VISIBLE);
                } else {
                    mySimpleXYPlot.addSeries(bmiSeries, mWeightLineFormat);
                    // The two green markers at 18.5 and 25 bound the healthy BMI band.
                    YValueMarker marker1 = new YValueMarker(18.5, "Min Healthy BMI", new XPositionMetric(0, XLayoutStyle.ABSOLUTE_FROM_LEFT), Color.GREEN, COLOR_FG);
                    mySimpleXYPlot.addMarker(marker1);
                    YValueMarker marker2 = new YValueMarker(25, "Max Healthy BMI", new XPositionMetric(0, XLayoutStyle.ABSOLUTE_FROM_LEFT), Color.GREEN, COLOR_FG);
                    mySimpleXYPlot.addMarker(marker2);
                }

                mySimpleXYPlot.setRangeBoundaries(0, 50, BoundaryMode.FIXED);
                mySimpleXYPlot.setRangeStep(XYStepMode.INCREMENT_BY_VAL, 5);

                break;
            }
        }

        // Domain subdivisions are 10 outside portrait and 5 in portrait, capped at the record
        // count, so 3 records give 3.
        int points = 10;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            points = 5;
        if (points >= weights.length)
            points = weights.length;
        mySimpleXYPlot.setDomainStep(XYStepMode.SUBDIVIDE, points);

        // invalidate makes the plot redraw with the new series, markers and bounds.
        mySimpleXYPlot.invalidate();
    }
}
