/*
 * Roofs variant of the shared projects list. It loads projects of LIST_TYPE_ROOFS and stamps newly
 * created projects with that type. A chosen project opens in RoofsProjectDetailsActivity under
 * "project_id", and the catalogue button logs a "Katalog" event before opening the roofs
 * catalogue.
 */
package com.solnezo.ui.roofs;

import android.content.Intent;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.solnezo.data.dataTypes.Project;
import com.solnezo.ui.AbstractProjectsListFragment;

import dk.solnezo.mobileapp.R;

import java.util.List;

public class RoofsProjectsListFragment extends AbstractProjectsListFragment {

	@Override
	protected List<Project> loadListContent() {
		return mDataManager.getProjectsForType(LIST_TYPE_ROOFS);
	}

	@Override
	protected void onProjectOpen(int id) {
		Intent intent = new Intent(getActivity(), RoofsProjectDetailsActivity.class);
		intent.putExtra("project_id", id);
		
		startActivity(intent);
	}

	@Override
	protected void onSetProjectType(Project project) {
		// This must be the same type that loadListContent queries, or new projects would not
		// appear in this list.
		project.setType(LIST_TYPE_ROOFS);
	}

	@Override
	protected void onSetWindowTitle(TextView title) {
		title.setText(R.string.roofs_projects_list_main_title);
	}

	@Override
	protected void onCatalogClick() {
		FlurryAgent.logEvent("Katalog");
		startActivity(new Intent(getActivity(), RoofsCatalogActivity.class));
	}
}
