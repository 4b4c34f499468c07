/*
 * Holds the fields common to every stored entry; DataSource keeps Date in milliseconds in memory.
 */
package com.valtefen.app.health.database;

public abstract class BaseRecord {
    public long Id;
    public long Date;
    public String Notes;
}
