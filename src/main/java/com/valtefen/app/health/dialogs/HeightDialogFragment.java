/*
 * Lets the user pick a height on two wheels, either metres and centimetres or feet and inches
 * depending on the unit preference, and reports one int to the host activity. onCreateDialog
 * splits Value across the two wheels, and calcValue joins them back. calcValue runs both on "Set"
 * and before state is saved, so a recreated dialog shows what the user had dialled even if it was
 * never confirmed. The host activity must implement OnHeightSetListner, which onAttach checks.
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

public class HeightDialogFragment extends DialogFragment  {

	public interface OnHeightSetListner {
		public void onHeightSet(int Value);
	}

	/**
	 * Height as a single int; in metric mode it is read as total centimetres, for example 178 for
	 * 1 m 78 cm.
	 */
	public int Value;
	/**
	 * np1 holds the larger unit and np2 the smaller one. Both are null until onCreateDialog
	 * inflates the layout, so calcValue depends on that having run.
	 */
	NumberPicker np1,np2;
	public String Title;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			mListener = (OnHeightSetListner) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()+ " must implement HeightDialogListener");
		}
	}

    @Override
    public void onSaveInstanceState(Bundle outState){
	 	// The wheels are read before saving so the restored dialog keeps the user's unconfirmed
	 	// choice, not the starting Value.
	 	calcValue();
	 	outState.putInt("VALUE", Value);
	 	outState.putString("TITLE", Title); 
	 	super.onSaveInstanceState(outState);
    }
    
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) 
	{
		if(savedInstanceState != null){
		 	Value=savedInstanceState.getInt("VALUE"); 
			Title=savedInstanceState.getString("TITLE");
		} 
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		LayoutInflater inflater;
		// Below API 11, the inflater comes from the context of a dialog built only for that
		// purpose, not from the activity.
		if (Build.VERSION.SDK_INT>=11)
		    inflater = getActivity().getLayoutInflater();
		else inflater=LayoutInflater.from(builder.create().getContext());
		
		View rootView=inflater.inflate(R.layout.fragment_dialog_height,null);
		np1 = (NumberPicker)rootView.findViewById(R.id.numberPicker1);
		np2 = (NumberPicker)rootView.findViewById(R.id.numberPicker2);

		TextView heightMajor= (TextView)rootView.findViewById(R.id.textViewHeightMajor);
        TextView heightMinor= (TextView)rootView.findViewById(R.id.textViewHeightMinor);

		if(BasePrefs.getUnits()==BasePrefs.UNITS.IMPERIAL){
			// The imperial wheels run from 0 to 12 feet and 0 to 11 inches, because 12 inches make
			// another foot.
			np1.setMinValue(0);np1.setMaxValue(12);
			np2.setMinValue(0);np2.setMaxValue(11);
			
			// Index 0 goes to the feet wheel and index 1 to the inch wheel.
			int[] hw=UnitConvertor.getFeetAndInches(Value);
			np1.setValue(hw[0]);
			np2.setValue(hw[1]);

            heightMajor.setText("feet");
            heightMinor.setText("inch");
		} else{
			// The metric wheels run from 0 to 4 m and 0 to 99 cm; Value 178 splits into 178/100 =
			// 1 m and 178%100 = 78 cm.
			np1.setMinValue(0);np1.setMaxValue(4);
			np2.setMinValue(0);np2.setMaxValue(99);
			
			np1.setValue(Value/100);
			np2.setValue(Value%100);

            heightMajor.setText("m");
            heightMinor.setText("cm");
        }
		
		// This stops the pickers' child views from taking focus, so values change only through the
		// wheels.
		np1.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		np2.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
				
		builder.setView(rootView); 
		builder.setTitle(Title==null ? "Set height" : Title) 
 			.setPositiveButton("Set", new DialogInterface.OnClickListener() { 
				public void onClick(DialogInterface dialog, int id) {
					// Value is not updated while the wheels move, so it is recomputed from them at
					// click time.
					calcValue();
					mListener.onHeightSet(Value);
				}
			}) 
			.setNegativeButton("Cancel", new DialogInterface.OnClickListener() { 
				public void onClick(DialogInterface dialog, int id) { 
				}
			}); 
		return builder.create();
	}

	private OnHeightSetListner mListener;

	private void calcValue(){
		// The metric join reverses the split: 1 m and 78 cm give 1*100+78 = 178.
		if(BasePrefs.getUnits()==BasePrefs.UNITS.IMPERIAL) 
			Value=UnitConvertor.getCentimeters(np1.getValue(), np2.getValue());
		else Value=(np1.getValue()*100)+np2.getValue();
	}
}
