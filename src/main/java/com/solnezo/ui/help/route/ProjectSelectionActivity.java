/*
 * Shows every project the application's DataManager returns and hands the tapped one back to the
 * activity that started it. onCreate fills the list through ProjectAdapter. A tap puts the row id
 * into the result under EXTRA_SELECTED_PROJECT_ID and finishes with RESULT_OK. Back finishes with
 * RESULT_CANCELED and no extra.
 */
package com.solnezo.ui.help.route;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.solnezo.SolneZoApplication;
import com.solnezo.data.DataManager;
import com.solnezo.data.dataAdapters.ProjectAdapter;
import com.solnezo.data.dataTypes.Project;
import com.solnezo.ui.FluryActivity;
import com.solnezo.widgets.SolnezoListView;

import dk.solnezo.mobileapp.R;

import java.util.List;

public class ProjectSelectionActivity extends FluryActivity implements AdapterView.OnItemClickListener {

	/** Intent name of the activity response's parameter */
	public static final String EXTRA_SELECTED_PROJECT_ID = "ProjectSelectionActivity.selected_project_name";
	
	/**
	 * Taken from the application object in onCreate, before the list is filled.
	 */
	private DataManager mDataManager;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.project_selection_activity);
		
		((TextView) findViewById(R.id.title)).setText(R.string.project_selection_title);
		
		mDataManager = ((SolneZoApplication)getApplicationContext()).getDataManager();

		SolnezoListView projectsList = (SolnezoListView) findViewById(R.id.list_projects);
		projectsList.setOnItemClickListener(this);
		
    	List<Project> projects = mDataManager.getAllProjects();
		ProjectAdapter adapter = new ProjectAdapter(this, projects);
    	projectsList.setAdapter(adapter);
    	
    	// An empty list keeps whatever visibility the layout declares.
    	if(adapter.getCount() > 0) projectsList.setVisibility(View.VISIBLE);
	}

	@Override
	public void onItemClick(AdapterView<?> list, View view, int position, long id) {
		
		Intent result = new Intent();
		// The adapter's row id is narrowed to int, because the caller reads it back with
		// getIntExtra.
		result.putExtra(EXTRA_SELECTED_PROJECT_ID, (int) id);
		setResult(RESULT_OK, result);
		finish();
	}

	@Override
	public void onBackPressed() {
		// The result is set before the superclass finishes the activity, so the caller sees a
		// non-OK code and ignores the selection.
		setResult(RESULT_CANCELED);
		super.onBackPressed();
	}
}
