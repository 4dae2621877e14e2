/*
 * Builds a single-choice list with a note on top of BaseChooseActivity. onCreate lets the subclass
 * fill the list with views from createListItem, then marks the record's current choice. After
 * that, taps on tagged items and the note editor's result reach the subclass right away, which is
 * why onSaveRecordData has nothing left to do.
 */
package com.solnezo.ui.roofs;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnezo.ui.EnterNoteActivity;

import dk.solnezo.mobileapp.R;

/**
 * A step with one choice out of a list and a note. Items are made with createListItem and tagged
 * with their id; a tap selects one item and hands its id to onItemSelected. The note goes through
 * EnterNoteActivity and comes back to onNoteTextChanged. Both are put on mRecord at once, and the
 * continue button saves it.
 */
public abstract class BaseListWithNoteActivity extends BaseChooseActivity {

	/**
	 * Request code that onActivityResult checks, so only the note editor's answer updates the
	 * note.
	 */
	private static final int ENTER_NOTE = 103;

	private ViewGroup mChoiseList = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The same view opens the editor and, after a result, shows the note text.
		findViewById(R.id.enter_note).setOnClickListener(this);

		mChoiseList = (ViewGroup) findViewById(R.id.choise_list);
		// Filling must come before onSetCurrentSelection, because setSelected only walks children
		// already in the list.
		onFillList(mChoiseList, getLayoutInflater());
		onSetCurrentSelection();
	}

	@Override
	protected void onSetContentView() {
		setContentView(R.layout.roofs_list_with_note);
	}

	@Override
	protected void onSaveRecordData() {
		// choice and note are already on the record
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.enter_note) {
			Intent intent = new Intent(this, EnterNoteActivity.class);
			// The note goes out under the same key that onActivityResult reads it back from, so
			// the editor opens with the current note.
			intent.putExtra("EnterNoteActivity.noteTitle", getString(R.string.enter_note_activity_info_text));
			intent.putExtra("EnterNoteActivity.noteText", getNoteText());
			startActivityForResult(intent, ENTER_NOTE);
		} else if (v.getTag() instanceof Integer) {
			int itemId = (Integer) v.getTag();
			// The highlight is updated before the subclass gets the id.
			setSelected(itemId);
			onItemSelected(itemId);
		} else {
			super.onClick(v);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled editor leaves both the shown note and the subclass untouched.
		if (resultCode == RESULT_OK && requestCode == ENTER_NOTE) {
			String note = data.getStringExtra("EnterNoteActivity.noteText");
			((TextView) findViewById(R.id.enter_note)).setText(note);
			onNoteTextChanged(note);
		}
	}

	/**
	 * Makes a list item for the item with the given id; the caller sets its text and adds it.
	 */
	protected TextView createListItem(LayoutInflater inflater, int itemId) {
		// The list is passed as parent for layout params but the view is not attached (false),
		// because the caller adds it after setting the text.
		TextView itemView = (TextView) inflater.inflate(R.layout.list_item_tal_text, mChoiseList, false);
		itemView.setTag(itemId);
		itemView.setOnClickListener(this);
		return itemView;
	}

	/**
	 * Shows the item with this id as selected and all others as not; -1 selects none.
	 */
	protected void setSelected(int itemId) {
		int count = mChoiseList.getChildCount();
		for (int i = 0; i < count; ++i) {
			View itemView = mChoiseList.getChildAt(i);
			// The boxed id is compared with equals, so it matches the Integer tag by value. With
			// itemId 3, the child tagged 3 is selected and every other child, including untagged
			// ones, is cleared.
			itemView.setSelected(Integer.valueOf(itemId).equals(itemView.getTag()));
		}
	}

	protected abstract void onSetCurrentSelection();

	protected abstract void onFillList(ViewGroup list, LayoutInflater inflater);

	protected abstract void onItemSelected(int itemId);

	protected abstract void onNoteTextChanged(String note);

	protected abstract String getNoteText();
}
