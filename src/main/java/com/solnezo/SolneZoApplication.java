/*
 * Builds one DataManager and one AsyncImageDownloader for the whole app when the process starts,
 * then hands them out through getters to the rest of the code. The class also holds the event name
 * strings and the analytics key as shared constants. Both components are created in onCreate, so
 * each getter returns null if it is called before Android has run that method.
 */
package com.solnezo;

import android.app.Application;

import com.solnezo.data.DataManager;
import com.solnezo.utils.AsyncImageDownloader;

import org.acra.annotation.ReportsCrashes;

/**
 * ACRA reads this annotation's form key to configure crash reporting for the application.
 */
@ReportsCrashes(formKey = "YOUR_ACRA_FORM_KEY")
public class SolneZoApplication extends Application {

	/*
	 * Event names
	 */

	public static final String EVENT_XL_BABES = "XL-Babes";
	public static final String EVENT_DF= "DF";
	public static final String EVENT_FORMULAR = "Formler";
	public static final String EVENT_COMPASS = "Kompas";
	public static final String EVENT_CATALOG = "Katalog";
	public static final String EVENT_BUBBLE_LEVEL = "Vaterpas";
	public static final String EVENT_RATING = "Rating";
	public static final String EVENT_NYHERED = "Nyheder";
	public static final String EVENT_FIND_XL_BYG = "Find XL-BYG";
	public static final String EVENT_PROFFCENTER = "Proffcenter";
	public static final String EVENT_VIPCARD = "VIP-kort";
	public static final String EVENT_TILBUDSAVIS = "Tilbudsavis";
	public static final String EVENT_PIGER = "Piger";
	public static final String EVENT_ROOT_JOURNAL = "K\u00b8rebog";
	public static final String EVENT_TOOLS = "V\u00bfrkt\u00b8j";
	
	public static final String EVENT_WINDOW_DOOR = "Vinduer/D\u00b8re";
	public static final String EVENT_GRADER = "Grader";
	public static final String EVENT_CREATE_RECORD = "Opret sag";
	
	/*
	 * Global Settings
	 */
	public static final String FLURY_API_KEY = "YOUR_FLURRY_API_KEY";
	
	/*
	 * App Components
	 */
	private DataManager dataManager;
	private AsyncImageDownloader imageDownloader;
	
	public SolneZoApplication() {
		super();
	}
	
	@Override
	public void onCreate() {
		// Android requires the superclass onCreate to run before the app sets up its own
		// components.
		super.onCreate();
	
		// The Application itself is passed as the context, so the manager lives as long as the
		// process and not as long as a single Activity.
		dataManager = new DataManager(this);
		// Downloaded images are cached under the "images" name, and cached entries expire after
		// the week-long timeout constant.
		imageDownloader = new AsyncImageDownloader(this, "images", AsyncImageDownloader.CASHE_TIMEOUT_WEEK);
	}
	
	public DataManager getDataManager() {
		return dataManager;
	}
	
	public AsyncImageDownloader getImageDownloader() {
		return imageDownloader;
	}
	
}
