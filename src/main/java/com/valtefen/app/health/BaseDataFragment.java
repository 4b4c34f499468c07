/*
 * Abstract list fragment that shows records as rows of string maps keyed by the TAG_ constants.
 * Subclasses supply the projection, the adapter, the row binding and the info view. Tapping a row
 * opens a dialog that either edits the record by starting AddRecordActivity with its id, or
 * deletes it and tells the host through UpdateListener. The host activity must implement
 * UpdateListener, which onAttach enforces.
 */
package com.valtefen.app.health;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.valtefen.app.health.database.BaseDataSource;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class BaseDataFragment extends ListFragment {
	public interface UpdateListener {
		public void onDataUpdated();
	}
	
	/**
	 * Sends all row binding to setViewValueImpl so subclasses control how each view shows its
	 * value.
	 */
	private class RecordViewBinder implements SimpleAdapter.ViewBinder {
		@Override
		public boolean setViewValue(View view, Object data, String textRepresentation) {
			return setViewValueImpl(view, data, textRepresentation);
		}
	}
	
	/**
	 * Keys into each row map; the TAG_ID value must be integer text because onListItemClick parses
	 * it.
	 */
	protected static final String TAG_ID = "id";
	protected static final String TAG_DATE = "date";
	protected static final String TAG_TIME = "time";
	protected static final String TAG_DAY = "day";
	protected static final String TAG_STATUS = "status";
	protected static final String TAG_NOTES = "notes";

	/**
	 * Recreated empty each time the view is built; onListItemClick reads rows from it by position.
	 */
	protected ArrayList<HashMap<String, String>> mRecordList;
	protected ListAdapter mListAdapter;
	protected UpdateListener mListener;

	public BaseDataFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragmant_data, container, false);
		Log.i("DataActivity", "onCreateView");
		
		mRecordList = new ArrayList<HashMap<String, String>>();
		
		// Runs before the adapter is built.
		initializeProjection();
		
		// getListAdapterImpl must return a SimpleAdapter; any other type makes the next line throw
		// ClassCastException.
		mListAdapter = getListAdapterImpl();
		((SimpleAdapter) mListAdapter).setViewBinder(new RecordViewBinder());
		
		setListAdapter(mListAdapter);
		
		return rootView;
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		// position indexes mRecordList directly, so adapter rows must stay in the same order as
		// the list. A missing or non-numeric TAG_ID value throws NumberFormatException.
		final HashMap<String, String> map = mRecordList.get(position);
		final int itemId = Integer.valueOf(map.get(TAG_ID));

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

		LayoutInflater inflater;
		// On API 11 and later the activity's inflater is used. Older versions take the context of
		// a dialog built only for this, so the info view is inflated with the dialog's context.
		if (Build.VERSION.SDK_INT >= 11) {
			inflater = getActivity().getLayoutInflater();
		} else {
			AlertDialog dialog = alertDialogBuilder.create();
			Context ctx = dialog.getContext();
			inflater = LayoutInflater.from(ctx);
		}

		// Null parent: the dialog supplies the container later.
		View infoView = inflater.inflate(R.layout.fragment_info, null);

		fillInfoView(map, infoView);

		alertDialogBuilder.setTitle(R.string.app_name);
		alertDialogBuilder.setView(infoView).setCancelable(true)
				.setPositiveButton("Edit", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						Intent intent = new Intent();
						// Request code 1; AddRecordActivity returns RESULT_OK after saving.
						intent.setClassName(getActivity(), "com.valtefen.app.health.AddRecordActivity");
						intent.putExtra("ID", itemId);
						startActivityForResult(intent, 1);
					}
				}).setNeutralButton("Delete", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Deletes at once with no confirmation step; the listener then refreshes
						// the pages.
						BaseDataSource.getInstance().deleteRecord(itemId);
						if (mListener != null)
							mListener.onDataUpdated();
					}
				}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host must implement UpdateListener, or attaching fails with ClassCastException.
			mListener = (UpdateListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnArticleSelectedListener");
		}
	}

	/**
	 * Called before getListAdapterImpl each time the view is created.
	 */
	protected abstract void initializeProjection();

	protected abstract ListAdapter getListAdapterImpl();

	/**
	 * Fills the tapped row's dialog view from its map.
	 */
	protected abstract void fillInfoView(HashMap<String, String> map, View infoView);

	/**
	 * Its return value becomes the SimpleAdapter.ViewBinder result for each bound view.
	 */
	protected abstract boolean setViewValueImpl(View view, Object data, String textRepresentation);
}
