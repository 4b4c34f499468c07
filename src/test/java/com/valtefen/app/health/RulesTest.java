/*
 * Checks the rules the screens rest on, without driving them except for the last test. BMI
 * rounding and the category bounds, kilogram and pound conversions, and the feet-and-inches split
 * are checked directly. Data source tests seed records through RecordsTest.record and check
 * second-precision dates and selection by count and by age. The last test runs the weight picker
 * in each unit and checks that reopening it splits the value back into the same digits.
 */
package com.valtefen.app.health;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;

import com.valtefen.app.health.database.BaseRecord;
import com.valtefen.app.health.database.DataSource;
import com.valtefen.app.health.database.Record;
import com.valtefen.app.health.util.UnitConvertor;
import com.valtefen.app.weightmgmt.R;

import net.simonvt.numberpicker.NumberPicker;

import org.junit.Test;

import java.util.List;

/** The rules the screens rest on: BMI and its categories, unit conversions, the data source's dates, the weight picker. */
public class RulesTest extends AppTest {
    /**
     * One day in milliseconds: 86,400,000.
     */
    private static final long DAY = 24L * 3600 * 1000;

    @Test
    public void bmiIsRoundedAndEachBoundBelongsToTheCategoryAbove() {
        // 70 / 1.75² = 22.857 rounds to 22.86; a zero height yields 0 instead of a division
        // blow-up.
        assertEquals(22.86f, Record.getBMI(70f, 1.75f), 0f);
        assertEquals(0f, Record.getBMI(70f, 0f), 0f);
        // Each bound starts the category above it: getStatus(18.5) is NORMAL, 18.49 is U. A BMI of
        // 0 and any negative value are NA instead.
        float[] bounds = { 0f, 15f, 16f, 18.5f, 25f, 30f, 35f, 40f };
        Record.STATUS[] above = { Record.STATUS.VSU, Record.STATUS.SU, Record.STATUS.U, Record.STATUS.NORMAL,
                Record.STATUS.O, Record.STATUS.OC1, Record.STATUS.OC2, Record.STATUS.OC3 };
        for (int i = 0; i < bounds.length; i++) {
            assertEquals(i == 0 ? Record.STATUS.NA : above[i], Record.getStatus(bounds[i]));
            assertEquals(above[i], Record.getStatus(bounds[i] + 0.01f));
            if (i > 0)
                assertEquals(above[i - 1], Record.getStatus(bounds[i] - 0.01f));
        }
        assertEquals(Record.STATUS.NA, Record.getStatus(-1f));
    }

    @Test
    public void unitConversionsAndTheTwelveInchCarry() {
        // 154.3234 is 70 × 2.20462; converting back must return 70 within 0.0001.
        assertEquals(154.3234f, UnitConvertor.KgToPound(70f), 0.0001f);
        assertEquals(70f, UnitConvertor.PoundToKg(UnitConvertor.KgToPound(70f)), 0.0001f);
        // 5 ft 11 in is 71 in × 2.54 = 180.34, giving 180. 180 cm is 70.87 in, which rounds back
        // to 71, 5 ft 11. 182 cm is 71.65 in and 183 cm is 72.05 in, both round to 72 and carry
        // into 6 ft 0.
        assertEquals(180, UnitConvertor.getCentimeters(5, 11));
        assertArrayEquals(new int[] { 5, 11 }, UnitConvertor.getFeetAndInches(180));
        assertArrayEquals(new int[] { 6, 0 }, UnitConvertor.getFeetAndInches(182));
        assertArrayEquals(new int[] { 6, 0 }, UnitConvertor.getFeetAndInches(183));
    }

    @Test
    public void dataSourceStoresSecondsAndSelectsByDateCountAndAge() {
        DataSource db = db();
        long now = System.currentTimeMillis();
        // Dates are kept in whole seconds: 1234567 ms reads back as 1234000. A lookup at 1234999
        // falls in the same second and finds it; 1235000 does not.
        RecordsTest.record(1234567L, 60f, "");
        assertEquals(1234000L, db.getRecordByDate(1234999L).Date);
        assertNull(db.getRecordByDate(1235000L));

        // Twelve records, 1 to 12 days back, weighing 71 to 82 kg.
        for (int days = 1; days <= 12; days++)
            RecordsTest.record(now - days * DAY, 70f + days, "");
        // The ten newest come newest first: 71 kg from 1 day back to 80 kg from 10 days back.
        List<BaseRecord> last = db.getLastNRecords(10);
        assertEquals(10, last.size());
        assertEquals(71f, ((Record) last.get(0)).Weight, 0f);
        assertEquals(80f, ((Record) last.get(9)).Weight, 0f);

        // A week back is inside the last 7 days only while it is younger than 7 days.
        List<BaseRecord> week = db.getRecords(7);
        // Only the records 1 to 6 days back count; the one exactly 7 days back is out.
        assertEquals(6, week.size());
        // One minute younger than 7 days is inside the window, making 7.
        RecordsTest.record(now - 7 * DAY + 60000, 99f, "");
        assertEquals(7, db.getRecords(7).size());
        // 1 + 12 + 1 records in all.
        assertEquals(14, db.getAllRecords().size());
    }

    @Test
    public void weightPickerSplitsAndRebuildsDigitsInBothUnits() throws Exception {
        startApp();
        // Units are switched before each add screen opens, so the screen reads the new setting.
        for (BasePrefs.UNITS units : BasePrefs.UNITS.values()) {
            BasePrefs.setUnits(units.ordinal());
            AddRecordActivity add = openFromMenu(main, R.id.insert);
            pickWeight(add, R.id.editTextWeight, 0, 7, 2, 5, 0, 0);
            // Reopening the picker must split 72.5 back into its six digits.
            add.findViewById(R.id.editTextWeight).performClick();
            AlertDialog dialog = latestDialog();
            StringBuilder digits = new StringBuilder();
            for (int id : new int[] { R.id.numberPicker1, R.id.numberPicker2, R.id.numberPicker3, R.id.numberPicker4,
                    R.id.numberPicker5, R.id.numberPicker6 })
                digits.append(((NumberPicker) dialog.findViewById(id)).getValue());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            // The digits are of the shown unit; the record keeps kilograms.
            assertEquals("072500", digits.toString());
            assertEquals("72.5", text(add, R.id.editTextWeight));
            // In imperial the 72.5 is pounds, stored as 72.5 / 2.20462 = 32.885 kg.
            assertEquals(units == BasePrefs.UNITS.METRIC ? 72.5f : 32.885f, add.mRecord.Weight, 0.001f);
        }
    }
}
