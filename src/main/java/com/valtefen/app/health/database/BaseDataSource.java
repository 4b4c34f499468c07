/*
 * Defines the storage contract for dated records. A subclass supplies the helper and a single
 * shared instance. open() gets a writable database from that helper, and every query or write then
 * runs on that database field. Records are found by Id or by a date in milliseconds.
 */
package com.valtefen.app.health.database;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

public abstract class BaseDataSource {
    protected SQLiteDatabase database;
    protected BaseDatabaseHelper dbHelper;
    /**
     * Stays null until a subclass assigns it; getInstance returns whatever is stored here.
     */
    protected static BaseDataSource mInstance;
    
    public static BaseDataSource getInstance() {
        return mInstance;
    }
    
    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    protected void close() {
        dbHelper.close();
    }

    public abstract long insertRecord(BaseRecord record);

    public void deleteRecord(BaseRecord record) {
        deleteRecord(record.Id);
    }

    public abstract void deleteRecord(long id);
    
    public abstract void updateRecord(BaseRecord record);

    public abstract BaseRecord getLatestRecord();
    
    public abstract List<BaseRecord> getAllRecords();

    public abstract List<BaseRecord> getLastNRecords(int numberOfRecords);

    public abstract List<BaseRecord> getRecords(int days);

    public abstract BaseRecord getRecord(long id);
    
    public abstract BaseRecord getRecordByDate(long millis);
}
