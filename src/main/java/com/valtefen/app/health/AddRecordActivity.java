/*
 * Lets the user create or edit one weight record. BaseAddRecordActivity.onCreate passes the
 * intent's "ID" to setup. A non-zero id loads that record and turns on edit mode; zero starts a
 * new record dated at today's midnight. The picker dialogs report back through onDateSet and
 * OnWeightSet, which update mRecord and the visible fields. Save inserts or updates through
 * DataSource (asking first when a new record's date is already taken) and then finishes with
 * RESULT_OK. Date, weight and notes survive recreation through the saved-state bundle.
 */
package com.valtefen.app.health;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valtefen.app.health.database.BaseDataSource;
import com.valtefen.app.health.database.BaseRecord;
import com.valtefen.app.health.database.DataSource;
import com.valtefen.app.health.database.Record;
import com.valtefen.app.health.dialogs.DateTimePickerDialogFragment;
import com.valtefen.app.health.dialogs.WeightDialogFragment;
import com.valtefen.app.health.util.DateTimeUtils;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;

public class AddRecordActivity extends BaseAddRecordActivity implements WeightDialogFragment.OnWeightSetListener,
		DateTimePickerDialogFragment.OnDateTimeSetListner {
	private EditText mETDate;
	private EditText mETWeight;
	private EditText mETNotes;
	TextView mTVWeightLabel;

	/**
	 * Working copy that the dialogs change and save writes out; Weight is shown through
	 * getWeightLB when imperial units are set, otherwise as stored.
	 */
	protected Record mRecord;

	/**
	 * True only when setup loaded an existing record; it locks the date picker and makes save
	 * update directly.
	 */
	private Boolean mEditMode = false;

	private BasePrefs.UNITS mType;

	@Override
	protected void setup(Bundle savedInstanceState, int id) {
		mETDate = (EditText) findViewById(com.valtefen.app.weightmgmt.R.id.editTextDate);
		mETWeight = (EditText) findViewById(com.valtefen.app.weightmgmt.R.id.editTextWeight);
		mETNotes = (EditText) findViewById(com.valtefen.app.weightmgmt.R.id.EditTextNotes);
		mTVWeightLabel = (TextView) findViewById(com.valtefen.app.weightmgmt.R.id.textViewWeightLabel);

		if (id != 0) {
			mRecord = (Record) BaseDataSource.getInstance().getRecord(id);
			mEditMode = true;
			getSupportActionBar().setTitle("EDIT RECORD");
		} else {
			mRecord = new Record();
			// The time fields are zeroed, so a new record starts at midnight today in the default
			// time zone, e.g. 15:42:07 becomes 00:00:00.000 of the same day.
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);
			mRecord.Date = cal.getTimeInMillis();
			getSupportActionBar().setTitle("ADD RECORD");
		}
		// Restored values replace those just loaded or defaulted, so edits in progress survive
		// rotation; the keys must match onSaveInstanceState.
		if (savedInstanceState != null) {
			mRecord.Date = savedInstanceState.getLong("DATE");
			mRecord.Weight = savedInstanceState.getFloat("WEIGHT");
			mRecord.Notes = savedInstanceState.getString("NOTES");
		}

		mType = BasePrefs.getUnits();
		mETDate.setText(DateTimeUtils.getDateString(new Date(mRecord.Date)));
		// A weight of 0 means "not set": the field stays empty, and save rejects it.
		if (mRecord.Weight != 0) {
			// "#.###" gives at most three decimals with no trailing zeros: 72.5 prints "72.5" and
			// 72.12345 prints "72.123".
			mETWeight.setText(new DecimalFormat("#.###")
					.format((mType == BasePrefs.UNITS.IMPERIAL) ? mRecord.getWeightLB() : mRecord.Weight));
		}
		mETNotes.setText(mRecord.Notes);

		mTVWeightLabel.setText((mType == BasePrefs.UNITS.IMPERIAL) ? "lb" : "kg");

		mETNotes.clearFocus();
	}

	public void showDatePickerDialog(View v) {
		// The date can be picked only for new records; an edited record keeps its date.
		if (!mEditMode) {
			DateTimePickerDialogFragment newFragment = new DateTimePickerDialogFragment();
			Calendar cal = Calendar.getInstance();
			cal.setTime(new Date(mRecord.Date));
			newFragment.Value = cal;
			newFragment.Title = "Set Date";
			newFragment.show(getSupportFragmentManager(), "DatePickerDialogFragment");
		}
	}

	public void showWeightPickerDialog(View v) {
		WeightDialogFragment dialog = new WeightDialogFragment();
		dialog.Value = mRecord.Weight;
		dialog.Title = "Set Weight";
		dialog.show(getSupportFragmentManager(), "WeightPickerDialogFragment");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putLong("DATE", mRecord.Date);
		outState.putFloat("WEIGHT", mRecord.Weight);
		outState.putString("NOTES", mRecord.Notes);

		super.onSaveInstanceState(outState);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case R.id.action_save:
			// Notes are read from the field only at save time; date and weight were already set by
			// the dialog callbacks.
			mRecord.Notes = mETNotes.getText().toString();
			// Zero is the "unset" value for both date and weight.
			if ((mRecord.Date == 0) || (mRecord.Weight == 0)) {
				Toast toast = Toast.makeText(getApplicationContext(), "Date or Weight is not set", Toast.LENGTH_LONG);
				toast.show();
			} else {
				// Looks for a stored record with exactly this Date value.
				final BaseRecord existingRecord = DataSource.getInstance().getRecordByDate(mRecord.Date);
				if (existingRecord == null) {
					DataSource.getInstance().insertRecord(mRecord);
					setResult(RESULT_OK, null);
					finish();
				} else if (!mEditMode) {
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
					alertDialogBuilder.setTitle(com.valtefen.app.weightmgmt.R.string.app_name).setMessage("Weight for this date is already set. Do you want to update it?")
							.setCancelable(false).setNegativeButton("No", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
								}
							}).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									mRecord.Id = existingRecord.Id;
									mRecord.Date = existingRecord.Date;
									DataSource.getInstance().updateRecord(mRecord);
									setResult(RESULT_OK, null);
									finish();
								}
							});
					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();
				} else {
					DataSource.getInstance().updateRecord(mRecord);
					setResult(RESULT_OK, null);
					finish();
				}
			}
			break;
		default:
			// Cancel and the up button are handled by the base class.
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}

	@Override
	public void onDateSet(Date date) {
		mRecord.Date = date.getTime();
		mETDate.setText(DateTimeUtils.getDateString(date));
	}

	@Override
	public void OnWeightSet(float weight) {
		mRecord.Weight = weight;
		// Shows the weight in the same unit and format as setup.
		mETWeight.setText(new DecimalFormat("#.###").format((mType == BasePrefs.UNITS.IMPERIAL) ? mRecord.getWeightLB() : mRecord.Weight));
	}
}
