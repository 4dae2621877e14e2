/*
 * List step that shows the strings of R.array.dividers and marks the record's current count. A tap
 * stores the row id as the count, saves the record, and then opens the next step with the record
 * id or, in edit mode, finishes. Four protected hooks let a subclass reuse the screen for another
 * count field.
 */
package com.solnezo.ui.doors;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.solnezo.data.dataAdapters.StringItemAdapter;
import com.solnezo.ui.AbstractEditRecordActivity;

import dk.solnezo.mobileapp.R;

import java.util.Arrays;

/**
 * Number of horizontal dividers of a window, from R.array.dividers. The row position is the
 * number stored.
 */
public class DividersChoiseActivity extends AbstractEditRecordActivity {

	protected StringItemAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.dividers_choise_activity);
		((TextView) findViewById(R.id.title)).setText(R.string.record_dividers_title);
		((TextView) findViewById(R.id.info_label)).setText(getInfoText());

		// When mRecord is null, no adapter is set and the list stays empty.
		if (mRecord != null) {
			String[] items = getResources().getStringArray(R.array.dividers);
			mAdapter = new StringItemAdapter(this, Arrays.asList(items));
			mAdapter.setSelected(getSelected());
			setAdapter(mAdapter);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		mAdapter.setSelected((int) id);

		// saveChoice puts the value on the record and saveRecord then stores it, both before the
		// next screen opens.
		saveChoice((int) id);
		mDataManager.saveRecord(mRecord);

		if (!mEditMode) {
			Intent intent = new Intent(this, getNextStep());
			// The record id is passed on under project_element_id, the same key every door step
			// uses.
			intent.putExtra("project_element_id", mRecord.getId());
			startActivity(intent);
		} else {
			finish();
		}
	}

	/**
	 * Hook for a subclass: the info text shown above the list.
	 */
	protected int getInfoText() {
		return R.string.record_dividers_h_info_text;
	}

	/**
	 * Hook: the count marked as selected when the screen opens.
	 */
	protected int getSelected() {
		return mRecord.getDividers();
	}

	/**
	 * Hook: the record field that receives the tapped count.
	 */
	protected void saveChoice(int dividers) {
		mRecord.setDividers(dividers);
	}

	/**
	 * Hook: the step opened next outside edit mode.
	 */
	protected Class<?> getNextStep() {
		return DividersVerticalChoiseActivity.class;
	}
}
