/*
 * Asks a web directions service for a route between two places and turns the JSON answer into a
 * Route. Callers set origin and destination, and optionally region and sensor flag, before
 * execute. The background step builds the query URL, sends it through NetworkUtils.sendGetRequest,
 * and reads the first leg of the first route. The listener hears of the start on the UI thread
 * and, when done, receives the Route, or null on any failure.
 */
package com.solnezo.data;

import android.os.AsyncTask;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solnezo.data.dataTypes.Route;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.util.EntityUtils;

public class RouteCalculationTask extends AsyncTask<Void, Void, Route> {
	
	private static final String STATUS_OK = "OK";
	private static final String JSON_TEXT = "text";
	private static final String JSON_END_ADDRESS = "end_address";
	private static final String JSON_START_ADDRESS = "start_address";
	private static final String JSON_ROUTES = "routes";
	private static final String JSON_LEGS = "legs";
	private static final String JSON_DISTANCE = "distance";
	private static final String JSON_STATUS = "status";
	private static final String PARAM_REGION = "region=";
	private static final String PARAM_DESTINATION = "destination=";
	private static final String PARAM_ORIGIN = "origin=";
	private static final String PARAM_SENSOR = "sensor=";
	/**
	 * The base URL can be overridden with the solnezo.url.directions system property; it must end
	 * in '?' because parameters are appended directly after it.
	 */
	private static final String BASE_REQUEST_URL = System.getProperty("solnezo.url.directions", "https://maps.googleapis.com/maps/api/directions/json?");
	
	private RouteCalculationListener mListener = null;
	private String mOrigin = null;
	private String mDestination = null;
	private String mRegion = "dk";
	private boolean mSensor = false;
	
	public RouteCalculationTask(RouteCalculationListener listener) {
		mListener = listener;
	}
	
	public void setOrigin(String origin) {
		mOrigin = origin;
	}
	
	public void setDestination(String destination) {
		mDestination = destination;
	}
	
	public void setRegion(String region) {
		mRegion = region;
	}
	
	public void setSensonEnabled(boolean enabled) {
		mSensor = enabled;
	}

	@Override
	protected Route doInBackground(Void... params) {
		Route route = null;
		
		// Incomplete parameters?
		if(mOrigin != null & mDestination != null) {
			// Build request url
			StringBuilder urlBuilder = new StringBuilder(BASE_REQUEST_URL);
			// Values are appended exactly as given, so callers must pass URL-ready text; for
			// example origin "A" and destination "B" with the defaults give
			// ...?origin=A&destination=B&region=dk&sensor=false.
			urlBuilder.append(PARAM_ORIGIN).append(mOrigin).append('&');
			urlBuilder.append(PARAM_DESTINATION).append(mDestination).append('&');
			urlBuilder.append(PARAM_REGION).append(mRegion).append('&');
			urlBuilder.append(PARAM_SENSOR).append(mSensor);
			
			try {
				// Send requst
				HttpResponse response = NetworkUtils.sendGetRequest(urlBuilder.toString());
				
				// All ok?
				if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					String responseStr = EntityUtils.toString(response.getEntity());
					
					// Pass in JSON parser
					JsonParser parser = new JsonParser();
					JsonElement rootElement = parser.parse(responseStr);
					
					if(rootElement != null && rootElement.isJsonObject()) {
						JsonObject root = rootElement.getAsJsonObject();
						String status = root.getAsJsonPrimitive(JSON_STATUS).getAsString();
						JsonArray routes = root.getAsJsonArray(JSON_ROUTES);
						
						route = handleRasults(status, routes);
					}
				}
			} catch(IOException e) {
				e.printStackTrace();
			}
		}
		
		return route;
	}

	private Route handleRasults(String status, JsonArray routes) {
		Route result = null;
		
		if(status.equals(STATUS_OK)) {
			result = new Route();
			
			// Only the first leg of the first route is used; an OK status is taken to mean at
			// least one route with at least one leg is present.
			JsonObject jsonLeg = routes.get(0).getAsJsonObject().getAsJsonArray(JSON_LEGS).get(0).getAsJsonObject();
			
			// The distance stored is the leg's human-readable text field, not a numeric value.
			String distance = jsonLeg.getAsJsonObject(JSON_DISTANCE).getAsJsonPrimitive(JSON_TEXT).getAsString();
			result.setDistance(distance);
			
			String from = jsonLeg.getAsJsonPrimitive(JSON_START_ADDRESS).getAsString();
			result.setFrom(from);
			String to = jsonLeg.getAsJsonPrimitive(JSON_END_ADDRESS).getAsString();
			result.setTo(to);
		} else {
			// For any status other than OK, the status and routes are printed and null is
			// returned.
			System.out.println("Status: "+status);
			System.out.println("routes: "+routes.toString());
		}
		
		return result;
	}
	
	/**
	 * Runs on the UI thread before doInBackground, so the listener's started callback comes before
	 * any network work.
	 */
	protected void onPreExecute() {
		super.onPreExecute();
		
		if(mListener != null) {
			mListener.onRouteCalculationStarted();
		}
	};
	
	protected void onPostExecute(Route result) {
		super.onPostExecute(result);
		
		if(mListener != null) {
			mListener.onRouteCalculationFinished(result);
		}
	};
	
	public interface RouteCalculationListener {
		public void onRouteCalculationStarted();
		public void onRouteCalculationFinished(Route route);
	}

}
