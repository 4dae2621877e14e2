/*
 * Shows two entry buttons for a roof record and passes the record id it was started with on to
 * whichever step is picked. The record itself is neither read nor written here.
 */
package com.solnezo.ui.roofs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solnezo.ui.FluryActivity;

import dk.solnezo.mobileapp.R;

/**
 * First screen of a new roof record: the roof flow starts from the roofing or from its color.
 * The record id comes and goes on under "project_element_id".
 */
public class NewRoofActivity extends FluryActivity implements View.OnClickListener {

	private int mRecordId = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_roof_activity);
		((TextView) findViewById(R.id.title)).setText(R.string.project_details_roof);
		findViewById(R.id.choose_roofing).setOnClickListener(this);
		findViewById(R.id.choose_color).setOnClickListener(this);

		// This is -1 when the extra is missing; it is forwarded unchanged.
		mRecordId = getIntent().getIntExtra("project_element_id", -1);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.choose_roofing:
			intent = new Intent(this, ChooseMaterialActivity.class);
			break;
		case R.id.choose_color:
			intent = new Intent(this, ChooseColorActivity.class);
			break;
		default:
			// Any other view starts nothing, which also keeps intent from being null below.
			return;
		}
		intent.putExtra("project_element_id", mRecordId);
		startActivity(intent);
	}
}
