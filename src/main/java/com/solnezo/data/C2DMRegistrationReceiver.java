/*
 * Receives the push registration broadcast and passes its registration id to the DataManager's
 * RegisterForPush on a new background thread. Broadcasts with any other action, or without an id,
 * have no effect.
 */
package com.solnezo.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.solnezo.SolneZoApplication;

/**
 * Takes the push service's registration id and registers it with the content server.
 */
public class C2DMRegistrationReceiver extends BroadcastReceiver {

	private static final String TAG = C2DMRegistrationReceiver.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.google.android.c2dm.intent.REGISTRATION".equals(intent.getAction())) {
			final String registrationId = intent.getStringExtra("registration_id");
			Log.i(TAG, "registration id: " + registrationId);
			// A null id means the broadcast delivered no registration, so nothing is sent.
			if (registrationId != null) {
				// The DataManager is looked up on the receiving thread; the runnable captures it
				// and the id as finals.
				final DataManager dataManager = ((SolneZoApplication) context.getApplicationContext()).getDataManager();
				// network access is not allowed on the main thread
				new Thread(new Runnable() {
					@Override
					public void run() {
						dataManager.RegisterForPush(registrationId);
					}
				}).start();
			}
		}
	}
}
