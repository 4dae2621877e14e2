/*
 * Stand-in for com.google.android.maps.MapController of the Maps add-on, which is not
 * served: moves and zooms its MapView (at once, without animation).
 */
package com.google.android.maps;

public class MapController {

	private final MapView mMapView;

	MapController(MapView mapView) {
		mMapView = mapView;
	}

	public void animateTo(GeoPoint point) {
		mMapView.setView(point, mMapView.getLatitudeSpan(), mMapView.getLongitudeSpan());
	}

	/** Zooms in as far as the view still shows the given spans (microdegrees). */
	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
		mMapView.zoomToSpan(latSpanE6, lonSpanE6);
	}
}
