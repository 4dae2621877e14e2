package com.solnezo.ui.stores;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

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

@RunWith(RobolectricTestRunner.class)
public class StoresMapActivityTest {

	@Before
	public void setUp() throws Exception {
		StoreData.insert(StoreData.NORREBRO, StoreData.VALBY, StoreData.AARHUS);
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
	}

	@Test
	public void mapInStoresTab() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("stores");
		shadowOf(Looper.getMainLooper()).idle();
		StoresMapFragment fragment = (StoresMapFragment) main.getFragmentManager().findFragmentByTag("stores");
		StoresMapActivity map = (StoresMapActivity) fragment.getLocalActivityManager().getActivity("map");
		MapView mapView = (MapView) map.findViewById(R.id.mapView);
		System.out.println("overlays " + mapView.getOverlays() + " size " + mapView.getWidth() + "x" + mapView.getHeight());
	}
}
