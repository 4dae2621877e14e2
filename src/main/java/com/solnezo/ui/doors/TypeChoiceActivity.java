/*
 * Lets the user pick a type for the inherited door or window record and saves the choice at once.
 * On the first pass through the flow it moves windows on to DividersChoiseActivity and doors on to
 * OpeningChoiseActivity; in edit mode it finishes and returns to the caller. A button on each list
 * row opens TypeDetailsActivity for that row's type.
 */
package com.solnezo.ui.doors;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.solnezo.data.dataAdapters.TypeAdapter;
import com.solnezo.data.dataTypes.Type;
import com.solnezo.ui.AbstractEditRecordActivity;

import dk.solnezo.mobileapp.R;

import java.util.List;

public class TypeChoiceActivity extends AbstractEditRecordActivity implements TypeAdapter.OnListButtonClickListener {

	private TypeAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.type_choise_activity);
		// Without a record, no title or list is set up.
		if (mRecord != null) {
			TextView title = (TextView) findViewById(R.id.title);
			if (mRecord.getItemtype().equals("window")) {
				title.setText(R.string.record_type_title_window);
			} else {
				title.setText(R.string.record_type_title_door);
			}
			
			// The list holds only the types for this record's item type, and the current type is
			// marked as selected.
			List<Type> items = mDataManager.getTypeList(mRecord.getItemtype());
			mAdapter = new TypeAdapter(this, items, this);
			mAdapter.setSelected(mRecord.getType());
			setAdapter(mAdapter);
		}
	}

	// from AbsctractEditRecordActivity
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row id, not its position, is the type id; the record is saved before the next screen
		// starts, so that screen sees the new type.
		mAdapter.setSelected((int) id);

		mRecord.setType((int) id);

		mDataManager.saveRecord(mRecord);

		if (!mEditMode) {
			if (mRecord.getItemtype().equals("window")) {
				Intent intent = new Intent(this, DividersChoiseActivity.class);
				intent.putExtra("project_element_id", mRecord.getId());
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, OpeningChoiseActivity.class);
				intent.putExtra("project_element_id", mRecord.getId());
				startActivity(intent);
			}
		} else {
			finish();
		}
	}

	@Override
	public void onListButtonClick(View button, int listPosition, int listItemId) {

		// The key type_id matches TypeDetailsActivity.EXTRA_TYPE_ID.
		Intent intent = new Intent(this, TypeDetailsActivity.class);
		intent.putExtra("type_id", listItemId);
		startActivity(intent);
	}
}
