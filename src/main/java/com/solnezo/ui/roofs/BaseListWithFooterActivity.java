/*
 * Adds a list with a free-text footer to the roof step base. onCreate finds the list after the
 * base has set the layout, takes its note view, and then asks the subclass for the title and list
 * content. Item taps go to onListItemSelected or onListItemDeselected, and the base's save path
 * reads the footer through onSaveRecordData.
 */
package com.solnezo.ui.roofs;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.solnezo.data.dataAdapters.EditMode;
import com.solnezo.widgets.SolnezoListViewWithNote;

import dk.solnezo.mobileapp.R;

/**
 * A step with a list (R.id.list, a SolnezoListViewWithNote) whose footer takes free text instead of
 * a listed item. A tap on an item selects it and empties the footer; a tap on the selected one
 * (its text shown selected by the adapter) deselects it. The footer text is handed to
 * onSaveFooterValue when the continue button saves.
 */
public abstract class BaseListWithFooterActivity extends BaseChooseActivity implements AdapterView.OnItemClickListener {

	protected SolnezoListViewWithNote mList = null;

	protected EditText mListNote = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mList = (SolnezoListViewWithNote) findViewById(R.id.list);
		mList.setOnItemClickListener(this);
		mListNote = mList.getNoteView();

		onSetViewTitle((TextView) findViewById(R.id.title));
		onFillList();
	}

	protected void setAdapter(ArrayAdapter<?> adapter) {
		// Adapters that implement EditMode are told whether the step was opened in edit mode
		// before they are attached.
		if (adapter instanceof EditMode) {
			((EditMode) adapter).enableEditMode(mEditMode);
		}
		mList.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		View text = view.findViewById(R.id.text);
		// Selection is read from the row's text view, so a row without R.id.text always counts as
		// unselected.
		if (text != null && text.isSelected()) {
			onListItemDeselected();
		} else {
			// Clearing the footer first keeps a typed value and a chosen item from both being
			// saved.
			mListNote.setText("");
			onListItemSelected((int) id);
		}
	}

	@Override
	protected void onSaveRecordData() {
		onSaveFooterValue(mListNote.getText().toString());
	}

	protected abstract void onSetViewTitle(TextView title);

	protected abstract void onFillList();

	protected abstract void onSaveFooterValue(String value);

	protected abstract void onListItemSelected(int itemId);

	protected abstract void onListItemDeselected();
}
