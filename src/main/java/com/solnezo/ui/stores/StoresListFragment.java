/*
 * Runs the list side of the stores tab. The full store list fills a ListView through
 * StoresAdapter, and every edit of the search field replaces the adapter with the data manager's
 * filtered list. A row tap starts StoresDetailsActivity for that store with its map button on. The
 * title button swaps the tab's content for StoresMapFragment.
 */
package com.solnezo.ui.stores;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solnezo.SolneZoApplication;
import com.solnezo.data.DataManager;
import com.solnezo.data.dataAdapters.StoresAdapter;
import com.solnezo.ui.FluryFragment;
import com.solnezo.ui.MainActivity;

import dk.solnezo.mobileapp.R;

/**
 * Store list of the stores tab. The search field filters by name or address; a tap opens the
 * store's details, and the title button flips the tab to the map.
 */
public class StoresListFragment extends FluryFragment implements View.OnClickListener,
																  AdapterView.OnItemClickListener,
																  TextWatcher {

	private DataManager mDataManager;
	private ListView mStoresList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Taken from the application object in onCreate, which Android calls before onCreateView
		// reads it.
		mDataManager = ((SolneZoApplication) getActivity().getApplicationContext()).getDataManager();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.stores_list_fragment, container, false);
		((TextView) root.findViewById(R.id.title)).setText(R.string.search_store_title);

		Button flipButton = (Button) root.findViewById(R.id.title_button);
		flipButton.setText(R.string.store_details_map);
		flipButton.setVisibility(View.VISIBLE);
		flipButton.setOnClickListener(this);

		mStoresList = (ListView) root.findViewById(R.id.list_stores);
		mStoresList.setOnItemClickListener(this);
		// Starts unfiltered, since a new view's search field is empty.
		mStoresList.setAdapter(new StoresAdapter(getActivity(), mDataManager.getStroreList()));

		((EditText) root.findViewById(R.id.searchInput)).addTextChangedListener(this);
		return root;
	}

	@Override
	public void onClick(View v) {
		MainActivity ma = (MainActivity) getActivity();
		// Only the title button registers this listener, so any click swaps the tab. The cast
		// needs the fragment to sit in MainActivity.
		ma.getTabManager().changeTabContent("stores", StoresMapFragment.class);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Row ids are store ids (see StoresAdapter).
		Intent intent = new Intent(getActivity(), StoresDetailsActivity.class);
		// The long row id is narrowed to int for the extra.
		intent.putExtra(StoresDetailsActivity.EXTRA_STORE_ID, (int) id);
		intent.putExtra(StoresDetailsActivity.EXTRA_SHOW_MAP_BUTTON, true);
		startActivity(intent);
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Each change builds a new adapter instead of filtering the old one; an emptied field
		// passes an empty string.
		mStoresList.setAdapter(new StoresAdapter(getActivity(), mDataManager.getFilterStroreList(s.toString())));
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
