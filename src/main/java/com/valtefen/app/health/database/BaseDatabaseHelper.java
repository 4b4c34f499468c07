/*
 * Passes a shared name and version to SQLiteOpenHelper, which calls onCreate for a new database
 * file and onUpgrade when the stored version is older.
 */
package com.valtefen.app.health.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class BaseDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Subclass static initializers overwrite these before the constructor reads them.
     */
    protected static int DATABASE_VERSION = 0;
    protected static String DATABASE_NAME = "";

    public BaseDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public abstract void onCreate(SQLiteDatabase db);

    @Override
    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
