/*
 * Stand-in for com.google.android.maps.MyLocationOverlay of the Maps add-on, which is not
 * served: while enabled it listens to every enabled provider of the LocationManager, keeps the
 * latest fix, and runs the runnables queued by runOnFirstFix when the first fix comes (on the
 * main thread).
 */
package com.google.android.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws nothing, unlike the add-on's MyLocationOverlay, which marks the user's position on the
 * map.
 */
public class MyLocationOverlay extends Overlay implements LocationListener {

	private final LocationManager mLocationManager;
	private final MapView mMapView;
	private final List<Runnable> mFirstFixRunnables = new ArrayList<Runnable>();
	private Location mLocation;

	public MyLocationOverlay(Context context, MapView mapView) {
		mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		mMapView = mapView;
	}

	/** Returns false when no provider is enabled. */
	public boolean enableMyLocation() {
		List<String> providers = mLocationManager.getProviders(true);
		for (String provider : providers) {
			mLocationManager.requestLocationUpdates(provider, 0, 0, this, Looper.getMainLooper());
		}
		return !providers.isEmpty();
	}

	public void disableMyLocation() {
		mLocationManager.removeUpdates(this);
	}

	/** Runs the runnable now when a fix is known (and returns true), else on the first fix. */
	public boolean runOnFirstFix(Runnable runnable) {
		if (mLocation != null) {
			runnable.run();
			return true;
		}
		mFirstFixRunnables.add(runnable);
		return false;
	}

	/** The latest fix, or null before the first one. */
	public GeoPoint getMyLocation() {
		if (mLocation == null) {
			return null;
		}
		return new GeoPoint((int) (mLocation.getLatitude() * 1E6), (int) (mLocation.getLongitude() * 1E6));
	}

	@Override
	public void onLocationChanged(Location location) {
		mLocation = location;
		List<Runnable> queued = new ArrayList<Runnable>(mFirstFixRunnables);
		mFirstFixRunnables.clear();
		for (Runnable r : queued) {
			r.run();
		}
		mMapView.postInvalidate();
	}
}
