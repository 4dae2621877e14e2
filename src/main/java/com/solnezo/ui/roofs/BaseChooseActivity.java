/*
 * Template for the roof steps. onCreate loads the DataManager, the edit flag and the record, then
 * calls onSetContentView before wiring btn_continue, so every subclass layout must contain that
 * button. onPause and the continue tap both call onSaveRecordData, but only the tap saves, and
 * then it either finishes or calls onNextStep.
 */
package com.solnezo.ui.roofs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solnezo.SolneZoApplication;
import com.solnezo.data.DataManager;
import com.solnezo.data.dataTypes.Record;
import com.solnezo.ui.AbstractEditRecordActivity;
import com.solnezo.ui.FluryActivity;

import dk.solnezo.mobileapp.R;

/**
 * Base of the roof steps. The record comes by id under "project_element_id". The continue button
 * lets the subclass put its input on the record, saves it and goes on to the next step, or, opened
 * from the summary in edit mode, returns there.
 * <p>
 * The record is not reloaded on resume: results (type, notes) put on it in onActivityResult must
 * survive until the step saves. On pause the input is put on the record (not saved), so a step that
 * rebuilds its fields from the record on resume keeps what was typed before opening another screen.
 */
public abstract class BaseChooseActivity extends FluryActivity implements View.OnClickListener {

	protected DataManager mDataManager = null;

	protected Record mRecord = null;

	protected boolean mEditMode = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mDataManager = ((SolneZoApplication) getApplicationContext()).getDataManager();

		Intent intent = getIntent();
		mEditMode = intent.getBooleanExtra(AbstractEditRecordActivity.EXTRA_EDIT_MODE, false);
		// A missing id extra passes -1 to getRecord.
		mRecord = mDataManager.getRecord(intent.getIntExtra(AbstractEditRecordActivity.EXTRA_RECORD_ID, -1));

		// Runs after mRecord is set, so subclasses can read the record while building views, and
		// before the findViewById below, which needs the layout in place.
		onSetContentView();

		findViewById(R.id.btn_continue).setOnClickListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		onSaveRecordData();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_continue) {
			onSaveRecordData();
			// Saving comes after onSaveRecordData, so the stored record holds the screen's latest
			// input.
			mDataManager.saveRecord(mRecord);
			if (mEditMode) {
				finish();
			} else {
				onNextStep();
			}
		}
	}

	protected abstract void onSetContentView();

	/**
	 * Puts what the screen holds on mRecord; the base saves it afterwards.
	 */
	protected abstract void onSaveRecordData();

	protected abstract void onNextStep();
}
