/*
 * Gable step of the roof flow. BaseListWithNoteActivity drives the list, the selection and the
 * note through hook methods, and this class fills those hooks with the "gable" type list and the
 * record's gable id and gable note. Next, it opens the pitch step for the same record.
 */
package com.solnezo.ui.roofs;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnezo.data.dataTypes.Type;

import dk.solnezo.mobileapp.R;

import java.util.List;

/**
 * Activity for choosing roof gable type.
 * <p>
 * User select a gable type and optionally may write some additional 
 * note about it. 
 */
public class ChooseGableTypeActivity extends BaseListWithNoteActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView)findViewById(R.id.title)).setText(R.string.roof_gable_type);
		((TextView)findViewById(R.id.info_label)).setText(R.string.roof_gable_info_label);
	}

	@Override
	protected void onResume() {
		super.onResume();
		((TextView) findViewById(R.id.enter_note)).setText(mRecord.getGableNote());
	}

	@Override
	protected void onSetCurrentSelection() {
		setSelected(mRecord.getGable());
	}

	@Override
	protected void onFillList(ViewGroup list, LayoutInflater inflater) {
		// Each row is created with the type's id, so the base class can map a tapped row back to
		// the id passed to onItemSelected and to setSelected.
		List<Type> gablesList = mDataManager.getTypeList("gable");
		for (Type gable : gablesList) {
			TextView itemView = createListItem(inflater, gable.getId());
			itemView.setText(gable.getName());
			list.addView(itemView);
		}
	}

	@Override
	protected void onItemSelected(int itemId) {
		mRecord.setGable(itemId);
	}

	@Override
	protected void onNoteTextChanged(String note) {
		mRecord.setGableNote(note);
	}

	@Override
	protected String getNoteText() {
		return mRecord.getGableNote();
	}
	
	@Override
	protected void onNextStep() {
		Intent intent = new Intent(this, ChooseRoofPitchActivity.class);
		// The next step finds the shared record through its id under "project_element_id".
		intent.putExtra("project_element_id", mRecord.getId());
		startActivity(intent);
	}
}
