/*
 * Roof pitch step. Two labeled inputs hold the pitch angles, and a clickable text opens
 * EnterNoteActivity for the pitch note. onResume fills the inputs from mRecord, onActivityResult
 * stores the returned note, and onSaveRecordData parses the inputs back into the record. Next, it
 * opens the underlay step.
 */
package com.solnezo.ui.roofs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solnezo.ui.EnterNoteActivity;

import dk.solnezo.mobileapp.R;

/**
 * Activity for choosing roof pitch value.
 * <p>
 * User specify the value of roof pitch in this activity optionally enters additional 
 * note. 
 */
public class ChooseRoofPitchActivity extends BaseChooseActivity implements
		View.OnClickListener {
	
	/**
	 *  Constant used to identify this activity in onActivityResult(). 
	 */
	private final static int ENTER_NOTE = 103;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView)findViewById(R.id.title)).setText(R.string.roof_pitch);
		((TextView)findViewById(R.id.roof_angle_1).findViewById(R.id.label)).setText(R.string.roof_angle_1_hint);
		((TextView)findViewById(R.id.roof_angle_2).findViewById(R.id.label)).setText(R.string.roof_angle_2_hint);
		findViewById(R.id.enter_note).setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Only positive angles are written into the fields, so 0 or a negative value leaves the
		// field empty.
		if (mRecord.getPitchAngle1() > 0) {
			TextView editTextView = (TextView)findViewById(R.id.roof_angle_1).findViewById(R.id.value);
			editTextView.setText(Integer.toString(mRecord.getPitchAngle1()));
		}
		if (mRecord.getPitchAngle2() > 0) {
			TextView editTextView = (TextView)findViewById(R.id.roof_angle_2).findViewById(R.id.value);
			editTextView.setText(Integer.toString(mRecord.getPitchAngle2()));
		}
		((TextView) findViewById(R.id.enter_note)).setText(mRecord.getPitchAngleNote());
	}

	@Override
	protected void onSetContentView() {
		setContentView(R.layout.roofs_choose_roof_pitch);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.enter_note:
			Intent intent = new Intent(this, EnterNoteActivity.class);
			intent.putExtra("EnterNoteActivity.noteTitle", getString(R.string.enter_note_activity_info_text));
			intent.putExtra("EnterNoteActivity.noteText", mRecord.getPitchAngleNote());
			startActivityForResult(intent, ENTER_NOTE);
			break;
		default:
			super.onClick(v);
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled note screen leaves the note and its text unchanged.
		if (resultCode == RESULT_OK && requestCode == ENTER_NOTE) {
			String note = data.getStringExtra("EnterNoteActivity.noteText");
			((TextView) findViewById(R.id.enter_note)).setText(note);
			mRecord.setPitchAngleNote(note);
		}
	}
	
	@Override
	protected void onSaveRecordData() {
		String angle1 = ((TextView)findViewById(R.id.roof_angle_1).findViewById(R.id.value)).getText().toString();
		// A field that does not parse, such as "" or "12.5", leaves the stored angle unchanged
		// instead of resetting it. Each angle is parsed on its own, so one bad field does not
		// block the other.
		try {
			mRecord.setPitchAngle1(Integer.parseInt(angle1));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		String angle2 = ((TextView)findViewById(R.id.roof_angle_2).findViewById(R.id.value)).getText().toString();
		try {
			mRecord.setPitchAngle2(Integer.parseInt(angle2));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onNextStep() {
		// The underlay step gets the record id under "project_element_id".
		Intent intent = new Intent(this, ChooseUnderlayActivity.class);
		intent.putExtra("project_element_id", mRecord.getId());
		startActivity(intent);
	}
}
