/*
 * Base screen listing one project's records. onCreate wires the layout, top bar and title button,
 * and onResume reads the project id and rebuilds the RecordAdapter from DataManager. The title
 * button toggles the adapter's edit mode: in edit mode a tapped row is deleted, otherwise it is
 * opened through onRecordOpen. Subclasses supply the title, top bar buttons, email body and
 * attachments and reactions to new records, and call createNewRecord to add one. showRecordsList
 * and hideRecordsList keep the list, buttons and empty placeholder in step with whether records
 * exist.
 */
package com.solnezo.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solnezo.SolneZoApplication;
import com.solnezo.data.DataManager;
import com.solnezo.data.dataAdapters.RecordAdapter;
import com.solnezo.data.dataTypes.Record;
import com.solnezo.widgets.SolnezoListView;

import dk.solnezo.mobileapp.R;

import java.util.ArrayList;
import java.util.List;

abstract public class AbstractProjectDetailsActivity extends FluryActivity implements View.OnClickListener,
		RecordAdapter.RecordItemListener
{
	public static final String EXTRA_PROJECT_ID = "project_id";

	private static final int INVALID_PROJECT_ID = -1;

	private int mProjectId;

	protected RecordAdapter mAdapter;

	private EditText mElementName = null;

	private SolnezoListView mListView = null;

	protected DataManager mDataManager;;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.projects_details_activity);

		onSetWindowTitle((TextView)findViewById(R.id.title));

		// setup top bar buttons
		findViewById(R.id.button_inquiry).setOnClickListener(this);
		onSetupTopBarButtons(findViewById(R.id.top_bar));

		Button button = (Button)findViewById(R.id.title_button);
		button.setText(R.string.button_edit);
		button.setOnClickListener(this);
		button.setBackgroundResource(R.drawable.button_title_grey_selector);
		button.setVisibility(View.VISIBLE);

		mElementName = (EditText)findViewById(R.id.edit_name);
		mListView = (SolnezoListView)findViewById(R.id.list_elements);

		mDataManager = ((SolneZoApplication)getApplicationContext()).getDataManager();
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// The id is read on every resume; if the extra is missing, no adapter is built and onClick
		// ignores every button.
		Intent intent = getIntent();
		mProjectId = intent.getIntExtra(EXTRA_PROJECT_ID, INVALID_PROJECT_ID);
		if (mProjectId != INVALID_PROJECT_ID) {
			List<Record> items = mDataManager.getRecords(mProjectId);
			// Rebuilding the adapter on each resume picks up records added or edited on other
			// screens.
			mAdapter = new RecordAdapter(this, items, this);
			mListView.setAdapter(mAdapter);

			if (mAdapter.getCount() > 0) {
				showRecordsList();
			}
			else {
				hideRecordsList();
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		if (mProjectId != INVALID_PROJECT_ID) {
			switch (v.getId()) {
				case R.id.top_bar_btn1:
					onTopBarButton1Click();
					break;

				case R.id.top_bar_btn2:
					onTopBarButton2Click();
					break;

				case R.id.button_inquiry:
					inquiryPrice();
					break;

				case R.id.title_button:
					// The label names what the next tap does: Edit while browsing, OK while
					// editing.
					if (mAdapter.isInEditMode()) {
						mAdapter.setEditMode(false);
						((Button)v).setText(R.string.button_edit);
					}
					else {
						mAdapter.setEditMode(true);
						((Button)v).setText(R.string.button_ok);
					}
					break;
			}
		}
	}

	@Override
	public void onItemClick(int position, long id)
	{
		// In edit mode a tap deletes the row at once, with no confirmation.
		if (mAdapter.isInEditMode()) {
			deleteRecord(position);
		}
		else {
			onRecordOpen((int)id);
		}
	}

	@Override
	public void onCountEditDone(int position, long id, TextView countView)
	{
		Record record = mAdapter.getItem(position);
		try {
			// Non-numeric input, such as an empty field, throws NumberFormatException; the record
			// then keeps its old count and is not saved.
			int count = Integer.parseInt(countView.getText().toString());
			record.setCount(count);
			mDataManager.saveRecord(record);
		}
		catch (NumberFormatException e) {
		}
		// The view is rewritten with the stored count and its suffix, so rejected input is
		// replaced by the previous value.
		countView.setText(record.getCount() + " " + getString(R.string.project_details_count_suffix));
		// Moving focus to the title icon takes it off the count field.
		findViewById(R.id.title_icon).requestFocus();
	}

	protected abstract void onSetWindowTitle(TextView titleView);

	protected abstract void onSetupTopBarButtons(View topBar);

	protected abstract void onTopBarButton1Click();

	protected abstract void onTopBarButton2Click();

	protected abstract void onNewRecordCreated(Record record);

	protected abstract void onFormEmail(StringBuilder builder, ArrayList<Uri> attachments);

	protected abstract void onRecordOpen(int recordId);

	private void deleteRecord(int position)
	{
		Record record = mAdapter.getItem(position);
		// The database row goes first, then the adapter entry that position refers to.
		mDataManager.deleteRecord(record.getId());

		mAdapter.remove(record);
		mAdapter.notifyDataSetChanged();

		// Deleting the last record leaves edit mode and resets the button label, so the empty
		// screen carries no stale state.
		if (mAdapter.getCount() == 0) {
			mAdapter.setEditMode(false);

			Button button = (Button)findViewById(R.id.title_button);
			button.setText(R.string.button_edit);

			hideRecordsList();
		}
	}

	protected void createNewRecord(String itemtype)
	{
		String name;
		Record record = new Record();

		record.setItemtype(itemtype);
		record.setProjectId(mProjectId);
		// This first save comes before the name is chosen, and the default name below reads
		// record.getId(); a second save stores the name.
		mDataManager.saveRecord(record);

		name = mElementName.getText().toString();
		mElementName.setText("");

		// An empty name field gets the type's label, a space and the id, e.g. door with id 7 gives
		// the doors label then " 7"; any type other than window or door gets the roof label.
		if (name.length() == 0) {
			StringBuilder builder = new StringBuilder();

			if (itemtype.equals("window")) {
				builder.append(getString(R.string.project_details_windows));
			}
			else if (itemtype.equals("door")) {
				builder.append(getString(R.string.project_details_doors));
			}
			else {
				builder.append(getString(R.string.project_details_roof));
			}
			builder.append(' ');
			builder.append(record.getId());
			name = builder.toString();
		}

		record.setName(name);
		mDataManager.saveRecord(record);

		mAdapter.add(record);
		if (mAdapter.getCount() > 0) {
			showRecordsList();
		}

		((Button)findViewById(R.id.title_button)).setText(R.string.button_edit);

		onNewRecordCreated(record);
	}

	private void inquiryPrice()
	{
		String subject = getString(R.string.project_details_email_subject)
				+ " " + mDataManager.getProject(mProjectId).getName();

		StringBuilder content = new StringBuilder();
		ArrayList<Uri> attachments = new ArrayList<Uri>();

		// Subclasses add the body and attachment URIs first, so the footer always ends the text.
		onFormEmail(content, attachments);
		content.append(getString(R.string.email_footer));

		sendEmail(subject, content.toString(), attachments);
	}

	protected void sendEmail(String subject, String content, ArrayList<Uri> attachments)
	{
		// ACTION_SEND_MULTIPLE lets the attachment list travel as one EXTRA_STREAM list, even when
		// it is empty.
		Intent sendIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);

		sendIntent.setType("plain/text");

		sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		sendIntent.putExtra(Intent.EXTRA_TEXT, content);
		sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, attachments);

		startActivity(Intent.createChooser(sendIntent, getString(R.string.send_email_chooser_title)));
	}

	/**
	 * hideRecordsList is the exact inverse, showing only the empty placeholder.
	 */
	private void showRecordsList()
	{
		mListView.setVisibility(View.VISIBLE);
		findViewById(R.id.title_button).setVisibility(View.VISIBLE);
		findViewById(R.id.button_inquiry).setVisibility(View.VISIBLE);
		findViewById(R.id.empty_list).setVisibility(View.GONE);
	}

	private void hideRecordsList()
	{
		mListView.setVisibility(View.GONE);
		findViewById(R.id.title_button).setVisibility(View.GONE);
		findViewById(R.id.button_inquiry).setVisibility(View.GONE);
		findViewById(R.id.empty_list).setVisibility(View.VISIBLE);
	}
}
