/*
 * Stand-in for com.google.android.maps.MapActivity of the Maps add-on, which is not served:
 * the base activity of a screen that holds a MapView.
 */
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {

	protected abstract boolean isRouteDisplayed();
}
