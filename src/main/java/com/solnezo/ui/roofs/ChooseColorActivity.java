/*
 * Runs the color step of the roof flow. The data manager's colors fill a ColorAdapter whose
 * highlight follows mRecord's color id, and text typed in the footer goes to the record's
 * other-color field. Picking a listed color clears that text, deselecting stores -1, and the next
 * step opens the dimensions screen for the same record id.
 */
package com.solnezo.ui.roofs;

import android.content.Intent;
import android.widget.TextView;

import com.solnezo.data.dataAdapters.ColorAdapter;
import com.solnezo.data.dataTypes.Color;

import dk.solnezo.mobileapp.R;

import java.util.List;

/**
 * Activity for choosing roof color.
 * <p>
 * User select a color of the roofing, or writes another one in the list footer.
 */
public class ChooseColorActivity extends BaseListWithFooterActivity {

	private ColorAdapter mAdapter = null;

	@Override
	protected void onSetContentView() {
		setContentView(R.layout.choose_color_activity);
	}

	@Override
	protected void onSetViewTitle(TextView title) {
		title.setText(R.string.choose_color);
	}

	@Override
	protected void onFillList() {
		List<Color> colors = mDataManager.getColorList();
		mAdapter = new ColorAdapter(this, colors);
		mAdapter.setSelected(mRecord.getColor());
		setAdapter(mAdapter);
		mListNote.setText(mRecord.getColorOther());
	}

	@Override
	protected void onSaveFooterValue(String value) {
		mRecord.setColorOther(value);
	}

	@Override
	protected void onListItemSelected(int itemId) {
		mAdapter.setSelected(itemId);
		mRecord.setColor(itemId);
		// A listed color replaces any typed one, so the record holds only one of the two.
		mRecord.setColorOther("");
	}

	@Override
	protected void onListItemDeselected() {
		mRecord.setColor(-1);
		mAdapter.setSelected(-1);
	}

	@Override
	protected void onNextStep() {
		Intent intent = new Intent(this, ChooseDimentionsActivity.class);
		intent.putExtra("project_element_id", mRecord.getId());
		startActivity(intent);
	}
}
