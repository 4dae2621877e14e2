/*
 * Rebuilds every shown value in onResume, so a change saved by an edit step is visible on return.
 * Ids stored on the record are looked up through mDataManager and shown by name next to their
 * notes. The dimension and ventilation rows are inflated anew each time. The edit buttons
 * registered in onCreate lead through onClick, which opens the chosen step with the record id and
 * edit_mode set.
 */
package com.solnezo.ui.roofs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnezo.SolneZoApplication;
import com.solnezo.data.dataTypes.Color;
import com.solnezo.data.dataTypes.Material;
import com.solnezo.data.dataTypes.Type;
import com.solnezo.ui.AbstractSummaryActivity;

import dk.solnezo.mobileapp.R;

import java.util.Map;

/**
 * Summary screen for one roof record. Each section shows the current choice and its edit button
 * opens the matching step in edit mode for that record.
 */
public class RoofSummaryActivity extends AbstractSummaryActivity {

	/**
	 * Each id here is given a listener in onCreate; an id without a case in onClick would go to
	 * the superclass handler instead.
	 */
	private static final int[] EDIT_BUTTONS = { R.id.edit_material, R.id.edit_color, R.id.edit_type,
			R.id.edit_gable, R.id.edit_pitch, R.id.edit_underlay, R.id.edit_laths, R.id.edit_ventilation };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		for (int id : EDIT_BUTTONS) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	protected void onSetContentView() {
		setContentView(R.layout.roofs_summary);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// A listed material or color wins; otherwise the free text typed for it is shown.
		Material mat = mDataManager.getMaterial(mRecord.getMaterial());
		setValue(R.id.value_material, mat != null ? mat.getName() : mRecord.getMaterialOther());
		Color col = mDataManager.getColor(mRecord.getColor());
		setValue(R.id.value_color, col != null ? col.getName() : mRecord.getColorOther());

		ViewGroup dimentionsList = (ViewGroup) findViewById(R.id.list_dimentions);
		// Cleared first because onResume runs on every return; without it the rows would pile up.
		dimentionsList.removeAllViews();
		ImageView image = (ImageView) findViewById(R.id.image_dimentions);
		Type type = mDataManager.getType(mRecord.getType());
		if (type != null) {
			image.setVisibility(View.VISIBLE);
			((SolneZoApplication) getApplicationContext()).getImageDownloader().loadImage(null, type.getDetailimage(), image);
			addRow(dimentionsList, getString(R.string.roof_type), type.getName());
			Map<String, String> dimentions = mRecord.getDimentions();
			// Only the first getAmountofmeasures names of Type.DIMENTIONS get a row. A type with 6
			// measures shows DIMENTIONS[0] to DIMENTIONS[5], and a name missing from the map shows
			// an empty value.
			for (int i = 0; i < type.getAmountofmeasures(); ++i) {
				addRow(dimentionsList, Type.DIMENTIONS[i], dimentions.get(Type.DIMENTIONS[i]));
			}
		} else {
			// With no type there is no image and no rows, but the dimensions note below is still
			// shown.
			image.setVisibility(View.GONE);
		}
		setValue(R.id.value_type_note, mRecord.getDimentionsNote());

		setValue(R.id.value_gable, typeName(mRecord.getGable()));
		setValue(R.id.value_gable_note, mRecord.getGableNote());

		// -1 means no angle was entered.
		int angle = mRecord.getPitchAngle1();
		setValue(R.id.value_pitch_angle_1, angle != -1 ? Integer.toString(angle) : null);
		angle = mRecord.getPitchAngle2();
		setValue(R.id.value_pitch_angle_2, angle != -1 ? Integer.toString(angle) : null);
		setValue(R.id.value_pitch_note, mRecord.getPitchAngleNote());

		setValue(R.id.value_underlay, typeName(mRecord.getUnderlay()));
		setValue(R.id.value_underlay_note, mRecord.getUnderlayNote());

		setValue(R.id.value_laths, typeName(mRecord.getLaths()));
		setValue(R.id.value_laths_note, mRecord.getLathsNote());

		ViewGroup ventilationList = (ViewGroup) findViewById(R.id.list_ventilation);
		ventilationList.removeAllViews();
		Map<Integer, Integer> ventilation = mRecord.getVentilation();
		// Keys are type ids shown by name and values are counts; an entry 7 to 2 shows type 7's
		// name with "2 stk.".
		for (Map.Entry<Integer, Integer> entry : ventilation.entrySet()) {
			addRow(ventilationList, typeName(entry.getKey()), entry.getValue() + " stk.");
		}
	}

	/**
	 * Returns null for an id that has no type, which setValue shows as empty text.
	 */
	private String typeName(int typeId) {
		Type type = mDataManager.getType(typeId);
		return type != null ? type.getName() : null;
	}

	private void setValue(int viewId, String value) {
		((TextView) findViewById(viewId)).setText(value);
	}

	private void addRow(ViewGroup list, String label, String value) {
		View row = getLayoutInflater().inflate(R.layout.summary_item_narow, list, false);
		((TextView) row.findViewById(R.id.label)).setText(label + ":");
		((TextView) row.findViewById(R.id.value)).setText(value);
		list.addView(row);
	}

	@Override
	public void onClick(View v) {
		Class<?> step;
		switch (v.getId()) {
		case R.id.edit_material:
			step = ChooseMaterialActivity.class;
			break;
		case R.id.edit_color:
			step = ChooseColorActivity.class;
			break;
		case R.id.edit_type:
			step = ChooseDimentionsActivity.class;
			break;
		case R.id.edit_gable:
			step = ChooseGableTypeActivity.class;
			break;
		case R.id.edit_pitch:
			step = ChooseRoofPitchActivity.class;
			break;
		case R.id.edit_underlay:
			step = ChooseUnderlayActivity.class;
			break;
		case R.id.edit_laths:
			step = ChooseLathsActivity.class;
			break;
		case R.id.edit_ventilation:
			step = ChooseVentilationActivity.class;
			break;
		default:
			// Any other view is left to AbstractSummaryActivity.
			super.onClick(v);
			return;
		}
		Intent intent = new Intent(this, step);
		// Every step gets the same two extras: edit_mode and the id of the record shown here.
		intent.putExtra("edit_mode", true);
		intent.putExtra("project_element_id", mRecord.getId());
		startActivity(intent);
	}

	@Override
	protected void onReturnToProjectDetails() {
		// CLEAR_TOP closes the steps and this summary above an existing details screen.
		Intent intent = new Intent(this, RoofsProjectDetailsActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("project_id", mRecord.getProjectId());
		startActivity(intent);
	}
}
