/*
 * Drives the personal settings screen, the preferences screen, the About dialog, leaving the main
 * screen, and the database upgrade from version 1. Settings are picked through the same dialogs a
 * user sees, saved with the menu, then read back from the single setting row and from the reopened
 * screen. Preferences are changed through their list dialogs; choosing an entry runs
 * onPreferenceChange, which stores the index, refreshes BasePrefs and sets the result the main
 * screen acts on. The upgrade test writes an old-format database file before startApp so the app
 * upgrades it on first open.
 */
package com.valtefen.app.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.sqlite.SQLiteDatabase;
import android.preference.ListPreference;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.RadioButton;

import com.valtefen.app.health.database.Record;
import com.valtefen.app.health.database.Setting;
import com.valtefen.app.weightmgmt.R;

import net.simonvt.numberpicker.NumberPicker;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/** Personal settings, preferences, about, leaving and the database upgrade. */
public class SettingsAndMoreTest extends AppTest {
    /**
     * Sets the two pickers of a height dialog: hundreds and the rest in centimeters (1, 80 is
     * 180), or feet and inches (5, 11) in imperial.
     */
    private static void pickHeight(Activity settings, int fieldId, int major, int minor) {
        settings.findViewById(fieldId).performClick();
        AlertDialog dialog = latestDialog();
        ((NumberPicker) dialog.findViewById(R.id.numberPicker1)).setValue(major);
        ((NumberPicker) dialog.findViewById(R.id.numberPicker2)).setValue(minor);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void settingsSaveTheSingleRowAndShowItAgain() throws Exception {
        startApp();
        SettingsActivity settings = openFromMenu(main, R.id.action_settings);
        // Metric units show only the centimeter height row and hide both imperial rows.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.tableRowHeightMetric).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.tableRowHeightImperial).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.tableRowTargetImperial).getVisibility());

        settings.findViewById(R.id.editTextBirthday).performClick();
        AlertDialog birthday = latestDialog();
        ((DatePicker) birthday.findViewById(R.id.datePicker1)).updateDate(1990, Calendar.MAY, 15);
        birthday.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("15-May-1990", text(settings, R.id.editTextBirthday));
        ((RadioButton) settings.findViewById(R.id.radioGenderFemale)).setChecked(true);
        // Picker values 1 and 80 make 180 cm.
        pickHeight(settings, R.id.editTextHeight3, 1, 80);
        assertEquals("180", text(settings, R.id.editTextHeight3));
        ((RadioButton) settings.findViewById(R.id.radioGoalMaintain)).setChecked(true);
        // 0,7,5,0,0,0 reads 075.000, shown as 75.
        pickWeight(settings, R.id.editTextTarget2, 0, 7, 5, 0, 0, 0);
        assertEquals("75", text(settings, R.id.editTextTarget2));
        shadowOf(settings).clickMenuItem(R.id.action_save);
        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());

        Setting saved = db().getSetting();
        assertEquals(180, saved.Height);
        // Female is stored as 1, and so is maintain.
        assertEquals(1, saved.Gender);
        assertEquals(1, saved.Goal);
        assertEquals(75f, saved.Target, 0.001f);
        Calendar dob = Calendar.getInstance();
        dob.setTimeInMillis(saved.DateOfBirth);
        assertEquals(1990, dob.get(Calendar.YEAR));

        returnToMain(settings);
        // Tab 2 is the results page, which shows the saved height in centimeters.
        main.getSupportActionBar().selectTab(main.getSupportActionBar().getTabAt(2));
        assertTrue(texts(page(ResultFragment.class)).contains("[180 centimeters]"));

        // Reopening loads the saved row back into every field.
        SettingsActivity again = openFromMenu(main, R.id.action_settings);
        assertEquals("15-May-1990", text(again, R.id.editTextBirthday));
        assertTrue(((RadioButton) again.findViewById(R.id.radioGenderFemale)).isChecked());
        assertTrue(((RadioButton) again.findViewById(R.id.radioGoalMaintain)).isChecked());
        assertEquals("180", text(again, R.id.editTextHeight3));
        assertEquals("75", text(again, R.id.editTextTarget2));
        // Cancel finishes without a result, so RESULT_CANCELED stays.
        shadowOf(again).clickMenuItem(R.id.action_cancel);
        assertTrue(again.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
    }

    @Test
    public void settingsInImperialUnitsAndTheSaveMapping() throws Exception {
        startApp();
        // Units are switched to imperial (index 1) before the screen opens, so it lays out the
        // imperial rows.
        BasePrefs.setUnits(1);
        SettingsActivity settings = openFromMenu(main, R.id.action_settings);
        assertEquals(View.GONE, settings.findViewById(R.id.tableRowHeightMetric).getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.tableRowTargetImperial).getVisibility());
        // Feet and inches also fill the centimeter field: 5 ft 11 in is 180 cm.
        pickHeight(settings, R.id.editTextHeight1, 5, 11);
        assertEquals("5 11 180", text(settings, R.id.editTextHeight1) + " " + text(settings, R.id.editTextHeight2)
                + " " + text(settings, R.id.editTextHeight3));
        // The height picker opens on what was set: 180 cm is 5 ft 11 in again.
        settings.findViewById(R.id.editTextHeight2).performClick();
        AlertDialog dialog = latestDialog();
        assertEquals(5, ((NumberPicker) dialog.findViewById(R.id.numberPicker1)).getValue());
        assertEquals(11, ((NumberPicker) dialog.findViewById(R.id.numberPicker2)).getValue());
        // The negative button closes the dialog and changes nothing.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();

        // Nothing chosen saves female (1) and gain (2); male is 0 and lose is 0.
        shadowOf(settings).clickMenuItem(R.id.action_save);
        assertEquals(1, db().getSetting().Gender);
        assertEquals(2, db().getSetting().Goal);
        assertEquals(180, db().getSetting().Height);
        // Choosing male and lose stores 0 for both.
        settings = openFromMenu(main, R.id.action_settings);
        ((RadioButton) settings.findViewById(R.id.radioGenderMale)).setChecked(true);
        ((RadioButton) settings.findViewById(R.id.radioGoalLoose)).setChecked(true);
        shadowOf(settings).clickMenuItem(R.id.action_save);
        assertEquals(0, db().getSetting().Gender);
        assertEquals(0, db().getSetting().Goal);
    }

    /** Chooses entry `index` of a preference through its list dialog, as a user does. */
    private static void choose(BasePreferenceActivity preferences, String key, int index) {
        // Finds the preference's position on the screen and clicks it as the list would, which
        // opens its dialog.
        PreferenceScreen screen = preferences.getPreferenceScreen();
        ListView list = preferences.getListView();
        for (int i = 0; i < screen.getPreferenceCount(); i++)
            if (screen.getPreference(i).getKey().equals(key))
                screen.onItemClick(list, null, i, i);
        AlertDialog dialog = latestDialog();
        // Picking the entry at index runs onPreferenceChange, which stores the index and sets the
        // result.
        dialog.getListView().performItemClick(null, index, index);
        idle();
    }

    @Test
    public void preferencesStoreIndexesAndThemeChangeRestarts() throws Exception {
        // A record of 50 kg gives the data page a weight to convert.
        RecordsTest.record(System.currentTimeMillis(), 50f, "");
        startApp();
        BasePreferenceActivity preferences = openFromMenu(main, R.id.action_preferences);
        // Units 1 is imperial, date format 2 is dd/MM/yyyy, and time format 1 is 24-hour.
        choose(preferences, BasePrefs.KEY_UNITS, 1);
        choose(preferences, BasePrefs.KEY_DATE_FORMAT, 2);
        choose(preferences, BasePrefs.KEY_TIME_FORMAT, 1);
        assertEquals(BasePrefs.UNITS.IMPERIAL, BasePrefs.getUnits());
        assertEquals("dd/MM/yyyy", BasePrefs.DATE_FORMAT());
        assertTrue(BasePrefs.is24HourFormat());
        // No theme change so far, so the result is RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(preferences).getResultCode());
        preferences.finish();
        returnToMain(preferences);
        // 50 kg is 50 × 2.20462 = 110.231 lb on the redrawn page.
        assertTrue(texts(page(DataFragment.class)).contains("[110.231][lb]"));

        // Stored as the ints BasePrefs reads: a fresh read gives the same choices.
        BasePrefs.init(RuntimeEnvironment.getApplication());
        // The stored ints are read back from SharedPreferences, giving the same choices.
        assertEquals(BasePrefs.UNITS.IMPERIAL, BasePrefs.getUnits());
        assertEquals("dd/MM/yyyy", BasePrefs.DATE_FORMAT());
        preferences = openFromMenu(main, R.id.action_preferences);
        // onCreate sets each list back to its stored index, so the entry shown is Imperial.
        assertEquals("Imperial", ((ListPreference) preferences.findPreference(BasePrefs.KEY_UNITS)).getEntry());

        // Theme index 0 is light, so choosing it is a change from the dark theme in use.
        assertEquals(BasePrefs.THEME.THEME_DARK, BasePrefs.getTheme());
        choose(preferences, BasePrefs.KEY_THEME, 0);
        // The unit change after a theme change still leaves result 1000.
        choose(preferences, BasePrefs.KEY_UNITS, 0);
        assertEquals(BasePrefs.THEME.THEME_LIGHT, BasePrefs.getTheme());
        assertEquals(1000, shadowOf(preferences).getResultCode());
        returnToMain(preferences);
        // On result 1000 the main screen finishes and starts its replacement.
        assertTrue(main.isFinishing());
        // Newest first: the preferences reopened under request 10, after a new main screen.
        assertEquals(10, shadowOf(main).getNextStartedActivityForResult().requestCode);
        // getNextStartedActivity returns the newest start first: the preferences, then the new
        // main screen.
        assertEquals(BasePreferenceActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutShowsNameAndVersion() throws Exception {
        startApp();
        shadowOf(main).clickMenuItem(R.id.action_about);
        AlertDialog about = latestDialog();
        assertTrue(about.isShowing());
        // Title and version come from the app name and the installed package info.
        assertEquals("Weight Diary", shadowOf(about).getTitle());
        assertEquals("Version 1.0", shadowOf(about).getMessage());
    }

    @Test
    public void backOnMainScreenCloses() throws Exception {
        startApp();
        // Back on the main screen finishes it.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void versionOneDatabaseGetsNotesAndMovesUnitsToPreferences() throws Exception {
        // Writes a version 1 database by hand: the weight table has no notes column, and units
        // live in the setting table.
        SQLiteDatabase v1 = SQLiteDatabase.openOrCreateDatabase(RuntimeEnvironment.getApplication().getDatabasePath("weight.db"), null);
        v1.execSQL("create table weight(_id INTEGER PRIMARY KEY AUTOINCREMENT, date INTEGER NOT NULL, weight REAL NOT NULL)");
        v1.execSQL("create table setting(_id INTEGER PRIMARY KEY AUTOINCREMENT, units INTEGER, dob INTEGER, height INTEGER, "
                + "gender INTEGER, target REAL, goal INTEGER)");
        // Version 1 dates are already in seconds.
        v1.execSQL("insert into weight(date, weight) values(?, ?)", new Object[] { System.currentTimeMillis() / 1000, 50f });
        // Stored units 1 must become the imperial preference after the upgrade.
        v1.execSQL("insert into setting(units, height) values(1, 170)");
        v1.setVersion(1);
        v1.close();

        // startApp opens the data source, which upgrades the version 1 file.
        startApp();
        assertEquals(BasePrefs.UNITS.IMPERIAL, BasePrefs.getUnits());
        assertTrue(texts(page(DataFragment.class)).contains("[110.231][lb]"));
        Record record = (Record) db().getLatestRecord();
        // Saving and reading notes works only if the upgrade added the notes column.
        record.Notes = "kept";
        db().updateRecord(record);
        assertEquals("kept", db().getLatestRecord().Notes);
        // The height survives the move of units out of the setting table.
        assertEquals(170, db().getSetting().Height);
    }
}
