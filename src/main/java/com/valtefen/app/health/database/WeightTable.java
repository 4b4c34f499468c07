/*
 * Declares the weight table's schema and creates it. It brings a version 1 database up to date by
 * adding the notes column.
 */
package com.valtefen.app.health.database;

import android.database.sqlite.SQLiteDatabase;

public class WeightTable {

    // Table Information.
    public static final String TABLE_WEIGHT = "weight";
    public static final String COLUMN_ID = "_id";
    /**
     * Holds seconds; DataSource converts to and from milliseconds.
     */
    public static final String COLUMN_DATE = "date";
    public static final String COLUMN_WEIGHT = "weight";
    public static final String COLUMN_NOTES = "notes";

    // Create Table statement
    private static final String DATABASE_CREATE = "create table "
            + TABLE_WEIGHT + "(" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + COLUMN_DATE + " INTEGER NOT NULL, "
            + COLUMN_WEIGHT + " REAL NOT NULL, "
            + COLUMN_NOTES + " STRING);";

    public static void onCreate(SQLiteDatabase database) {
        database.execSQL(DATABASE_CREATE);
    }

    private static String UPGRADE_V2 = "alter table " + TABLE_WEIGHT + " ADD COLUMN " + COLUMN_NOTES + " STRING";
    public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Only old version 1 runs the ALTER and then falls into default's break; any other version
        // is left as it is.
        switch (oldVersion) {
            case 1:
                database.execSQL(UPGRADE_V2);
            default:
                break;
        }
    }
}
