/*
 * Shows the BMI result for the latest record. FillData fills the height, weight, date, BMI,
 * category and ideal-range texts and stores the BMI in mBmi. setBounds then uses mBmi to place a
 * marker on two drawn scales. initializeViewImpl runs them in that order because setBounds reads
 * the value FillData leaves.
 */
package com.valtefen.app.health;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtefen.app.health.database.DataSource;
import com.valtefen.app.health.database.Record;
import com.valtefen.app.health.database.Setting;
import com.valtefen.app.health.util.DateTimeUtils;
import com.valtefen.app.health.util.UnitConvertor;
import com.valtefen.app.health.views.BaseDrawView;
import com.valtefen.app.weightmgmt.R;

import java.text.DecimalFormat;
import java.util.Date;

public class ResultFragment extends BaseResultFragment {
    TextView mTVDataWeight;
    TextView mTVDataDate;
    TextView mTVDataHeight;
    TextView tvCategory;
    BaseDrawView mDVDown;
    BaseDrawView mDVUp;
    LinearLayout llCategory;
    TextView mTVIdealWeight;
    TextView mTVResultBMI;

    Record mRecord; // current result record
    Setting mSetting;// current setting record
    /**
     * Set to 0 when there is no record or its weight is 0, which gives the NA-side category and
     * the full 0–100 band.
     */
    private float mBmi;

    @Override
    protected void initializeViewImpl(View rootView) {
        mTVDataWeight = ( TextView ) rootView.findViewById(R.id.textViewDataWeight);
        mTVDataDate = ( TextView ) rootView.findViewById(R.id.textViewDataDate);
        mTVDataHeight = ( TextView ) rootView.findViewById(R.id.textViewDataHeight);
        mDVDown = ( BaseDrawView ) rootView.findViewById(R.id.drawView1);
        mDVUp = ( BaseDrawView ) rootView.findViewById(R.id.drawView2);

        tvCategory = ( TextView ) rootView.findViewById(R.id.textViewCategory);
        llCategory = ( LinearLayout ) rootView.findViewById(R.id.llCategory);
        mTVIdealWeight = ( TextView ) rootView.findViewById(R.id.textViewIdeal);
        mTVResultBMI = ( TextView ) rootView.findViewById(R.id.textViewResultBMI);

        FillData();
        setBounds();
    }

    private void FillData() {
        mRecord = DataSource.getInstance().getLatestRecord();
        mSetting = DataSource.getInstance().getSetting();
        // A height of 0 is treated as no setting, so the height and ideal-weight texts get
        // placeholders.
        if (mSetting.Height == 0) {
            mTVDataHeight.setText("Setting Not Exist");
        } else {
            if (BasePrefs.getUnits() == BasePrefs.UNITS.IMPERIAL) {
                int[] ia = UnitConvertor.getFeetAndInches(mSetting.Height);
                mTVDataHeight.setText(String.format("%d feet %d inch", ia[0], ia[1]));
            } else {
                // %d requires Height to be an integral type; the value is in centimeters.
                mTVDataHeight.setText(String.format("%d centimeters", mSetting.Height));
            }
        }

        if (mRecord == null || mRecord.Weight == 0) {
            mTVDataWeight.setText("No Data");
            mTVDataDate.setText("No Data");
            mBmi = 0f;
            mTVResultBMI.setText("N/A");
        } else {
           /* if imperial, convert to lb */
            if (BasePrefs.getUnits() == BasePrefs.UNITS.IMPERIAL) {
                mTVDataWeight.setText(String.format("%s lb", new DecimalFormat("#.###").format(UnitConvertor.KgToPound(mRecord.Weight))));
            } else {
                mTVDataWeight.setText(String.format("%s kg", new DecimalFormat("#.###").format(mRecord.Weight)));
            }
            mTVDataDate.setText(DateTimeUtils.getDateString(new Date(mRecord.Date)));
            mBmi = Record.getBMI(mRecord.Weight, mSetting.Height / 100f);
            mTVResultBMI.setText(mBmi == 0 ? "N/A" : String.valueOf(mBmi));

        }
        Record.STATUS s = Record.getStatus(mBmi);
        tvCategory.setText(Record.getBMIString(getActivity(), s));
        int c = Record.getStatusColor(getActivity(), s);
        llCategory.setBackgroundColor(c);
        mDVUp.setFillColor(c);
        // The lower scale always uses the normal-band color, while the upper takes the current
        // status color.
        mDVDown.setFillColor(getResources().getColor(R.color.bmi_n));

        if (mSetting.Height == 0) {
            mTVIdealWeight.setText(String.format("Ideal: %s", "Can not calculate"));
        } else {
            // BMI is kg divided by m², so the ideal range is 18.5 and 25 times the squared height
            // in meters; e.g. 170 cm gives 2.89 m², which shows as 53.47 to 72.25 kg.
            float minWeight = mSetting.Height * mSetting.Height * .0001f * 18.5f;
            float maxWeight = mSetting.Height * mSetting.Height * .0001f * 25f;
            //Height in cent meter, so two zeros ahead means, multiply by 0.0001

            if (BasePrefs.getUnits() == BasePrefs.UNITS.IMPERIAL) {
                mTVIdealWeight.setText(String.format("Ideal: between %.2f Lb and %.2f Lb",
                                UnitConvertor.KgToPound(minWeight),
                                UnitConvertor.KgToPound(maxWeight))
                );
            } else {
                mTVIdealWeight.setText(String.format("Ideal: between %.2f Kg and %.2f Kg", minWeight, maxWeight));
            }
        }
    }

    //X1, X2 is top part bound
    //X is the BMI position
    private void setBounds() {
        // Each band's bounds are its BMI edges doubled (15→30, 18.5→37, 25→50, 40→80), the same
        // scale as X. For example, BMI 22 gives X 44, inside the 37–50 band.
        float X1, X2;

        if (mBmi <= 0) {
            X1 = 0f;
            X2 = 100f;
        } else if (mBmi < 15f) {
            X1 = 0f;
            X2 = 30f;
        } else if (mBmi < 16f) {
            X1 = 30f;
            X2 = 32f;
        } else if (mBmi < 18.5) {
            X1 = 32f;
            X2 = 37f;
        } else if (mBmi < 25f) {
            X1 = 37f;
            X2 = 50f;
        } else if (mBmi < 30f) {
            X1 = 50f;
            X2 = 60f;
        } else if (mBmi < 35f) {
            X1 = 60f;
            X2 = 70f;
        } else if (mBmi < 40f) {
            X1 = 70f;
            X2 = 80f;
        } else {
            X1 = 80f;
            X2 = 100f;
        }

        // X is not clamped, so a BMI above 50 puts it past 100.
        float X = mBmi * 2f;
        // The lower scale marks the normal band, BMI 18.5 to 25 (37 to 50); the upper scale marks
        // the band holding the current BMI.
        mDVDown.setPoints(37f, 50f, X);
        mDVUp.setPoints(X1, X2, X);

        mDVUp.setDirection(1);

        // postInvalidate queues a redraw and can be called from any thread.
        mDVDown.postInvalidate();
        mDVUp.postInvalidate();
    }
}
