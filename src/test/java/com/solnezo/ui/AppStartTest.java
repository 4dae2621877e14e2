/*
 * Drives the launcher end to end against the local stub server. The splash activity downloads data
 * on a background thread, starts the main activity and finishes. The main activity then shows four
 * tabs, and each tab's label and fragment are checked in turn. A second test removes the active
 * network, so the splash moves on without a download.
 */
package com.solnezo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.solnezo.RealTabHost;
import com.solnezo.SolneZoApplication;
import com.solnezo.stub.StubServer;
import com.solnezo.ui.doors.DoorsProjectsListFragment;
import com.solnezo.ui.help.HelpFragment;
import com.solnezo.ui.roofs.RoofsProjectsListFragment;
import com.solnezo.ui.stores.StoresListFragment;
import com.solnezo.ui.stores.StoresMapFragment;

import dk.solnezo.mobileapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabHost.class, RealTabHost.Spec.class, RealTabHost.NoSdkSandbox.class })
public class AppStartTest {

	/** Idles the main looper until the activity has started another one (the update runs on a background thread). */
	public static Intent awaitNextStarted(Activity activity) throws InterruptedException {
		// Polls up to 600 times with 50 ms sleeps, about 30 seconds in all, idling the main looper
		// each round so results posted from the background thread get delivered. A null return
		// means nothing was started in that time.
		for (int i = 0; i < 600; i++) {
			ShadowLooper.idleMainLooper();
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) return next;
			Thread.sleep(50);
		}
		return null;
	}

	@Test
	public void launcherUpdatesDataThenMainScreenShowsFourTabs() throws Exception {
		StubServer.ensureStarted();
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		Intent next = awaitNextStarted(splash);

		assertNotNull(next);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		SolneZoApplication app = (SolneZoApplication) RuntimeEnvironment.getApplication();
		// the code relies on install-time permissions and file URIs: the last target that has both
		assertEquals(22, app.getApplicationInfo().targetSdkVersion);
		// Non-empty store and color lists show that the update fetched data from the stub server
		// before the main screen was started.
		assertFalse("stores downloaded", app.getDataManager().getStroreList().isEmpty());
		assertFalse("colors downloaded", app.getDataManager().getColorList().isEmpty());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		TabHost tabHost = main.findViewById(android.R.id.tabhost);
		TabWidget tabs = tabHost.getTabWidget();
		assertEquals(4, tabs.getTabCount());
		// labels and parts are indexed like the tabs: index 2 is the stores tab and index 3 the
		// help tab.
		int[] labels = { R.string.projects_list_tab_label, R.string.tab_label_roofs,
				R.string.search_store_tab_label, R.string.help_tab_label };
		Class<?>[] parts = { DoorsProjectsListFragment.class, RoofsProjectsListFragment.class,
				StoresMapFragment.class, HelpFragment.class };
		for (int i = 0; i < 4; i++) {
			assertEquals(main.getString(labels[i]),
					((TextView) tabs.getChildTabViewAt(i).findViewById(R.id.text)).getText().toString());
		}
		// Visits the stores tab, index 2, last, so the flip button looked up next belongs to the
		// stores map now on screen.
		for (int i : new int[] { 0, 1, 3, 2 }) {
			tabHost.setCurrentTab(i);
			ShadowLooper.idleMainLooper();
			// Idling first lets any work posted by the tab change run before the fragment in
			// realtabcontent is read.
			assertEquals(parts[i], main.getFragmentManager().findFragmentById(R.id.realtabcontent).getClass());
		}

		// the stores tab swaps its map for the list and back, through the screens' own buttons
		main.findViewById(R.id.button_flip_to_list).performClick();
		assertEquals(StoresListFragment.class, main.getFragmentManager().findFragmentById(R.id.realtabcontent).getClass());
		// Leaving for help and coming back must keep the list, so the stores tab remembers which
		// of its two screens was showing.
		tabHost.setCurrentTabByTag("help");
		tabHost.setCurrentTabByTag("stores");
		assertEquals(StoresListFragment.class, main.getFragmentManager().findFragmentById(R.id.realtabcontent).getClass());
		// On the list screen the title button is the one that flips back to the map.
		main.findViewById(R.id.title_button).performClick();
		assertEquals(StoresMapFragment.class, main.getFragmentManager().findFragmentById(R.id.realtabcontent).getClass());
		// the map's kept view comes back, again and again, with its list button
		for (int i = 0; i < 2; i++) {
			tabHost.setCurrentTabByTag("help");
			tabHost.setCurrentTabByTag("stores");
			ShadowLooper.idleMainLooper();
			assertNotNull(main.findViewById(R.id.button_flip_to_list));
		}
	}

	@Test
	public void offlineLauncherOpensMainScreenAtOnce() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// With no active network, the splash screen is expected not to wait for a download.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();

		// No looper idling or polling happens here, so the main screen must already have been
		// started during setup.
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		// The store list stays empty because no download ran.
		assertTrue(((SolneZoApplication) context).getDataManager().getStroreList().isEmpty());
	}
}
