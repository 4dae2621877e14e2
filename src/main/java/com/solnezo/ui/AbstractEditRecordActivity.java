/*
 * Base screen for editing one record. onCreate reads the edit mode flag and record id from the
 * launching intent and loads the record through DataManager, and onResume reloads it each time the
 * screen returns. Subclasses must call setContentView with a layout holding a list view before
 * setAdapter, which passes the edit mode to adapters implementing EditMode.
 */
package com.solnezo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.solnezo.SolneZoApplication;
import com.solnezo.data.DataManager;
import com.solnezo.data.dataAdapters.EditMode;
import com.solnezo.data.dataTypes.Record;

import dk.solnezo.mobileapp.R;

abstract public class AbstractEditRecordActivity extends FluryActivity implements AdapterView.OnItemClickListener
{
	public static final String EXTRA_EDIT_MODE = "edit_mode";
	public static final String EXTRA_RECORD_ID = "project_element_id";

	private static final int INVALID_RECORD_ID = -1;

	protected DataManager mDataManager = null;

	protected Record mRecord = null;

	protected ListView mList = null;

	protected boolean mEditMode = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		mDataManager = ((SolneZoApplication)getApplicationContext()).getDataManager();

		Intent intent = getIntent();
		mEditMode = intent.getBooleanExtra(EXTRA_EDIT_MODE, false);
		// With no id extra, -1 is passed to getRecord; onResume reloads only when that lookup gave
		// a non-null record.
		int recordId = intent.getIntExtra(EXTRA_RECORD_ID, INVALID_RECORD_ID);

		mRecord = mDataManager.getRecord(recordId);
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		if (mRecord != null) {
			mDataManager.reloadRecord(mRecord);
		}
	}

	@Override
	abstract public void onItemClick(AdapterView<?> parent, View v, int position, long id);

	protected void setAdapter(ArrayAdapter<?> adapter)
	{
		if (adapter instanceof EditMode) {
			((EditMode)adapter).enableEditMode(mEditMode);
		}

		mList.setAdapter(adapter);

		// The list is only ever made visible here, never hidden, so an empty adapter leaves it as
		// the layout set it.
		if (adapter.getCount() > 0) {
			mList.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void setContentView(int layoutResID)
	{
		super.setContentView(layoutResID);

		mList = (ListView)findViewById(R.id.list);
		// Every subclass layout needs a view with id list; without one the screen fails here
		// rather than later inside setAdapter.
		if (mList == null) {
			throw new IllegalArgumentException();
		}

		mList.setOnItemClickListener(this);
	}
}
