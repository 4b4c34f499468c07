/*
 * Shows a dialog where the user picks a date and, when IsTimeVisible is true, a time as well, and
 * hands the result to the host activity when "Set" is pressed. The host activity must implement
 * OnDateTimeSetListner, and onAttach fails fast if it does not. Callers set Title, Value and
 * IsTimeVisible before showing the dialog. onSaveInstanceState writes these three into the Bundle,
 * and onCreateDialog reads them back when the dialog is recreated. Both picker callbacks edit the
 * same Calendar in place, so "Set" only has to read it, and "Cancel" closes the dialog without
 * calling the listener.
 */
package com.valtefen.app.health.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import com.valtefen.app.health.BasePrefs;
import com.valtefen.app.health.R;

import java.util.Calendar;
import java.util.Date;

public class DateTimePickerDialogFragment extends DialogFragment implements DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener {
	
	public String Title;
	/**
	 * Shared, mutable calendar that both picker callbacks write into and the positive button
	 * reads; onCreateDialog fills it with the current time if it is still null.
	 */
	public Calendar Value;
	/**
	 * When false, the time picker is hidden and Value keeps whatever hour and minute it already
	 * had.
	 */
	public Boolean IsTimeVisible=false;
	
	private OnDateTimeSetListner mListener;

    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
        try {
            // Casting here turns a host that lacks the interface into an error at attach time,
            // rather than when "Set" is pressed.
            mListener = (OnDateTimeSetListner) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnDateTimeSetListner");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) { 
        // The instant is stored as epoch milliseconds and restored with setTimeInMillis into the
        // Calendar created in onCreateDialog.
        outState.putLong("VALUE", Value.getTimeInMillis()); 
		outState.putString("TITLE",Title);
		outState.putBoolean("TIMEVISIBLE",IsTimeVisible);
        super.onSaveInstanceState(outState); 
    } 
	
	public interface OnDateTimeSetListner {
	    public void onDateSet(Date date);
	}


	@SuppressLint("InlinedApi")
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState){
		
		// This must come before the restore block, which writes into an existing Calendar instead
		// of creating one.
		if(Value==null) Value=Calendar.getInstance();
		
		if(savedInstanceState != null){ 
			 Value.setTimeInMillis(savedInstanceState.getLong("VALUE"));  
			 Title=savedInstanceState.getString("TITLE");
			 IsTimeVisible=savedInstanceState.getBoolean("TIMEVISIBLE");
		} 

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View rootView=inflater.inflate(R.layout.fragment_dialog_datetimepicker, null);
		DatePicker datePicker = (DatePicker)rootView.findViewById(R.id.datePicker1);
		TimePicker timePicker = (TimePicker) rootView.findViewById(R.id.timePicker1);
 		datePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		// Passing this as the listener makes every date change call onDateChanged, so Value stays
		// current without reading the picker on confirm.
		datePicker.init(Value.get(Calendar.YEAR), Value.get(Calendar.MONTH), Value.get(Calendar.DAY_OF_MONTH), this);

        if(IsTimeVisible){
        	// This only switches to 24-hour mode when the preference asks for it; otherwise the
        	// picker keeps its default mode.
        	if(BasePrefs.is24HourFormat()) timePicker.setIs24HourView(true);
         	timePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            timePicker.setCurrentHour(Value.get(Calendar.HOUR_OF_DAY));
            timePicker.setCurrentMinute(Value.get(Calendar.MINUTE));
            timePicker.setOnTimeChangedListener(this);
        } else timePicker.setVisibility(View.GONE);
		
		builder.setView(rootView) 
			.setTitle(Title==null ? "Set date and time" : Title) 
			.setPositiveButton("Set", new DialogInterface.OnClickListener() { 
	            	public void onClick(DialogInterface dialog, int id) {
	            	    // Calendar.getTime returns a new Date, so later edits to Value do not
	            	    // change what the listener received.
	            	    mListener.onDateSet(Value.getTime());
	            	}
	        	}) 
	        .setNegativeButton("Cancel", null);
		return builder.create();
    }

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// Keeps the current hour and minute, so a new date does not reset the time: 14:30 on the
		// 3rd becomes 14:30 on the 5th. The five-argument set leaves seconds untouched.
		Value.set(year, monthOfYear, dayOfMonth,Value.get(Calendar.HOUR_OF_DAY), Value.get(Calendar.MINUTE));
	}

	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		// Mirror of onDateChanged: the date fields are kept and only the hour and minute are
		// replaced.
		Value.set(Value.get(Calendar.YEAR),Value.get(Calendar.MONTH), Value.get(Calendar.DAY_OF_MONTH),hourOfDay,minute);
	}
 
}
