/*
 * Shows one store's details and offers map, route, email and call actions. onCreate reads the
 * store id and map-button flag from the intent extras, or from the saved state when there are
 * none. It then loads the StoreItem from the data manager and fills the views, and onClick uses
 * that item for every button. setUpOpeningHours picks the byg and/or proff hour sets by store type
 * and hands each set to filterAndPopulate, which merges consecutive days with identical hours into
 * one row.
 */
package com.solnezo.ui.stores;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.solnezo.SolneZoApplication;
import com.solnezo.data.DataManager;
import com.solnezo.data.dataTypes.StoreItem;
import com.solnezo.ui.FluryActivity;

import dk.solnezo.mobileapp.R;

import java.util.List;

public class StoresDetailsActivity extends FluryActivity implements View.OnClickListener {

	private final static String TAG = StoresDetailsActivity.class.getSimpleName();

	public static final String EXTRA_STORE_ID = "storeId";
	public static final String EXTRA_SHOW_MAP_BUTTON = "showMapButton";

	private StoreItem mStoreItem;
	
	/**
	 * TextUtils.expandTemplate fills ^1 to ^4 with start latitude, start longitude, destination
	 * latitude and destination longitude; "%20" separates each latitude from its longitude in the
	 * URL.
	 */
	private static final String TEMPLATE =
	    "http://maps.google.com/maps?f=d&saddr=^1%20^2&daddr=^3%20^4&hl=en";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.stores_details_activity);

		Bundle arguments = getIntent().getExtras();
		int storeId;
		// Extras take precedence, and the saved state is consulted only when the intent carries
		// none. With neither, onCreate returns right after setting the layout, so mStoreItem stays
		// null and no button gets a listener.
		if (arguments != null) {
			storeId = arguments.getInt(EXTRA_STORE_ID);
		} else if (savedInstanceState != null) {
			storeId = savedInstanceState.getInt(EXTRA_STORE_ID);
		} else {
			Log.i(TAG, "STORE ID IS MISSING!!!");
			return;
		}

		boolean showMapBtn;
		if (arguments != null) {
			showMapBtn = arguments.getBoolean(EXTRA_SHOW_MAP_BUTTON, false);
		} else if (savedInstanceState != null) {
			showMapBtn = savedInstanceState.getBoolean(EXTRA_SHOW_MAP_BUTTON, false);
		} else {
			showMapBtn = false;
		}
		
		// The map button stays hidden unless the caller asks for it, and only then gets a
		// listener.
		if (showMapBtn) {
			View v = findViewById(R.id.btnMap);
			v.setVisibility(View.VISIBLE);
			v.setOnClickListener(this);
		}
		
		SolneZoApplication app = (SolneZoApplication) getApplicationContext();
		DataManager dm = app.getDataManager();
		mStoreItem = dm.getStore(storeId);
		if (mStoreItem != null) {
			
			((TextView) findViewById(R.id.txtTitle)).setText(mStoreItem.getName());
			((TextView) findViewById(R.id.txtType)).setText(getStoreType(mStoreItem.getType()));
			((TextView) findViewById(R.id.txtAddress)).setText(mStoreItem.getAddress());
			((TextView) findViewById(R.id.txtCity)).setText(mStoreItem.getZip() + " " + mStoreItem.getCity());

			setUpOpeningHours();
			
			// Route, email and call listeners are attached only after the store has been found, so
			// those handlers run with mStoreItem set.
			findViewById(R.id.btnRoute).setOnClickListener(this);
			findViewById(R.id.btnEmail).setOnClickListener(this);
			findViewById(R.id.btnCall).setOnClickListener(this);
			
		} else {
			Log.w(TAG, "No store with such item");
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btnMap:
			Intent mapIntent = new Intent(this, StoresMapActivity.class);
			mapIntent.putExtra("storeData", mStoreItem);
			startActivity(mapIntent);
			break;
		case R.id.btnRoute:
			Location from = getLastKnownLocation(this);
			// Without any known position there is no start for the route.
			if (from == null) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(R.string.route_list_no_current_location_error_message);
				builder.setPositiveButton(R.string.close, null);
				builder.show();
				break;
			}
			double fromLatitude = from.getLatitude();
			double fromLongitude = from.getLongitude();
			GeoPoint to = mStoreItem.getGeoPoint();
			// GeoPoint holds microdegrees, so dividing by 1E6 gives degrees; for example, 55676098
			// becomes 55.676098.
			double toLatitude = to.getLatitudeE6() / 1E6;
			double toLongitude = to.getLongitudeE6() / 1E6;
			    
			String url = TextUtils.expandTemplate(TEMPLATE,
			            Double.toString(fromLatitude), Double.toString(fromLongitude),
			            Double.toString(toLatitude), Double.toString(toLongitude))
			            .toString();
			Uri uri = Uri.parse(url);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(it);
			
			break;
		case R.id.btnEmail:
			Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
			sendIntent.setType("plain/text");
			// EXTRA_EMAIL takes an array of addresses, so the store's single address is wrapped in
			// a one-element array.
			sendIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{mStoreItem.getEmail()});
			startActivity(sendIntent);
			break;
		case R.id.btnCall:
			// ACTION_DIAL opens the dialler with the number filled in but does not place the call.
			Intent callIntent = new Intent(Intent.ACTION_DIAL);
			callIntent.setData(Uri.parse("tel:" + mStoreItem.getPhone()));
			startActivity(callIntent);
			break;
		}
	}

	private void setUpOpeningHours() {
		LayoutInflater inflater = getLayoutInflater();
		LinearLayout container = (LinearLayout) findViewById(R.id.opening_hours);
		
		String type = mStoreItem.getType();
		// Weekday names are indexed in parallel with the seven hour values, Monday to Sunday, so
		// the array needs at least seven entries.
		String[] keys = getResources().getStringArray(R.array.weekdays);
		// "proffbyg" matches both branches, so such a store shows a Byggecenter section followed
		// by a Proffcenter section.
		if (type.equals("byg") || type.equals("proffbyg")) {
			TextView tv = (TextView) inflater.inflate(R.layout.opening_hours_label, null, false);
			tv.setText("Byggecenter");
			container.addView(tv);
			
			String[] values = new String[] {
					mStoreItem.getByg_mo(),
					mStoreItem.getByg_tu(),
					mStoreItem.getByg_we(),
					mStoreItem.getByg_th(),
					mStoreItem.getByg_fr(),
					mStoreItem.getByg_sa(),
					mStoreItem.getByg_su()
					};
			
			filterAndPopulate(inflater, container, keys, values);
		}
		if (type.equals("proff") || type.equals("proffbyg")) {
			TextView tv = (TextView) inflater.inflate(R.layout.opening_hours_label, null, false);
			tv.setText("Proffcenter");
			container.addView(tv);

			String[] values = new String[] {
					mStoreItem.getProff_mo(),
					mStoreItem.getProff_tu(),
					mStoreItem.getProff_we(),
					mStoreItem.getProff_th(),
					mStoreItem.getProff_fr(),
					mStoreItem.getProff_sa(),
					mStoreItem.getProff_su()
					};
			
			filterAndPopulate(inflater, container, keys, values);
		}
	}

	private void filterAndPopulate(LayoutInflater inflater,
			LinearLayout container, String[] keys, String[] values) {
		// Example: values a,a,a,a,b,null,null with keys Mo..Su. The chain Mo grows dayTo to Th,
		// and a differs from b at i=4, which adds "Mo-Th a" and starts Fr. Then b differs from
		// null at i=5, which adds "Fr b". Sa and Su carry no hours and add no rows. Equal hours on
		// days that are not adjacent still give separate rows.
		String dayFrom = keys[0];
		String dayTo = null;
		String value = values[0];
		for (int i = 1; i <= values.length; i++) {
			// past the last day every chain ends, so the last one gets its row too
			String next = i < values.length ? values[i] : null;
			
			// dayTo only advances while the next day repeats the current hours; it is reset to
			// null whenever a new chain starts.
			if (value != null && value.equals(next)) {
				// mark the day as last one in chain
				dayTo = keys[i];
			}
			
			if (value != null && !value.equals(next)) {
				View item = inflater.inflate(R.layout.opening_hours_entry, null, false);
				if (dayTo != null) {
					((TextView) item.findViewById(R.id.key)).setText(dayFrom + "-" + dayTo);
				} else {
					((TextView) item.findViewById(R.id.key)).setText(dayFrom);
				}
				((TextView) item.findViewById(R.id.value)).setText(value);
				container.addView(item);
			}
			// a day without hours gets no row; the next chain starts after it
			if (i < values.length && (value == null || !value.equals(next))) {
				dayFrom = keys[i];
				value = values[i];
				dayTo = null;
			}
		}
	}
	
	private String getStoreType(String type) {
		// Any type other than the three known codes yields null.
		String retValue = null;
		if (type.equals("byg")) {
			retValue = "Byggecenter";
		} else if (type.equals("proff")) {
			retValue = "Proffcenter";
		} else if (type.equals("proffbyg")) {
			retValue = "Byggecenter & Proffcenter";
		}
		return retValue;
	}

	private static Location getLastKnownLocation(Context ctx) {
        LocationManager lm = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = lm.getProviders(true);

        Location loc = null;
        // The best accuracy starts at Integer.MAX_VALUE, so the first fix found wins and later
        // ones replace it only with a smaller accuracy radius.
        float bestAccuracy = Integer.MAX_VALUE;

        // Walk the enabled providers backwards, keeping the most accurate fix
        for (int i=providers.size()-1; i >= 0; i--) {
            Location tempLoc = null;

            // An exception from one provider is printed and that provider is skipped, so the
            // others are still checked. If no enabled provider has a last fix, null is returned,
            // and the route button turns that into an error dialog.
            try { tempLoc = lm.getLastKnownLocation(providers.get(i)); } catch (Exception e) { e.printStackTrace(); }

            if (tempLoc != null && tempLoc.getAccuracy() < bestAccuracy) {
                loc = tempLoc;
                bestAccuracy = tempLoc.getAccuracy();
            }
        }

       return loc; 
	}
}
