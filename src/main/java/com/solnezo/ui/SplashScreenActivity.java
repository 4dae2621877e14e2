/*
 * Shows the splash layout and, when NetworkUtils reports a connection, runs DataUpdateAsyncTask
 * over every DataManager.DataType with this screen as listener. The main screen opens in
 * onDataUpdated whatever the success flag is, or at once when offline.
 */
package com.solnezo.ui;

import android.content.Intent;
import android.os.Bundle;

import com.solnezo.SolneZoApplication;
import com.solnezo.data.DataManager;
import com.solnezo.data.DataUpdateAsyncTask;
import com.solnezo.data.NetworkUtils;

import dk.solnezo.mobileapp.R;

/**
 * Launcher screen: when online it brings the five data sets up to date, then opens the main
 * screen. Offline the main screen opens at once.
 */
public class SplashScreenActivity extends FluryActivity implements DataUpdateAsyncTask.DataUpdateListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_screen_activity);

		if (NetworkUtils.isOnline(this)) {
			DataManager dataManager = ((SolneZoApplication) getApplicationContext()).getDataManager();
			new DataUpdateAsyncTask(dataManager, this).execute(DataManager.DataType.values());
		} else {
			openMainScreen();
		}
	}

	@Override
	public void onDataUpdated(boolean success) {
		openMainScreen();
	}

	private void openMainScreen() {
		startActivity(new Intent(this, MainActivity.class));
		// Finishing removes the splash from the back stack, so back from the main screen does not
		// return here.
		finish();
	}
}
