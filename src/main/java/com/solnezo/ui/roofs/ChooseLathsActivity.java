/*
 * Laths step of the roof flow. BaseListWithNoteActivity drives the list, the selection and the
 * note through hooks, and this class fills them with the "laths" type list and the record's laths
 * id and laths note. Next, it opens the ventilation step for the same record.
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
 * Activity for choosing roof laths.
 * <p>
 * User select a roof laths type and optionally may write some additional 
 * note about it. 
 */
public class ChooseLathsActivity extends BaseListWithNoteActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView)findViewById(R.id.title)).setText(R.string.roof_laths);
		((TextView)findViewById(R.id.info_label)).setText(R.string.roof_laths_info_label);
	}

	@Override
	protected void onResume() {
		super.onResume();
		((TextView) findViewById(R.id.enter_note)).setText(mRecord.getLathsNote());
	}

	@Override
	protected void onSetCurrentSelection() {
		setSelected(mRecord.getLaths());
	}

	@Override
	protected void onFillList(ViewGroup list, LayoutInflater inflater) {
		// Each row carries the type id, so a selection goes back to onItemSelected as that id and
		// is stored with setLaths.
		List<Type> lathsList = mDataManager.getTypeList("laths");
		for (Type laths : lathsList) {
			TextView itemView = createListItem(inflater, laths.getId());
			itemView.setText(laths.getName());
			list.addView(itemView);
		}
	}

	@Override
	protected void onItemSelected(int itemId) {
		mRecord.setLaths(itemId);
	}

	@Override
	protected void onNoteTextChanged(String note) {
		mRecord.setLathsNote(note);
	}

	@Override
	protected String getNoteText() {
		return mRecord.getLathsNote();
	}
	
	@Override
	protected void onNextStep() {
		// The ventilation step is opened with the record id under "project_element_id", the same
		// key the earlier steps use.
		Intent intent = new Intent(this, ChooseVentilationActivity.class);
		intent.putExtra("project_element_id", mRecord.getId());
		startActivity(intent);
	}
}
