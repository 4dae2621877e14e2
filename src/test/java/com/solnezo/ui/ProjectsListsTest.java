/*
 * Exercises the two project lists on the main screen against the stub server: the doors list on
 * the projects tab and the roofs list on the roofs tab. Each test starts MainActivity and switches
 * tab. Because each list also shows the news feed, it then waits for the feed task on AsyncTask's
 * serial executor before it looks at the views. Projects are created through the name dialog and
 * checked in the DataManager the application hands out. Screens the lists start are checked
 * through their intents instead of being run.
 */
package com.solnezo.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.solnezo.RealTabHost;
import com.solnezo.SolneZoApplication;
import com.solnezo.data.DataManager;
import com.solnezo.data.dataTypes.Project;
import com.solnezo.data.dataTypes.Record;
import com.solnezo.stub.StubServer;
import com.solnezo.ui.doors.DoorsCatalogActivity;
import com.solnezo.ui.doors.DoorsProjectDetailsActivity;
import com.solnezo.ui.doors.DoorsProjectsListFragment;
import com.solnezo.ui.roofs.RoofsCatalogActivity;
import com.solnezo.ui.roofs.RoofsProjectDetailsActivity;
import com.solnezo.ui.roofs.RoofsProjectsListFragment;

import dk.solnezo.mobileapp.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabHost.class, RealTabHost.Spec.class, RealTabHost.NoSdkSandbox.class })
public class ProjectsListsTest {

	// Main activity of the current test; nextStarted reads started intents from it, so start must
	// run first.
	private Activity mHost;
	private DataManager mData;

	@Before
	public void setUp() throws Exception {
		StubServer.ensureStarted();
		mData = ((SolneZoApplication) RuntimeEnvironment.getApplication()).getDataManager();
	}

	// Starts the app's main screen on the given tab and returns the tab fragment's view.
	private View start(String tab, Class<?> fragmentClass) throws InterruptedException {
		mHost = Robolectric.buildActivity(MainActivity.class).setup().get();
		((TabHost) mHost.findViewById(android.R.id.tabhost)).setCurrentTabByTag(tab);
		// The idle lets the tab switch finish before the fragment is looked up under the same tag
		// as its tab.
		idle();
		waitFeedTask();
		Fragment fragment = mHost.getFragmentManager().findFragmentByTag(tab);
		assertEquals(fragmentClass, fragment.getClass());
		return fragment.getView();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	// The serial executor runs tasks one after another, so once this marker runs the feed task has
	// posted its result; idling the main looper delivers it.
	private static void waitFeedTask() throws InterruptedException {
		final CountDownLatch done = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
			public void run() { done.countDown(); }
		});
		// Fails the test if the executor has not reached the marker within 20 seconds, instead of
		// hanging.
		assertTrue(done.await(20, TimeUnit.SECONDS));
		idle();
	}

	private Intent nextStarted() {
		return shadowOf(mHost).getNextStartedActivity();
	}

	private static void click(ListView list, int position) {
		ListAdapter a = list.getAdapter();
		// A fresh row from the adapter serves as the clicked view, so the click does not depend on
		// the list having laid out its children. Position and id come from the list's own adapter,
		// so header rows are counted.
		list.performItemClick(a.getView(position, null, list), position, a.getItemId(position));
		idle();
	}

	// Opens the name dialog, enters the name and confirms; returns the dialog.
	private AlertDialog createThroughDialog(View root, String name) {
		root.findViewById(R.id.buttonCreateNew).performClick();
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		((EditText) dialog.findViewById(R.id.edit_name)).setText(name);
		dialog.findViewById(R.id.dialog_btn_confirm).performClick();
		idle();
		// Returned so the caller can check whether confirming closed the dialog; an empty name
		// leaves it showing.
		return dialog;
	}

	@Test
	public void doorsListCreatesOpensDeletesAndOpensCatalog() throws Exception {
		View root = start("projects", DoorsProjectsListFragment.class);
		assertEquals(mHost.getString(R.string.projects_list_main_title),
				((TextView) root.findViewById(R.id.title)).getText().toString());
		// A fresh install has no projects, so the placeholder shows instead of the list.
		assertEquals(View.VISIBLE, root.findViewById(R.id.empty_list).getVisibility());

		// an empty name keeps the dialog open and creates nothing
		AlertDialog dialog = createThroughDialog(root, "");
		assertTrue(dialog.isShowing());
		assertNull(nextStarted());
		assertTrue(mData.getAllProjects().isEmpty());

		((EditText) dialog.findViewById(R.id.edit_name)).setText("Carport");
		dialog.findViewById(R.id.dialog_btn_confirm).performClick();
		idle();
		assertFalse(dialog.isShowing());
		// Projects made on the doors tab are stored with type 0; roofs projects use type 1.
		List<Project> doors = mData.getProjectsForType(0);
		assertEquals(1, doors.size());
		assertEquals("Carport", doors.get(0).getName());
		assertTrue(mData.getProjectsForType(1).isEmpty());
		// Creating a project opens its details screen at once, passing the new id as project_id.
		Intent open = nextStarted();
		assertEquals(DoorsProjectDetailsActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(doors.get(0).getId(), open.getIntExtra("project_id", -1));

		ListView list = (ListView) root.findViewById(R.id.list_projects);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.GONE, root.findViewById(R.id.empty_list).getVisibility());

		// A record under the project lets the deletion check also cover the project's records.
		Record record = new Record();
		record.setProjectId(doors.get(0).getId());
		record.setItemtype(Record.DOORS);
		mData.saveRecord(record);

		// edit switches to delete mode; a tap on the row (after the list's header) deletes
		Button edit = (Button) root.findViewById(R.id.title_button);
		edit.performClick();
		idle();
		assertEquals(mHost.getString(R.string.button_ok), edit.getText().toString());
		click(list, 1);
		assertNull(nextStarted());
		// Deleting the project also removes its records. With no projects left, the list hides,
		// the placeholder returns and the edit button leaves delete mode.
		assertTrue(mData.getAllProjects().isEmpty());
		assertTrue(mData.getRecords(doors.get(0).getId()).isEmpty());
		assertEquals(View.GONE, list.getVisibility());
		assertEquals(View.VISIBLE, root.findViewById(R.id.empty_list).getVisibility());
		assertEquals(mHost.getString(R.string.button_edit), edit.getText().toString());

		root.findViewById(R.id.buttonCatalog).performClick();
		idle();
		assertEquals(DoorsCatalogActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void roofsListCreatesRoofProjectAndOpensCatalog() throws Exception {
		View root = start("roofs", RoofsProjectsListFragment.class);
		assertEquals(mHost.getString(R.string.roofs_projects_list_main_title),
				((TextView) root.findViewById(R.id.title)).getText().toString());
		// A non-empty name closes the dialog on confirm.
		assertFalse(createThroughDialog(root, "Nyt tag").isShowing());
		List<Project> roofs = mData.getProjectsForType(1);
		assertEquals(1, roofs.size());
		assertTrue(mData.getProjectsForType(0).isEmpty());
		Intent open = nextStarted();
		assertEquals(RoofsProjectDetailsActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(roofs.get(0).getId(), open.getIntExtra("project_id", -1));

		root.findViewById(R.id.buttonCatalog).performClick();
		idle();
		assertEquals(RoofsCatalogActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void feedShowsItemsWithImagesAndOpensLink() throws Exception {
		View root = start("projects", DoorsProjectsListFragment.class);
		ListView rss = (ListView) root.findViewById(R.id.list_rss);
		assertEquals(View.VISIBLE, rss.getVisibility());
		assertEquals(View.GONE, root.findViewById(R.id.list_empty).getVisibility());
		ListAdapter a = rss.getAdapter();
		// The stub feed serves three items, and only the first one gets an image.
		assertEquals(3, a.getCount());

		View row = a.getView(0, null, rss);
		assertEquals("Byggeriet får travlt i foråret", ((TextView) row.findViewById(R.id.text)).getText().toString());
		ImageView image = (ImageView) row.findViewById(R.id.image);
		assertEquals(View.VISIBLE, image.getVisibility());
		// The image loads in the background, so the test polls for up to 100 rounds of 100 ms,
		// about 10 seconds, idling the main looper to deliver it.
		for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
			Thread.sleep(100);
			idle();
		}
		assertNotNull(image.getDrawable());
		// no enclosure, and a video enclosure: no image
		assertEquals(View.GONE, a.getView(1, null, rss).findViewById(R.id.image).getVisibility());
		assertEquals(View.GONE, a.getView(2, null, rss).findViewById(R.id.image).getVisibility());

		// A tap on a feed row opens that item's link through ACTION_VIEW.
		click(rss, 1);
		Intent browse = nextStarted();
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		assertEquals("http://127.0.0.1:8765/feed/nyhed/2", browse.getDataString());

		// a feed that loads while its tab is away shows once the tab is back
		TabHost tabs = (TabHost) mHost.findViewById(android.R.id.tabhost);
		tabs.setCurrentTabByTag("roofs");
		tabs.setCurrentTabByTag("projects");
		// Both tab switches happen before the wait, so any feed loading they start finishes while
		// the roofs tab is not current.
		waitFeedTask();
		tabs.setCurrentTabByTag("roofs");
		View roofs = mHost.getFragmentManager().findFragmentByTag("roofs").getView();
		assertEquals(3, ((ListView) roofs.findViewById(R.id.list_rss)).getAdapter().getCount());
		// Three rows and a hidden empty message mean the late result reached the roofs view.
		assertEquals(View.GONE, roofs.findViewById(R.id.list_empty).getVisibility());
	}

	@Test
	public void feedThatFailsToLoadLeavesListAsItWas() throws Exception {
		// The feed address is read from this system property; here it is swapped for one the stub
		// server does not serve.
		String feed = System.getProperty("solnezo.url.feed");
		System.setProperty("solnezo.url.feed", "http://127.0.0.1:8765/feed/missing.xml");
		try {
			View root = start("roofs", RoofsProjectsListFragment.class);
			// A failed load sets no adapter, keeps the list hidden and leaves the empty message
			// showing.
			assertEquals(View.GONE, root.findViewById(R.id.list_rss).getVisibility());
			assertNull(((ListView) root.findViewById(R.id.list_rss)).getAdapter());
			assertEquals(View.VISIBLE, root.findViewById(R.id.list_empty).getVisibility());
		} finally {
			// Restores the old value, or clears the property when there was none, since
			// System.setProperty rejects a null value. This way later tests in the same JVM read
			// the usual feed.
			if (feed != null) System.setProperty("solnezo.url.feed", feed);
			else System.clearProperty("solnezo.url.feed");
		}
	}

	@Test
	public void catalogEntriesOpenTheirBrochures() {
		// The doors catalogue has four entries and the roofs catalogue six.
		checkCatalog(Robolectric.setupActivity(DoorsCatalogActivity.class), 4);
		checkCatalog(Robolectric.setupActivity(RoofsCatalogActivity.class), 6);
	}

	private static void checkCatalog(Activity catalog, int entries) {
		// Six ids cover the larger catalogue; the smaller one uses only the first four.
		int[] ids = { R.id.catalog_1, R.id.catalog_2, R.id.catalog_3, R.id.catalog_4, R.id.catalog_5, R.id.catalog_6 };
		Set<String> urls = new HashSet<String>();
		for (int i = 0; i < entries; i++) {
			catalog.findViewById(ids[i]).performClick();
			Intent brochure = shadowOf(catalog).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, brochure.getAction());
			assertTrue(brochure.getDataString().startsWith("http"));
			urls.add(brochure.getDataString());
		}
		// A set size equal to the entry count shows that every entry opens a different brochure
		// address.
		assertEquals(entries, urls.size());
	}
}
