/*
 * Collects a roof type and its measured dimensions for the shared record mRecord, then moves on to
 * the gable step. Each time the screen resumes, it looks up the record's type, shows that type's
 * image and rebuilds one input row per measure with fillDimentions. Picking a new type in
 * ChooseRoofTypeActivity stores the type id and clears the old dimensions. onSaveRecordData reads
 * the rows back through formDimentions. The " cm" suffix is stripped while a field has focus and
 * added back when it loses focus or an editor action fires, so stored values carry it.
 */
package com.solnezo.ui.roofs;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnezo.SolneZoApplication;
import com.solnezo.data.dataTypes.Type;
import com.solnezo.ui.EnterNoteActivity;
import com.solnezo.utils.AsyncImageDownloader;

import dk.solnezo.mobileapp.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Activity for choosing roof dimentions.
 * <p>
 * User specify type of the roof in this activity and enter its dimentions. 
 */
public class ChooseDimentionsActivity extends BaseChooseActivity implements TextView.OnEditorActionListener, View.OnFocusChangeListener {
	
	/**
	 * Constant used to identify this activity in onActivityResult(). 
	 */
	private final static int CHOOSE_TYPE = 102;
	
	/**
	 * Constant used to identify this activity in onActivityResult().
	 */
	private final static int ENTER_NOTE = 103;
	/**
	 * Suffix text to show after each user input
	 */
	private final static String INPUT_SUFFIX = " cm";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.title)).setText(R.string.roof_type);
		findViewById(R.id.choose_type).setOnClickListener(this);
		findViewById(R.id.enter_note).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// If the record's type id has no matching Type, no image is shown and no dimension rows
		// are built.
		Type roofType = mDataManager.getType(mRecord.getType());
		if (roofType != null) {
			updateRoofImage(roofType);
			fillDimentions(roofType);
		}
		((TextView) findViewById(R.id.enter_note)).setText(mRecord.getDimentionsNote());
	}

	@Override
	protected void onSaveRecordData() {
		Map<String, String> dimentions = formDimentions();
		mRecord.setDimentions(dimentions);	
	}
	
	@Override
	protected void onSetContentView() {
		setContentView(R.layout.choose_dimentions_activity);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.choose_type:
			Intent intent = new Intent(this, ChooseRoofTypeActivity.class);
			intent.putExtra("EnterNoteActivity.noteTitle", getString(R.string.enter_note_activity_info_text));
			startActivityForResult(intent, CHOOSE_TYPE);
			break;
		case R.id.enter_note:
			intent = new Intent(this, EnterNoteActivity.class);
			intent.putExtra("EnterNoteActivity.noteTitle", getString(R.string.enter_note_activity_info_text));
			intent.putExtra("EnterNoteActivity.noteText", mRecord.getDimentionsNote());
			startActivityForResult(intent, ENTER_NOTE);
			break;
		default:
			super.onClick(v);
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == CHOOSE_TYPE) {
				// A missing extra yields -1, and then the record is left unchanged.
				int typeId = data.getIntExtra(ChooseRoofTypeActivity.SELECTED_TYPE_ID, -1);
				if (typeId != -1) {
					mRecord.setType(typeId);
					// Old values are keyed by the previous type's dimension names, so they are
					// dropped. Android calls onActivityResult before onResume, so onResume then
					// rebuilds the rows for the new type, and they start empty.
					mRecord.clearDimentions();
					Type roofType = mDataManager.getType(typeId);
					if (roofType != null) {
						updateRoofImage(roofType);
					}
				}
			} else if (requestCode == ENTER_NOTE) {
				String note = data.getStringExtra("EnterNoteActivity.noteText");
				((TextView) findViewById(R.id.enter_note)).setText(note);
				mRecord.setDimentionsNote(note);
			}
		}
	}
	
	@Override
	protected void onNextStep() {
		Intent intent = new Intent(this, ChooseGableTypeActivity.class);
		intent.putExtra("project_element_id", mRecord.getId());
		startActivity(intent);
	}
	
	/**
	 * Makes the image view visible and has the application's shared AsyncImageDownloader fill it
	 * with the type's detail image.
	 */
	private void updateRoofImage(Type roofType) {
		ImageView roofImage = (ImageView) findViewById(R.id.image);
		roofImage.setVisibility(View.VISIBLE);
		AsyncImageDownloader imageDowloader = ((SolneZoApplication) getApplicationContext()).getImageDownloader();
		imageDowloader.loadImage(null, roofType.getDetailimage(), roofImage);
	}
	
	/**
	 * Builds one row for each of the first getAmountofmeasures() names in Type.DIMENTIONS. That
	 * count must not exceed the array's length, or the index goes out of bounds.
	 */
	private void fillDimentions(Type roofType) {
		LayoutInflater inflater = getLayoutInflater();
		ViewGroup dimentionsList = (ViewGroup)findViewById(R.id.dimention_list);
		// onResume calls this method every time, so the old rows are cleared first; otherwise they
		// would pile up.
		dimentionsList.removeAllViews();
		Map<String, String> dimentions = mRecord.getDimentions();
		int measures = roofType.getAmountofmeasures();
		for (int i = 0; i < measures; ++i) {
			View itemView = inflater.inflate(R.layout.labeled_input_big, null, false);
			TextView editTextView = (TextView)itemView.findViewById(R.id.value);
			editTextView.setOnEditorActionListener(this);
			editTextView.setOnFocusChangeListener(this);
			// The tag is the dimension name, and formDimentions uses it as the map key when it
			// reads the rows back.
			itemView.setTag(Type.DIMENTIONS[i]);
			((TextView)itemView.findViewById(R.id.label)).setText(Type.DIMENTIONS[i] + ":");
			String dim = dimentions.get(Type.DIMENTIONS[i]);
			if (dim != null) {
                // Stored values may lack the suffix, for example "120" is shown as "120 cm".
                if (!dim.endsWith(INPUT_SUFFIX)) dim = dim + INPUT_SUFFIX;
				((TextView)itemView.findViewById(R.id.value)).setText(dim);
			}
			// The row is inflated with no parent, so its XML layout params are not applied; height
			// and side margins are set here instead.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 
					getResources().getDimensionPixelSize(R.dimen.labeled_input_big_height));
			params.setMargins(getResources().getDimensionPixelSize(R.dimen.list_horizontal_margin), 0, 
					getResources().getDimensionPixelSize(R.dimen.list_horizontal_margin), 0);
			dimentionsList.addView(itemView, params);
		}
	}
	
	/**
	 * Reads every row back into a map keyed by the tag set in fillDimentions. Each non-empty value
	 * ends in INPUT_SUFFIX.
	 */
	private Map<String, String> formDimentions() {
		ViewGroup dimentionsList = (ViewGroup)findViewById(R.id.dimention_list);
		Map<String, String> dimentions = new HashMap<String, String>();
		int childsCount = dimentionsList.getChildCount();
		for (int i = 0; i < childsCount; ++i) {
			View itemView = dimentionsList.getChildAt(i);
			String tag = (String)itemView.getTag();
			String value = ((TextView)itemView.findViewById(R.id.value)).getText().toString();
            // Empty fields are still stored, as "" under their tag, so every row gets a key in the
            // map.
            if (value.length() > 0 && !value.endsWith(INPUT_SUFFIX)) value = value + INPUT_SUFFIX;
			dimentions.put(tag, value);
		}
		return dimentions;
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		String text = v.getText().toString();
        if (text.length() > 0) {
            if (!text.endsWith(INPUT_SUFFIX)) text = text + INPUT_SUFFIX;
        }
		v.setText(text);
		// Returning false does not consume the action, so the keyboard's default handling still
		// runs after the suffix is added.
		return false;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		TextView textView = (TextView) v;
		String text = textView.getText().toString();
		if (!hasFocus) {
			if (text.length() > 0) {
                if (!text.endsWith(INPUT_SUFFIX)) text = text + INPUT_SUFFIX;
			}
        } else {
            // Removing the suffix on focus lets the user edit the bare number, for example "120
            // cm" becomes "120".
            if (text.endsWith(INPUT_SUFFIX))
                text = text.substring(0, text.length() - INPUT_SUFFIX.length());
        }
		textView.setText(text);
	}
}
