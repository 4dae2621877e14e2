/*
 * Material step of the roof flow. It lists "roof" materials through a MaterialAdapter and marks
 * the record's current material as selected. A free-text footer holds an "other" material.
 * Selecting, deselecting and saving the footer write straight to mRecord, and the next step is
 * colour.
 */
package com.solnezo.ui.roofs;

import android.content.Intent;
import android.widget.TextView;

import com.solnezo.data.dataAdapters.MaterialAdapter;
import com.solnezo.data.dataTypes.Material;

import dk.solnezo.mobileapp.R;

import java.util.List;

/**
 * Activity for choosing roof material.
 * <p>
 * User select a roofing material. 
 */
public class ChooseMaterialActivity extends BaseListWithFooterActivity {
	
	private MaterialAdapter mAdapter = null;
	
	@Override
	protected void onSetContentView() {
		setContentView(R.layout.roofs_choose_material_activity);
	}
	
	@Override
	protected void onSetViewTitle(TextView title) {
		title.setText(R.string.choose_roofing);
	}
	
	@Override
	protected void onFillList() {
		List<Material> roofMaterials = mDataManager.getMaterialsList("roof");
		mAdapter = new MaterialAdapter(this, roofMaterials);
		// The adapter's selection is set from the record before the list is attached, so a
		// returning user sees the earlier choice.
		mAdapter.setSelected(mRecord.getMaterial());
		setAdapter(mAdapter);
		mListNote.setText(mRecord.getMaterialOther());
	}

	@Override
	protected void onSaveFooterValue(String value) {
		mRecord.setMaterialOther(value);
	}

	@Override
	protected void onListItemSelected(int itemId) {
		mAdapter.setSelected(itemId);
		mRecord.setMaterial(itemId);
		// Choosing a listed material clears the free-text "other" value, so the record does not
		// hold both.
		mRecord.setMaterialOther("");
	}

	@Override
	protected void onListItemDeselected() {
		// -1 marks "no material"; the record and the adapter are both reset to it.
		mRecord.setMaterial(-1);
		mAdapter.setSelected(-1);
	}
	
	@Override
	protected void onNextStep() {
		Intent intent = new Intent(this, ChooseColorActivity.class);
		intent.putExtra("project_element_id", mRecord.getId());
		startActivity(intent);
	}
}
