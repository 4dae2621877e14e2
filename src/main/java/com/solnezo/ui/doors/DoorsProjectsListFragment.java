/*
 * Plugs door and window behaviour into AbstractProjectsListFragment. The list loads projects of
 * LIST_TYPE_DOORS, new projects get that type, opening a project starts the details screen with
 * its id under project_id, and the catalog button logs an analytics event before opening the
 * catalog.
 */
package com.solnezo.ui.doors;

import android.content.Intent;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.solnezo.data.dataTypes.Project;
import com.solnezo.ui.AbstractProjectsListFragment;

import dk.solnezo.mobileapp.R;

import java.util.List;

/**
 * Door and window projects list. Type 0 both filters the list and is stamped on new projects, so
 * the two values must stay equal.
 */
public class DoorsProjectsListFragment extends AbstractProjectsListFragment {

	@Override
	protected List<Project> loadListContent() {
		return mDataManager.getProjectsForType(LIST_TYPE_DOORS);
	}

	@Override
	protected void onProjectOpen(int id) {
		Intent intent = new Intent(getActivity(), DoorsProjectDetailsActivity.class);
		intent.putExtra("project_id", id);
		
		startActivity(intent);
	}

	@Override
	protected void onSetProjectType(Project project) {
		project.setType(LIST_TYPE_DOORS);
	}

	@Override
	protected void onSetWindowTitle(TextView title) {
		title.setText(R.string.projects_list_main_title);
	}

	@Override
	protected void onCatalogClick() {
		// Logged before the catalog opens, so the tap is counted even if the user leaves the
		// catalog at once.
		FlurryAgent.logEvent("Katalog");
		startActivity(new Intent(getActivity(), DoorsCatalogActivity.class));
	}
}
