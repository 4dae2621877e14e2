/*
 * Lists saved routes and records a new route from two location fixes. The first tap on the auto
 * button takes a network fix as the start and keeps it in default shared preferences; the next tap
 * takes a second fix as the end and hands both to a RouteCalculationTask, whose result is saved
 * and opened. The list is reloaded from the DataManager on every resume, edit mode turns item taps
 * into deletions, and send shares every route as plain text. A Handler-posted cancel task limits
 * each wait for a fix, and it is removed when a fix arrives or the screen is destroyed.
 */
package com.solnezo.ui.help.route;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.solnezo.SolneZoApplication;
import com.solnezo.data.DataManager;
import com.solnezo.data.RouteCalculationTask;
import com.solnezo.data.dataAdapters.RouteAdapter;
import com.solnezo.data.dataTypes.Route;
import com.solnezo.ui.FluryActivity;
import com.solnezo.widgets.SolnezoListView;

import dk.solnezo.mobileapp.R;

import java.util.List;

public class RouteListActivity extends FluryActivity implements View.OnClickListener, AdapterView.OnItemClickListener, LocationListener, RouteCalculationTask.RouteCalculationListener {

	/**
	 * Holds the pending start as "latitude,longitude" only between the first and second fix, so a
	 * started route survives the activity being closed and recreated.
	 */
	private static final String PREF_AUTO_ROUTE_START_POSITION = "RouteListActivity.AUTOROUTE_STARTPOS";
	
	/**
	 * Milliseconds for postDelayed: a fix has ten seconds to arrive before mCancelTask runs.
	 */
	private static final int LOCATION_SCAN_TIMEOUT = 10000;
	
	private DataManager mDataManager;
	private SolnezoListView mRouteList = null;
	private RouteAdapter mRouteAdapter = null;
	/**
	 * Pending start fix, e.g. "55.6,12.5". When it is null the next fix becomes a start; otherwise
	 * the next fix becomes the end of the route.
	 */
	private String mStartLocation = null;
	private ProgressDialog mProgressIndicator = null;
	private Handler mHandler = null;
	private Runnable mCancelTask = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.route_list_activity);
		((TextView)findViewById(R.id.title)).setText(R.string.route_list_title);
		findViewById(R.id.button_auto).setOnClickListener(this);
		findViewById(R.id.button_manual).setOnClickListener(this);
		findViewById(R.id.button_send).setOnClickListener(this);
		Button titleButton = ((Button)findViewById(R.id.title_button));
		titleButton.setText(R.string.button_edit);
		titleButton.setOnClickListener(this);
		titleButton.setBackgroundResource(R.drawable.button_title_grey_selector);
		titleButton.setVisibility(View.VISIBLE);
		
		mDataManager = ((SolneZoApplication) this.getApplicationContext()).getDataManager();

		mRouteList = (SolnezoListView) findViewById(R.id.list_route);
		mRouteList.setOnItemClickListener(this);
		
		// Restoring the pending start here relabels the auto button as stop and makes the next fix
		// complete the route, even after a restart.
		mStartLocation = PreferenceManager.getDefaultSharedPreferences(this).getString(PREF_AUTO_ROUTE_START_POSITION, null);
		if (mStartLocation != null)
		{
			((Button)findViewById(R.id.button_auto)).setText(R.string.route_list_button_stop);
		}
		
		mHandler = new Handler();
		// Runs only when no fix arrived in time, because onLocationChanged removes it as soon as a
		// fix comes in.
		mCancelTask = new Runnable() {
			@Override
			public void run() {
				if (mProgressIndicator != null)
				{
					mProgressIndicator.dismiss();
				}
				// A fix arriving later must not record a start or a route.
				stopListenForLoacation();
				AlertDialog.Builder builder = new AlertDialog.Builder(RouteListActivity.this);
				builder.setMessage(R.string.route_list_no_current_location_error_message);
				builder.setPositiveButton(R.string.close, null);
				builder.show();
			}
		};
	}

	
	
	@Override
	protected void onResume() 
	{
		super.onResume();

		// A fresh adapter on each resume picks up routes saved or changed in RouteDetailsActivity.
		List<Route> routes = mDataManager.getRouteList();
		mRouteAdapter = new RouteAdapter(this, routes);
		mRouteList.setAdapter(mRouteAdapter);
		
		// With no routes, the edit and send buttons are hidden along with the list, so neither can
		// be used on an empty list.
		if (mRouteAdapter.getCount() > 0)
		{
			showRouteList();
		}
		else
		{
			hideRouteList();
		}
	}

	
	
	@Override
	protected void onDestroy()
	{
		// A wait for a fix ends with the screen.
		mHandler.removeCallbacks(mCancelTask);
		stopListenForLoacation();
		super.onDestroy();
	}

	
	
	@Override
	public void onClick(View view) 
	{
		switch (view.getId())
		{
		case R.id.button_auto:
			// Both branches start a location request. Whether the fix becomes a start or an end is
			// decided in onLocationChanged from mStartLocation.
			if (mStartLocation == null) // current location
			{
				startListenForLocation();
			}
			else
			{
				startListenForLocation();
			}
			break;
			
		case R.id.button_manual:
			Intent intent = new Intent(this, RouteDetailsActivity.class);
			startActivity(intent);
			break;
			
		case R.id.button_send:
			send();
			break;
			
		// Edit mode and the button label switch together between Edit and OK.
		case R.id.title_button:
			if (mRouteAdapter.isInEditMode())
			{
				mRouteAdapter.setEditMode(false);
				((Button)view).setText(R.string.button_edit);
			}
			else
			{
				mRouteAdapter.setEditMode(true);
				((Button)view).setText(R.string.button_ok);
			}
			break;
			
		default:
			break;
		}
	}



	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		if (mRouteAdapter.isInEditMode())
		{
			// The adapter index is one less than the list position, so a tap at position 1 removes
			// adapter item 0. Storage is updated before the adapter.
			Route route = mRouteAdapter.getItem(position-1);
			mDataManager.deleteRoute(route.getId());
			mRouteAdapter.remove(mRouteAdapter.getItem(position-1));
			
			// When the last route goes, edit mode ends and the label resets, because hideRouteList
			// hides that button.
			if (mRouteAdapter.getCount() == 0)
			{
				mRouteAdapter.setEditMode(false);
				((Button)findViewById(R.id.title_button)).setText(R.string.button_edit);
				hideRouteList();
			}
		}
		else
		{
			Intent intent = new Intent(RouteListActivity.this, RouteDetailsActivity.class);
			// The route id is the row id the adapter reports, cast to int.
			intent.putExtra("RouteDetailsActivity.route_id", (int)id);
			startActivity(intent);
		}
	}
	
	
	
	private void startListenForLocation()
	{
		System.out.println("startListenForLocation");

		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		
		// Only the network provider is used. If it is off, only an alert is shown; no request or
		// timeout is started.
		if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
		{
			// The indeterminate, non-cancelable dialog stays up until a start fix, the timeout or
			// the route result dismisses it.
			mProgressIndicator = ProgressDialog.show(this, null, getString(R.string.route_list_progress_message), true, false);
			
			// Zero minimum time and distance make the first available fix reach onLocationChanged,
			// which then removes the updates.
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
	
			mHandler.postDelayed(mCancelTask, LOCATION_SCAN_TIMEOUT);
		}
		else
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.route_list_no_location_provider_error_message);
			builder.setPositiveButton(R.string.close, null);
			builder.show();
		}
	}

	
	
	private void stopListenForLoacation()
	{
		System.out.println("stopListenForLoacation");
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		locationManager.removeUpdates(this);
	}


	
	@Override
	public void onLocationChanged(Location location) 
	{
		// Cancelling the timeout first keeps the no-location alert from appearing after a valid
		// fix.
		mHandler.removeCallbacks(mCancelTask);
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = prefs.edit();
		Button btn = (Button)findViewById(R.id.button_auto);
		
		if (mStartLocation == null)
		{
			if (mProgressIndicator != null)
			{
				mProgressIndicator.dismiss();
				mProgressIndicator = null;
			}
			mStartLocation = String.valueOf(location.getLatitude()) + "," + String.valueOf(location.getLongitude());
			editor.putString(PREF_AUTO_ROUTE_START_POSITION, mStartLocation);
			btn.setText(R.string.route_list_button_stop);
		}
		else
		{
			// For an end fix the progress dialog stays open. onRouteCalculationFinished dismisses
			// it when the task reports back.
			RouteCalculationTask routeCalcTask = new RouteCalculationTask(this);
			routeCalcTask.setOrigin(mStartLocation);
			routeCalcTask.setDestination(String.valueOf(location.getLatitude()) + "," + String.valueOf(location.getLongitude()));
			routeCalcTask.execute();
			
			// Clearing the start in both the field and the preferences makes the following tap
			// begin a new route.
			mStartLocation = null;
			editor.remove(PREF_AUTO_ROUTE_START_POSITION);
			btn.setText(R.string.route_list_button_start);
		}
		
		// A single commit covers both branches: a put for a start fix, a remove for an end fix.
		editor.commit();
		
		// Each tap consumes one fix, and updates stop after it.
		stopListenForLoacation();
	}



	@Override
	public void onProviderDisabled(String provider) 
	{
	}



	@Override
	public void onProviderEnabled(String provider) 
	{
	}



	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) 
	{
	}



	@Override
	public void onRouteCalculationStarted() 
	{
	}



	@Override
	public void onRouteCalculationFinished(Route route) 
	{
		if (mProgressIndicator != null)
		{
			mProgressIndicator.dismiss();
			mProgressIndicator = null;
		}
		
		// A null route means the calculation failed and an alert is shown. Otherwise the route is
		// saved before the details screen is opened with its id.
		if (route != null)
		{
			mDataManager.saveRoute(route);
			
			Intent intent = new Intent(this, RouteDetailsActivity.class);
			intent.putExtra("RouteDetailsActivity.route_id", route.getId());
			startActivity(intent);
		}
		else
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.route_list_auto_route_error_message);
			builder.setPositiveButton(R.string.close, null);
			builder.show();
		}
	}
	
	
	
	
	private void send()
	{
		String subject = getString(R.string.route_list_email_subject);
		StringBuilder content = new StringBuilder();
		
		// Each route adds six "label value" lines and a blank line; the footer follows once at the
		// end.
		int idx = 0;
		int count = mRouteAdapter.getCount();
		while (idx < count)
		{
			Route route = mRouteAdapter.getItem(idx++);
			
			content.append(getString(R.string.route_details_date)).append(" ");
			content.append(route.getDate()).append('\n');
			
			content.append(getString(R.string.route_details_input_from_hint)).append(" ");
			content.append(route.getFrom()).append('\n');
			
			content.append(getString(R.string.route_details_input_to_hint)).append(" ");
			content.append(route.getTo()).append('\n');
			
			content.append(getString(R.string.route_details_distance)).append(" ");
			content.append(route.getDistance()).append('\n');
			
			content.append(getString(R.string.route_details_project_name)).append(" ");
			content.append(route.getName()).append('\n');
			
			content.append(getString(R.string.route_details_input_description_hint)).append(" ");
			content.append(route.getDescription()).append('\n').append('\n');
		}

		content.append(getString(R.string.email_footer));
		
		// ACTION_SEND with text/plain, shown through a chooser, lets the user pick any app that
		// accepts text.
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setType("text/plain");
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, content.toString());
		startActivity(Intent.createChooser(emailIntent, getString(R.string.send_email_chooser_title)));
	}
	
	
	
	
	/**
	 * Exact opposite of hideRouteList: the list, edit button and send button swap visibility with
	 * the empty-list view.
	 */
	private void showRouteList()
	{
		mRouteList.setVisibility(View.VISIBLE);
		findViewById(R.id.title_button).setVisibility(View.VISIBLE);
		findViewById(R.id.button_send).setVisibility(View.VISIBLE);
		findViewById(R.id.empty_list).setVisibility(View.GONE);
	}
	
	
	
	
	private void hideRouteList()
	{
		mRouteList.setVisibility(View.GONE);
		findViewById(R.id.title_button).setVisibility(View.GONE);
		findViewById(R.id.button_send).setVisibility(View.GONE);
		findViewById(R.id.empty_list).setVisibility(View.VISIBLE);
	}
}
