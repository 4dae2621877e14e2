/*
 * Shows a one-field note editor filled from the launching intent. When the top-bar OK button is
 * pressed, it returns the edited text through setResult and finishes.
 */
package com.solnezo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import dk.solnezo.mobileapp.R;

/**
 * Lets the user write a note. The caller passes the info text in "EnterNoteActivity.noteTitle"
 * and the current note in "EnterNoteActivity.noteText". The OK button returns RESULT_OK with the
 * note under "EnterNoteActivity.noteText"; back returns RESULT_CANCELED.
 */
public class EnterNoteActivity extends FluryActivity implements View.OnClickListener
{
	private static final String EXTRA_NOTE_TITLE = "EnterNoteActivity.noteTitle";
	private static final String EXTRA_NOTE_TEXT = "EnterNoteActivity.noteText";

	private EditText mNote = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout must provide title, title_button, info_label and note, which onCreate looks
		// up by id.
		setContentView(R.layout.enter_note_activity);

		((TextView)findViewById(R.id.title)).setText(R.string.enter_note_activity_title);

		Button button = (Button)findViewById(R.id.title_button);
		button.setText(R.string.button_ok);
		button.setOnClickListener(this);
		button.setVisibility(View.VISIBLE);

		Intent intent = getIntent();
		String title = intent.getStringExtra(EXTRA_NOTE_TITLE);
		// Without a title extra, info_label keeps the text from the layout.
		if (title != null) {
			((TextView)findViewById(R.id.info_label)).setText(title);
		}

		mNote = (EditText)findViewById(R.id.note);
		// A missing note extra passes null, which leaves the field empty.
		mNote.setText(intent.getStringExtra(EXTRA_NOTE_TEXT));
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.title_button) {
			Intent result = new Intent();
			// The whole field is returned, even when it is empty or unchanged; the caller reads it
			// under the same key it sent.
			result.putExtra(EXTRA_NOTE_TEXT, mNote.getText().toString());
			setResult(RESULT_OK, result);
			finish();
		}
	}
}
