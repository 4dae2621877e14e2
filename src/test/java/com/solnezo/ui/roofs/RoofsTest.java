/*
 * Robolectric tests of the roof recording screens, run against the application's DataManager with
 * a small catalogue written into AppDatabase before every test. Each test saves roof records in
 * one project and starts a step screen through start with the record id and edit_mode extras. It
 * then acts on the screen, reads the record back through DataManager and checks the next started
 * intent with assertStarted. When a screen asks another screen for a value, such as the roof type
 * or a note, the test runs that screen too and hands its result back between pause and resume.
 * Catalogue ids are fixed, so expected values such as type 30 or gable 40 are written directly.
 */
package com.solnezo.ui.roofs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.solnezo.SolneZoApplication;
import com.solnezo.data.AppDatabase;
import com.solnezo.data.DataManager;
import com.solnezo.data.dataTypes.Color;
import com.solnezo.data.dataTypes.Material;
import com.solnezo.data.dataTypes.Project;
import com.solnezo.data.dataTypes.Record;
import com.solnezo.data.dataTypes.Type;
import com.solnezo.ui.EnterNoteActivity;
import com.solnezo.utils.AsyncImageDownloader;
import com.solnezo.widgets.SolnezoListViewWithNote;

import dk.solnezo.mobileapp.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Roof records: project details, the step flow and the summary, on the app's real database. */
@RunWith(RobolectricTestRunner.class)
public class RoofsTest {

	/**
	 * Detail image address of roof type 30. The test writes a file at the path the image
	 * downloader derives for it instead of fetching anything.
	 */
	private static final String DRAWING = "http://127.0.0.1:8765/shop/saddel.png";
	private DataManager dm;
	/**
	 * Id assigned to the saved project; every record made by record() belongs to it.
	 */
	private int projectId;

	@Before
	public void catalogue() throws Exception {
		dm = ((SolneZoApplication) RuntimeEnvironment.getApplication()).getDataManager();
		// A separate handle used only to seed the catalogue with fixed ids. It is closed again
		// before any screen runs.
		AppDatabase db = new AppDatabase(RuntimeEnvironment.getApplication());
		db.getMaterialDao().create(material(1, "Tegl", 1));
		db.getMaterialDao().create(material(2, "Beton", 2));
		db.getColorDao().create(color(5, "Rød"));
		db.getColorDao().create(color(6, "Sort"));
		// The measure count sets how many dimension rows a roof type gets: 2 (A, B) for Saddeltag
		// and 3 for Valmtag. Only Saddeltag has a drawing.
		db.getTypeDao().create(type(30, "rooftype", "Saddeltag", 2, DRAWING));
		db.getTypeDao().create(type(31, "rooftype", "Valmtag", 3, null));
		db.getTypeDao().create(type(40, "gable", "Muret gavl", 0, null));
		db.getTypeDao().create(type(50, "eaves", "Diffusionsåbent", 0, null));
		db.getTypeDao().create(type(60, "laths", "25x50", 0, null));
		db.getTypeDao().create(type(70, "ventilation", "Tagventil", 0, null));
		db.getTypeDao().create(type(71, "ventilation", "Rygningsventil", 0, null));
		db.close();
		Project p = new Project();
		p.setName("Villa");
		p.setType(1);
		dm.saveProject(p);
		// Read after saving, since saveProject assigns the id.
		projectId = p.getId();
	}

	@Test
	public void projectDetailsAddsOpensAndSendsInquiry() throws Exception {
		Intent in = new Intent().putExtra("project_id", projectId);
		RoofsProjectDetailsActivity a = start(RoofsProjectDetailsActivity.class, in);
		// The add button creates a roof record named after its own id and opens the first step for
		// it.
		click(a, R.id.top_bar_btn2);
		Record rec = dm.getRecords(projectId).get(0);
		assertEquals("roof", rec.getItemtype());
		assertEquals("Tag " + rec.getId(), rec.getName());
		assertStarted(a, NewRoofActivity.class, "project_element_id", rec.getId());

		// The record is filled by hand so the details list and the inquiry have content. Every id
		// points at the seeded catalogue.
		rec.setMaterial(1); rec.setColor(5); rec.setType(30);
		rec.setDimentions(map("A", "120 cm", "B", "80 cm"));
		rec.setGable(40); rec.setGableNote("Ny gavl"); rec.setPitchAngle1(30);
		rec.setVentilation(intMap(70, 4));
		rec.setImagepath("/sdcard/foto.jpg");
		dm.saveRecord(rec);
		AsyncImageDownloader loader = ((SolneZoApplication) RuntimeEnvironment.getApplication()).getImageDownloader();
		// Three bytes are written where the downloader keeps the drawing for type 30, so the
		// inquiry can attach it. The size is checked again below.
		try (FileOutputStream out = new FileOutputStream(loader.getoutputDirectory() + loader.getImageFileName(DRAWING, null))) {
			out.write(new byte[] { 1, 2, 3 });
		}

		// Started again so that the list shows the saved record.
		a = start(RoofsProjectDetailsActivity.class, in);
		ListView list = (ListView) a.findViewById(R.id.list_elements);
		// The first record row comes after any header views.
		list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.text).performClick();
		// Lets 100 ms of main-looper time pass so that a delayed start has run before the check.
		shadowOf(a.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertStarted(a, RoofSummaryActivity.class, "project_record_id", rec.getId());

		click(a, R.id.button_inquiry);
		// The inquiry goes through a chooser, so the actual send intent is carried in its
		// EXTRA_INTENT extra.
		Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
		String body = send.getStringExtra(Intent.EXTRA_TEXT);
		// The body names the catalogue entries behind the stored ids. It holds one "key - value"
		// line per dimension, the gable note, pitch angle 30 and the ventilation amount in stk.
		for (String s : new String[] { "Tegl", "Rød", "Saddeltag", "A - 120 cm", "B - 80 cm", "Muret gavl", "Ny gavl",
				": 30\n", "Tagventil: 4 stk." }) {
			assertTrue(s, body.contains(s));
		}
		// The drawing is attached as a copy in external storage named after the roof type, three
		// bytes long like the file written above. The photo path follows it.
		File drawing = new File(Environment.getExternalStorageDirectory(), "Saddeltag.png");
		ArrayList<Uri> files = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		assertEquals(2, files.size());
		assertEquals(drawing.getAbsolutePath(), files.get(0).getPath());
		assertEquals(3, drawing.length());
		assertEquals("/sdcard/foto.jpg", files.get(1).getPath());
	}

	@Test
	public void roofFlowSavesEachStep() throws Exception {
		int id = record().getId();
		NewRoofActivity start = start(NewRoofActivity.class, step(id, false));
		click(start, R.id.choose_roofing);
		assertStarted(start, ChooseMaterialActivity.class, "project_element_id", id);

		ChooseMaterialActivity mat = start(ChooseMaterialActivity.class, step(id, false));
		// Picking the same row twice leaves it unselected, so a second tap clears the choice.
		pick(mat, 0);
		pick(mat, 0);
		assertFalse(rowText(mat, 0).isSelected());
		// Footer text and a list choice exclude each other, so picking a row empties the footer.
		footer(mat).setText("Skifer");
		pick(mat, 1);
		assertEquals("", footer(mat).getText().toString());
		assertTrue(rowText(mat, 1).isSelected());
		// Row 1 is Beton, id 2, because materials are ordered by sort order. The emptied footer is
		// saved as an empty string.
		click(mat, R.id.btn_continue);
		assertEquals(2, dm.getRecord(id).getMaterial());
		assertEquals("", dm.getRecord(id).getMaterialOther());
		assertStarted(mat, ChooseColorActivity.class, "project_element_id", id);

		ChooseColorActivity col = start(ChooseColorActivity.class, step(id, false));
		// With the row cleared and only footer text given, the colour id is saved as -1 and the
		// text as the other colour.
		pick(col, 0);
		pick(col, 0);
		footer(col).setText("Antracit");
		click(col, R.id.btn_continue);
		assertEquals(-1, dm.getRecord(id).getColor());
		assertEquals("Antracit", dm.getRecord(id).getColorOther());
		assertStarted(col, ChooseDimentionsActivity.class, "project_element_id", id);

		ActivityController<ChooseDimentionsActivity> dc = Robolectric.buildActivity(ChooseDimentionsActivity.class, step(id, false)).setup();
		ChooseDimentionsActivity dim = dc.get();
		// Position 0 is type 30, whose two measures give rows A and B.
		chooseType(dc, 0);
		ViewGroup rows = (ViewGroup) dim.findViewById(R.id.dimention_list);
		assertEquals(2, rows.getChildCount());
		assertEquals("B:", ((TextView) rows.getChildAt(1).findViewById(R.id.label)).getText().toString());
		((TextView) rows.getChildAt(0).findViewById(R.id.value)).setText("120");
		((TextView) rows.getChildAt(1).findViewById(R.id.value)).setText("80 cm");
		note(dc, "Skæv rygning");
		// The value without a unit is stored as 120 cm, while 80 cm is kept as typed.
		click(dim, R.id.btn_continue);
		Record r = dm.getRecord(id);
		assertEquals(30, r.getType());
		assertEquals(map("A", "120 cm", "B", "80 cm"), r.getDimentions());
		assertEquals("Skæv rygning", r.getDimentionsNote());
		assertStarted(dim, ChooseGableTypeActivity.class, "project_element_id", id);

		// Each list step picks its first row, which is the only seeded entry of that item type.
		Activity gable = listStep(ChooseGableTypeActivity.class, id, false, "Gavlnote");
		assertEquals(40, dm.getRecord(id).getGable());
		assertEquals("Gavlnote", dm.getRecord(id).getGableNote());
		assertStarted(gable, ChooseRoofPitchActivity.class, "project_element_id", id);

		ChooseRoofPitchActivity pitch = start(ChooseRoofPitchActivity.class, step(id, false));
		angle(pitch, R.id.roof_angle_1).setText("25");
		angle(pitch, R.id.roof_angle_2).setText("45");
		click(pitch, R.id.btn_continue);
		assertEquals(25, dm.getRecord(id).getPitchAngle1());
		assertEquals(45, dm.getRecord(id).getPitchAngle2());
		assertStarted(pitch, ChooseUnderlayActivity.class, "project_element_id", id);

		Activity under = listStep(ChooseUnderlayActivity.class, id, false, "Under");
		assertEquals(50, dm.getRecord(id).getUnderlay());
		assertEquals("Under", dm.getRecord(id).getUnderlayNote());
		assertStarted(under, ChooseLathsActivity.class, "project_element_id", id);

		Activity laths = listStep(ChooseLathsActivity.class, id, false, "Lægter");
		assertEquals(60, dm.getRecord(id).getLaths());
		assertEquals("Lægter", dm.getRecord(id).getLathsNote());
		assertStarted(laths, ChooseVentilationActivity.class, "project_element_id", id);

		// Ventilation is the last step. It hands over to the summary, which is keyed by
		// project_record_id instead of project_element_id.
		ChooseVentilationActivity vent = start(ChooseVentilationActivity.class, step(id, false));
		// Row 1 is type 71. Row 0 is left empty and is not stored.
		amount(vent, 1).setText("2");
		click(vent, R.id.btn_continue);
		assertEquals(intMap(71, 2), dm.getRecord(id).getVentilation());
		assertStarted(vent, RoofSummaryActivity.class, "project_record_id", id);

		// opened from the summary, a step saves and returns
		Record rec = dm.getRecord(id);
		// Laths are cleared first, so the edit below must store 60 again for the check to pass.
		rec.setLaths(-1);
		dm.saveRecord(rec);
		// In edit mode the step saves and finishes without starting another screen.
		Activity edit = listStep(ChooseLathsActivity.class, id, true, "Retur");
		assertTrue(edit.isFinishing());
		assertNull(shadowOf(edit).getNextStartedActivity());
		assertEquals(60, dm.getRecord(id).getLaths());
	}

	@Test
	public void summaryShowsAllAndEditsEachStep() throws Exception {
		Record rec = record();
		rec.setName("Hus");
		// Colour is left unset with only the other text given, so the summary shows Antracit.
		rec.setMaterial(2); rec.setColorOther("Antracit"); rec.setType(30);
		rec.setDimentions(map("A", "120 cm", "B", "80 cm")); rec.setDimentionsNote("Mål");
		rec.setGable(40); rec.setGableNote("G"); rec.setPitchAngle1(30); rec.setPitchAngleNote("P");
		rec.setUnderlay(50); rec.setUnderlayNote("U"); rec.setLaths(60); rec.setLathsNote("L");
		rec.setVentilation(intMap(70, 4));
		dm.saveRecord(rec);
		RoofSummaryActivity s = start(RoofSummaryActivity.class, new Intent().putExtra("project_record_id", rec.getId()));
		assertEquals("Hus", text(s, R.id.name));
		int[] ids = { R.id.value_material, R.id.value_color, R.id.value_type_note, R.id.value_gable, R.id.value_gable_note,
				R.id.value_pitch_angle_1, R.id.value_pitch_angle_2, R.id.value_pitch_note, R.id.value_underlay,
				R.id.value_underlay_note, R.id.value_laths, R.id.value_laths_note };
		// The unset second angle shows as empty, and the type note field shows the dimensions
		// note.
		String[] values = { "Beton", "Antracit", "Mål", "Muret gavl", "G", "30", "", "P", "Diffusionsåbent", "U", "25x50", "L" };
		for (int i = 0; i < ids.length; i++) {
			assertEquals(values[i], text(s, ids[i]));
		}
		// Visible because type 30 has a detail image.
		assertEquals(View.VISIBLE, s.findViewById(R.id.image_dimentions).getVisibility());
		// The roof type name comes first, then one row per stored measure.
		assertEquals("Tagtype: Saddeltag A: 120 cm B: 80 cm", rows(s, R.id.list_dimentions));
		assertEquals("Tagventil: 4 stk.", rows(s, R.id.list_ventilation));

		int[] edits = { R.id.edit_material, R.id.edit_color, R.id.edit_type, R.id.edit_gable, R.id.edit_pitch,
				R.id.edit_underlay, R.id.edit_laths, R.id.edit_ventilation };
		Class<?>[] steps = { ChooseMaterialActivity.class, ChooseColorActivity.class, ChooseDimentionsActivity.class,
				ChooseGableTypeActivity.class, ChooseRoofPitchActivity.class, ChooseUnderlayActivity.class,
				ChooseLathsActivity.class, ChooseVentilationActivity.class };
		// assertStarted takes each started intent off the queue, so the intent checked is always
		// the one from the latest click.
		for (int i = 0; i < edits.length; i++) {
			click(s, edits[i]);
			Intent next = assertStarted(s, steps[i], "project_element_id", rec.getId());
			assertTrue(next.getBooleanExtra("edit_mode", false));
		}
		// Cancel returns to the project details with CLEAR_TOP and deletes the record.
		click(s, R.id.btn_cancel);
		Intent back = assertStarted(s, RoofsProjectDetailsActivity.class, "project_id", projectId);
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertNull(dm.getRecord(rec.getId()));
	}

	@Test
	public void ventilationAmountsRoundTripAndSkipEmpty() throws Exception {
		Record rec = record();
		rec.setVentilation(intMap(70, 3));
		dm.saveRecord(rec);
		ChooseVentilationActivity v = start(ChooseVentilationActivity.class, step(rec.getId(), false));
		// Row 0 is type 70, filled from the stored amount; row 1 has no amount.
		assertEquals("3", amount(v, 0).getText().toString());
		assertEquals("", amount(v, 1).getText().toString());
		// Emptying row 0 removes type 70 from the map instead of storing 0.
		amount(v, 0).setText("");
		amount(v, 1).setText("7");
		click(v, R.id.btn_continue);
		assertEquals(intMap(71, 7), dm.getRecord(rec.getId()).getVentilation());
		v = start(ChooseVentilationActivity.class, step(rec.getId(), false));
		assertEquals("7", amount(v, 1).getText().toString());
	}

	@Test
	public void newRoofTypeClearsOldDimensions() throws Exception {
		Record rec = record();
		rec.setType(31);
		rec.setDimentions(map("A", "100 cm", "B", "100 cm", "C", "100 cm"));
		dm.saveRecord(rec);
		ActivityController<ChooseDimentionsActivity> dc = Robolectric.buildActivity(ChooseDimentionsActivity.class, step(rec.getId(), false)).setup();
		ViewGroup rows = (ViewGroup) dc.get().findViewById(R.id.dimention_list);
		// Type 31 has three measures, so three rows show the stored values.
		assertEquals(3, rows.getChildCount());
		assertEquals("100 cm", ((TextView) rows.getChildAt(2).findViewById(R.id.value)).getText().toString());
		// Switching to type 30 rebuilds empty rows for its two measures.
		chooseType(dc, 0);
		assertEquals(2, rows.getChildCount());
		assertEquals("", ((TextView) rows.getChildAt(0).findViewById(R.id.value)).getText().toString());
		click(dc.get(), R.id.btn_continue);
		Record saved = dm.getRecord(rec.getId());
		assertEquals(30, saved.getType());
		// The old values and the third key are dropped, not carried over.
		assertFalse(saved.getDimentions().containsValue("100 cm"));
		assertFalse(saved.getDimentions().containsKey("C"));
	}

	@Test
	public void pitchThatIsNotANumberKeepsStoredAngle() throws Exception {
		Record rec = record();
		rec.setPitchAngle1(30);
		dm.saveRecord(rec);
		ChooseRoofPitchActivity p = start(ChooseRoofPitchActivity.class, step(rec.getId(), false));
		assertEquals("30", angle(p, R.id.roof_angle_1).getText().toString());
		// A comma is not taken as a decimal point, so the stored 30 stays while the valid second
		// angle is saved.
		angle(p, R.id.roof_angle_1).setText("30,5");
		angle(p, R.id.roof_angle_2).setText("40");
		click(p, R.id.btn_continue);
		assertEquals(30, dm.getRecord(rec.getId()).getPitchAngle1());
		assertEquals(40, dm.getRecord(rec.getId()).getPitchAngle2());
	}

	// ---- helpers ----

	/** A list-with-note step: picks the first item, enters a note, continues. */
	private Activity listStep(Class<? extends BaseListWithNoteActivity> cls, int id, boolean edit, String note) throws Exception {
		// edit decides whether continuing moves on to the next step or finishes the screen.
		ActivityController<? extends BaseListWithNoteActivity> c = Robolectric.buildActivity(cls, step(id, edit)).setup();
		Activity a = c.get();
		// The first child of the choice list is its first entry.
		View item = ((ViewGroup) a.findViewById(R.id.choise_list)).getChildAt(0);
		item.performClick();
		assertTrue(item.isSelected());
		note(c, note);
		click(a, R.id.btn_continue);
		return a;
	}

	/** Picks a roof type in ChooseRoofTypeActivity and hands its result back to the dimensions step. */
	private void chooseType(ActivityController<ChooseDimentionsActivity> dc, int position) {
		click(dc.get(), R.id.choose_type);
		Intent req = shadowOf(dc.get()).getNextStartedActivity();
		ChooseRoofTypeActivity t = start(ChooseRoofTypeActivity.class, req);
		pick(t, position);
		// The screen is paused while the other screen is in front, and the result is delivered
		// before it resumes.
		dc.pause();
		shadowOf(dc.get()).receiveResult(req, Activity.RESULT_OK, shadowOf(t).getResultIntent());
		dc.resume();
		// Runs work queued on resume before the caller looks at the rows.
		ShadowLooper.idleMainLooper();
	}

	/** Writes a note through EnterNoteActivity and hands its result back. */
	private void note(ActivityController<? extends Activity> c, String text) {
		click(c.get(), R.id.enter_note);
		Intent req = shadowOf(c.get()).getNextStartedActivity();
		EnterNoteActivity n = start(EnterNoteActivity.class, req);
		((TextView) n.findViewById(R.id.note)).setText(text);
		// The title button confirms the note and sets the result that is read below.
		click(n, R.id.title_button);
		c.pause();
		shadowOf(c.get()).receiveResult(req, Activity.RESULT_OK, shadowOf(n).getResultIntent());
		c.resume();
		// After the result arrives, the note button shows the note text.
		assertEquals(text, text(c.get(), R.id.enter_note));
	}

	/**
	 * Saves a bare roof record in the test project. Saving gives it the id that the tests read
	 * back.
	 */
	private Record record() {
		Record r = new Record();
		r.setProjectId(projectId);
		r.setItemtype("roof");
		r.setName("Tag");
		dm.saveRecord(r);
		return r;
	}

	private static Intent step(int id, boolean edit) {
		// edit_mode true marks a step opened from the summary.
		return new Intent().putExtra("project_element_id", id).putExtra("edit_mode", edit);
	}

	private static <T extends Activity> T start(Class<T> cls, Intent intent) {
		// setClass is needed for intents built by step, which name no component. For captured
		// intents it sets the same class again.
		intent.setClass(RuntimeEnvironment.getApplication(), cls);
		T a = Robolectric.buildActivity(cls, intent).setup().get();
		// Runs queued main-looper work so the screen's content is in place before use.
		ShadowLooper.idleMainLooper();
		return a;
	}

	private static Intent assertStarted(Activity a, Class<?> cls, String key, int id) {
		// Takes the oldest unchecked started intent off the queue. The default of -1 makes a
		// missing extra fail.
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		assertEquals(id, next.getIntExtra(key, -1));
		return next;
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Runs the work the click queued, such as saving or starting the next screen.
		ShadowLooper.idleMainLooper();
	}

	private static void pick(Activity a, int position) {
		ListView list = (ListView) a.findViewById(R.id.list);
		// ListView positions include header views, so the index is shifted past them. getChildAt
		// matches this index only while the list shows its first rows.
		int p = position + list.getHeaderViewsCount();
		list.performItemClick(list.getChildAt(p), p, list.getAdapter().getItemId(p));
		ShadowLooper.idleMainLooper();
	}

	private static View rowText(Activity a, int position) {
		ListView list = (ListView) a.findViewById(R.id.list);
		return list.getChildAt(position + list.getHeaderViewsCount()).findViewById(R.id.text);
	}

	private static TextView footer(Activity a) {
		// The list's footer field for a free-text answer.
		return ((SolnezoListViewWithNote) a.findViewById(R.id.list)).getNoteView();
	}

	private static TextView angle(Activity a, int id) {
		return (TextView) a.findViewById(id).findViewById(R.id.value);
	}

	private static TextView amount(Activity a, int row) {
		// In these tests rows 0 and 1 belong to ventilation types 70 and 71.
		return (TextView) ((ViewGroup) a.findViewById(R.id.content_list)).getChildAt(row).findViewById(R.id.value);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Joins each row as label, space, value, with one space between rows, for example "Tagtype:
	 * Saddeltag A: 120 cm".
	 */
	private static String rows(Activity a, int id) {
		ViewGroup g = (ViewGroup) a.findViewById(id);
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < g.getChildCount(); i++) {
			View row = g.getChildAt(i);
			b.append(i > 0 ? " " : "").append(((TextView) row.findViewById(R.id.label)).getText())
					.append(' ').append(((TextView) row.findViewById(R.id.value)).getText());
		}
		return b.toString();
	}

	/**
	 * Takes alternating keys and values; an odd count throws ArrayIndexOutOfBoundsException.
	 */
	private static Map<String, String> map(String... kv) {
		Map<String, String> m = new HashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
		return m;
	}

	private static Map<Integer, Integer> intMap(int k, int v) {
		Map<Integer, Integer> m = new HashMap<Integer, Integer>();
		m.put(k, v);
		return m;
	}

	private static Material material(int id, String name, int sort) {
		Material m = new Material();
		// Sort orders 1 and 2 put Tegl before Beton.
		m.setId(id); m.setItemtype("roof"); m.setName(name); m.setSortorder(sort);
		return m;
	}

	private static Color color(int id, String name) {
		Color c = new Color();
		c.setId(id); c.setName(name);
		return c;
	}

	private static Type type(int id, String itemtype, String name, int measures, String image) {
		Type t = new Type();
		t.setId(id); t.setItemtype(itemtype); t.setName(name); t.setAmountofmeasures(measures); t.setDetailimage(image);
		// The sort order equals the id, so lists show types in id order.
		t.setSortorder(id);
		return t;
	}
}
