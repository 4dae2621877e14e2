/*
 * Ventilation step, the last input screen before the roof summary. onCreate builds one labeled
 * amount row for each "ventilation" type, tagged with the type id. onResume fills the rows from
 * the record's id-to-amount map, and onSaveRecordData parses them into a new map. Next, it opens
 * RoofSummaryActivity.
 */
package com.solnezo.ui.roofs;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnezo.data.dataTypes.Type;

import dk.solnezo.mobileapp.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity for ventilation amount of material.
 * <p>
 * User input amount of each available ventilation and go to roof summary. 
 */
public class ChooseVentilationActivity extends BaseChooseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView)findViewById(R.id.title)).setText(R.string.roof_ventilation);
		
		// The rows are built once in onCreate, unlike the dimensions screen, so onResume only
		// fills in values and never recreates the rows.
		ViewGroup list = (ViewGroup) findViewById(R.id.content_list);
		LayoutInflater itemInflater = getLayoutInflater();
		List<Type> ventilations = mDataManager.getTypeList("ventilation");
		for (Type v : ventilations) {
			View itemView = itemInflater.inflate(R.layout.labeled_input_big, null, false);
			// The tag is an Integer type id. It matches the record map's keys in onResume and is
			// cast back in onSaveRecordData.
			itemView.setTag(v.getId());
			((TextView)itemView.findViewById(R.id.label)).setText(v.getName() + ":");
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 
					getResources().getDimensionPixelSize(R.dimen.labeled_input_big_height));
			params.setMargins(getResources().getDimensionPixelSize(R.dimen.list_horizontal_margin), 0, 
					getResources().getDimensionPixelSize(R.dimen.list_horizontal_margin), 0);
			list.addView(itemView, params);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Map<Integer, Integer> ventilation = mRecord.getVentilation();
		// A null map leaves every field as inflated.
		if (ventilation != null) {
			ViewGroup list = (ViewGroup) findViewById(R.id.content_list);
			int itemCount = list.getChildCount();
			for (int i = 0; i < itemCount; ++i) {
				View itemView = list.getChildAt(i);
				if (ventilation.containsKey(itemView.getTag())) {
					TextView editTextView = (TextView)itemView.findViewById(R.id.value);
					// Only ids present in the map are filled; other fields keep their current
					// text.
					editTextView.setText(Integer.toString(ventilation.get(itemView.getTag())));
				}
			}
		}
	}
	
	@Override
	protected void onSetContentView() {
		setContentView(R.layout.roofs_choose_ventilation);
	}

	@Override
	protected void onSaveRecordData() {
		ViewGroup list = (ViewGroup) findViewById(R.id.content_list);
		Map<Integer, Integer> ventilation = new HashMap<Integer, Integer>();
		int itemCount = list.getChildCount();
		for (int i = 0; i < itemCount; ++i) {
			View itemView = list.getChildAt(i);
			Integer elementTag = (Integer) itemView.getTag();
			String editText = ((TextView)itemView.findViewById(R.id.value)).getText().toString();
			try {
				// Empty or non-numeric text, for example "" or "2.5", throws here, so that id is
				// left out of the map instead of being stored as 0.
				int amount = Integer.parseInt(editText);
				ventilation.put(elementTag, amount);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		// The new map replaces the record's old one, so clearing a field removes that ventilation
		// entry.
		mRecord.setVentilation(ventilation);
	}

	@Override
	protected void onNextStep() {
		Intent intent = new Intent(this, RoofSummaryActivity.class);
		// The summary reads the id under "project_record_id", not the "project_element_id" key the
		// other steps use.
		intent.putExtra("project_record_id", mRecord.getId());
		startActivity(intent);
	}
}
