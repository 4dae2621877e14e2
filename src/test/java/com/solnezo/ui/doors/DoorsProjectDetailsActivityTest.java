/*
 * Tests the doors project details screen on a project named Hus, with the fixed catalogue loaded.
 * It covers adding window and door records from the top bar, editing counts, deleting in edit
 * mode, opening a record's summary and building the price inquiry email. Records are created
 * through DoorsData and read back from the DataManager to check what the screen saved. Started
 * screens are checked through their intents.
 */
package com.solnezo.ui.doors;

import static com.solnezo.ui.doors.DoorsData.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solnezo.data.dataAdapters.RecordAdapter;
import com.solnezo.data.dataTypes.Record;

import dk.solnezo.mobileapp.R;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DoorsProjectDetailsActivityTest {

	private int mProject;

	@Before
	public void setUp() throws Exception {
		catalogue();
		mProject = project("Hus");
	}

	private DoorsProjectDetailsActivity open() {
		return start(DoorsProjectDetailsActivity.class, "project_id", mProject);
	}

	/** The row view of the given record position (the list has a header row first). */
	private View row(DoorsProjectDetailsActivity a, int position) {
		ListView list = (ListView) a.findViewById(R.id.list_elements);
		// getChildAt indexes the laid-out rows, so this matches the record position only while the
		// list starts at its top.
		return list.getChildAt(position + list.getHeaderViewsCount());
	}

	@Test
	public void topBarButtonsAddWindowAndDoorRecordsAndOpenTheFlow() {
		DoorsProjectDetailsActivity a = open();
		assertEquals(View.VISIBLE, a.findViewById(R.id.empty_list).getVisibility());

		// With the name field empty, the new window gets the default name Vindue followed by its
		// id.
		a.findViewById(R.id.top_bar_btn1).performClick();
		List<Record> records = dm().getRecords(mProject);
		assertEquals(1, records.size());
		Record window = records.get(0);
		assertEquals("window", window.getItemtype());
		assertEquals("Vindue " + window.getId(), window.getName());
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(MaterialChoiceActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(window.getId(), next.getIntExtra("project_element_id", -1));

		((EditText) a.findViewById(R.id.edit_name)).setText("Hoveddør");
		a.findViewById(R.id.top_bar_btn2).performClick();
		// Records come back in creation order, so index 1 is the door just added.
		Record door = dm().getRecords(mProject).get(1);
		assertEquals("door", door.getItemtype());
		assertEquals("Hoveddør", door.getName());
		assertEquals(door.getId(), shadowOf(a).getNextStartedActivity().getIntExtra("project_element_id", -1));

		assertEquals(View.VISIBLE, a.findViewById(R.id.list_elements).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.button_inquiry).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.empty_list).getVisibility());
	}

	@Test
	public void recordListEditsCountsDeletesInEditModeAndOpensSummary() {
		Record first = record(mProject, "window", "Stue");
		Record second = record(mProject, "door", "Bagdør");
		DoorsProjectDetailsActivity a = open();
		// The row text shows the record name in quotes.
		assertEquals("\"Stue\"", ((TextView) row(a, 0).findViewById(R.id.text)).getText().toString());

		EditText count = (EditText) row(a, 0).findViewById(R.id.count);
		count.setText("3");
		// Done on the count field saves the parsed number and rewrites the field with the stk.
		// suffix.
		count.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals(3, dm().getRecord(first.getId()).getCount());
		assertEquals("3 stk.", count.getText().toString());

		row(a, 1).findViewById(R.id.text).performClick();
		// The summary screen starts after a short delay, so the looper is advanced by 100 ms
		// before the started intent is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Intent summary = shadowOf(a).getNextStartedActivity();
		assertEquals(SummaryActivity.class.getName(), summary.getComponent().getClassName());
		assertEquals(second.getId(), summary.getIntExtra("project_record_id", -1));

		a.findViewById(R.id.title_button).performClick();
		ShadowLooper.idleMainLooper();
		// In edit mode a tap deletes instead of opening. The remaining record then moves up to row
		// 0, so the same row is tapped again.
		row(a, 0).findViewById(R.id.text).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertNull(dm().getRecord(first.getId()));
		assertNull(shadowOf(a).getNextStartedActivity());
		row(a, 0).findViewById(R.id.text).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(dm().getRecords(mProject).isEmpty());
		assertEquals(View.VISIBLE, a.findViewById(R.id.empty_list).getVisibility());
		// Once the last record is gone, the edit button is hidden along with the list.
		assertEquals(View.GONE, a.findViewById(R.id.title_button).getVisibility());
	}

	@Test
	public void recycledRowsShowAndReportTheCountOfNonRoofRecordsOnly() {
		Record roof = new Record();
		roof.setItemtype("roof");
		Record door = new Record();
		door.setItemtype("door");
		final int[] edited = { -1 };
		// The records are never saved, so only their item types matter. Each getView after the
		// first reuses the previous row view, as a recycling list would.
		RecordAdapter adapter = new RecordAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(roof, door, roof),
				new RecordAdapter.RecordItemListener() {
					public void onItemClick(int position, long itemId) {}
					public void onCountEditDone(int position, long itemId, TextView text) { edited[0] = position; }
				});
		View row = adapter.getView(0, null, null);
		// Roof records show no count field.
		assertEquals(View.GONE, row.findViewById(R.id.count).getVisibility());
		row = adapter.getView(1, row, null);
		EditText count = (EditText) row.findViewById(R.id.count);
		assertEquals(View.VISIBLE, count.getVisibility());
		count.onEditorAction(EditorInfo.IME_ACTION_DONE);
		// The listener gets the position the recycled view now shows, 1, not the 0 it was first
		// built for.
		assertEquals(1, edited[0]);
		// Reusing the door's view for a roof hides the count field again.
		assertEquals(View.GONE, adapter.getView(2, row, null).findViewById(R.id.count).getVisibility());
	}

	@Test
	public void countEditIgnoresNonNumbers() {
		Record r = record(mProject, "window", "Køkken");
		r.setCount(2);
		dm().saveRecord(r);
		DoorsProjectDetailsActivity a = open();
		EditText count = (EditText) row(a, 0).findViewById(R.id.count);
		count.setText("to");
		count.onEditorAction(EditorInfo.IME_ACTION_DONE);
		// Text that is not a number leaves the stored count at 2 and puts the saved value back
		// into the field.
		assertEquals(2, dm().getRecord(r.getId()).getCount());
		assertEquals("2 stk.", count.getText().toString());
	}

	@Test
	public void inquirySendsEmailListingWindowAndDoorWithPhotosAndFooterLast() {
		Record w = record(mProject, "window", "Stue");
		w.setCount(2); w.setHeight(120); w.setWidth(60); w.setMaterial(1); w.setType(10);
		w.setDividers(2); w.setVertivalDividers(1); w.setOpening(20); w.setNote("Hvid ramme");
		w.setImagepath("/sdcard/stue.jpg");
		dm().saveRecord(w);
		Record d = record(mProject, "door", "Bagdør");
		d.setHeight(210); d.setWidth(90); d.setMaterial(3); d.setType(11); d.setOpening(21);
		dm().saveRecord(d);

		DoorsProjectDetailsActivity a = open();
		a.findViewById(R.id.button_inquiry).performClick();
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
		assertEquals("Prisforespørgsel: Hus", send.getStringExtra(Intent.EXTRA_SUBJECT));
		// Each record becomes one block ending in a blank line, with the footer last. Ids are
		// resolved to catalogue names: material 1 to Træ, type 10 to Drejevindue, opening 20 to
		// Udadgående. The SPROSSER line appears only for the window, which has dividers. The
		// door's count was never set, yet it still reads 1 stk.
		assertEquals("ANTAL: 2 stk.\nNAVN: Stue\nSTØRRELSE (HXB): 120x60\nMATERIALE: Træ\nTYPE: Drejevindue\n"
				+ "SPROSSER: 2 vandrette, 1 lodrette\nÅBNING: Udadgående\nNOTE: Hvid ramme\n\n"
				+ "ANTAL: 1 stk.\nNAVN: Bagdør\nSTØRRELSE (HXB): 210x90\nMATERIALE: Eg\nTYPE: Hoveddør\n"
				+ "ÅBNING: Indadgående\nNOTE: \n\n"
				+ "Sendt fra Solne Zo app", send.getStringExtra(Intent.EXTRA_TEXT));
		ArrayList<Uri> streams = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		// Only the window has an imagepath, so exactly one file URI is attached.
		assertEquals(1, streams.size());
		assertEquals(Uri.fromFile(new File("/sdcard/stue.jpg")), streams.get(0));
	}
}
