/*
 * Tests the route details screen and the project picker it opens. setUp starts the stub server and
 * keeps the data manager. Each test builds RouteDetailsActivity into the field a, which value and
 * text read. Editing ends through edited, which presses Done on a field; when that starts a route
 * calculation, it waits until the progress dialog closes.
 */
package com.solnezo.ui.help;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.solnezo.SolneZoApplication;
import com.solnezo.data.DataManager;
import com.solnezo.data.dataTypes.Project;
import com.solnezo.data.dataTypes.Route;
import com.solnezo.stub.StubServer;
import com.solnezo.ui.help.route.ProjectSelectionActivity;
import com.solnezo.ui.help.route.RouteDetailsActivity;

import dk.solnezo.mobileapp.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Job 2: route details (RouteDetailsActivity, ProjectSelectionActivity). */
@RunWith(RobolectricTestRunner.class)
public class RouteDetailsTest {
	private DataManager data;
	private RouteDetailsActivity a;

	@Before
	public void setUp() throws Exception {
		StubServer.ensureStarted();
		data = ((SolneZoApplication) RuntimeEnvironment.getApplication()).getDataManager();
	}

	private EditText value(int row) {
		return a.findViewById(row).findViewById(R.id.value);
	}

	private String text(int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Ends editing of the field; returns the progress dialog of a started calculation, else null. */
	private Dialog edited(EditText field) throws InterruptedException {
		// Dialogs are compared by identity: if Done shows no new dialog, no calculation started
		// and null is returned.
		Dialog before = ShadowDialog.getLatestDialog();
		field.onEditorAction(EditorInfo.IME_ACTION_DONE);
		Dialog progress = ShadowDialog.getLatestDialog();
		if (progress == before) return null;
		// Polls up to 400 times 25 ms, about ten seconds. Each time it idles the main looper so
		// the calculation's result can close the dialog.
		for (int i = 0; i < 400 && progress.isShowing(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(progress.isShowing());
		return progress;
	}

	@Test
	public void storedRouteLoadsAndEditedEndsAreRecalculatedAndSaved() throws Exception {
		Route r = new Route();
		r.setName("Villa");
		r.setDate("01-12-2026");
		r.setFrom("Odense");
		r.setTo("Vejle");
		r.setDistance("61 km");
		r.setDescription("Tilbud");
		data.saveRoute(r);
		a = Robolectric.buildActivity(RouteDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				RouteDetailsActivity.class).putExtra(RouteDetailsActivity.EXTRA_ROUTE_ID, r.getId())).setup().get();
		EditText from = value(R.id.input_from), to = value(R.id.input_to), distance = value(R.id.input_distance);
		assertEquals("Odense", from.getText().toString());
		assertEquals("Vejle", to.getText().toString());
		assertEquals("61 km", distance.getText().toString());
		assertEquals("Tilbud", text(R.id.input_description));
		assertEquals(a.getString(R.string.route_details_section1_label) + " 01-12-2026", text(R.id.section1_label));
		assertEquals(a.getString(R.string.route_details_section2_label) + " Villa", text(R.id.section2_label));

		// needRecalculate: the loaded pair is not calculated again
		assertNull(edited(from));
		// a place the service can't find leaves the fields as they are, and the same pair can be tried again
		to.setText("Atlantis");
		assertNotNull(edited(to));
		assertEquals("Odense", from.getText().toString());
		assertEquals("61 km", distance.getText().toString());
		assertNotNull(edited(to));

		to.setText("Aarhus");
		// A pair that is found replaces both places with the returned names and fills in the
		// distance. Done on an unchanged field afterwards starts nothing.
		assertNotNull(edited(to));
		assertEquals("Odense, Danmark", from.getText().toString());
		assertEquals("Aarhus, Danmark", to.getText().toString());
		assertEquals("85.3 km", distance.getText().toString());
		assertNull(edited(from));

		// Save writes the edited ends into the same route rather than adding a second one.
		a.findViewById(R.id.btn_save).performClick();
		assertTrue(a.isFinishing());
		Route stored = data.getRoute(r.getId());
		assertEquals("Villa", stored.getName());
		assertEquals("Odense, Danmark", stored.getFrom());
		assertEquals("Aarhus, Danmark", stored.getTo());
		assertEquals("85.3 km", stored.getDistance());
		assertEquals(1, data.getRouteList().size());
	}

	@Test
	public void newAndExistingCaseThenSendAndCancel() {
		Project villa = new Project();
		villa.setName("Villa");
		villa.setType(0);
		data.saveProject(villa);
		// Built with no route id, the screen starts a new route dated today as dd-MM-yyyy.
		a = Robolectric.setupActivity(RouteDetailsActivity.class);
		String today = new SimpleDateFormat("dd-MM-yyyy", Locale.UK).format(new Date());
		assertEquals(a.getString(R.string.route_details_section1_label) + " " + today, text(R.id.section1_label));

		a.findViewById(R.id.new_case).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((RadioButton) dialog.findViewById(R.id.radio_roof)).setChecked(true);
		dialog.findViewById(R.id.dialog_btn_confirm).performClick(); // no name
		assertTrue(dialog.isShowing());
		assertEquals(1, data.getAllProjects().size());
		((EditText) dialog.findViewById(R.id.edit_name)).setText("Carport");
		dialog.findViewById(R.id.dialog_btn_confirm).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("Carport", data.getProjectsForType(1).get(0).getName());
		assertEquals(a.getString(R.string.route_details_section2_label) + " Carport", text(R.id.section2_label));

		a.findViewById(R.id.existing_case).performClick();
		// The picker was started for a result, so it is built from that intent. Its result code
		// and data are passed back with receiveResult.
		ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
		ProjectSelectionActivity selection = Robolectric.buildActivity(ProjectSelectionActivity.class, request.intent).setup().get();
		ListView projects = selection.findViewById(R.id.list_projects);
		assertEquals(4, projects.getCount()); // top, Villa, Carport, bottom
		// Position 1 is Villa, the first project after the top row.
		projects.performItemClick(null, 1, projects.getItemIdAtPosition(1));
		assertTrue(selection.isFinishing());
		shadowOf(a).receiveResult(request.intent, shadowOf(selection).getResultCode(), shadowOf(selection).getResultIntent());
		assertEquals(a.getString(R.string.route_details_section2_label) + " Villa", text(R.id.section2_label));

		value(R.id.input_from).setText("Roskilde");
		value(R.id.input_to).setText("Køge");
		((EditText) a.findViewById(R.id.input_description)).setText("Opmåling");
		// Send first saves the route with the chosen case's name and today's date. It then starts
		// a mail chooser whose subject is the title and case name.
		a.findViewById(R.id.btn_send).performClick();
		Route saved = data.getRouteList().get(0);
		assertEquals("Villa", saved.getName());
		assertEquals(today, saved.getDate());
		assertEquals("Køge", saved.getTo());
		Intent mail = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(a.getString(R.string.route_details_title) + ": Villa", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		String body = mail.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(body, body.contains(a.getString(R.string.route_details_input_from_hint) + " Roskilde\n"));
		assertTrue(body, body.contains(a.getString(R.string.route_details_input_description_hint) + " Opmåling\n\n"
				+ a.getString(R.string.email_footer)));

		// Cancel finishes the screen, and the route that send saved is gone afterwards.
		a.findViewById(R.id.btn_cancel).performClick();
		assertTrue(a.isFinishing());
		assertTrue(data.getRouteList().isEmpty());
	}
}
