/*
 * Exercises adding, listing, editing and deleting weight records the way a user does. Records are
 * seeded straight into the data source. startApp then opens the main screen, openFromMenu opens
 * AddRecordActivity, pickWeight fills the weight through its digit dialog, and the save menu item
 * finishes the screen. returnToMain hands that result back so the data page reloads. Each check
 * reads the stored Record, the bracketed texts of list rows built from the DataFragment adapter,
 * or both.
 */
package com.valtefen.app.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valtefen.app.health.database.BaseRecord;
import com.valtefen.app.health.database.Record;
import com.valtefen.app.health.database.Setting;
import com.valtefen.app.health.util.DateTimeUtils;
import com.valtefen.app.weightmgmt.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** Add a record, the data list, and a record's details, edit and delete. */
public class RecordsTest extends AppTest {
    /**
     * Start of the local day, daysAgo days back; midnight(0) is today at 00:00:00.000, which is
     * the date the add screen fills in and saves for a new record.
     */
    private static long midnight(int daysAgo) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -daysAgo);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    /**
     * Inserts through the app's own data source, bypassing the screens; these tests seed before
     * startApp so the main screen's list loads the rows.
     */
    static Record record(long date, float weight, String notes) {
        Record record = new Record();
        record.Date = date;
        record.Weight = weight;
        record.Notes = notes;
        db().insertRecord(record);
        return record;
    }

    private ListView dataList() {
        return (ListView) page(DataFragment.class).findViewById(android.R.id.list);
    }

    /**
     * Asks the adapter for a new row view (null convertView) rather than reading a child of the
     * list; position 0 is the newest record, as the ordering test shows.
     */
    private View row(int position) {
        ListView list = dataList();
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void addRecordSavesItAndTheListShowsIt() throws Exception {
        startApp();
        AddRecordActivity add = openFromMenu(main, R.id.insert);
        assertEquals("ADD RECORD", add.getSupportActionBar().getTitle());
        String today = DateTimeUtils.getDateString(new Date(midnight(0)));
        assertEquals(today, text(add, R.id.editTextDate));
        assertEquals("kg", text(add, R.id.textViewWeightLabel));

        // One digit per picker, three whole digits then three decimals: 0,7,2,5,0,0 reads 072.500,
        // shown as 72.5 with the trailing zeros and leading zero dropped.
        pickWeight(add, R.id.editTextWeight, 0, 7, 2, 5, 0, 0);
        assertEquals("72.5", text(add, R.id.editTextWeight));
        ((EditText) add.findViewById(R.id.EditTextNotes)).setText("after the run");
        shadowOf(add).clickMenuItem(R.id.action_save);
        assertTrue(add.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        // The saved date is today's midnight, not the moment of saving.
        Record saved = (Record) db().getLatestRecord();
        assertEquals(midnight(0), saved.Date);
        assertEquals(72.5f, saved.Weight, 0.001f);
        returnToMain(add);
        // returnToMain passes RESULT_OK back to the main screen, which redraws the list with the
        // one new row.
        assertEquals(1, dataList().getCount());
        // No height and no target: BMI N/A, no status bar, blank deviation.
        assertEquals("[" + today + "][N/A][N/A][72.5][kg][][after the run]", texts(row(0)));
    }

    @Test
    public void saveWithoutWeightWarnsAndStays() throws Exception {
        startApp();
        AddRecordActivity add = openFromMenu(main, R.id.insert);
        shadowOf(add).clickMenuItem(R.id.action_save);
        // An empty weight only raises this toast: the screen stays open and no record is stored.
        assertEquals("Date or Weight is not set", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertNull(db().getLatestRecord());
    }

    @Test
    public void saveOnTakenDateAsksAndYesReplacesTheRecord() throws Exception {
        // Today's date is taken before the screen opens, so saving any weight for today collides
        // with this record.
        record(midnight(0), 80f, "old");
        startApp();
        AddRecordActivity add = openFromMenu(main, R.id.insert);
        pickWeight(add, R.id.editTextWeight, 0, 7, 9, 0, 0, 0);
        shadowOf(add).clickMenuItem(R.id.action_save);
        AlertDialog ask = latestDialog();
        assertEquals("Weight for this date is already set. Do you want to update it?", shadowOf(ask).getMessage());
        // The negative answer keeps the screen open and leaves the stored 80 kg untouched.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(add.isFinishing());
        assertEquals(80f, ((Record) db().getLatestRecord()).Weight, 0.001f);

        // Saving again asks again; the positive answer replaces the record in place, so there is
        // still one row, now 79 kg.
        shadowOf(add).clickMenuItem(R.id.action_save);
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(add.isFinishing());
        List<BaseRecord> all = db().getAllRecords();
        assertEquals(1, all.size());
        assertEquals(79f, ((Record) all.get(0)).Weight, 0.001f);
    }

    @Test
    public void cancelAndUpCloseWithoutSaving() throws Exception {
        startApp();
        // Cancel and Up (android.R.id.home) end the same way: finished, RESULT_CANCELED, and the
        // picked 70 kg never stored.
        for (int item : new int[] { R.id.action_cancel, android.R.id.home }) {
            AddRecordActivity add = openFromMenu(main, R.id.insert);
            pickWeight(add, R.id.editTextWeight, 0, 7, 0, 0, 0, 0);
            shadowOf(add).clickMenuItem(item);
            assertTrue(add.isFinishing());
            assertEquals(Activity.RESULT_CANCELED, shadowOf(add).getResultCode());
        }
        assertNull(db().getLatestRecord());
    }

    @Test
    public void listShowsNewestFirstWithBmiAndDeviationByGoal() throws Exception {
        // Height 175 cm with a 65 kg target; goal 0 is lose.
        Setting setting = new Setting();
        setting.Height = 175;
        setting.Target = 65f;
        setting.Goal = 0; // lose
        db().updateSetting(setting);
        record(midnight(2), 70f, "");
        record(midnight(0), 64f, "light");
        startApp();

        assertEquals(2, dataList().getCount());
        View newest = row(0);
        // BMI 64 / 1.75² = 20.897, rounded to 20.9. Deviation is target minus weight, 65 − 64 = 1.
        assertEquals("[" + DateTimeUtils.getDateString(new Date(midnight(0))) + "][20.9][Normal][64][kg][1][light]", texts(newest));
        // For a lose goal, a weight below target gives a green deviation.
        assertEquals(Color.GREEN, ((TextView) newest.findViewById(R.id.textViewDeviation)).getCurrentTextColor());
        assertEquals(main.getResources().getColor(R.color.bmi_n),
                ((android.graphics.drawable.ColorDrawable) newest.findViewById(R.id.viewStatus).getBackground()).getColor());

        // 70 / 1.75² = 22.857 gives 22.86, and 65 − 70 = −5 shows red. The row has no bracket for
        // its empty notes, so its notes view is not visible.
        View older = row(1);
        assertEquals("[" + DateTimeUtils.getDateString(new Date(midnight(2))) + "][22.86][Normal][70][kg][-5]", texts(older));
        assertEquals(Color.RED, ((TextView) older.findViewById(R.id.textViewDeviation)).getCurrentTextColor());
    }

    @Test
    public void tapOnRowShowsDetailsThenEditAndDelete() throws Exception {
        record(midnight(3), 70f, "first");
        record(midnight(1), 68f, "second");
        startApp();
        ListView list = dataList();

        // Tapping the newest row (68 kg, "second") opens its details dialog.
        list.performItemClick(row(0), 0, 0);
        AlertDialog details = latestDialog();
        String date = DateTimeUtils.getDateString(new Date(midnight(1)));
        // Without a height setting both BMI and status read N/A.
        assertEquals("[" + date + "][68][N/A][N/A][second]", texts((View) details.findViewById(R.id.textViewInfoDate).getParent()));
        // The positive button is Edit; it starts AddRecordActivity in edit mode with the record
        // loaded.
        details.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        AddRecordActivity edit = open(shadowOf(main).getNextStartedActivity());
        assertEquals("EDIT RECORD", edit.getSupportActionBar().getTitle());
        assertEquals("68", text(edit, R.id.editTextWeight));
        // In edit mode a tap on the date opens no date picker, so the date cannot move and stays
        // midnight(1).
        edit.findViewById(R.id.editTextDate).performClick();
        idle();
        assertNull(edit.getSupportFragmentManager().findFragmentByTag("DatePickerDialogFragment"));
        // 0,6,7,5,0,0 reads 067.500, that is 67.5 kg.
        pickWeight(edit, R.id.editTextWeight, 0, 6, 7, 5, 0, 0);
        shadowOf(edit).clickMenuItem(R.id.action_save);
        assertTrue(edit.isFinishing());
        returnToMain(edit);
        // The edited record is still the latest, since midnight(1) is newer than midnight(3).
        Record edited = (Record) db().getLatestRecord();
        assertEquals(67.5f, edited.Weight, 0.001f);
        assertEquals(midnight(1), edited.Date);
        assertEquals(2, dataList().getCount());

        // Row 1 is the older record (70 kg); the neutral button in its details deletes it.
        dataList().performItemClick(row(1), 1, 1);
        latestDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        // The delete reaches both the database and the list without a returnToMain.
        assertEquals(1, db().getAllRecords().size());
        assertEquals(1, dataList().getCount());
    }
}
