/*
 * Exercises StoresMapActivity against the Maps classes in stubs. It covers the store pins in the
 * second overlay, the zoom after the first location fix, the balloon opened by tapping a pin, and
 * a single store passed in by intent. setUp writes the three StoreData stores before each test.
 * fix sends a location through the map activity's own LocationManager and idles the looper so that
 * queued work runs. assertShows checks the centre and spans in microdegrees. tap sends a down and
 * up pair, and MapView turns the up into a tap on the geo point under it.
 */
package com.solnezo.ui.stores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.solnezo.RealTabHost;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.solnezo.ui.MainActivity;

import dk.solnezo.mobileapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class, RealTabHost.NoSdkSandbox.class})
public class StoresMapActivityTest {

	@Before
	public void setUp() throws Exception {
		StoreData.insert(StoreData.NORREBRO, StoreData.VALBY, StoreData.AARHUS);
	}

	@Test
	public void storesTabShowsPinsZoomsOnFirstFixAndOpensStoreFromBalloon() {
		MainActivity main = StoreData.storesTab();
		StoresMapFragment fragment = (StoresMapFragment) main.getFragmentManager().findFragmentByTag("stores");
		// The map fragment hosts StoresMapActivity through its LocalActivityManager under the id
		// map.
		StoresMapActivity map = (StoresMapActivity) fragment.getLocalActivityManager().getActivity("map");
		MapView mapView = (MapView) map.findViewById(R.id.mapView);
		// The second overlay is expected to hold one item per stored store, three here.
		assertEquals(3, ((ItemizedOverlay<?>) mapView.getOverlays().get(1)).size());

		// user just south-west of Nørrebro: the map zooms in on both, centred between them
		fix(map, 55.671875, 12.546875);
		// The centre is the integer midpoint of user and Nørrebro: (55671875 + 55687500) / 2 =
		// 55679687.5, cut to 55679687. Longitude gives 12554687 the same way.
		assertShows(mapView, 55679687, 12554687, 55671875, 12546875, 55687500, 12562500);

		// a tap in the middle of the map hits the nearest pin, Nørrebro
		tap(mapView, mapView.getWidth() / 2, mapView.getHeight() / 2);
		// The tap in the middle reads back as the map centre. Nørrebro lies 7813 microdegrees from
		// it each way, nearer than both other stores, so ItemizedOverlay hands the tap to
		// Nørrebro's pin.
		View balloonName = map.findViewById(R.id.shop_name);
		assertTrue(balloonName.isShown());
		assertEquals("Solnezo Nørrebro", ((TextView) map.findViewById(R.id.shop_name)).getText().toString());
		assertEquals("Nørrebrogade 10", ((TextView) map.findViewById(R.id.adress)).getText().toString());

		map.findViewById(R.id.balloon_button).performClick();
		Intent details = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(StoresDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals(1, details.getIntExtra(StoresDetailsActivity.EXTRA_STORE_ID, 0));

		// the next tap on the map only closes the balloon
		tap(mapView, 0, 0);
		assertFalse(balloonName.isShown());
	}

	@Test
	public void nearestStoreWinsTheFirstFixZoom() {
		StoresMapActivity map = Robolectric.buildActivity(StoresMapActivity.class).setup().get();
		MapView mapView = (MapView) map.findViewById(R.id.mapView);
		// near Aarhus, far from the two stores in Copenhagen
		fix(map, 56.109375, 10.234375);
		// The centre is the midpoint of user and Aarhus with the halves cut down: 56117187 and
		// 10242187.
		assertShows(mapView, 56117187, 10242187, 56109375, 10234375, 56125000, 10250000);
	}

	@Test
	public void storePassedInIsTheOnlyPin() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoresMapActivity.class)
				.putExtra(StoresMapActivity.EXTRA_STORE_DATA, StoreData.VALBY);
		StoresMapActivity map = Robolectric.buildActivity(StoresMapActivity.class, intent).setup().get();
		MapView mapView = (MapView) map.findViewById(R.id.mapView);
		assertEquals(1, ((ItemizedOverlay<?>) mapView.getOverlays().get(1)).size());
		// Nørrebro is nearer, but only Valby is on the map
		fix(map, 55.671875, 12.546875);
		// The centre lies between the user and Valby, at 55648437 and 12523437, even though
		// Nørrebro is nearer the user.
		assertShows(mapView, 55648437, 12523437, 55671875, 12546875, 55625000, 12500000);
	}

	/** The map's own LocationManager: Robolectric keeps one per context. */
	private static void fix(Context map, double lat, double lon) {
		// simulateLocation reaches the listeners registered on this manager. Idling then runs what
		// was posted to the main looper.
		shadowOf((LocationManager) map.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(StoreData.location(lat, lon));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The map is centred as given, zoomed in (under a degree), and shows the user and the store. */
	private static void assertShows(MapView mapView, int lat, int lon, int... userAndStore) {
		// For example, Nørrebro sits 7813 from the centre latitude 55679687, so the latitude span
		// must be at least 15626 and under 1000000.
		GeoPoint c = mapView.getMapCenter();
		assertEquals(lat, c.getLatitudeE6());
		assertEquals(lon, c.getLongitudeE6());
		assertTrue(mapView.getLatitudeSpan() < 1000000);
		for (int i = 0; i < userAndStore.length; i += 2) {
			assertTrue(Math.abs(userAndStore[i] - lat) * 2 <= mapView.getLatitudeSpan());
			assertTrue(Math.abs(userAndStore[i + 1] - lon) * 2 <= mapView.getLongitudeSpan());
		}
	}

	private static void tap(View v, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// Down and up share the down time t. MapView here acts only on the up.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
