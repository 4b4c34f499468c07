/*
 * Names the database file and sets its version, then hands creation and upgrade to each table's
 * own static methods.
 */
package com.valtefen.app.health.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class DatabaseHelper extends BaseDatabaseHelper {

    static {
        DATABASE_VERSION = 2;
        DATABASE_NAME = "weight.db";
    }

    public DatabaseHelper(Context context) {
        super(context);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        WeightTable.onCreate(database);
        SettingTable.onCreate(database);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion != newVersion) {
            Log.w(WeightTable.class.getName(), "Upgrading database from version "
                    + oldVersion + " to " + newVersion);

            // The weight table is upgraded first, then settings; each one chooses its steps by
            // oldVersion.
            WeightTable.onUpgrade(db, oldVersion, newVersion);
            SettingTable.onUpgrade(db, oldVersion, newVersion);
        }
    }
}
