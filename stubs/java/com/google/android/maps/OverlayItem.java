/*
 * Stand-in for com.google.android.maps.OverlayItem of the Maps add-on, which is not served:
 * one marker of an ItemizedOverlay, placed at a geo point.
 */
package com.google.android.maps;

public class OverlayItem {

	private final GeoPoint mPoint;

	/**
	 * Title and snippet are dropped here. The add-on's OverlayItem keeps them for getTitle and
	 * getSnippet.
	 */
	public OverlayItem(GeoPoint point, String title, String snippet) {
		mPoint = point;
	}

	public GeoPoint getPoint() {
		return mPoint;
	}
}
