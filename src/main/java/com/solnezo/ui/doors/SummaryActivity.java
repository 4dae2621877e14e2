/*
 * Shows a summary of one door or window record as tappable rows and sends each tap to the choice
 * screen that edits that value. onCreate finds the rows and hides both divider rows when the
 * inherited mRecord has item type "door". onResume fills each row's value text from mRecord,
 * resolving material, type and opening ids through mDataManager. Each choice screen is opened with
 * edit_mode set and the record id, and onResume runs again when the user comes back, so edited
 * values appear.
 */
package com.solnezo.ui.doors;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solnezo.data.dataTypes.Material;
import com.solnezo.data.dataTypes.Opening;
import com.solnezo.data.dataTypes.Type;
import com.solnezo.ui.AbstractSummaryActivity;

import dk.solnezo.mobileapp.R;

public class SummaryActivity extends AbstractSummaryActivity {

	/**
	 * Row containers from summary_activity; each holds a child with id value that onResume writes
	 * into, and all of them send their clicks to onClick.
	 */
	private View mSize = null;
	private View mMaterial = null;
	private View mType = null;
	private View mDividers = null;
	private View mDividersVertical = null;
	private View mOpening = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mSize = findViewById(R.id.size);
		mSize.setOnClickListener(this);
		mMaterial = findViewById(R.id.material);
		mMaterial.setOnClickListener(this);
		mType = findViewById(R.id.type);
		mType.setOnClickListener(this);
		mDividers = findViewById(R.id.dividers);
		mDividers.setOnClickListener(this);
		mDividersVertical = findViewById(R.id.dividers_vertical);
		mDividersVertical.setOnClickListener(this);
		mOpening = findViewById(R.id.opening);
		mOpening.setOnClickListener(this);

		// Doors skip the dividers screens in the TypeChoiceActivity flow, so both divider rows are
		// hidden for them; this is an exact string match, so any other item type keeps the rows.
		if (mRecord.getItemtype().equals("door")) {
			mDividers.setVisibility(View.GONE);
			mDividersVertical.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onSetContentView() {
		setContentView(R.layout.summary_activity);
	}

	@Override
	protected void onResume() {
		super.onResume();
		TextView text = (TextView) mSize.findViewById(R.id.value);
		// Height comes first: a record 200 high and 90 wide shows "200x90".
		text.setText(mRecord.getHeight() + "x" + mRecord.getWidth());
		// Whenever a lookup returns null, that row's value text is left as it was.
		Material mat = mDataManager.getMaterial(mRecord.getMaterial());
		if (mat != null) {
			text = (TextView) mMaterial.findViewById(R.id.value);
			text.setText(mat.getName());
		}
		Type type = mDataManager.getType(mRecord.getType());
		if (type != null) {
			text = (TextView) mType.findViewById(R.id.value);
			text.setText(type.getName());
		}
		int diveders = mRecord.getDividers();
		// A count of -1 means no divider count is set, and the row is left unchanged; a count of 3
		// shows as 3 followed by the horizontal string.
		if (diveders != -1) {
			text = (TextView) mDividers.findViewById(R.id.value);
			text.setText(diveders + " " + getString(R.string.horizontal));
		}
		int divedersVertical = mRecord.getVertivalDividers();
		if (divedersVertical != -1) {
			text = (TextView) mDividersVertical.findViewById(R.id.value);
			text.setText(divedersVertical + " " + getString(R.string.vertical));
		}
		Opening opening = mDataManager.getOpening(mRecord.getOpening());
		if (opening != null) {
			text = (TextView) mOpening.findViewById(R.id.value);
			text.setText(opening.getName());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Size has no screen of its own here: tapping it opens MaterialChoiceActivity, the same as
		// the material row.
		case R.id.size:
		case R.id.material:
			// In edit mode the choice screen works on the record named by project_element_id;
			// TypeChoiceActivity, for example, calls finish after saving instead of moving on to
			// the next step.
			Intent intent = new Intent(this, MaterialChoiceActivity.class);
			intent.putExtra("edit_mode", true);
			intent.putExtra("project_element_id", mRecord.getId());
			startActivity(intent);
			break;

		case R.id.type:
			Intent typeIntent = new Intent(this, TypeChoiceActivity.class);
			typeIntent.putExtra("edit_mode", true);
			typeIntent.putExtra("project_element_id", mRecord.getId());
			startActivity(typeIntent);
			break;

		case R.id.dividers:
			Intent dividersIntent = new Intent(this, DividersChoiseActivity.class);
			dividersIntent.putExtra("edit_mode", true);
			dividersIntent.putExtra("project_element_id", mRecord.getId());
			startActivity(dividersIntent);
			break;

		case R.id.dividers_vertical:
			Intent dividersVerticalIntent = new Intent(this, DividersVerticalChoiseActivity.class);
			dividersVerticalIntent.putExtra("edit_mode", true);
			dividersVerticalIntent.putExtra("project_element_id", mRecord.getId());
			startActivity(dividersVerticalIntent);
			break;

		case R.id.opening:
			Intent openingIntent = new Intent(this, OpeningChoiseActivity.class);
			openingIntent.putExtra("edit_mode", true);
			openingIntent.putExtra("project_element_id", mRecord.getId());
			startActivity(openingIntent);
			break;

		// Views other than these six rows are handled by AbstractSummaryActivity.
		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	protected void onReturnToProjectDetails() {
		// FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing
		// DoorsProjectDetailsActivity in the task, so the project's details return to the top.
		Intent intent = new Intent(this, DoorsProjectDetailsActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("project_id", mRecord.getProjectId());
		startActivity(intent);
	}
}
