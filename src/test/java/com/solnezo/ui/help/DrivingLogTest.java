/*
 * Exercises the driving log list screen. It covers the automatic route button, which stores a
 * start fix and later turns a second fix into a saved route. It also covers the button's error
 * messages, manual entry, mailing every route, and deleting routes in edit mode. setUp starts the
 * stub server, grants fine and coarse location permission and keeps the application's data
 * manager. The local start method builds the activity and the shadow location manager through
 * which fixes are fed. Routes a test needs are saved before start, so the list is filled when the
 * screen is created.
 */
package com.solnezo.ui.help;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.solnezo.SolneZoApplication;
import com.solnezo.data.DataManager;
import com.solnezo.data.dataTypes.Route;
import com.solnezo.stub.StubServer;
import com.solnezo.ui.help.route.RouteDetailsActivity;
import com.solnezo.ui.help.route.RouteListActivity;

import dk.solnezo.mobileapp.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

/** Job 1: the driving log (RouteListActivity). */
@RunWith(RobolectricTestRunner.class)
public class DrivingLogTest {
	/**
	 * Preference key read directly to check the stored start fix; it must match the key the
	 * activity writes.
	 */
	private static final String PREF_START = "RouteListActivity.AUTOROUTE_STARTPOS";
	private DataManager data;
	private ActivityController<RouteListActivity> controller;
	private RouteListActivity activity;
	private ShadowLocationManager locations;

	@Before
	public void setUp() throws Exception {
		StubServer.ensureStarted();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		data = ((SolneZoApplication) app).getDataManager();
	}

	private void start() {
		controller = Robolectric.buildActivity(RouteListActivity.class).setup();
		activity = controller.get();
		locations = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
	}

	/**
	 * Fixes come from the network provider, the provider each test enables or disables; each fix
	 * is stamped with the current time.
	 */
	private static Location fix(double lat, double lng) {
		Location l = new Location(LocationManager.NETWORK_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		l.setTime(System.currentTimeMillis());
		return l;
	}

	/**
	 * Message text of the most recent alert dialog.
	 */
	private String alertMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void autoButtonStoresStartThenCalculatesSavesAndOpensRoute() throws Exception {
		start();
		locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		Button auto = activity.findViewById(R.id.button_auto);

		auto.performClick();
		// The first click shows a dialog while it waits; the simulated fix and an idle looper end
		// the wait.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		locations.simulateLocation(fix(55.6761, 12.5683)); // Copenhagen
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(activity.getString(R.string.route_list_button_stop), auto.getText().toString());
		// The start is stored as latitude and longitude joined by a comma. The location listener
		// is removed once the fix is in.
		assertEquals("55.6761,12.5683", PreferenceManager.getDefaultSharedPreferences(activity).getString(PREF_START, null));
		assertTrue(locations.getLocationUpdateListeners().isEmpty());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// a screen opened later comes back with the stored start
		assertEquals(auto.getText().toString(), ((Button) Robolectric.setupActivity(RouteListActivity.class)
				.findViewById(R.id.button_auto)).getText().toString());

		// The second click waits for a fix again, and the route result arrives asynchronously
		// after it.
		auto.performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		locations.simulateLocation(fix(56.1629, 10.2039)); // Aarhus
		Intent next = null;
		// Up to 400 passes of 25 ms, about ten seconds. Each pass idles the main looper so posted
		// work runs, then checks for the started details screen.
		for (int i = 0; i < 400 && next == null; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(activity).getNextStartedActivity();
		}
		assertEquals(RouteDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertFalse(progress.isShowing());
		// The saved route is found by the id on the intent. Afterwards the button reads start
		// again and the stored start is cleared.
		Route route = data.getRoute(next.getIntExtra(RouteDetailsActivity.EXTRA_ROUTE_ID, -1));
		assertEquals("København, Danmark", route.getFrom());
		assertEquals("Aarhus, Danmark", route.getTo());
		assertEquals("156.9 km", route.getDistance());
		assertEquals(activity.getString(R.string.route_list_button_start), auto.getText().toString());
		assertNull(PreferenceManager.getDefaultSharedPreferences(activity).getString(PREF_START, null));
	}

	@Test
	public void noProviderAndNoFixInTimeEachShowTheirMessage() {
		start();
		// With the provider disabled, the click shows the no-provider alert instead of waiting.
		locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		activity.findViewById(R.id.button_auto).performClick();
		assertEquals(activity.getString(R.string.route_list_no_location_provider_error_message), alertMessage());

		locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		activity.findViewById(R.id.button_auto).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		// Moving the looper clock ten seconds with no fix lets the wait time out. The progress
		// dialog closes, the no-location alert shows and the listener is removed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertFalse(progress.isShowing());
		assertEquals(activity.getString(R.string.route_list_no_current_location_error_message), alertMessage());
		assertTrue(locations.getLocationUpdateListeners().isEmpty());

		// leaving the screen while it waits ends the wait
		activity.findViewById(R.id.button_auto).performClick();
		// Destroying the screen while it waits must also remove the listener.
		controller.pause().stop().destroy();
		assertTrue(locations.getLocationUpdateListeners().isEmpty());
	}

	/**
	 * Saves a route with every text field set and returns that object; tests use its id
	 * afterwards.
	 */
	private Route saved(String name, String date, String from, String to, String distance, String description) {
		Route r = new Route();
		r.setName(name);
		r.setDate(date);
		r.setFrom(from);
		r.setTo(to);
		r.setDistance(distance);
		r.setDescription(description);
		data.saveRoute(r);
		return r;
	}

	/**
	 * Expected mail text for one route: six lines, each a label, a space and the value, followed
	 * by a blank line. The mail joins these blocks and ends with the footer.
	 */
	private String block(Route r) {
		return activity.getString(R.string.route_details_date) + " " + r.getDate() + "\n"
				+ activity.getString(R.string.route_details_input_from_hint) + " " + r.getFrom() + "\n"
				+ activity.getString(R.string.route_details_input_to_hint) + " " + r.getTo() + "\n"
				+ activity.getString(R.string.route_details_distance) + " " + r.getDistance() + "\n"
				+ activity.getString(R.string.route_details_project_name) + " " + r.getName() + "\n"
				+ activity.getString(R.string.route_details_input_description_hint) + " " + r.getDescription() + "\n\n";
	}

	@Test
	public void manualOpensEmptyDetailsSendMailsEveryRouteAndEditModeDeletes() {
		Route villa = saved("Villa", "01-12-2026", "Odense", "Vejle", "61.0 km", "Tilbud");
		Route carport = saved("Carport", "02-12-2026", "Aarhus", "Randers", "33.4 km", "Opmåling");
		start();
		ListView list = activity.findViewById(R.id.list_route);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.empty_list).getVisibility());
		assertEquals(4, list.getCount()); // top, two routes, bottom

		activity.findViewById(R.id.button_manual).performClick();
		Intent manual = shadowOf(activity).getNextStartedActivity();
		assertEquals(RouteDetailsActivity.class.getName(), manual.getComponent().getClassName());
		// Manual entry opens the details screen without a route id.
		assertFalse(manual.hasExtra(RouteDetailsActivity.EXTRA_ROUTE_ID));

		// Position 2 is the second route, because position 0 is the top row.
		list.performItemClick(null, 2, list.getItemIdAtPosition(2));
		assertEquals(carport.getId(), shadowOf(activity).getNextStartedActivity().getIntExtra(RouteDetailsActivity.EXTRA_ROUTE_ID, -1));

		activity.findViewById(R.id.button_send).performClick();
		Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals(activity.getString(R.string.route_list_email_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
		// Routes are mailed in the order they were saved, then the footer.
		assertEquals(block(villa) + block(carport) + activity.getString(R.string.email_footer), mail.getStringExtra(Intent.EXTRA_TEXT));

		Button edit = activity.findViewById(R.id.title_button);
		// Edit mode relabels the button to OK. Clicking a route then deletes it and opens nothing.
		edit.performClick();
		assertEquals(activity.getString(R.string.button_ok), edit.getText().toString());
		list.performItemClick(null, 1, list.getItemIdAtPosition(1));
		assertNull(data.getRoute(villa.getId()));
		assertEquals(1, data.getRouteList().size());
		assertNull(shadowOf(activity).getNextStartedActivity());
		// After the first delete, the remaining route has moved up to position 1.
		list.performItemClick(null, 1, list.getItemIdAtPosition(1));
		assertTrue(data.getRouteList().isEmpty());
		// Deleting the last route hides the list and the edit button, shows the empty view and
		// resets the label to Edit.
		assertEquals(View.GONE, list.getVisibility());
		assertEquals(View.GONE, edit.getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_list).getVisibility());
		assertEquals(activity.getString(R.string.button_edit), edit.getText().toString());
	}
}
