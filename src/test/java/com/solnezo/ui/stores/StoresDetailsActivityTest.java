/*
 * Drives StoresDetailsActivity through intents that carry a store id and a show-map flag, after
 * the store has been written to the database with StoreData. One test checks the header texts, the
 * opening-hours rows and the four buttons, reading each activity the screen asked to start from
 * the shadow application. Another checks the error dialog shown when no position is known. The
 * third pins how equal neighbouring days merge into ranges. open, next, text and rows are the
 * helpers that read the screen and the started intents.
 */
package com.solnezo.ui.stores;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnezo.data.dataTypes.StoreItem;

import dk.solnezo.mobileapp.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StoresDetailsActivityTest {

	@Test
	public void showsStoreAndStartsRouteEmailCallAndMap() throws Exception {
		// a store whose hash code is odd
		StoreItem aarhus = StoreData.store(3, "Solnezo Aarhus", "proffbyg", "Randersvej 101", "8200", "Aarhus N", "56.125", "10.25");
		// Monday to Friday are equal, and so are Saturday and Sunday, hence the rows "Man-Fre
		// 7-17" and "Lør-Søn 8-14" expected below.
		StoreData.byg(aarhus, "7-17", "7-17", "7-17", "7-17", "7-17", "8-14", "8-14");
		// Sunday is null, so the proff rows end with Saturday alone as "Lør 7-12".
		StoreData.proff(aarhus, "6-16", "6-16", "6-16", "6-16", "6-16", "7-12", null);
		StoreData.insert(aarhus);
		LocationManager lm = StoreData.locationManager();
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// This last known fix becomes the route's saddr, 55.671875%2012.546875.
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, StoreData.location(55.671875, 12.546875));

		Activity a = open(3, true);
		assertEquals("Solnezo Aarhus", text(a, R.id.txtTitle));
		// Type proffbyg is expected to name both centres.
		assertEquals("Byggecenter & Proffcenter", text(a, R.id.txtType));
		assertEquals("Randersvej 101", text(a, R.id.txtAddress));
		assertEquals("8200 Aarhus N", text(a, R.id.txtCity));
		assertEquals(Arrays.asList("Byggecenter", "Man-Fre 7-17", "Lør-Søn 8-14", "Proffcenter", "Man-Fre 6-16", "Lør 7-12"),
				rows(a));

		a.findViewById(R.id.btnRoute).performClick();
		// next takes the started intents in order, so each click is paired with exactly one call.
		Intent route = next();
		assertEquals(Intent.ACTION_VIEW, route.getAction());
		// saddr is the user's fix and daddr the store's latitude and longitude strings, each pair
		// joined by %20, an encoded space.
		assertEquals("http://maps.google.com/maps?f=d&saddr=55.671875%2012.546875&daddr=56.125%2010.25&hl=en",
				route.getDataString());

		a.findViewById(R.id.btnEmail).performClick();
		Intent email = next();
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertArrayEquals(new String[] {"butik3@example.dk"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));

		a.findViewById(R.id.btnCall).performClick();
		Intent call = next();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		// 70103 is the "7010" prefix plus the id, as StoreData.store builds the phone.
		assertEquals("tel:70103", call.getDataString());

		assertEquals(View.VISIBLE, a.findViewById(R.id.btnMap).getVisibility());
		a.findViewById(R.id.btnMap).performClick();
		Intent map = next();
		assertEquals(StoresMapActivity.class.getName(), map.getComponent().getClassName());
		// The map screen gets the whole StoreItem as a parcelable extra, not just its id.
		assertEquals(3, ((StoreItem) map.getParcelableExtra(StoresMapActivity.EXTRA_STORE_DATA)).getId());
		assertFalse(map.hasFileDescriptors());
	}

	@Test
	public void routeWithoutAnyKnownPositionTellsSoAndOpensNothing() throws Exception {
		StoreData.insert(StoreData.AARHUS);
		// GPS is enabled but no last known location is set, so no fix is known when the route
		// button is pressed.
		shadowOf(StoreData.locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Activity a = open(3, false);
		a.findViewById(R.id.btnRoute).performClick();
		// null means the click started no activity.
		assertNull(next());
		assertEquals(a.getString(R.string.route_list_no_current_location_error_message),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void openingHoursMergeEqualNeighbouringDays() throws Exception {
		// Day labels run Man, Tir, Ons, Tor, Fre, Lør, Søn for Monday to Sunday, and a range joins
		// its first and last day with a dash.
		StoreData.insert(
				StoreData.byg(StoreData.store(11, "A", "byg", "a", "1", "a", "55", "12"), "7-17", "7-17", "7-17", "7-17", "7-17", "7-17", "7-17"),
				StoreData.byg(StoreData.store(12, "B", "byg", "b", "1", "b", "55", "12"), "7-17", "7-17", "7-17", "7-19", "7-17", "7-17", "7-17"),
				StoreData.byg(StoreData.store(13, "C", "byg", "c", "1", "c", "55", "12"), null, "7-17", "7-17", "7-17", "7-17", null, "10-14"));
		// all days equal
		assertEquals(Arrays.asList("Byggecenter", "Man-Søn 7-17"), rows(open(11, false)));
		// a break in the middle
		assertEquals(Arrays.asList("Byggecenter", "Man-Ons 7-17", "Tor 7-19", "Fre-Søn 7-17"), rows(open(12, false)));
		// days without hours get no row, and the days after them still do
		assertEquals(Arrays.asList("Byggecenter", "Tir-Fre 7-17", "Søn 10-14"), rows(open(13, false)));
	}

	private static Activity open(int storeId, boolean showMapButton) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoresDetailsActivity.class)
				.putExtra(StoresDetailsActivity.EXTRA_STORE_ID, storeId)
				.putExtra(StoresDetailsActivity.EXTRA_SHOW_MAP_BUTTON, showMapButton);
		// setup runs create, start, post-create, resume and visible before the activity is
		// returned.
		return Robolectric.buildActivity(StoresDetailsActivity.class, intent).setup().get();
	}

	private static Intent next() {
		// Removes and returns the oldest started intent not yet taken, or null when none is
		// queued.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The opening hours as shown: the labels, and each row as "days hours". */
	private static List<String> rows(Activity a) {
		ViewGroup hours = (ViewGroup) a.findViewById(R.id.opening_hours);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < hours.getChildCount(); i++) {
			// A bare TextView child is a centre label such as "Byggecenter". Any other child is a
			// row whose key and value texts are joined by a space, so "Man-Fre" and "7-17" give
			// "Man-Fre 7-17".
			View row = hours.getChildAt(i);
			rows.add(row instanceof TextView ? ((TextView) row).getText().toString()
					: ((TextView) row.findViewById(R.id.key)).getText() + " " + ((TextView) row.findViewById(R.id.value)).getText());
		}
		return rows;
	}
}
