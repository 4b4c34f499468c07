/*
 * Each test seeds the database with saveSetting and RecordsTest.record before startApp, then opens
 * the Stats or Results tab and checks what the page shows. Helpers turn the plot's series and
 * markers into strings, so that one assertEquals compares a whole list, and read floats from the
 * result gauge views by reflection. The expected values are worked by hand from the stored
 * numbers. A height of 175 cm gives 1.75 squared, 3.0625, as the BMI divisor.
 */
package com.valtefen.app.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.androidplot.xy.XYPlot;
import com.androidplot.xy.XYSeries;
import com.androidplot.xy.YValueMarker;
import com.valtefen.app.health.database.Setting;
import com.valtefen.app.health.util.DateTimeUtils;
import com.valtefen.app.health.views.BaseDrawView;
import com.valtefen.app.weightmgmt.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The Stats chart and the Results page, from records and a setting in the database. */
public class StatsAndResultsTest extends AppTest {
    /**
     * One day in milliseconds, 86,400,000. The long literal keeps products such as 20 * DAY from
     * overflowing int.
     */
    private static final long DAY = 24L * 3600 * 1000;

    /**
     * Tests that need a height or a target call this before startApp, so the values are already
     * stored when the app opens.
     */
    static void saveSetting(int height, float target) {
        Setting setting = new Setting();
        setting.Height = height;
        setting.Target = target;
        db().updateSetting(setting);
    }

    private View stats() {
        main.getSupportActionBar().selectTab(main.getSupportActionBar().getTabAt(1));
        return page(StatsFragment.class);
    }

    /**
     * Idles after the selection so that queued work for the change runs before the caller reads
     * the plot.
     */
    private void choose(View stats, int spinnerId, int position) {
        ((Spinner) stats.findViewById(spinnerId)).setSelection(position);
        idle();
    }

    /**
     * Collects every series' Y values in series order. An empty series set gives an empty list.
     */
    private static List<Number> yValues(XYPlot plot) {
        List<Number> values = new ArrayList<>();
        for (XYSeries series : plot.getSeriesSet())
            for (int i = 0; i < series.size(); i++)
                values.add(series.getY(i));
        return values;
    }

    @SuppressWarnings("unchecked")
    private static List<String> markers(XYPlot plot) throws Exception {
        Method method = XYPlot.class.getDeclaredMethod("getYValueMarkers");
        method.setAccessible(true);
        List<String> markers = new ArrayList<>();
        for (YValueMarker marker : (List<YValueMarker>) method.invoke(plot))
            markers.add(marker.getText() + "=" + marker.getValue());
        return markers;
    }

    /**
     * Looks the field up on BaseDrawView itself, so it reads the float from any subclass instance
     * passed in.
     */
    private static float field(Object object, String name) throws Exception {
        Field field = BaseDrawView.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.getFloat(object);
    }

    @Test
    public void statsChartsWeightAndBmiOverTheChosenRange() throws Exception {
        saveSetting(175, 65f);
        long now = System.currentTimeMillis();
        RecordsTest.record(now - 20 * DAY, 80.9f, "");
        RecordsTest.record(now - 3 * DAY, 72.4f, "");
        RecordsTest.record(now - DAY, 70f, "");
        startApp();
        View stats = stats();
        XYPlot plot = (XYPlot) stats.findViewById(R.id.mySimpleXYPlot);

        // Last 7 days, weight: newest first, target marker, range padded to multiples of 5.
        assertEquals("[70.0, 72.4]", yValues(plot).toString());
        assertEquals("[Target Weight=65.0]", markers(plot).toString());
        plot.calculateMinMaxVals();
        // The expected axis from 60 to 80 encloses both points and the 65 target line.
        assertEquals(60, plot.getCalculatedMinY().intValue());
        assertEquals(80, plot.getCalculatedMaxY().intValue());
        assertEquals(View.GONE, stats.findViewById(R.id.textViewStatsNoData).getVisibility());

        choose(stats, R.id.spinnerFilter, 4); // All
        assertEquals("[70.0, 72.4, 80.9]", yValues(plot).toString());

        choose(stats, R.id.spinnerFilter1, 1); // BMI
        // 70, 72.4 and 80.9 kg divided by 3.0625 give 22.857, 23.641 and 26.416, which round to
        // 22.86, 23.64 and 26.42.
        assertEquals("[22.86, 23.64, 26.42]", yValues(plot).toString());
        assertEquals("[Min Healthy BMI=18.5, Max Healthy BMI=25]", markers(plot).toString());
        plot.calculateMinMaxVals();
        assertEquals(50, plot.getCalculatedMaxY().intValue());
    }

    @Test
    public void statsShowsMessagesForNoRecordsAndNoHeight() throws Exception {
        // The only record is 20 days old, outside the 7-day range that opens first. So the first
        // view shows the no-records message and no series.
        RecordsTest.record(System.currentTimeMillis() - 20 * DAY, 80f, "");
        startApp();
        View stats = stats();
        XYPlot plot = (XYPlot) stats.findViewById(R.id.mySimpleXYPlot);
        TextView message = (TextView) stats.findViewById(R.id.textViewStatsNoData);
        assertEquals("No records in this range", message.getText().toString());
        assertTrue(plot.getSeriesSet().isEmpty());

        choose(stats, R.id.spinnerFilter, 2); // Last 30 days
        assertEquals(View.GONE, message.getVisibility());
        assertEquals("[80.0]", yValues(plot).toString());
        // No setting was saved, so there is no height. The BMI view is expected to show a message
        // instead of plotting.
        choose(stats, R.id.spinnerFilter1, 1); // BMI, but no height
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals("Set your height in Settings to see the BMI", message.getText().toString());
        assertTrue(plot.getSeriesSet().isEmpty());
    }

    @Test
    public void resultsShowLatestWeightBmiCategoryAndIdealRange() throws Exception {
        // A target of 0 leaves only the height in play. The older 95 kg record must give way to
        // the latest one.
        saveSetting(175, 0f);
        long date = System.currentTimeMillis() - DAY;
        RecordsTest.record(date - DAY, 95f, "");
        RecordsTest.record(date, 70f, "");
        startApp();
        main.getSupportActionBar().selectTab(main.getSupportActionBar().getTabAt(2));
        View results = page(ResultFragment.class);

        // date / 1000 * 1000 drops the record time's milliseconds before formatting. For the ideal
        // range, 18.5 and 25 times 3.0625 give 56.656 and 76.5625 kg, shown as 56.66 and 76.56.
        assertEquals("[70 kg][" + DateTimeUtils.getDateString(new Date(date / 1000 * 1000)) + "][175 centimeters][22.86][Normal][BMI]"
                + "[Ideal: between 56.66 Kg and 76.56 Kg]", texts(results));
        assertEquals(main.getResources().getColor(R.color.bmi_n),
                ((ColorDrawable) results.findViewById(R.id.llCategory).getBackground()).getColor());
        BaseDrawView up = (BaseDrawView) results.findViewById(R.id.drawView2);
        BaseDrawView down = (BaseDrawView) results.findViewById(R.id.drawView1);
        // Each expected gauge value is twice a BMI figure: 18.5 gives 37, 25 gives 50 and 22.86
        // gives 45.72. Both gauges must carry the same three values.
        assertEquals("37.0 50.0 45.72", field(up, "MARK_MIN") + " " + field(up, "MARK_MAX") + " " + field(up, "MARK"));
        assertEquals("37.0 50.0 45.72", field(down, "MARK_MIN") + " " + field(down, "MARK_MAX") + " " + field(down, "MARK"));

        // The BMI button opens the explanation; Up closes it.
        results.findViewById(R.id.btnBmiMore).performClick();
        HealthExplainActivity explain = open(shadowOf(main).getNextStartedActivity());
        assertTrue(texts(explain.findViewById(android.R.id.content)).contains("18.5 to under 25: normal"));
        shadowOf(explain).clickMenuItem(android.R.id.home);
        assertTrue(explain.isFinishing());
    }

    @Test
    public void resultsInImperialUnitsAndAnotherBand() throws Exception {
        // Stores unit choice 1 in the default shared preferences before the app starts. The
        // assertions below then expect pounds and feet.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt(BasePrefs.KEY_UNITS, 1).commit();
        saveSetting(175, 0f);
        RecordsTest.record(System.currentTimeMillis(), 95f, "");
        startApp();
        main.getSupportActionBar().selectTab(main.getSupportActionBar().getTabAt(2));
        View results = page(ResultFragment.class);
        String shown = texts(results);
        // 95 kg at about 2.20462 lb per kg gives 209.439 lb. 175 cm is about 68.9 inches, shown as
        // 5 feet 9 inch. 95 / 3.0625 gives 31.02.
        assertTrue(shown, shown.startsWith("[209.439 lb]"));
        assertTrue(shown, shown.contains("[5 feet 9 inch][31.02][Obese class I]"));
        // The kg bounds 56.656 and 76.5625, converted the same way, give 124.91 and 168.79 lb.
        assertTrue(shown, shown.endsWith("[Ideal: between 124.91 Lb and 168.79 Lb]"));
        BaseDrawView up = (BaseDrawView) results.findViewById(R.id.drawView2);
        assertEquals("60.0 70.0", field(up, "MARK_MIN") + " " + field(up, "MARK_MAX"));
    }

    @Test
    public void resultsWithoutDataOrSetting() throws Exception {
        startApp();
        main.getSupportActionBar().selectTab(main.getSupportActionBar().getTabAt(2));
        // With no records and no setting, each field shows a placeholder text.
        assertEquals("[No Data][No Data][Setting Not Exist][N/A][N/A][BMI][Ideal: Can not calculate]", texts(page(ResultFragment.class)));
    }
}
