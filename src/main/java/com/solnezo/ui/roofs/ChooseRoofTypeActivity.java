/*
 * Offers the roof types from the "rooftype" list and returns the picked id to the caller as a
 * result. Tapping a row sets RESULT_OK with the id under SELECTED_TYPE_ID and finishes. Tapping a
 * row's button opens TypeDetailsActivity for that type and keeps this list open.
 * ChooseDimentionsActivity starts this screen for a result and reads the id.
 */
package com.solnezo.ui.roofs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.solnezo.SolneZoApplication;
import com.solnezo.data.DataManager;
import com.solnezo.data.dataAdapters.TypeAdapter;
import com.solnezo.data.dataTypes.Type;
import com.solnezo.ui.doors.TypeDetailsActivity;

import dk.solnezo.mobileapp.R;

import java.util.List;

/**
 * Activity for choosing roof type.
 * <p>
 * Unlike other simple type choosing activities this one provide possibility for 
 * user to see details of the type. 
 * 
 */
public class ChooseRoofTypeActivity extends Activity implements AdapterView.OnItemClickListener, TypeAdapter.OnListButtonClickListener {
	/**
	 * This is a name of extra data returned in data intent of the activity.
	 */
	public static final String SELECTED_TYPE_ID = "ChooseRoofTypeActivity.selectedTypeId";

	private DataManager mDataManager = null;
	private TypeAdapter mAdapter = null;
	private ListView mList = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.type_choise_activity);
		((TextView)findViewById(R.id.title)).setText(R.string.roof_type);
		mDataManager = ((SolneZoApplication) getApplicationContext()).getDataManager();
		List<Type> roofTypes = mDataManager.getTypeList("rooftype");
		mAdapter = new TypeAdapter(this, roofTypes, this);
		mList = (ListView) findViewById(R.id.list);
		mList.setOnItemClickListener(this);
		mList.setAdapter(mAdapter);
		// The list is made visible only when the adapter has at least one type.
		if (mAdapter.getCount() > 0) mList.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent data = new Intent();
		// The row id from the adapter is cast to int and sent back as the type id. The caller
		// treats -1 as "no selection".
		data.putExtra(SELECTED_TYPE_ID, (int)id);
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	public void onListButtonClick(View button, int listPosition, int listItemId) {
		// Started without a request code and without finishing, so going back from the details
		// returns to this list.
		Intent intent = new Intent(this, TypeDetailsActivity.class);
		intent.putExtra("type_id", listItemId);
		startActivity(intent);
	}
}
