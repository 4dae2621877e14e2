/*
 * Wraps the fragment's visible period in a Flurry session tied to its host activity, so subclasses
 * that override onStart or onStop must call super.
 */
package com.solnezo.ui;

import android.app.Fragment;

import com.flurry.android.FlurryAgent;

/**
 * Base of the app's tab fragments: opens the analytics session when the fragment starts and
 * closes it when it stops.
 */
public class FluryFragment extends Fragment {

	@Override
	public void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(getActivity(), "YOUR_FLURRY_API_KEY");
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(getActivity());
	}
}
