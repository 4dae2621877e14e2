/*
 * Fills the hooks of AbstractProjectDetailsActivity for door and window projects. It sets the
 * title and top-bar buttons, creates WINDOW or DOORS records, sends a new record to the material
 * step and an existing one to its summary, and writes the project email. The email body is built
 * from the adapter's records, with material, type and opening names looked up by id through
 * mDataManager.
 */
package com.solnezo.ui.doors;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnezo.data.dataTypes.Material;
import com.solnezo.data.dataTypes.Opening;
import com.solnezo.data.dataTypes.Record;
import com.solnezo.data.dataTypes.Type;
import com.solnezo.ui.AbstractProjectDetailsActivity;

import dk.solnezo.mobileapp.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Door and window project details screen. The first top-bar button adds a window, the second a
 * door; the email holds one text block per record and attaches each record's photo.
 */
public class DoorsProjectDetailsActivity extends AbstractProjectDetailsActivity {

	@Override
	protected void onSetWindowTitle(TextView title) {
		title.setText(R.string.project_details_title);
	}

	@Override
	protected void onSetupTopBarButtons(View topBar) {
		((EditText) topBar.findViewById(R.id.edit_name)).setHint(R.string.project_details_input_hint);

		Button btn1 = (Button) topBar.findViewById(R.id.top_bar_btn1);
		btn1.setText(R.string.project_details_windows);
		btn1.setOnClickListener(this);
		Button btn2 = (Button) topBar.findViewById(R.id.top_bar_btn2);
		btn2.setText(R.string.project_details_doors);
		btn2.setOnClickListener(this);

		((ImageView) findViewById(R.id.empty_list)).setImageResource(R.drawable.post_it_new_project);
	}

	@Override
	protected void onTopBarButton1Click() {
		createNewRecord(Record.WINDOW);
	}

	@Override
	protected void onTopBarButton2Click() {
		createNewRecord(Record.DOORS);
	}

	@Override
	protected void onNewRecordCreated(Record newRecord) {
		// New records start the step chain at MaterialChoiceActivity, with the id under
		// project_element_id, the key each later step passes on.
		Intent intent = new Intent(this, MaterialChoiceActivity.class);
		intent.putExtra("project_element_id", newRecord.getId());
		startActivity(intent);
	}

	@Override
	protected void onRecordOpen(int id) {
		Intent intent = new Intent(this, SummaryActivity.class);
		// The summary takes its id under project_record_id, not the key the edit steps use.
		intent.putExtra("project_record_id", id);
		startActivity(intent);
	}

	/**
	 * Rows go out in adapter order, each block ending with a blank line. Dividers are listed for
	 * windows only; an unknown material, type or opening leaves its value empty.
	 */
	@Override
	protected void onFormEmail(StringBuilder bodyBuilder, ArrayList<Uri> attachments) {
		int count = mAdapter.getCount();
		for (int i = 0; i < count; i++) {
			Record record = mAdapter.getItem(i);

			appendLabel(bodyBuilder, R.string.project_details_count_label)
			.append(record.getCount()).append(' ')
			.append(getString(R.string.project_details_count_suffix)).append('\n');

			appendLabel(bodyBuilder, R.string.record_summary_name).append(record.getName()).append('\n');

			// Height comes first, so a record 120 high and 80 wide gives 120x80.
			appendLabel(bodyBuilder, R.string.record_summary_size)
			.append(record.getHeight()).append('x').append(record.getWidth()).append('\n');

			appendLabel(bodyBuilder, R.string.record_summary_material);
			Material mat = mDataManager.getMaterial(record.getMaterial());
			if (mat != null) {
				bodyBuilder.append(mat.getName());
			}
			bodyBuilder.append('\n');

			appendLabel(bodyBuilder, R.string.record_summary_type);
			Type type = mDataManager.getType(record.getType());
			if (type != null) {
				bodyBuilder.append(type.getName());
			}
			bodyBuilder.append('\n');

			// Door records skip the dividers line entirely.
			if (record.getItemtype().equals(Record.WINDOW)) {
				appendLabel(bodyBuilder, R.string.record_summary_dividers);
				// A count of -1 was never chosen and is left out. With 2 horizontal and 3
				// vertical, the value is 2 and the horizontal string, a comma, then 3 and the
				// vertical string; with neither set, only the label remains.
				if (record.getDividers() != -1) {
					bodyBuilder.append(record.getDividers()).append(' ').append(getString(R.string.horizontal));
				}
				if (record.getVertivalDividers() != -1) {
					if (record.getDividers() != -1) {
						bodyBuilder.append(", ");
					}
					bodyBuilder.append(record.getVertivalDividers()).append(' ').append(getString(R.string.vertical));
				}
				bodyBuilder.append('\n');
			}

			appendLabel(bodyBuilder, R.string.record_summary_opening);
			Opening opening = mDataManager.getOpening(record.getOpening());
			if (opening != null) {
				bodyBuilder.append(opening.getName());
			}
			bodyBuilder.append('\n');

			appendLabel(bodyBuilder, R.string.record_summary_note_key);
			// A null note leaves the value empty; the second newline ends the record's block.
			if (record.getNote() != null) {
				bodyBuilder.append(record.getNote());
			}
			bodyBuilder.append('\n').append('\n');

			String image = record.getImagepath();
			// Records without an image path add no attachment.
			if (image != null) {
				// Attachments follow record order, one for each record with an image path.
				attachments.add(Uri.fromFile(new File(image)));
			}
		}
	}

	private StringBuilder appendLabel(StringBuilder bodyBuilder, int labelId) {
		// Upper-cases the label in the default locale and adds a colon and a space; a label Name
		// becomes NAME: followed by the value.
		return bodyBuilder.append(getString(labelId).toUpperCase()).append(": ");
	}
}
