package com.solnezo.ui.stores;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TabHost;

import com.solnezo.ui.MainActivity;

import dk.solnezo.mobileapp.R;

/**
 * Hosts StoresMapActivity in a one-tab TabHost, because the map is an activity and must run
 * through the fragment's local activity manager.
 */
public class StoresMapFragment extends StoresMapLocalActivityManagerFragment {
	public static final String TAG = StoresMapFragment.class.getSimpleName();
	private TabHost _tabHost;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "onCreate");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.i(TAG, "onCreateView");
		View result = null;
		// The TabHost is kept across view rebuilds so the embedded map activity is not recreated;
		// it is detached from its old parent first because a view can have only one parent (once it
		// is the fragment's view, the fragment manager has already taken it from the container).
		if (_tabHost != null)
		{
			if (_tabHost.getParent() != null) ((ViewGroup)_tabHost.getParent()).removeView(_tabHost);
			result = _tabHost;
		}
		else
		{
			result = inflater.inflate(R.layout.my_map_fragment, container, false);
			Button btnFlipToList = (Button) result.findViewById(R.id.button_flip_to_list);
			btnFlipToList.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MainActivity ma = (MainActivity) getActivity();
					ma.getTabManager().changeTabContent("stores", StoresListFragment.class);
				}
			});

			_tabHost = (TabHost) result.findViewById(android.R.id.tabhost);
			// setup with the local activity manager is required before adding a tab whose content
			// is an Intent.
			_tabHost.setup(getLocalActivityManager());
			// This intent has no extras, so the map shows every store.
			TabHost.TabSpec spec = _tabHost.newTabSpec("map").setIndicator("map").setContent(new Intent(getActivity(), StoresMapActivity.class));
			_tabHost.addTab(spec);
		}
		return result;
	}

}
