/*
 * Holds the profile values of the single settings row; DateOfBirth is in milliseconds.
 */
package com.valtefen.app.health.database;

public class Setting extends BaseSetting {
    public long DateOfBirth;
    public int Height;
    public int Gender;
    public float Target;
    public int Goal;
}
