/*
 * Edits a record's size and material. onCreate fills the size fields from the record and lists the
 * materials for its item type. A tap stores the chosen material along with the typed size, then
 * opens the type step or, in edit mode, finishes. onPause stores the size again, and every write
 * goes through readSize and then saveRecord.
 */
package com.solnezo.ui.doors;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.solnezo.data.dataAdapters.MaterialAdapter;
import com.solnezo.data.dataTypes.Material;
import com.solnezo.ui.AbstractEditRecordActivity;

import dk.solnezo.mobileapp.R;

import java.util.List;

/**
 * First step of a door or window record: its height and width, and a material of the record's
 * item type. Picking a material saves it at once.
 */
public class MaterialChoiceActivity extends AbstractEditRecordActivity {

	private MaterialAdapter mAdapter;

	private EditText mHeight;
	private EditText mWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.material_choice_activity);
		((TextView) findViewById(R.id.title)).setText(R.string.record_material_title);

		mHeight = (EditText) findViewById(R.id.element_height);
		mWidth = (EditText) findViewById(R.id.element_width);

		if (mRecord != null) {
			// Zero means no size was entered yet, and the field shows its hint.
			if (mRecord.getHeight() > 0) {
				mHeight.setText(String.valueOf(mRecord.getHeight()));
			}
			if (mRecord.getWidth() > 0) {
				mWidth.setText(String.valueOf(mRecord.getWidth()));
			}

			// Only materials for the record's item type are listed, so windows and doors each see
			// their own list.
			List<Material> items = mDataManager.getMaterialsList(mRecord.getItemtype());
			mAdapter = new MaterialAdapter(this, items);
			mAdapter.setSelected(mRecord.getMaterial());
			setAdapter(mAdapter);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		// The size is kept when leaving, also when no material is picked (as from the summary's
		// size row).
		if (mRecord != null) {
			readSize();
			mDataManager.saveRecord(mRecord);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tapped row's adapter id is taken as the material id and stored on the record.
		mAdapter.setSelected((int) id);

		// The size is read before saving, so a tap keeps what was typed even before onPause runs.
		readSize();
		mRecord.setMaterial((int) id);

		mDataManager.saveRecord(mRecord);

		if (!mEditMode) {
			// Outside edit mode, the next step is TypeChoiceActivity with the same record id key.
			Intent intent = new Intent(this, TypeChoiceActivity.class);
			intent.putExtra("project_element_id", mRecord.getId());
			startActivity(intent);
		} else {
			finish();
		}
	}

	/**
	 * A field that does not hold a number leaves that size unchanged.
	 */
	private void readSize() {
		// An empty field is caught the same way, so clearing a field keeps the old size. A typed 0
		// is stored and later shows as the hint.
		try {
			mRecord.setHeight(Integer.parseInt(mHeight.getText().toString()));
		} catch (NumberFormatException e) {
		}
		try {
			mRecord.setWidth(Integer.parseInt(mWidth.getText().toString()));
		} catch (NumberFormatException e) {
		}
	}
}
