/*
 * Holds one weight entry in kilograms and adds static helpers that turn weight and height into a
 * BMI, map the BMI to a STATUS band, and map the band to a label string and a colour from the app
 * resources.
 */
package com.valtefen.app.health.database;

import android.content.Context;

import com.valtefen.app.health.util.UnitConvertor;
import com.valtefen.app.weightmgmt.R;

public class Record extends BaseRecord {
	public float Weight;
	
	/**
	 * Conversion to and from pounds goes through UnitConvertor; Weight itself holds kilograms.
	 */
	public float getWeightLB() {
		return UnitConvertor.KgToPound(Weight);
	}

	public void setWeightLB(float value) {
		Weight = UnitConvertor.PoundToKg(value);
	}

	/**
	 * Divides the weight by the height squared and rounds to two decimals. For 70 kg at 1.75 m the
	 * result is 22.857..., which times 100 rounds to 2286, giving 22.86. A zero height returns 0,
	 * which getStatus maps to NA.
	 */
	public static float getBMI(float kgWeight, float heightMeter) {
		if (heightMeter != 0) {
			float bmi = kgWeight / (heightMeter * heightMeter);
			float rounded = Math.round(bmi * 100);
			return rounded / 100;
		}

		return 0;
	}

	/**
	 * Each band's upper bound is exclusive, so 18.5 is NORMAL and 25 is O; zero or negative input
	 * gives NA.
	 */
	public static STATUS getStatus(float bmi) {
		STATUS status;

		if (bmi <= 0) {
			status = STATUS.NA;
		} else if (bmi < 15) {
			status = STATUS.VSU;
		} else if (bmi < 16) {
			status = STATUS.SU;
		} else if (bmi < 18.5) {
			status = STATUS.U;
		} else if (bmi < 25) {
			status = STATUS.NORMAL;
		} else if (bmi < 30) {
			status = STATUS.O;
		} else if (bmi < 35) {
			status = STATUS.OC1;
		} else if (bmi < 40) {
			status = STATUS.OC2;
		} else {
			status = STATUS.OC3;
		}

		return status;
	}

	/**
	 * Each STATUS value has its own case, and default falls back to the NA label.
	 */
	public static String getBMIString(Context c, STATUS mStatus) {
		String status;

		switch (mStatus) {
		case NA:
			status = c.getResources().getString(R.string.bmi_na);
			break;
		case VSU:
			status = c.getResources().getString(R.string.bmi_vsu);
			break;
		case SU:
			status = c.getResources().getString(R.string.bmi_su);
			break;
		case U:
			status = c.getResources().getString(R.string.bmi_u);
			break;
		case NORMAL:
			status = c.getResources().getString(R.string.bmi_n);
			break;
		case O:
			status = c.getResources().getString(R.string.bmi_o);
			break;
		case OC1:
			status = c.getResources().getString(R.string.bmi_o1);
			break;
		case OC2:
			status = c.getResources().getString(R.string.bmi_o2);
			break;
		case OC3:
			status = c.getResources().getString(R.string.bmi_o3);
			break;
		default:
			status = c.getResources().getString(R.string.bmi_na);
			break;
		}
		return status;
	}

	/**
	 * Uses the same mapping as getBMIString, but returns colour resources instead of strings.
	 */
	public static int getStatusColor(Context c, STATUS mStatus) {
		int color;

		switch (mStatus) {
		case NA:
			color = c.getResources().getColor(R.color.bmi_na);
			break;
		case VSU:
			color = c.getResources().getColor(R.color.bmi_vsu);
			break;
		case SU:
			color = c.getResources().getColor(R.color.bmi_su);
			break;
		case U:
			color = c.getResources().getColor(R.color.bmi_u);
			break;
		case NORMAL:
			color = c.getResources().getColor(R.color.bmi_n);
			break;
		case O:
			color = c.getResources().getColor(R.color.bmi_o);
			break;
		case OC1:
			color = c.getResources().getColor(R.color.bmi_oc1);
			break;
		case OC2:
			color = c.getResources().getColor(R.color.bmi_oc2);
			break;
		case OC3:
			color = c.getResources().getColor(R.color.bmi_oc3);
			break;
		default:
			color = c.getResources().getColor(R.color.bmi_na);
			break;
		}

		return color;
	}

	/**
	 * Ordered from no value, through the lowest BMI band, up to the highest.
	 */
	public static enum STATUS {
		NA, VSU, SU, U, NORMAL, O, OC1, OC2, OC3
	}
}
