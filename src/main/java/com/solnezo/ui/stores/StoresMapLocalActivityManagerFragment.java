/*
 * Gives subclasses a LocalActivityManager tied to this fragment. It is created in onCreate, and
 * each later life-cycle callback calls super and then the matching dispatch method.
 * getLocalActivityManager returns null until onCreate has run.
 */
package com.solnezo.ui.stores;

import android.app.LocalActivityManager;
import android.os.Bundle;

import com.solnezo.ui.FluryFragment;

/**
 * Fragment that owns a LocalActivityManager, so activities (the map) can run inside it. The
 * fragment's life-cycle is passed on to the manager, and the manager's state is kept in the
 * fragment's saved state.
 */
public class StoresMapLocalActivityManagerFragment extends FluryFragment {

	private static final String KEY_STATE_BUNDLE = "localActivityManagerState";

	private LocalActivityManager mLocalActivityManager;

	protected LocalActivityManager getLocalActivityManager() {
		return mLocalActivityManager;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle state = null;
		if (savedInstanceState != null) {
			state = savedInstanceState.getBundle(KEY_STATE_BUNDLE);
		}
		// true selects single-activity mode. A new manager is built on every create, and
		// dispatchCreate restores the saved bundle, or nothing on a first start.
		mLocalActivityManager = new LocalActivityManager(getActivity(), true);
		mLocalActivityManager.dispatchCreate(state);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBundle(KEY_STATE_BUNDLE, mLocalActivityManager.saveInstanceState());
	}

	@Override
	public void onResume() {
		super.onResume();
		mLocalActivityManager.dispatchResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		// The host activity's isFinishing tells the manager whether its activities are finishing
		// too.
		mLocalActivityManager.dispatchPause(getActivity().isFinishing());
	}

	@Override
	public void onStop() {
		super.onStop();
		mLocalActivityManager.dispatchStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mLocalActivityManager.dispatchDestroy(getActivity().isFinishing());
	}
}
