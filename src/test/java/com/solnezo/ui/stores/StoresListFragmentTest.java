/*
 * Checks the list side of the stores tab in MainActivity, using the three StoreData stores. The
 * test flips to the list, filters it through the search box, opens a store's details from a row
 * and flips back to the map. After each flip it checks which fragment class sits under the tag
 * stores. click idles the main looper so that the fragment change lands before that check.
 */
package com.solnezo.ui.stores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.solnezo.RealTabHost;
import com.solnezo.data.dataTypes.StoreItem;
import com.solnezo.ui.MainActivity;

import dk.solnezo.mobileapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class, RealTabHost.NoSdkSandbox.class})
public class StoresListFragmentTest {

	@Test
	public void listFiltersOpensDetailsAndFlipsBetweenListAndMap() throws Exception {
		StoreData.insert(StoreData.NORREBRO, StoreData.VALBY, StoreData.AARHUS);
		MainActivity main = StoreData.storesTab();
		// The stores tab opens on the map, so this click swaps in the list fragment under the same
		// tag.
		click(main, R.id.button_flip_to_list);
		assertTrue(main.getFragmentManager().findFragmentByTag("stores") instanceof StoresListFragment);

		ListView list = (ListView) main.findViewById(R.id.list_stores);
		assertEquals(3, list.getAdapter().getCount());
		EditText search = (EditText) main.findViewById(R.id.searchInput);
		// Lower-case "valby" is expected to match "Solnezo Valby", and "Randers" to match the
		// address Randersvej. Each check follows setText without idling the looper.
		search.setText("valby");
		assertNames(list, "Solnezo Valby");
		search.setText("Randers");
		assertNames(list, "Solnezo Aarhus");
		search.setText("Solnezo");
		// All three match, listed by name rather than in the insert order Nørrebro, Valby, Aarhus.
		assertNames(list, "Solnezo Aarhus", "Solnezo Nørrebro", "Solnezo Valby");

		ListAdapter adapter = list.getAdapter();
		// After the Solnezo filter, position 1 is Nørrebro, so the details intent carries store id
		// 1.
		list.performItemClick(adapter.getView(1, null, list), 1, adapter.getItemId(1));
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(StoresDetailsActivity.class.getName(), intent.getComponent().getClassName());
		Activity details = Robolectric.buildActivity(StoresDetailsActivity.class, intent).setup().get();
		assertEquals(1, intent.getIntExtra(StoresDetailsActivity.EXTRA_STORE_ID, 0));
		assertEquals(View.VISIBLE, details.findViewById(R.id.btnMap).getVisibility());

		click(main, R.id.title_button);
		assertTrue(main.getFragmentManager().findFragmentByTag("stores") instanceof StoresMapFragment);
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Lets the fragment change posted by the click run before the caller checks the tag.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void assertNames(ListView list, String... names) {
		assertEquals(names.length, list.getAdapter().getCount());
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], ((StoreItem) list.getAdapter().getItem(i)).getName());
		}
	}
}
