/*
 * Wraps each screen's visible period in a Flurry session, starting it in onStart and ending it in
 * onStop. Subclasses that override either method must call super.
 */
package com.solnezo.ui;

import android.app.Activity;

import com.flurry.android.FlurryAgent;

/**
 * Base of the app's screens: opens the analytics session when the screen starts and closes it
 * when it stops.
 */
public class FluryActivity extends Activity {

	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
}
