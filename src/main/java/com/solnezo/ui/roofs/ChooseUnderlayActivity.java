/*
 * Underlay step of the roof flow. BaseListWithNoteActivity drives the list, the selection and the
 * note through hooks, and this class fills them with the type list stored under "eaves" and the
 * record's underlay id and underlay note. Next, it opens the laths step.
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
 * Activity for choosing roof underlay.
 * <p>
 * User select a type of roof underlay and optionally may write some additional 
 * note about it. 
 */
public class ChooseUnderlayActivity extends BaseListWithNoteActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView)findViewById(R.id.title)).setText(R.string.roof_underlay);
		((TextView)findViewById(R.id.info_label)).setText(R.string.roof_underlay_info_label);
	}

	@Override
	protected void onResume() {
		super.onResume();
		((TextView) findViewById(R.id.enter_note)).setText(mRecord.getUnderlayNote());
	}

	@Override
	protected void onSetCurrentSelection() {
		setSelected(mRecord.getUnderlay());
	}

	@Override
	protected void onFillList(ViewGroup list, LayoutInflater inflater) {
		// The list comes from the "eaves" type list, and its ids are stored as the underlay.
		List<Type> underlaysList = mDataManager.getTypeList("eaves");
		for (Type underlay : underlaysList) {
			// Each row carries the type id, so the base class hands that id to onItemSelected,
			// which stores it with setUnderlay.
			TextView itemView = createListItem(inflater, underlay.getId());
			itemView.setText(underlay.getName());
			list.addView(itemView);
		}
	}

	@Override
	protected void onItemSelected(int itemId) {
		mRecord.setUnderlay(itemId);
	}

	@Override
	protected void onNoteTextChanged(String note) {
		mRecord.setUnderlayNote(note);
	}

	@Override
	protected String getNoteText() {
		return mRecord.getUnderlayNote();
	}

	@Override
	protected void onNextStep() {
		// The laths step gets the record id under "project_element_id".
		Intent intent = new Intent(this, ChooseLathsActivity.class);
		intent.putExtra("project_element_id", mRecord.getId());
		startActivity(intent);
	}
}
