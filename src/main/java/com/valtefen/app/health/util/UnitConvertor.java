/*
 * Converts weights between kilograms and pounds and heights between centimetres and feet plus
 * inches, using fixed factors.
 */
package com.valtefen.app.health.util;

public class UnitConvertor {

    private static final float KG_POUND = (float) 2.20462;

    private static final float CMS_IN_AN_INCH = (float) 2.54;

    private static final float CMS_IN_A_FOOT = (float) 30.48;

    public static float KgToPound(float number) {
        return number * KG_POUND;
    }

    public static float PoundToKg(float number) {
        return number / KG_POUND;
    }

    public static int getCentimeters(float feet, float inches) {
        // The sum is truncated, not rounded: 5 ft 11 in gives 152.4 + 27.94 = 180.34, which is
        // returned as 180.
        return (int)((feet * CMS_IN_A_FOOT) + (inches * CMS_IN_AN_INCH));
    }

    public static int[] getFeetAndInches(int centimeters) {
        int feet = (int) (centimeters / CMS_IN_A_FOOT);

        int inches = Math.round((centimeters % CMS_IN_A_FOOT) / CMS_IN_AN_INCH);

        // Rounding the remainder can reach 12, which is carried into feet: 182 cm leaves 29.6 cm,
        // or 11.65 in, which rounds to 12, so the result is 6 ft 0 in; 180 cm gives 5 ft 11 in.
        if (inches == 12) {
            inches = 0;
            feet++;
        }
        return new int[] { feet, inches };
    }
}
