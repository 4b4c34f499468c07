/*
 * Lists the stored weight records. initializeProjection turns each record into a map of display
 * strings, and getListAdapterImpl binds those keys to the row views. As each row is bound,
 * setViewValueImpl reformats the weight, deviation, notes and status views. Weights stay in stored
 * units inside the maps; they are converted to pounds only at display time, when units are not
 * metric, both in rows and in fillInfoView. Each hook reads mSetting for height, target or goal,
 * so onCreateView loads it before the base class builds the view.
 */
package com.valtefen.app.health;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.valtefen.app.health.database.BaseDataSource;
import com.valtefen.app.health.database.BaseRecord;
import com.valtefen.app.health.database.DataSource;
import com.valtefen.app.health.database.Record;
import com.valtefen.app.health.database.Setting;
import com.valtefen.app.health.util.DateTimeUtils;
import com.valtefen.app.health.util.UnitConvertor;
import com.valtefen.app.weightmgmt.R;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class DataFragment extends BaseDataFragment {
    private static final String TAG_CATEGORY = "category";
    private static final String TAG_WEIGHT = "weight";
    private static final String TAG_BMI = "bmi";
    private static final String TAG_WEIGHTLABEL = "weightlabel";

    private Setting mSetting;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must be assigned before delegating, because the hooks below read the setting's height,
        // target and goal.
        mSetting = DataSource.getInstance().getSetting();
        return super.onCreateView(inflater, container, savedInstanceState);

    }

    @Override
    protected void initializeProjection() {
        List<BaseRecord> values = BaseDataSource.getInstance().getAllRecords();
        // The list is rebuilt from scratch, so records are not listed twice.
        mRecordList.clear(); // first clear

        for (BaseRecord entry : values) {
            // Every entry must be a Record; any other BaseRecord makes this cast throw.
            Record r = (Record) entry;

            HashMap<String, String> map = new HashMap<>();
            Date d = new Date(r.Date);
            map.put(TAG_ID, String.valueOf(r.Id));
            map.put(TAG_DATE, DateTimeUtils.getDateString(d));
            // Height is held in centimeters and divided by 100 to give meters, e.g. 175 becomes
            // 1.75.
            float BMI = Record.getBMI(r.Weight, mSetting.Height / 100f);
            map.put(TAG_BMI, BMI == 0 ? "N/A" : String.valueOf(BMI));
            Record.STATUS s = Record.getStatus(BMI);
            map.put(TAG_CATEGORY, Record.getBMIString(getActivity(), s));
            map.put(TAG_WEIGHT, String.valueOf(r.Weight));
            map.put(TAG_WEIGHTLABEL, BasePrefs.getUnits() == BasePrefs.UNITS.IMPERIAL ? "lb" : "kg");
            map.put(TAG_NOTES, r.Notes);
            // Stored as the enum name, because the viewStatus case turns it back with valueOf.
            map.put(TAG_STATUS, s.toString());

            mRecordList.add(map);
        }
    }

    @Override
    protected ListAdapter getListAdapterImpl() {
        // Keys and views are matched by index. TAG_WEIGHT appears twice, so the raw weight feeds
        // both the weight view and the deviation view.
        String UI_BINDING_FROM[] = {TAG_DATE, TAG_BMI, TAG_CATEGORY, TAG_WEIGHT,
                TAG_WEIGHT, TAG_WEIGHTLABEL, TAG_STATUS, TAG_NOTES};
        int UI_BINDING_TO[] = {R.id.textViewDate, R.id.textViewBmi, R.id.textViewCategory, R.id.textViewWeight,
                R.id.textViewDeviation, R.id.textViewWeightLabel, R.id.viewStatus, R.id.textViewNotes};

        return new SimpleAdapter(getActivity(), mRecordList, R.layout.data_list_item,
                UI_BINDING_FROM, UI_BINDING_TO);
    }

    @Override
    protected boolean setViewValueImpl(View view, Object data, String textRepresentation) {
        switch (view.getId()) {

            case R.id.textViewWeight:
                // Shown with at most three decimals, e.g. 70.12345 becomes 70.123, after
                // conversion to pounds when units are not metric.
                float v = Float.valueOf(textRepresentation);
                TextView tvWeight = (TextView) view;
                DecimalFormat df = new DecimalFormat("#.###");
                if (BasePrefs.getUnits() != BasePrefs.UNITS.METRIC)
                    v = UnitConvertor.KgToPound(v);
                tvWeight.setText(df.format(v));
                return true;

            case R.id.textViewDeviation:
                TextView tv = (TextView) view;

                // A target of 0 means none is set, so the deviation is left blank.
                if (mSetting.Target == 0f) {
                    tv.setText("");
                } else {
                    float cur = Float.valueOf(textRepresentation);
                    // Example: target 70 and weight 72 give 2. With goal 0 this flips to -2 and
                    // shows red; with a goal other than 0 or 1 it stays 2 and shows green. Goal 1
                    // leaves the text color unchanged.
                    float deviation = cur - mSetting.Target;

                    if (mSetting.Goal == 0)
                        deviation = -deviation;

                    if (mSetting.Goal != 1) {
                        if (deviation < 0) {
                            tv.setTextColor(Color.RED);
                        } else {
                            tv.setTextColor(Color.GREEN);
                        }
                    }

                    DecimalFormat dfp = new DecimalFormat("#.###");
                    // The sign is settled before conversion, which only scales the value.
                    if (BasePrefs.getUnits() != BasePrefs.UNITS.METRIC)
                        deviation = UnitConvertor.KgToPound(deviation);
                    tv.setText(dfp.format(deviation));
                }
                return true;

            case R.id.textViewNotes:
                // the adapter still binds the text itself
                view.setVisibility(textRepresentation.length() > 0 ? View.VISIBLE : View.GONE);
                break;

            case R.id.viewStatus:
                Record.STATUS s = Record.STATUS.valueOf(textRepresentation);
                // NA rows hide the status strip; any other status colors it.
                if (s == Record.STATUS.NA) {
                    view.setVisibility(View.GONE);
                } else {
                    view.setBackgroundColor(Record.getStatusColor(getActivity(), s));
                }
                return true;
        }
        return false;
    }

    @Override
    protected void fillInfoView(HashMap<String, String> map, View infoView) {
        TextView tv;
        tv = ((TextView) infoView.findViewById(R.id.textViewInfoDate));
        tv.setText(map.get(TAG_DATE));
        // Uses the same unit conversion and three-decimal format as the list row; the other fields
        // are shown as stored.
        float w = Float.valueOf(map.get(TAG_WEIGHT));
        tv = ((TextView) infoView.findViewById(R.id.textViewInfoWeight));
        DecimalFormat df = new DecimalFormat("#.###");
        if (BasePrefs.getUnits() != BasePrefs.UNITS.METRIC)
            w = UnitConvertor.KgToPound(w);
        tv.setText(df.format(w));

        tv = ((TextView) infoView.findViewById(R.id.textViewInfoBmi));
        tv.setText(map.get(TAG_BMI));

        tv = ((TextView) infoView.findViewById(R.id.textViewInfoCategory));
        tv.setText(map.get(TAG_CATEGORY));

        tv = ((TextView) infoView.findViewById(R.id.textViewInfoNotes));
        tv.setText(map.get(TAG_NOTES));
    }
}
