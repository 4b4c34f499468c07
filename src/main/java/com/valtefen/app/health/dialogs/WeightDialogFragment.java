/*
 * Lets the user dial a weight as six decimal digits with three implied decimals, shown in pounds
 * or kilograms per the unit preference, and reports a float in the unit Value is kept in
 * (kilograms, shown directly under the "kg" label). onCreateDialog converts Value to the display
 * unit, scales it to thousandths and spreads the digits over the wheels. calcValue reverses those
 * steps on "Set" and before state is saved. The host activity must implement OnWeightSetListener,
 * which onAttach checks.
 */
package com.valtefen.app.health.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valtefen.app.health.BasePrefs;
import com.valtefen.app.health.R;
import com.valtefen.app.health.util.UnitConvertor;

import net.simonvt.numberpicker.NumberPicker;

public class WeightDialogFragment extends DialogFragment {

	public interface OnWeightSetListener {
	    public void OnWeightSet(float weight);
	}

	/**
	 * Kept in kilograms whatever the display unit; conversion to pounds happens only when filling
	 * the wheels and reading them back.
	 */
	public float Value;
	public String Title;
	
	/**
	 * np1 is the most significant digit and np6 the least; with three implied decimals the wheels
	 * read np1 np2 np3 . np4 np5 np6, from 000.000 to 999.999.
	 */
	private NumberPicker np1,np2,np3,np4,np5,np6;
	
	private OnWeightSetListener mListener;

    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
        try {
            mListener = (OnWeightSetListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement WeightDialogListener");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    	
    	// Saves the current wheel digits so a recreated dialog shows the unconfirmed input. In
    	// imperial mode this goes through pounds and back to kilograms.
    	calcValue();
        outState.putFloat("VALUE", Value);
		outState.putString("TITLE",Title);
        super.onSaveInstanceState(outState); 
    } 

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		
		if(savedInstanceState != null){ 
			 Value=savedInstanceState.getFloat("VALUE"); 
			 Title=savedInstanceState.getString("TITLE");
		} 
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		
		LayoutInflater inflater;
		if (Build.VERSION.SDK_INT>=11)
		    inflater = getActivity().getLayoutInflater();
		else inflater=LayoutInflater.from(builder.create().getContext());
		
		View rootView=inflater.inflate(R.layout.fragment_dialog_weight,null);
		
		np1 = (NumberPicker)rootView.findViewById(R.id.numberPicker1);
		np2 = (NumberPicker)rootView.findViewById(R.id.numberPicker2);
		np3 = (NumberPicker)rootView.findViewById(R.id.numberPicker3);
		np4 = (NumberPicker)rootView.findViewById(R.id.numberPicker4);
		np5 = (NumberPicker)rootView.findViewById(R.id.numberPicker5);
		np6 = (NumberPicker)rootView.findViewById(R.id.numberPicker6);

        TextView weightLabel= (TextView)rootView.findViewById(R.id.textViewWeightLabel);

        weightLabel.setText(BasePrefs.getUnits()==BasePrefs.UNITS.IMPERIAL? "lb" : "kg");

		// Each wheel holds a single decimal digit from 0 to 9.
		np1.setMinValue(0);np1.setMaxValue(9);
		np2.setMinValue(0);np2.setMaxValue(9);
		np3.setMinValue(0);np3.setMaxValue(9);
		np4.setMinValue(0);np4.setMaxValue(9);
		np5.setMinValue(0);np5.setMaxValue(9);
		np6.setMinValue(0);np6.setMaxValue(9);
		
		np1.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		np2.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		np3.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		np4.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		np5.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		np6.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		
		int numberToSet;
		
		// weight in thousandths of a unit, one decimal digit per picker
		if (BasePrefs.getUnits()== BasePrefs.UNITS.IMPERIAL)
			numberToSet=(int)(UnitConvertor.KgToPound(Value)*1000);
			else numberToSet=(int)(Value*1000);
			
		// Digits are peeled off from the least significant end: 72500 gives np6=0, np5=0, np4=5,
		// np3=2, np2=7, np1=0. Digits beyond the sixth are dropped.
		np6.setValue(numberToSet%10); numberToSet/=10;
		np5.setValue(numberToSet%10); numberToSet/=10;
		np4.setValue(numberToSet%10); numberToSet/=10;
		np3.setValue(numberToSet%10); numberToSet/=10;
		np2.setValue(numberToSet%10); numberToSet/=10;
		np1.setValue(numberToSet%10); numberToSet/=10;

		builder.setView(rootView)
 			.setTitle(Title==null ? "Set weight" : Title) 
 			.setPositiveButton("Set", new DialogInterface.OnClickListener() { 
	            public void onClick(DialogInterface dialog, int id) {
	            	calcValue();
	            	// The listener receives Value in kilograms even when the wheels showed pounds.
	            	mListener.OnWeightSet(Value);
	            }
	        }) 
	        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() { 
	            public void onClick(DialogInterface dialog, int id) { 
	            }
	        });
		
		return builder.create();
	}
	
	private void calcValue(){
		// Rebuilds the integer count of thousandths: the digits 0,7,2,5,0,0 give 72500.
		Value=np1.getValue()*100000+np2.getValue()*10000+np3.getValue()*1000+np4.getValue()*100+np5.getValue()*10+np6.getValue();
		// Scales back to whole units: 72500 * 0.001 = 72.5, though float multiplication can leave
		// a tiny rounding error.
		Value*=0.001F;
		// In imperial mode the wheels held pounds, so the value is converted back to kilograms
		// before it is stored in Value.
		if( BasePrefs.getUnits() == BasePrefs.UNITS.IMPERIAL)
				Value=UnitConvertor.PoundToKg(Value);
		}
}
