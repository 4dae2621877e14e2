/*
 * Shows one roofing project's records in the shared project-details screen and turns them into an
 * email. The base activity supplies the adapter, the data manager and the hooks overridden here.
 * The second top-bar button creates a "roof" record, a newly created record opens NewRoofActivity,
 * and opening an existing record shows RoofSummaryActivity. onFormEmail walks every record in
 * adapter order and calls the print helpers in a fixed sequence. Each helper appends an
 * upper-cased section heading and label/value lines to one shared StringBuilder, while each type's
 * detail image and the record's photo are added to one shared attachment list.
 */
package com.solnezo.ui.roofs;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnezo.SolneZoApplication;
import com.solnezo.data.dataTypes.Color;
import com.solnezo.data.dataTypes.Material;
import com.solnezo.data.dataTypes.Record;
import com.solnezo.data.dataTypes.Type;
import com.solnezo.ui.AbstractProjectDetailsActivity;
import com.solnezo.utils.AsyncImageDownloader;
import com.solnezo.utils.CommonUtils;

import dk.solnezo.mobileapp.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public class RoofsProjectDetailsActivity extends AbstractProjectDetailsActivity {
	
	private static final String TAG = RoofsProjectDetailsActivity.class.getSimpleName();
	
	@Override
	protected void onSetWindowTitle(TextView title) {
		title.setText(R.string.project_details_roof_title);
	}

	@Override
	protected void onSetupTopBarButtons(View topBar) {
		((EditText) topBar.findViewById(R.id.edit_name)).setHint(R.string.roofs_project_details_input_hint);
		
		// Only the second button is used; the first is made INVISIBLE rather than GONE, so it
		// keeps its place in the bar layout.
		topBar.findViewById(R.id.top_bar_btn1).setVisibility(View.INVISIBLE);
		Button btn2 = (Button) topBar.findViewById(R.id.top_bar_btn2);
		btn2.setText(R.string.project_details_roof);
		// The activity itself is registered as the click listener for this button.
		btn2.setOnClickListener(this);
		
		((ImageView) findViewById(R.id.empty_list)).setImageResource(R.drawable.post_it_new_roof_project);
	}

	@Override
	protected void onTopBarButton1Click() {
		// hidden but do nothing
	}

	@Override
	protected void onTopBarButton2Click() {
		createNewRecord("roof");
	}

	@Override
	protected void onNewRecordCreated(Record newRecord) {
		Intent intent =	new Intent(this, NewRoofActivity.class);
		// A new record's id is passed under "project_element_id", whereas opening an existing
		// record uses "project_record_id"; each target screen must read the matching key.
		intent.putExtra("project_element_id", newRecord.getId());
		
		startActivity(intent);
	}

	@Override
	protected void onRecordOpen(int id) {
		Intent intent = new Intent(this, RoofSummaryActivity.class);
		intent.putExtra("project_record_id", id);
		startActivity(intent);
	}
	
	@Override
	protected void onFormEmail(StringBuilder bodyBuilder,
			ArrayList<Uri> attachments) {
		// Records come from the adapter, so the email covers exactly what the list holds, in list
		// order. Each record block ends with the note plus two newlines, which leaves a blank line
		// before the next record.
		int count = mAdapter.getCount();
		for (int i = 0; i < count; i++) {
			Record record = mAdapter.getItem(i);
			
			printRecordCount(record, bodyBuilder);
			
			printRecordName(record, bodyBuilder);
			bodyBuilder.append('\n');
			
			printMaterial(record, bodyBuilder);
			bodyBuilder.append('\n');
			
			printType(record, bodyBuilder, attachments);
			bodyBuilder.append('\n');
			
			printGable(record, bodyBuilder);
			bodyBuilder.append('\n');

			printPitch(record, bodyBuilder);
			bodyBuilder.append('\n');
			
			printUndertag(record, bodyBuilder);
			bodyBuilder.append('\n');
			
			printlaths(record, bodyBuilder);
			bodyBuilder.append('\n');
			
			printVentilations(record, bodyBuilder);
			bodyBuilder.append('\n');
			
			printNote(record, bodyBuilder);
			bodyBuilder.append('\n');
			bodyBuilder.append('\n');
			
			// The record's own photo is added after any type detail image appended by printType,
			// so a record can contribute up to two attachments.
			String image = record.getImagepath();
			if (image != null) {
				attachments.add(Uri.fromFile(new File(image)));
			}
		}
	}
	
	/**
	 * Writes the upper-cased count label, then the count, a space, the suffix string and its own
	 * newline; the caller's newline after the name therefore follows a separate line.
	 */
	void printRecordCount(Record record, StringBuilder bodyBuilder) {
		
		bodyBuilder
		.append(getString(R.string.project_details_count_label)
				.toUpperCase())
		.append(": ");
		bodyBuilder.append(record.getCount())
		.append(' ')
		.append(getString(R.string.project_details_count_suffix))
		.append("\n");
	}
	
	void printRecordName(Record record, StringBuilder bodyBuilder) {
		
		bodyBuilder.append(getString(R.string.record_summary_name).toUpperCase())
		.append(": ");
		bodyBuilder.append(record.getName()).append('\n');
	}

	void printMaterial(Record record, StringBuilder bodyBuilder) {
		bodyBuilder
		.append(getString(R.string.choose_roofing).toUpperCase())
		.append("\n");
		
		bodyBuilder.append(getString(R.string.roof_summary_roofing))
		.append(": ");
		// Material and colour ids are resolved through the data manager; an id with no match
		// leaves the value empty after its label instead of failing.
		Material mat = mDataManager.getMaterial(record.getMaterial());
		if (mat != null) {
			bodyBuilder.append(mat.getName());						
		}
		bodyBuilder.append('\n');
		
		bodyBuilder.append(getString(R.string.roof_summary_color))
		.append(": ");
		Color col = mDataManager.getColor(record.getColor());
		if (col != null) {
			bodyBuilder.append(col.getName());						
		}
		bodyBuilder.append('\n');
	}
	
	void printType(Record record, StringBuilder bodyBuilder, ArrayList<Uri> attachments) {
		bodyBuilder.append(getString(R.string.roof_summary_type_size).toUpperCase())
		.append('\n');
		
		bodyBuilder.append(getString(R.string.roof_type)).append(": ");
		Type type = mDataManager.getType(record.getType());
		// When the type id has no match, only a newline follows the label; no dimensions are
		// listed and no detail image is attached.
		if (type != null) {
			bodyBuilder.append(type.getName()).append('\n');
			
			bodyBuilder.append(getString(R.string.dimentions_in_cm)).append("\n");
			Map<String, String> dimentions = record.getDimentions();
			// Only the first getAmountofmeasures() names of Type.DIMENTIONS are listed, so that
			// count must not exceed the array's length. For example, with a count of 2 only
			// DIMENTIONS[0] and DIMENTIONS[1] are written, and a name missing from the record's
			// map prints as "name - " with nothing after it.
			for (int j = 0; j < type.getAmountofmeasures(); j++) {
				bodyBuilder.append(Type.DIMENTIONS[j]).append(" - ");
				String dim = dimentions.get(Type.DIMENTIONS[j]);
				if (dim != null) {
					bodyBuilder.append(dim);
				}
				bodyBuilder.append("\n");
			}
			
			AsyncImageDownloader loader = ((SolneZoApplication)getApplicationContext()).getImageDownloader();
			// The output directory and the file name are joined with no separator, so the
			// directory string has to end with one for the path to resolve.
			String file = loader.getoutputDirectory() + loader.getImageFileName(type.getDetailimage(), null);
			Log.i(TAG, file);
			File input = new File(file);
			// The copy goes to the root of external storage under the type's name, so records of
			// the same type overwrite the same file.
			File output = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + type.getName() + ".png");
			try {
				CommonUtils.copyFile(input, output);
				Uri fileUri = Uri.parse("file://" + output.toString());
				Log.i(TAG, fileUri.toString());
				attachments.add(fileUri);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			bodyBuilder.append('\n');
		}
	}

	void printGable(Record record, StringBuilder bodyBuilder) {
		bodyBuilder.append(getString(R.string.roof_summary_gable).toUpperCase())
		.append('\n');
		
		bodyBuilder.append(getString(R.string.roof_gable_type)).append(": ");
		// The gable id is looked up in the same type table as the roof type.
		Type type = mDataManager.getType(record.getGable());
		if (type != null) {
			bodyBuilder.append(type.getName());						
		}
		bodyBuilder.append('\n');
		
		bodyBuilder.append(getString(R.string.roof_summary_note)).append(": ");
		String note = record.getGableNote();
		if (note != null) {
			bodyBuilder.append(note);						
		}
		bodyBuilder.append('\n');
	}

	void printPitch(Record record, StringBuilder bodyBuilder) {
		bodyBuilder.append(getString(R.string.roof_summary_angles).toUpperCase())
		.append('\n');
		
		bodyBuilder.append(getString(R.string.roof_summary_angle_1)).append(": ");
		int angle = record.getPitchAngle1();
		// -1 marks an angle that was not entered; it prints as an empty value after the label.
		if (angle != -1) {
			bodyBuilder.append(angle);
		}
		bodyBuilder.append('\n');
		
		bodyBuilder.append(getString(R.string.roof_summary_angle_2)).append(": ");
		angle = record.getPitchAngle2();
		if (angle != -1) {
			bodyBuilder.append(angle);
		}
		bodyBuilder.append('\n');
		
		bodyBuilder.append(getString(R.string.roof_summary_note)).append(": ");
		String note = record.getPitchAngleNote();
		if (note != null) {
			bodyBuilder.append(note);						
		}
		bodyBuilder.append('\n');
	}
	
	void printUndertag(Record record, StringBuilder bodyBuilder) {
		bodyBuilder.append(getString(R.string.roof_underlay).toUpperCase())
		.append('\n');
		
		bodyBuilder.append(getString(R.string.roof_underlay)).append(": ");
		Type type = mDataManager.getType(record.getUnderlay());
		if (type != null) {
			bodyBuilder.append(type.getName());						
		}
		bodyBuilder.append('\n');
		
		bodyBuilder.append(getString(R.string.roof_summary_note)).append(": ");
		String note = record.getUnderlayNote();
		if (note != null) {
			bodyBuilder.append(note);						
		}
		bodyBuilder.append('\n');
	}
	
	void printlaths(Record record, StringBuilder bodyBuilder) {
		bodyBuilder.append(getString(R.string.roof_summary_lathsdimensions).toUpperCase())
		.append('\n');
		
		bodyBuilder.append(getString(R.string.roof_laths)).append(": ");
		Type type = mDataManager.getType(record.getLaths());
		if (type != null) {
			bodyBuilder.append(type.getName());						
		}
		bodyBuilder.append('\n');
		
		bodyBuilder.append(getString(R.string.roof_summary_note)).append(": ");
		String note = record.getLathsNote();
		if (note != null) {
			bodyBuilder.append(note);						
		}
		bodyBuilder.append('\n');
	}

	void printVentilations(Record record, StringBuilder bodyBuilder) {
		bodyBuilder.append(getString(R.string.roof_ventilation).toUpperCase())
		.append(":\n");
		
		// Each entry maps a type id to a count and prints as "name: count stk.", in the key-set
		// order of the map. Unlike the other sections, this heading ends with a colon.
		Map<Integer, Integer> ventilation = record.getVentilation();
		Set<Integer> ids = ventilation.keySet();
		for (int id : ids) {
			Type type = mDataManager.getType(id);
			bodyBuilder.append(type.getName())
			.append(": ")
			.append(ventilation.get(id))
			.append(" stk.")
			.append('\n');
		}
	}
	
	/**
	 * Unlike the other helpers, this one adds no trailing newline; onFormEmail appends the
	 * newlines that close the record.
	 */
	void printNote(Record record, StringBuilder bodyBuilder) {
		bodyBuilder.append(getString(R.string.record_summary_note_key)
				.toUpperCase())
		.append(": ");
		if (record.getNote() != null) {
			bodyBuilder.append(record.getNote());
		}
	}
}
