/*
 * Edits the single stored profile setting: birthday, gender, height, goal and target weight.
 * onCreate loads the Setting from the DataSource singleton, shows either the imperial or the
 * metric rows for height and target according to the unit preference, and fills the views only
 * when the record has a positive Id. onClick routes taps on the text fields to picker dialogs, and
 * their callbacks write the chosen value into mSetting and update the shown text. Gender and goal
 * are read from the radio buttons only when Save is chosen, which writes mSetting back to the
 * database and finishes with RESULT_OK.
 */
package com.valtefen.app.health;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableRow;
import android.widget.TextView;

import com.valtefen.app.health.database.DataSource;
import com.valtefen.app.health.database.Setting;
import com.valtefen.app.health.dialogs.DateTimePickerDialogFragment;
import com.valtefen.app.health.dialogs.HeightDialogFragment;
import com.valtefen.app.health.dialogs.WeightDialogFragment;
import com.valtefen.app.health.util.DateTimeUtils;
import com.valtefen.app.health.util.UnitConvertor;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;

public class SettingsActivity extends BaseSettingsActivity implements DateTimePickerDialogFragment.OnDateTimeSetListner, HeightDialogFragment.OnHeightSetListner, WeightDialogFragment.OnWeightSetListener {
    RadioGroup mRGGender;
    RadioButton mRBGenderMale;
    RadioButton mRBGenderFemale;
    RadioGroup mRGGoal;
    RadioButton mRBGoalGain;
    RadioButton mRBGoalMaintain;
    RadioButton mRBGoalLoose;

    TextView mETBirthday;
    /**
     * Target weight and height are each shown in two unit forms, and both forms are always filled
     * even though only one row is visible.
     */
    TextView mETTargetKg;
    TextView mETTargetLb;
    TextView mETHeightFeet;
    TextView mETHeightInch;
    TextView mETHeightCm;

    /**
     * Working copy of the stored settings: the dialog callbacks and Save write into it, and
     * nothing reaches the database until Save calls updateSetting.
     */
    Setting mSetting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRGGender   = (RadioGroup)findViewById(com.valtefen.app.weightmgmt.R.id.radioGroupGender);
        mRBGenderMale   = (RadioButton)findViewById(com.valtefen.app.weightmgmt.R.id.radioGenderMale);
        mRBGenderFemale    = (RadioButton)findViewById(com.valtefen.app.weightmgmt.R.id.radioGenderFemale);

        mRGGoal   = (RadioGroup)findViewById(com.valtefen.app.weightmgmt.R.id.radioGroupGoal);
        mRBGoalGain     = (RadioButton)findViewById(com.valtefen.app.weightmgmt.R.id.radioGoalGain);
        mRBGoalMaintain = (RadioButton)findViewById(com.valtefen.app.weightmgmt.R.id.radioGoalMaintain);
        mRBGoalLoose  = (RadioButton)findViewById(com.valtefen.app.weightmgmt.R.id.radioGoalLoose);

        mETBirthday = (TextView)findViewById(com.valtefen.app.weightmgmt.R.id.editTextBirthday);
        mETTargetKg = (TextView)findViewById(com.valtefen.app.weightmgmt.R.id.editTextTarget2);
        mETTargetLb = (TextView)findViewById(com.valtefen.app.weightmgmt.R.id.editTextTarget);
        mETHeightFeet = (TextView)findViewById(com.valtefen.app.weightmgmt.R.id.editTextHeight1);
        mETHeightInch = (TextView)findViewById(com.valtefen.app.weightmgmt.R.id.editTextHeight2);
        mETHeightCm = (TextView)findViewById(com.valtefen.app.weightmgmt.R.id.editTextHeight3);

        //Retrieve a single item
        mSetting = DataSource.getInstance().getSetting();

        final TableRow rowHeightImperial = (TableRow)findViewById(com.valtefen.app.weightmgmt.R.id.tableRowHeightImperial);
        final TableRow rowHeightMetric = (TableRow)findViewById(com.valtefen.app.weightmgmt.R.id.tableRowHeightMetric);

        final TableRow rowTargetImperial = (TableRow)findViewById(com.valtefen.app.weightmgmt.R.id.tableRowTargetImperial);
        final TableRow rowTargetMetric = (TableRow)findViewById(com.valtefen.app.weightmgmt.R.id.tableRowTargetMetric);

        // The hidden row of each pair is set to GONE so it takes no layout space, but setValues
        // and the callbacks still fill its fields.
        if(BasePrefs.getUnits() == BasePrefs.UNITS.IMPERIAL){
            rowHeightImperial.setVisibility(View.VISIBLE);
            rowHeightMetric.setVisibility(View.GONE);

            rowTargetImperial.setVisibility(View.VISIBLE);
            rowTargetMetric.setVisibility(View.GONE);
        } else{
            rowHeightImperial.setVisibility(View.GONE);
            rowHeightMetric.setVisibility(View.VISIBLE);

            rowTargetImperial.setVisibility(View.GONE);
            rowTargetMetric.setVisibility(View.VISIBLE);
        }

        // An Id of zero or less means no saved row exists yet, so the views keep their layout
        // contents instead of showing zero values.
        if(mSetting.Id > 0)
            setValues();
    }

    private void setValues(){
        // Zero marks an unset birthday. Any other value is epoch milliseconds, as onDateSet stores
        // it with Date.getTime.
        if(mSetting.DateOfBirth != 0) {
            // Date of birth
            Date d = new Date(mSetting.DateOfBirth);
            mETBirthday.setText(DateTimeUtils.getDateString(d));
        }

        //Gender
        if(mSetting.Gender == 0)
            mRGGender.check(mRBGenderMale.getId());
        else
            mRGGender.check(mRBGenderFemale.getId());


        // Height is held as a whole number of centimetres. The cm field and the feet/inch pair are
        // both filled from this one value.
        int height = mSetting.Height;

        // height cm
        mETHeightCm.setText(String.valueOf(height));

        // height in ft an inches
        int[] hightArr = UnitConvertor.getFeetAndInches(height);
        // getFeetAndInches returns feet at index 0 and the remaining inches at index 1.
        mETHeightFeet.setText(String.valueOf(hightArr[0]));
        mETHeightInch.setText(String.valueOf(hightArr[1]));

        //Goal
        switch (mSetting.Goal)
        {
            // Goal codes are 0 for the Loose button, 1 for maintain and 2 for gain. Any other
            // value leaves the group unchecked.
            case 0:
                mRGGoal.check(mRBGoalLoose.getId());
                break;
            case 1:
                mRGGoal.check(mRBGoalMaintain.getId());
                break;
            case 2:
                mRGGoal.check(mRBGoalGain.getId());
                break;
        }

        //Target
        mETTargetKg.setText(new DecimalFormat("#.###").format(mSetting.Target));
        // Target is stored in kilograms. "#.###" prints at most three decimals and drops trailing
        // zeros, so 70.50 shows as 70.5 and 70.0 as 70.
        mETTargetLb.setText(new DecimalFormat("#.###").format(UnitConvertor.KgToPound(mSetting.Target)));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean res = true;
        switch (item.getItemId()) {
            // Birthday, height and target were already copied into mSetting by the dialog
            // callbacks. Only gender and goal are read here, with gender 0 for the male button and
            // 1 otherwise.
            case R.id.action_save:
                //Set data to entity object
                mSetting.Gender = (mRBGenderMale.isChecked() ? 0 : 1);
                // Anything other than Loose or maintain is saved as 2, including when no goal
                // button is checked at all.
                if(mRBGoalLoose.isChecked())
                    mSetting.Goal = 0;
                else if(mRBGoalMaintain.isChecked())
                    mSetting.Goal = 1;
                else
                    mSetting.Goal = 2;


                //Save to database
                DataSource.getInstance().updateSetting(mSetting);

                // The caller gets RESULT_OK with no data Intent, and finish returns to it.
                setResult(RESULT_OK, null);
                finish();
                break;
            default:
                // Other menu items go to the base class, and its return value is passed on.
                res = super.onOptionsItemSelected(item);
        }
        return res;
    }

    /**
     * The dialog is preloaded with the stored birthday only when one is set. With zero, Value is
     * left as the fragment has it. The chosen date comes back through onDateSet.
     */
    public void showDatePickerDialog(@SuppressWarnings("UnusedParameters") View v) {
        DateTimePickerDialogFragment newFragment = new DateTimePickerDialogFragment();
        //Show existing value in dialog.
        if(mSetting.DateOfBirth != 0){
            Date  d = new Date(mSetting.DateOfBirth);
            Calendar c = Calendar.getInstance();
            c.setTime(d);
            newFragment.Value = c;
        }
        newFragment.Title = "Set Birthday";

        newFragment.show(getSupportFragmentManager(), "DatePickerDialogFragment");
    }

    /**
     * The current height in cm is passed so the dialog starts there. The result arrives in
     * onHeightSet.
     */
    public void showHeightPickerDialog(@SuppressWarnings("UnusedParameters") View v) {
        HeightDialogFragment fragment =  new HeightDialogFragment();

        fragment.Value = mSetting.Height;

        fragment.show(getSupportFragmentManager(), "HeightPickerDialogFragment");
    }

    /**
     * The target is passed in kilograms, and the chosen weight comes back through OnWeightSet.
     */
    public void showWeightPickerDialog(@SuppressWarnings("UnusedParameters") View v) {
        WeightDialogFragment d =  new WeightDialogFragment();
        d.Value = mSetting.Target;
        d.Title = "Set Target Weight";
        d.show(getSupportFragmentManager(), "WeightPickerDialogFragment");
    }

    /**
     * Routes clicks by view id: the three height fields share one dialog and both target fields
     * share another. Other ids are ignored.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case com.valtefen.app.weightmgmt.R.id.editTextBirthday:
                showDatePickerDialog(v);
                break;
            case com.valtefen.app.weightmgmt.R.id.editTextHeight1:
            case com.valtefen.app.weightmgmt.R.id.editTextHeight2:
            case com.valtefen.app.weightmgmt.R.id.editTextHeight3:
                showHeightPickerDialog(v);
                break;
            case com.valtefen.app.weightmgmt.R.id.editTextTarget:
            case com.valtefen.app.weightmgmt.R.id.editTextTarget2:
                showWeightPickerDialog(v);
                break;

        }
    }

    @Override
    public void onDateSet(Date date) {
        // Both the shown text and the entity are updated, but the database is written only on
        // Save.
        mETBirthday.setText(DateTimeUtils.getDateString(date));
        //Set value in the entity object
        mSetting.DateOfBirth = date.getTime();
    }

    /**
     * Keeps the cm field and the feet/inch fields in step, the same way setValues does, so
     * whichever unit row is visible shows the new value.
     */
    @Override
    public void onHeightSet(int value) {
        //Set value in the entity object
        mSetting.Height = value;

        mETHeightCm.setText(String.valueOf(value));
        int[] heightArr = UnitConvertor.getFeetAndInches(value);

        // height in ft an inches
        mETHeightFeet.setText(String.valueOf(heightArr[0]));
        mETHeightInch.setText(String.valueOf(heightArr[1]));
    }

    /**
     * The value is in kilograms. Both target fields are updated, the pound field through
     * KgToPound, formatted like setValues.
     */
    @Override
    public void OnWeightSet(float value) {
        //Set value in the entity object
        mSetting.Target = value;

        mETTargetKg.setText(new DecimalFormat("#.###").format(value));
        mETTargetLb.setText(new DecimalFormat("#.###").format(UnitConvertor.KgToPound(value)));
    }
}
