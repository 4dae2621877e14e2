/*
 * Checks the help tab on MainActivity, where each row's details view starts the driving log, the
 * tools screen, or an outside app. For the outside app the row looks for a launcher activity of
 * that package. With none it starts a market VIEW intent, and once the test registers one it
 * starts that component. setUp starts the stub server, sets up MainActivity and selects the help
 * tab.
 */
package com.solnezo.ui.help;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.widget.TabHost;

import com.solnezo.stub.StubServer;
import com.solnezo.ui.MainActivity;
import com.solnezo.ui.help.route.RouteListActivity;
import com.solnezo.ui.help.tools.ToolsActivity;

import dk.solnezo.mobileapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

/** Job 4: the help tab's rows, the building-data app opened when installed, else its market page. */
@RunWith(RobolectricTestRunner.class)
public class HelpFragmentTest {
	/**
	 * Read from the fragment's static field by reflection, so the test follows whatever package
	 * name the fragment uses.
	 */
	private static final String BYGGDATA = ReflectionHelpers.getStaticField(HelpFragment.class, "BYGGDATA_PACKAGE_NAME");
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		StubServer.ensureStarted();
		main = Robolectric.setupActivity(MainActivity.class);
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("help");
	}

	/**
	 * Clicks the details view in the given row of the help fragment, found by its tag, and returns
	 * the intent MainActivity started.
	 */
	private Intent click(int row) {
		main.getFragmentManager().findFragmentByTag("help").getView().findViewById(row).findViewById(R.id.details).performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void rowsOpenDrivingLogToolsAndBuildingDataApp() {
		assertEquals(RouteListActivity.class.getName(), click(R.id.routeCalculator).getComponent().getClassName());
		assertEquals(ToolsActivity.class.getName(), click(R.id.tools).getComponent().getClassName());

		Intent market = click(R.id.byggdata);
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals(Uri.parse("market://details?id=" + BYGGDATA), market.getData());

		ShadowPackageManager packages = shadowOf(main.getPackageManager());
		ComponentName app = new ComponentName(BYGGDATA, BYGGDATA + ".StartActivity");
		// Registering an activity with a MAIN and LAUNCHER filter makes the package count as
		// installed on the next click.
		packages.addActivityIfNotPresent(app);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		packages.addIntentFilterForActivity(app, launcher);
		Intent open = click(R.id.byggdata);
		assertEquals(app, open.getComponent());
		assertTrue(open.hasCategory(Intent.CATEGORY_LAUNCHER));
	}
}
