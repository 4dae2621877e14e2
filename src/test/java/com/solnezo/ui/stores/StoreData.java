/*
 * Builds the store fixtures that the stores tests share, plus the Robolectric pieces around them.
 * store makes a StoreItem whose e-mail and phone come from its id. byg and proff add opening hours
 * per weekday, and insert writes the items through the database's store DAO. Tests insert first
 * and then open screens that look the stores up by id. location and locationManager give a GPS fix
 * and the application's LocationManager for the shadows, and storesTab starts MainActivity on the
 * stores tab.
 */
package com.solnezo.ui.stores;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TabHost;

import com.solnezo.data.AppDatabase;
import com.solnezo.data.dataTypes.StoreItem;
import com.solnezo.ui.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Stores for the tests (written into the app's database through its DAO), the user's location,
 * and the stores tab of the main screen.
 */
final class StoreData {

	// coordinates that are exact in binary, so degrees * 1E6 gives whole microdegrees
	static final StoreItem NORREBRO = store(1, "Solnezo Nørrebro", "byg", "Nørrebrogade 10", "2200", "København N", "55.6875", "12.5625");
	static final StoreItem VALBY = store(2, "Solnezo Valby", "proff", "Gammel Køge Landevej 5", "2500", "Valby", "55.625", "12.5");
	static final StoreItem AARHUS = store(3, "Solnezo Aarhus", "proffbyg", "Randersvej 100", "8200", "Aarhus N", "56.125", "10.25");

	static StoreItem store(int id, String name, String type, String address, String zip, String city, String lat, String lon) {
		StoreItem s = new StoreItem();
		s.setId(id);
		s.setName(name);
		s.setType(type);
		s.setAddress(address);
		s.setZip(zip);
		s.setCity(city);
		s.setLatitude(lat);
		s.setLongitude(lon);
		s.setEmail("butik" + id + "@example.dk");
		s.setPhone("7010" + id);
		return s;
	}

	/** Sets the byg_ hours, Monday to Sunday. */
	static StoreItem byg(StoreItem s, String... h) {
		// Reads h[0] to h[6]: fewer than seven values throw ArrayIndexOutOfBoundsException, and a
		// null day is stored as it is.
		s.setByg_mo(h[0]); s.setByg_tu(h[1]); s.setByg_we(h[2]); s.setByg_th(h[3]); s.setByg_fr(h[4]); s.setByg_sa(h[5]); s.setByg_su(h[6]);
		return s;
	}

	/** Sets the proff_ hours, Monday to Sunday. */
	static StoreItem proff(StoreItem s, String... h) {
		s.setProff_mo(h[0]); s.setProff_tu(h[1]); s.setProff_we(h[2]); s.setProff_th(h[3]); s.setProff_fr(h[4]); s.setProff_sa(h[5]); s.setProff_su(h[6]);
		return s;
	}

	static void insert(StoreItem... stores) throws Exception {
		// A fresh AppDatabase on the Robolectric application, closed once every item is written.
		AppDatabase db = new AppDatabase(RuntimeEnvironment.getApplication());
		for (StoreItem s : stores) {
			db.getStoreDao().createOrUpdate(s);
		}
		db.close();
	}

	static LocationManager locationManager() {
		return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
	}

	static Location location(double lat, double lon) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lon);
		l.setAccuracy(10);
		l.setTime(System.currentTimeMillis());
		return l;
	}

	/** Starts the main screen and selects the stores tab. */
	static MainActivity storesTab() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("stores");
		// Runs the work posted to the main looper, so the tab switch and its fragment are in place
		// before callers look up the fragment tagged stores.
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

}
