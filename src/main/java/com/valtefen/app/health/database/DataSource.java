/*
 * Implements the record store over two SQLite tables: one for dated weight entries and one for a
 * single row of profile settings. init creates the shared instance once and opens the database,
 * and every method then queries that connection. Dates are divided by 1000 on the way in and
 * multiplied by 1000 on the way out, so callers work in milliseconds while rows hold seconds. Each
 * weight query turns cursor rows into Record objects through cursorToRecord, which depends on the
 * column order in allWeightColumns.
 */
package com.valtefen.app.health.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DataSource extends BaseDataSource {

    /**
     * This order fixes the indexes cursorToRecord reads: 0 id, 1 date, 2 weight, 3 notes.
     */
    private String[] allWeightColumns = {
            WeightTable.COLUMN_ID, WeightTable.COLUMN_DATE,
            WeightTable.COLUMN_WEIGHT, WeightTable.COLUMN_NOTES,
    };
    /**
     * COLUMN_ID appears twice, so dob lands at index 2, height at 3, gender at 4, target at 5 and
     * goal at 6, which are the indexes getSetting reads; changing this list shifts them.
     */
    private String[] allSettingColumns = {
            SettingTable.COLUMN_ID, SettingTable.COLUMN_ID, SettingTable.COLUMN_DATEOFBIRTH,
            SettingTable.COLUMN_HEIGHT, SettingTable.COLUMN_GENDER, SettingTable.COLUMN_TARGET_WEIGHT,
            SettingTable.COLUMN_GOAL
    };

    /**
     * Returns null until init has run.
     */
    public static DataSource getInstance() {
        return getDataSourceInstance();
    }
    
    private DataSource(Context context) {
        dbHelper = new DatabaseHelper(context);
    }

    /**
     * Only the first call builds and opens the instance; later calls keep it and ignore their
     * context.
     */
    public static void init(Context context) {
        if (mInstance == null) {
            mInstance = new DataSource(context);
            mInstance.open();
        }
    }

    // Getting single record
    public BaseRecord getRecord(long id) {
        Record record = null;
        // The id is matched directly, so the date ordering and the limit of 1 leave at most one
        // row.
        Cursor cursor = database.query(WeightTable.TABLE_WEIGHT, allWeightColumns,
                WeightTable.COLUMN_ID + " = " + id, null, null, null,
                WeightTable.COLUMN_DATE + " DESC", "1");

        cursor.moveToFirst();
        // On an empty result the cursor is already past the end, so the method returns null.
        if (!cursor.isAfterLast()) {
            record = cursorToRecord(cursor);
        }

        // close the cursor
        cursor.close();
        return record;
    }

    public BaseRecord getRecordByDate(long millis) {
        Record record = null;
        // The argument is cut to whole seconds before the equality test, so 90,500 and 90,999 ms
        // both match a row stored as 90; a row is found only if its second equals that value
        // exactly.
        Cursor cursor = database.query(WeightTable.TABLE_WEIGHT, allWeightColumns,
                WeightTable.COLUMN_DATE + " = " + millis/1000, null, null, null,
                WeightTable.COLUMN_DATE + " DESC", "1");

        cursor.moveToFirst();
        if (!cursor.isAfterLast()) {
            record = cursorToRecord(cursor);
        }

        // close the cursor
        cursor.close();
        return record;
    }

    public long insertRecord(BaseRecord baseRecord) {
        Record record = (Record) baseRecord;
        ContentValues values = new ContentValues();
        // Milliseconds are stored as seconds and the remainder is dropped; the return is the new
        // row id from insert, or -1 if the insert fails.
        values.put(WeightTable.COLUMN_DATE, record.Date/1000);
        values.put(WeightTable.COLUMN_WEIGHT, record.Weight);
        values.put(WeightTable.COLUMN_NOTES, record.Notes);
        return database.insert(WeightTable.TABLE_WEIGHT, null, values);
    }
    
    public void deleteRecord(long id) {
        System.out.println("Comment deleted with id: " + id);
        database.delete(WeightTable.TABLE_WEIGHT, WeightTable.COLUMN_ID + " = " + id, null);
    }

    public void updateRecord(BaseRecord baseRecord) {
        Record record = (Record) baseRecord;
        System.out.println("Comment updated with id: " + record.Id);
        ContentValues values = new ContentValues();
        // Only weight and notes are rewritten; the stored date stays as it was.
        values.put(WeightTable.COLUMN_WEIGHT, record.Weight);
        values.put(WeightTable.COLUMN_NOTES, record.Notes);
        database.update(WeightTable.TABLE_WEIGHT, values, WeightTable.COLUMN_ID + " = " +
                record.Id, null);
    }

    // Getting All Records
    public List<BaseRecord> getAllRecords() {
        List<BaseRecord> records = new ArrayList<BaseRecord>();
        Cursor cursor = database.query(WeightTable.TABLE_WEIGHT, allWeightColumns,
                null, null, null, null, WeightTable.COLUMN_DATE + " DESC");

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Record record = cursorToRecord(cursor);
            records.add(record);
            cursor.moveToNext();
        }
        // close the cursor
        cursor.close();
        return records;
    }

    // Getting last 'N' Records
    public List<BaseRecord> getLastNRecords(int howmany) {
        List<BaseRecord> records = new ArrayList<BaseRecord>();
        // howmany becomes the LIMIT clause, so with the date descending the newest entries come
        // first.
        Cursor cursor = database.query(WeightTable.TABLE_WEIGHT, allWeightColumns,
                null, null, null, null, WeightTable.COLUMN_DATE + " DESC", String.valueOf(howmany));

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Record record = cursorToRecord(cursor);
            records.add(record);
            cursor.moveToNext();
        }
        // close the cursor
        cursor.close();
        return records;
    }

    public List<BaseRecord> getRecords(int days) {
        List<BaseRecord> records = new ArrayList<BaseRecord>();
        Calendar cal = Calendar.getInstance();
        // The cutoff is the current time moved back by days calendar days, in seconds. With days =
        // 7 it is the same clock time a week ago, and the strict > drops a row stored at exactly
        // that second.
        cal.add(Calendar.DATE, days * -1);
        long timeInSeconds = cal.getTimeInMillis() / 1000;
        Cursor cursor = database.query(WeightTable.TABLE_WEIGHT, allWeightColumns,
                WeightTable.COLUMN_DATE + " > " + timeInSeconds, null, null, null,
                WeightTable.COLUMN_DATE + " DESC");

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Record record = cursorToRecord(cursor);
            records.add(record);
            cursor.moveToNext();
        }
        // close the cursor
        cursor.close();
        return records;
    }
    
    /**
     * Returns the Record with the largest date, or null when the table is empty.
     */
    public Record getLatestRecord() {
        Record record = null;
        Cursor cursor = database.query(WeightTable.TABLE_WEIGHT, allWeightColumns,
                null, null, null, null, WeightTable.COLUMN_DATE + " DESC", "1");

        cursor.moveToFirst();
        if (!cursor.isAfterLast()) {
            record = cursorToRecord(cursor);
        }

        // close the cursor
        cursor.close();
        return record;
    }

    private Record cursorToRecord(Cursor cursor) {
        Record record = new Record();
        record.Id = cursor.getLong(0);
        // Turns stored seconds back into milliseconds, so 90 becomes 90,000.
        record.Date = cursor.getLong(1)*1000;
        record.Weight = cursor.getFloat(2);
        record.Notes = cursor.getString(3);
        return record;
    }
    
    public Setting getSetting() {
        // The fields stay at zero when the table has no row, so a Setting object is returned even
        // then.
        Setting settingData = new Setting();

        Cursor cursor = database.query(SettingTable.TABLE_SETTING,
                allSettingColumns, null, null, null, null, null);
        
        cursor.moveToFirst();
        if (!cursor.isAfterLast()) {
            settingData.Id = cursor.getLong(0);
            settingData.DateOfBirth = cursor.getLong(2)*1000;
            settingData.Height = cursor.getInt(3);
            settingData.Gender = cursor.getInt(4);
            settingData.Target = cursor.getFloat(5);
            settingData.Goal = cursor.getInt(6);
        }
        // close the cursor
        cursor.close();
        return settingData;
    }
    
    public void updateSetting(BaseSetting baseSetting) {
        Setting setting = (Setting) baseSetting;
        ContentValues values = new ContentValues();
        
        // put date as seconds
        values.put(SettingTable.COLUMN_DATEOFBIRTH, setting.DateOfBirth/1000);
        values.put(SettingTable.COLUMN_HEIGHT, setting.Height);
        values.put(SettingTable.COLUMN_GENDER, setting.Gender);
        values.put(SettingTable.COLUMN_TARGET_WEIGHT, setting.Target);
        values.put(SettingTable.COLUMN_GOAL, setting.Goal);
        // Clearing the table before the insert leaves it with one row; Id is not put, so the new
        // row gets a fresh id.
        database.delete(SettingTable.TABLE_SETTING, null, null);
        database.insert(SettingTable.TABLE_SETTING, null, values);
    }
    
    /**
     * Casts the shared instance, which init makes a DataSource; returns null before init.
     */
    public static DataSource getDataSourceInstance() {
        return (DataSource)mInstance;
    }
}
