/*
 * Base for settings rows, carrying only the row Id that getSetting fills.
 */
package com.valtefen.app.health.database;

public class BaseSetting {
    public long Id;
}
