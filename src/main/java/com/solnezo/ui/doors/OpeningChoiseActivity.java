/*
 * Last door or window step: it lists the openings for the record's item type, marks the current
 * one, and on a tap stores the row id as the opening and saves. Outside edit mode it then opens
 * SummaryActivity with the id under project_record_id; in edit mode it only finishes.
 */
package com.solnezo.ui.doors;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.solnezo.data.dataAdapters.OpeningAdapter;
import com.solnezo.data.dataTypes.Opening;
import com.solnezo.ui.AbstractEditRecordActivity;

import dk.solnezo.mobileapp.R;

import java.util.List;

/**
 * Lists the openings for the record's item type. Picking one saves it and, when creating the
 * record, leads on to its summary.
 */
public class OpeningChoiseActivity extends AbstractEditRecordActivity {

	private OpeningAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.opening_choise_activity);
		((TextView) findViewById(R.id.title)).setText(R.string.record_opening_title);

		// With no record, no adapter is set and the list stays empty.
		if (mRecord != null) {
			List<Opening> items = mDataManager.getOpeningList(mRecord.getItemtype());
			mAdapter = new OpeningAdapter(this, items);
			mAdapter.setSelected(mRecord.getOpening());
			setAdapter(mAdapter);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		mAdapter.setSelected((int) id);

		mRecord.setOpening((int) id);
		mDataManager.saveRecord(mRecord);

		if (!mEditMode) {
			Intent intent = new Intent(this, SummaryActivity.class);
			intent.putExtra("project_record_id", mRecord.getId());
			startActivity(intent);
		} else {
			finish();
		}
	}
}
