/*
 * Shows stores as pins on a Google Maps view together with the user's own location. The pins are
 * either one store passed in through the intent extras or saved state, or every store from the
 * application's data manager. Tapping a pin fills a shared balloon view with that store's name and
 * address and anchors it above the pin. The balloon's button opens the details screen for the
 * selected store id. On resume, the first location fix zooms the map so that the user and the
 * nearest pin both fit, except when coming back from the details screen.
 */
package com.solnezo.ui.stores;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.google.android.maps.OverlayItem;
import com.solnezo.SolneZoApplication;
import com.solnezo.data.DataManager;
import com.solnezo.data.dataTypes.StoreItem;

import dk.solnezo.mobileapp.R;

import java.util.ArrayList;
import java.util.List;

public class StoresMapActivity extends MapActivity implements View.OnClickListener {

	@SuppressWarnings("unused")
	public static final String TAG = StoresMapActivity.class.getSimpleName();
	private DataManager mDataManager = null;
	public static final String EXTRA_STORE_DATA = "storeData";
	private ImageView balloonButton;
	private View balloon;
	private MapView mapView;
	/**
	 * Set by pinOnClick and sent as the "storeId" extra when the balloon button is clicked.
	 */
	private int selectedStoreId;
	private MyLocationOverlay locationOverlay;
	private StoreMapOverlay itemizedoverlay;
	/**
	 * Set when the details screen is opened and cleared by the next onResume, so exactly one
	 * automatic zoom to the nearest store is skipped.
	 */
	private boolean mSaveCurrentZoomState = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_map_activity);
		mDataManager = ((SolneZoApplication) getApplicationContext()).getDataManager();
		mapView = (MapView) findViewById(R.id.mapView);
		balloon = View.inflate(getApplicationContext(),
				R.layout.baloon_layout, null);
		balloon.setVisibility(View.GONE);
		balloon.setOnClickListener(this);
		balloonButton = (ImageView) balloon
				.findViewById(R.id.balloon_button);
		balloonButton.setOnClickListener(this);
		mapView.addView(balloon);
		// a tap on the map hides the open balloon
		mapView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                // Returning true consumes the release, so the map does not also handle it. Every
                // other event returns false and passes through to the map.
                if (event.getAction() == MotionEvent.ACTION_UP && balloon.getVisibility() == View.VISIBLE) {
                	balloon.setVisibility(View.GONE);
                    return true;
                }
                return false;
            }
        });
        locationOverlay = new MyLocationOverlay(this, mapView);
        mapView.getOverlays().add(locationOverlay);
  		mapView.postInvalidate();
        
        StoreItem item = null;

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
        	item = extras.getParcelable(EXTRA_STORE_DATA);
        }
        else {
        	if (savedInstanceState != null) {
        		item = savedInstanceState.getParcelable(EXTRA_STORE_DATA);
        	}
        }
        // A null item means no single store was given, and fillData then shows all stores.
        fillData(item);
	}

	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
	
	private void fillData(StoreItem item) {
		// A new overlay is built on each call; onResume reads this field to find the nearest pin.
		itemizedoverlay = new StoreMapOverlay(getResources().getDrawable(R.drawable.map_pin));
		
		if (item == null) {
			List<StoreItem> storeList = mDataManager.getStroreList();
			// With no stores, the overlay is never added to the map, and onResume's loop finds no
			// nearest point and returns.
			if (storeList.size() < 1) {
				return;
			}

			for (StoreItem storeItem : storeList) {
				createMarker(storeItem);
			}
		}
		else {
			createMarker(item);
		}
		mapView.getOverlays().add(itemizedoverlay);
	}

	@Override
	protected void onPause() {
  		// Location updates stop while the screen is paused and are re-enabled in onResume.
  		locationOverlay.disableMyLocation();
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		locationOverlay.enableMyLocation();
	  	if(!mSaveCurrentZoomState) {
  		locationOverlay.runOnFirstFix(new Runnable() {
  			//locationOverlay.runOnFirstFix - is method by which we get current location
  			public void run() {
  				GeoPoint currentGeoPoint = locationOverlay.getMyLocation();
  				GeoPoint nearestGeoPoint = null;

				// The provider name is irrelevant, because distanceTo uses only the latitude and
				// longitude set here.
				Location currLocation = new Location("");
				Location anotherLocation = new Location("");
				float tempDist;
				float minDist = Float.MAX_VALUE;
				// GeoPoint stores microdegrees, so 55676098 becomes 55.676098 degrees.
				currLocation.setLatitude((double)currentGeoPoint.getLatitudeE6() / 1000000);
				currLocation.setLongitude((double)currentGeoPoint.getLongitudeE6() / 1000000);
  				
				int number = itemizedoverlay.size();
				for (int index = 0; index < number; index++) {
					GeoPoint storeGeoPoint = itemizedoverlay.getItem(index).getPoint();
					anotherLocation.setLatitude((double)storeGeoPoint.getLatitudeE6() / 1000000);
					anotherLocation.setLongitude((double)storeGeoPoint.getLongitudeE6() / 1000000);
					tempDist = currLocation.distanceTo(anotherLocation);
					// The strict comparison keeps the first of several pins at equal distance.
					if (tempDist < minDist) {
						minDist = tempDist;
						nearestGeoPoint = storeGeoPoint;
					}
				}

				if (nearestGeoPoint == null) {
					return;
				}
				
				// zoom so that both the user and the nearest store are visible
				int minLati = 0;
				int maxLati = 0;
			// Builds the bounding box of the two points. For example, a user at latitude
			// 55,700,000 and a store at 55,650,000 give min 55,650,000 and max 55,700,000.
			if ( currentGeoPoint.getLatitudeE6() > nearestGeoPoint.getLatitudeE6()) {
					minLati = nearestGeoPoint.getLatitudeE6();
					maxLati = currentGeoPoint.getLatitudeE6();
				} else if ( currentGeoPoint.getLatitudeE6() < nearestGeoPoint.getLatitudeE6()) {
					minLati = currentGeoPoint.getLatitudeE6();
					maxLati = nearestGeoPoint.getLatitudeE6();
				} else {
					minLati = nearestGeoPoint.getLatitudeE6();
					maxLati = currentGeoPoint.getLatitudeE6();
				}
				
				int minLongi = 0;
				int maxLongi = 0;
				if ( currentGeoPoint.getLongitudeE6() > nearestGeoPoint.getLongitudeE6()) {
					minLongi = nearestGeoPoint.getLongitudeE6();
					maxLongi = currentGeoPoint.getLongitudeE6();
				} else if ( currentGeoPoint.getLongitudeE6() < nearestGeoPoint.getLongitudeE6()) {
					minLongi = currentGeoPoint.getLongitudeE6();
					maxLongi = nearestGeoPoint.getLongitudeE6();
				} else {
					minLongi = nearestGeoPoint.getLongitudeE6();
					maxLongi = currentGeoPoint.getLongitudeE6();
				}
				
				// Continuing the example, the latitude span is 50,000 microdegrees, and the map
				// picks a zoom level that fits it.
				mapView.getController().zoomToSpan(maxLati - minLati, maxLongi - minLongi);
  				// Centres the map on the box midpoint, 55,675,000 in the example; the sums stay
  				// within int range for valid coordinates.
  				mapView.getController().animateTo(new GeoPoint( (maxLati + minLati)/2, (maxLongi + minLongi)/2 ));
  			}
  		});
	  	} else {
	  		mSaveCurrentZoomState = false;
	  	}
		super.onResume();
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	private void createMarker(StoreItem storeItem) {

		// Non-numeric coordinate strings throw NumberFormatException. The cast truncates, so
		// 12.5683371 becomes 12568337.
		GeoPoint p = new GeoPoint((int) (Double.parseDouble(storeItem.getLatitude()) * 1E6),
				(int) (Double.parseDouble(storeItem.getLongitude()) * 1E6));
		StoreOverlayItem overlayitem = new StoreOverlayItem(p, storeItem);
		itemizedoverlay.addOverlay(overlayitem);
	}

	/**
	 * Carries the StoreItem behind each pin so a tap can reach the store's data. Title and snippet
	 * are left empty because the balloon reads the StoreItem instead.
	 */
	private class StoreOverlayItem extends OverlayItem {

		private final StoreItem item;

		public StoreOverlayItem(GeoPoint geoPoint, StoreItem storeItem) {
			super(geoPoint, "", "");
			this.item = storeItem;
		}

		public StoreItem getItem() {
			return item;
		}
	}

	private class StoreMapOverlay extends ItemizedOverlay<OverlayItem> {

		private List<StoreOverlayItem> overlayItems = new ArrayList<StoreOverlayItem>();
		
		public StoreMapOverlay(Drawable defaultMarker) {
			// boundCenterBottom anchors the pin image's bottom centre on the store's point.
			super(boundCenterBottom(defaultMarker));
		}

		@Override
		protected OverlayItem createItem(int i) {
			// populate() calls this for each index up to size(), so it must match the overlayItems
			// order.
			return overlayItems.get(i);
		}

		public int size() {
			return overlayItems.size();
		}

		public void addOverlay(StoreOverlayItem overlayitem) {
			overlayItems.add(overlayitem);
			// Re-populating after every add keeps the overlay's internal item list in step with
			// overlayItems before it is drawn or tapped.
			populate();
		}

		@Override
		public void draw(android.graphics.Canvas canvas, MapView mapView, boolean shadow) {
			// Skipping the shadow pass draws the pins without shadows.
			if (!shadow) {
				super.draw(canvas, mapView, shadow);
			}
		}

		@Override
		protected boolean onTap(int i) {
			// Returning true consumes the tap, so it does not also reach the map's touch listener.
			StoresMapActivity.this.pinOnClick(overlayItems.get(i).getItem());
			return true;
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks on the balloon body also arrive here but match no branch.
		if (v.equals(balloonButton)) {
			Intent info_activity = new Intent(StoresMapActivity.this, StoresDetailsActivity.class);
			info_activity.putExtra("storeId", selectedStoreId);
			StoresMapActivity.this.startActivity(info_activity);
			mSaveCurrentZoomState = true; // keep the current zoom when coming back
		}
	}

	private void pinOnClick(StoreItem item) {
		balloon.setVisibility(View.GONE);
		// The balloon is removed and added again because its layout parameters, which hold its
		// anchor point, change with each pin.
		mapView.removeView(balloon);
		selectedStoreId = item.getId();
		TextView title = (TextView) balloon.findViewById(R.id.shop_name);
		TextView address = (TextView) balloon.findViewById(R.id.adress);
		title.setText(item.getName());
		address.setText(item.getAddress());

		float density = getApplicationContext().getResources().getDisplayMetrics().density;
		// Lifts the balloon above the pin image; at density 2.0 this gives 90 px.
		int bottomPadding = (int) (45 * density);
		int rightPadding = (int) (0 * density);

		balloon.setPadding(0, 0, rightPadding, bottomPadding);
		balloon.setVisibility(View.VISIBLE);

		MapView.LayoutParams mapParams = new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
				MapView.LayoutParams.WRAP_CONTENT, item.getGeoPoint(), MapView.LayoutParams.BOTTOM_CENTER);
		// MODE_MAP ties the balloon to the geographic point, so it moves with the map when panned.
		mapParams.mode = MapView.LayoutParams.MODE_MAP;
		mapView.addView(balloon, mapParams);
	}
}
