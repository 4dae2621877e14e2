/*
 * Stand-in for com.google.android.maps.Overlay of the Maps add-on, which is not served:
 * a layer of a MapView that may draw itself and take taps on geo points.
 */
package com.google.android.maps;

import android.graphics.Canvas;

public abstract class Overlay {

	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	/** Called by the MapView for a tap; true when this overlay handled it. */
	public boolean onTap(GeoPoint p, MapView mapView) {
		return false;
	}
}
