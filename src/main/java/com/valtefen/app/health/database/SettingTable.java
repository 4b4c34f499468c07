/*
 * Declares the settings table's schema and creates it. When upgrading from version 1, it copies
 * the stored units value out to the app preferences.
 */
package com.valtefen.app.health.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valtefen.app.health.BasePrefs;

public class SettingTable {

    // Table Information.
    public static final String TABLE_SETTING = "setting";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_UNITS = "units";
    /**
     * Holds seconds, since DataSource divides by 1000 before writing.
     */
    public static final String COLUMN_DATEOFBIRTH = "dob";
    public static final String COLUMN_HEIGHT = "height";
    public static final String COLUMN_GENDER = "gender";
    public static final String COLUMN_TARGET_WEIGHT = "target";
    public static final String COLUMN_GOAL = "goal";

    // Create Table statement
    private static final String DATABASE_CREATE = "create table "
            + TABLE_SETTING + "(" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + COLUMN_UNITS + " INTEGER, "
            + COLUMN_DATEOFBIRTH + " INTEGER, "
            + COLUMN_HEIGHT + " INTEGER, "
            + COLUMN_GENDER + " INTEGER, "
            + COLUMN_TARGET_WEIGHT + " REAL, "
            + COLUMN_GOAL + " INTEGER);";

    public static void onCreate(SQLiteDatabase database) {
        database.execSQL(DATABASE_CREATE);
    }

    /**
     * Case 1 has no break, so it continues into default; any other old version changes nothing.
     */
    public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        switch (oldVersion) {
            case 1:
                // version 1 kept the units in the table; move them to the preferences
                Cursor cursor = database.query(TABLE_SETTING, new String[]{COLUMN_UNITS}, null, null, null, null, null);

                // -1 marks that no row existed, and then the preferences are left unchanged; only
                // the first row's value is read.
                int units = -1;
                cursor.moveToFirst();
                if (!cursor.isAfterLast()) {
                    units = cursor.getInt(0);
                }
                cursor.close();
                if (units != -1) {
                    BasePrefs.setUnits(units);
                }
            default:
                break;
        }
    }
}
