/*
 * Helpers for the doors screen tests. They seed the app database with a fixed catalogue through
 * its DAOs and create projects and records through the application's DataManager. They also start
 * activities and click list rows, idling the main looper afterwards. The ids that catalogue seeds
 * are the ones tests put on records, so it has to run before those records are shown or described.
 */
package com.solnezo.ui.doors;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.solnezo.SolneZoApplication;
import com.solnezo.data.AppDatabase;
import com.solnezo.data.DataManager;
import com.solnezo.data.dataTypes.Material;
import com.solnezo.data.dataTypes.Opening;
import com.solnezo.data.dataTypes.Project;
import com.solnezo.data.dataTypes.Record;
import com.solnezo.data.dataTypes.Type;

import dk.solnezo.mobileapp.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Catalogue rows for windows and doors in the app's database, and small screen helpers. */
final class DoorsData {

	static DataManager dm() {
		return ((SolneZoApplication) RuntimeEnvironment.getApplication()).getDataManager();
	}

	/** Materials 1, 2 (window) and 3 (door); types 10 (window), 11 (door); openings 20 (window), 21 (door). */
	static void catalogue() throws Exception {
		// The rows are written through a separate AppDatabase instance, which is closed once all
		// of them are in.
		AppDatabase db = new AppDatabase(RuntimeEnvironment.getApplication());
		db.getMaterialDao().create(material(1, "window", "Træ", 1));
		db.getMaterialDao().create(material(2, "window", "Træ/alu", 2));
		db.getMaterialDao().create(material(3, "door", "Eg", 1));
		db.getTypeDao().create(type(10, "window", "Drejevindue", "Hængslet i siden", "http://127.0.0.1:8765/shop/t10.png"));
		db.getTypeDao().create(type(11, "door", "Hoveddør", "Massiv yderdør", "http://127.0.0.1:8765/shop/t11.png"));
		db.getOpeningDao().create(opening(20, "window", "Udadgående"));
		db.getOpeningDao().create(opening(21, "door", "Indadgående"));
		db.close();
	}

	static Material material(int id, String itemtype, String name, int sort) {
		Material m = new Material(); m.setId(id); m.setItemtype(itemtype); m.setName(name); m.setSortorder(sort); return m;
	}

	static Type type(int id, String itemtype, String name, String description, String image) {
		Type t = new Type(); t.setId(id); t.setItemtype(itemtype); t.setName(name); t.setDescription(description); t.setDetailimage(image); return t;
	}

	static Opening opening(int id, String itemtype, String name) {
		Opening o = new Opening(); o.setId(id); o.setItemtype(itemtype); o.setName(name); return o;
	}

	static int project(String name) {
		Project p = new Project();
		p.setName(name);
		// Type 0 puts the project among the doors projects.
		p.setType(0);
		dm().saveProject(p);
		// saveProject fills the generated id into the same object, so it can be returned here.
		return p.getId();
	}

	static Record record(int projectId, String itemtype, String name) {
		Record r = new Record();
		r.setProjectId(projectId);
		r.setItemtype(itemtype);
		r.setName(name);
		dm().saveRecord(r);
		return r;
	}

	static <T extends Activity> T start(Class<T> cls, Intent intent) {
		// setup drives the activity through create, start and resume; idling then runs the work
		// posted to the main looper during those steps.
		T a = Robolectric.buildActivity(cls, intent).setup().get();
		ShadowLooper.idleMainLooper();
		return a;
	}

	static <T extends Activity> T start(Class<T> cls, String key, int id) {
		return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls).putExtra(key, id));
	}

	/** Clicks the list row of the given adapter position, as a tap on the screen would. */
	static void pick(Activity a, int position) {
		ListView list = (ListView) a.findViewById(R.id.list);
		// Header rows come first in the list, so the adapter position is shifted by their count.
		// getChildAt only matches that index while the list is scrolled to its top.
		int p = position + list.getHeaderViewsCount();
		list.performItemClick(list.getChildAt(p), p, list.getAdapter().getItemId(p));
		ShadowLooper.idleMainLooper();
	}
}
