/*
 * Drives the window and door record flows of the doors screens under Robolectric, and after each
 * choice screen checks what the data manager has stored for the record. setUp calls the DoorsData
 * helper catalogue and makes a project named "Hus", whose id the screens receive. Each test then
 * does one of three things: it walks the screens in order by following each started intent with
 * follow, it opens single screens in edit mode, or it opens SummaryActivity directly with summary.
 * The fields mDetails and mSummary hold the activity that later helper calls read. So newRecord
 * must run before the first follow, and summary must run before row, back, choosePicture or
 * assertPictureShown.
 */
package com.solnezo.ui.doors;

import static com.solnezo.ui.doors.DoorsData.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solnezo.SolneZoApplication;
import com.solnezo.data.dataTypes.Record;
import com.solnezo.ui.EnterNoteActivity;
import com.solnezo.utils.AsyncImageDownloader;

import dk.solnezo.mobileapp.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Native graphics mode makes Bitmap.compress and BitmapFactory produce real encoded files and real
 * pixel sizes, which the picture tests decode and measure.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecordFlowTest {

	/**
	 * Id of the project made in setUp. It is passed as project_id to the details screen and
	 * expected back on the intent that returns there.
	 */
	private int mProject;

	@Before
	public void setUp() throws Exception {
		catalogue();
		mProject = project("Hus");
	}

	/**
	 * Takes the intent the given activity started last and fails unless it targets the expected
	 * class. It then passes that class and the same intent to start, so the extras carry over.
	 * getNextStartedActivity removes the intent it returns, so each started screen can be followed
	 * only once.
	 */
	private Activity follow(Activity from, Class<? extends Activity> expected) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return start(expected, next);
	}

	/**
	 * Details screen opened by newRecord; follow reads the intent that its top-bar click started.
	 */
	private Activity mDetails;

	/** Adds a record with the details screen's top-bar button. */
	private Record newRecord(int button) {
		mDetails = start(DoorsProjectDetailsActivity.class, "project_id", mProject);
		mDetails.findViewById(button).performClick();
		// Relies on the record just added being the first one in the project's record list.
		return dm().getRecords(mProject).get(0);
	}

	@Test
	public void windowFlowSavesEveryChoiceUpToSummary() {
		Record r = newRecord(R.id.top_bar_btn1);
		Activity a = follow(mDetails, MaterialChoiceActivity.class);
		// The assertion subtracts two rows from the adapter's count. It expects two choosable
		// materials for a window, against one for a door in doorFlowSkipsDividers.
		assertEquals(2, ((ListView) a.findViewById(R.id.list)).getAdapter().getCount() - 2);
		((EditText) a.findViewById(R.id.element_height)).setText("120");
		((EditText) a.findViewById(R.id.element_width)).setText("60");
		// Height and width are typed before the pick so that they are on screen when the choice is
		// saved. The assertions below read all three values back from storage.
		pick(a, 1);
		// r is reread because the object from newRecord was loaded before the screen saved
		// anything.
		r = dm().getRecord(r.getId());
		assertEquals(2, r.getMaterial());
		assertEquals(120, r.getHeight());
		assertEquals(60, r.getWidth());

		// Each pick both saves the choice and starts the next screen, which follow then checks and
		// opens.
		a = follow(a, TypeChoiceActivity.class);
		assertEquals("Vinduestype", ((TextView) a.findViewById(R.id.title)).getText().toString());
		pick(a, 0);
		assertEquals(10, dm().getRecord(r.getId()).getType());

		a = follow(a, DividersChoiseActivity.class);
		// Six horizontal divider choices are expected. Picking row 2 stores 2 dividers.
		assertEquals(6, ((ListView) a.findViewById(R.id.list)).getAdapter().getCount() - 2);
		pick(a, 2);
		assertEquals(2, dm().getRecord(r.getId()).getDividers());

		a = follow(a, DividersVerticalChoiseActivity.class);
		pick(a, 1);
		assertEquals(1, dm().getRecord(r.getId()).getVertivalDividers());

		a = follow(a, OpeningChoiseActivity.class);
		pick(a, 0);
		assertEquals(20, dm().getRecord(r.getId()).getOpening());
		// The summary gets the record's id under project_record_id. The default -1 makes a missing
		// extra fail the assertion.
		assertEquals(r.getId(), ((SummaryActivity) follow(a, SummaryActivity.class)).getIntent().getIntExtra("project_record_id", -1));
	}

	@Test
	public void doorFlowSkipsDividers() {
		Record r = newRecord(R.id.top_bar_btn2);
		Activity a = follow(mDetails, MaterialChoiceActivity.class);
		assertEquals(1, ((ListView) a.findViewById(R.id.list)).getAdapter().getCount() - 2);
		pick(a, 0);
		a = follow(a, TypeChoiceActivity.class);
		assertEquals("Dørtype", ((TextView) a.findViewById(R.id.title)).getText().toString());
		pick(a, 0);
		// For a door no divider screens follow the type screen; the opening screen is the next
		// started activity.
		a = follow(a, OpeningChoiseActivity.class);
		pick(a, 0);
		r = dm().getRecord(r.getId());
		assertEquals(3, r.getMaterial());
		assertEquals(11, r.getType());
		assertEquals(21, r.getOpening());
		a = follow(a, SummaryActivity.class);
		// For a door record both divider rows are hidden as GONE rather than shown empty.
		assertEquals(View.GONE, a.findViewById(R.id.dividers).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.dividers_vertical).getVisibility());
	}

	@Test
	public void inEditModeFlowScreensSaveAndClose() {
		// In edit mode each screen gets the record's id as project_element_id instead of arriving
		// through the flow. Picking row 0 must save, finish the screen and start nothing.
		Record r = record(mProject, "window", "Stue");
		Class<?>[] screens = {MaterialChoiceActivity.class, TypeChoiceActivity.class, DividersChoiseActivity.class,
				DividersVerticalChoiseActivity.class, OpeningChoiseActivity.class};
		for (Class<?> c : screens) {
			// The cast is unchecked because the array is typed Class<?>; every entry is an
			// Activity subclass.
			@SuppressWarnings("unchecked")
			Class<Activity> cls = (Class<Activity>) c;
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls)
					.putExtra("edit_mode", true).putExtra("project_element_id", r.getId());
			Activity a = start(cls, intent);
			pick(a, 0);
			// The class name is the failure message, so a failing pass of the loop names its
			// screen.
			assertTrue(c.getSimpleName(), a.isFinishing());
			assertNull(c.getSimpleName(), shadowOf(a).getNextStartedActivity());
		}
		// All five picks landed on the same record. Row 0 of each screen stored material 1, type
		// 10, no dividers of either kind and opening 20.
		r = dm().getRecord(r.getId());
		assertEquals(1, r.getMaterial());
		assertEquals(10, r.getType());
		assertEquals(0, r.getDividers());
		assertEquals(0, r.getVertivalDividers());
		assertEquals(20, r.getOpening());
	}

	/**
	 * Summary under test, set by summary and read by row, back, choosePicture and
	 * assertPictureShown.
	 */
	private SummaryActivity mSummary;

	/**
	 * setup runs create, start and resume for the record's summary. The main looper is then idled
	 * so work posted during setup has run before any assertion. The controller is returned so
	 * tests can drive pause and resume.
	 */
	private ActivityController<SummaryActivity> summary(Record r) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SummaryActivity.class)
				.putExtra("project_record_id", r.getId());
		ActivityController<SummaryActivity> c = Robolectric.buildActivity(SummaryActivity.class, intent).setup();
		ShadowLooper.idleMainLooper();
		mSummary = c.get();
		return c;
	}

	/**
	 * Each summary row holds a TextView with id value; this returns that text for the row with the
	 * given id.
	 */
	private String row(int id) {
		return ((TextView) mSummary.findViewById(id).findViewById(R.id.value)).getText().toString();
	}

	@Test
	public void summaryShowsChoicesSavesNameAndNoteAndCancelDeletes() {
		Record r = record(mProject, "window", "Stue");
		// The values are saved before the summary opens, so the rows show stored data.
		r.setHeight(120); r.setWidth(60); r.setMaterial(1); r.setType(10);
		r.setDividers(2); r.setVertivalDividers(1); r.setOpening(20); r.setNote("Hvid");
		dm().saveRecord(r);
		ActivityController<SummaryActivity> c = summary(r);
		// Size is shown as height, then x, then width: 120 and 60 give 120x60.
		assertEquals("120x60", row(R.id.size));
		assertEquals("Træ", row(R.id.material));
		assertEquals("Drejevindue", row(R.id.type));
		assertEquals("2 vandrette", row(R.id.dividers));
		assertEquals("1 lodrette", row(R.id.dividers_vertical));
		assertEquals("Udadgående", row(R.id.opening));
		EditText name = (EditText) mSummary.findViewById(R.id.name);
		assertEquals("Stue", name.getText().toString());

		// the name is saved on leaving; an empty one puts the old name back
		name.setText("Stuevindue");
		// The pause is what stores the typed name, as the next assertion checks; resume brings the
		// screen back for further edits.
		c.pause().resume();
		assertEquals("Stuevindue", dm().getRecord(r.getId()).getName());
		name.setText("");
		c.pause().resume();
		// The emptied field is refilled with the stored name, and the stored name stays unchanged.
		assertEquals("Stuevindue", name.getText().toString());
		assertEquals("Stuevindue", dm().getRecord(r.getId()).getName());

		// the note is written in EnterNoteActivity
		mSummary.findViewById(R.id.btn_note).performClick();
		// The note intent is started directly, so the test acts as the note screen's caller.
		Intent noteIntent = shadowOf(mSummary).getNextStartedActivity();
		EnterNoteActivity note = start(EnterNoteActivity.class, noteIntent);
		assertEquals("Skriv en note", ((TextView) note.findViewById(R.id.info_label)).getText().toString());
		EditText noteText = (EditText) note.findViewById(R.id.note);
		assertEquals("Hvid", noteText.getText().toString());
		noteText.setText("Hvid ramme");
		note.findViewById(R.id.title_button).performClick();
		assertTrue(note.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(note).getResultCode());
		// Robolectric does not deliver results on its own, so receiveResult passes the note
		// screen's code and data to the summary. The summary then stores the note and shows it on
		// the note button.
		shadowOf(mSummary).receiveResult(noteIntent, Activity.RESULT_OK, shadowOf(note).getResultIntent());
		assertEquals("Hvid ramme", dm().getRecord(r.getId()).getNote());
		assertEquals("Hvid ramme", ((TextView) mSummary.findViewById(R.id.btn_note)).getText().toString());

		// a row opens its choice screen in edit mode
		mSummary.findViewById(R.id.opening).performClick();
		Intent edit = shadowOf(mSummary).getNextStartedActivity();
		assertEquals(OpeningChoiseActivity.class.getName(), edit.getComponent().getClassName());
		assertTrue(edit.getBooleanExtra("edit_mode", false));

		// continue goes back to the details, cancel deletes the record
		mSummary.findViewById(R.id.btn_continue).performClick();
		Intent back = shadowOf(mSummary).getNextStartedActivity();
		assertEquals(DoorsProjectDetailsActivity.class.getName(), back.getComponent().getClassName());
		assertEquals(mProject, back.getIntExtra("project_id", -1));
		// Continue starts the details screen with the project id and leaves the record in place.
		assertNotNull(dm().getRecord(r.getId()));
		mSummary.findViewById(R.id.btn_cancel).performClick();
		// Cancel deletes the record at once and starts the details screen.
		assertNull(dm().getRecord(r.getId()));
		assertEquals(DoorsProjectDetailsActivity.class.getName(),
				shadowOf(mSummary).getNextStartedActivity().getComponent().getClassName());
		c.pause();
		// Pausing after cancel must not write the record back.
		assertNull(dm().getRecord(r.getId()));

		// back while the name is typed first closes the keyboard, then leaves
		name.requestFocus();
		name.performClick();
		back();
		// The first back press only closes the keyboard brought up by focusing the name field, so
		// the screen is not finishing until the second press.
		assertFalse(mSummary.isFinishing());
		back();
		assertTrue(mSummary.isFinishing());
	}

	/**
	 * Sends a full back press, down then up, through dispatchKeyEventPreIme of the summary's decor
	 * view, which sees the key before the input method does.
	 */
	private void back() {
		for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
			mSummary.getWindow().getDecorView().dispatchKeyEventPreIme(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
		}
	}

	/**
	 * Writes a solid 400 by 300 bitmap to f at quality 90, creating the parent folders first. The
	 * format argument decides the encoding, so callers passing JPEG get a JPEG file. The width 400
	 * is what the type details test reads back.
	 */
	private static void writePng(File f, Bitmap.CompressFormat format) throws Exception {
		Bitmap b = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xFF3366AA);
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(format, 90, out);
		}
	}

	/**
	 * Opens the picture dialog from the frame and clicks list item 0 or 1. It then idles the
	 * looper so the click's work runs, and returns the intent the summary started. In these tests
	 * item 0 leads to the camera and item 1 to a chooser.
	 */
	private Intent choosePicture(int item) {
		mSummary.findViewById(R.id.picture_frame).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getListView().performItemClick(null, item, item);
		ShadowLooper.idleMainLooper();
		return shadowOf(mSummary).getNextStartedActivity();
	}

	/**
	 * A shown picture means three things: the record stores imagePath, a file exists at its stored
	 * sample path, and the ImageView holds a decoded bitmap.
	 */
	private void assertPictureShown(Record r, String imagePath) {
		Record saved = dm().getRecord(r.getId());
		assertEquals(imagePath, saved.getImagepath());
		assertTrue(new File(saved.getSamplepath()).exists());
		ImageView picture = (ImageView) mSummary.findViewById(R.id.picture);
		assertNotNull(((BitmapDrawable) picture.getDrawable()).getBitmap());
	}

	@Test
	public void summaryTakesPictureFromCameraOrFile() throws Exception {
		Record r = record(mProject, "window", "Stue");
		summary(r);

		// The test acts as the camera: it writes a JPEG to the path the capture intent named as
		// output. It then returns RESULT_OK with no data, so the summary must read the file it
		// chose itself.
		Intent camera = choosePicture(0);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		writePng(new File(output.getPath()), Bitmap.CompressFormat.JPEG);
		shadowOf(mSummary).receiveResult(camera, Activity.RESULT_OK, null);
		assertPictureShown(r, output.getPath());

		Intent chooser = choosePicture(1);
		// Item 1 returns a chooser wrapping a GET_CONTENT intent, so the inner intent is read from
		// EXTRA_INTENT.
		Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "door.png");
		writePng(png, Bitmap.CompressFormat.PNG);
		shadowOf(mSummary).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		// A picked PNG is stored as a JPEG beside it: door.png becomes door.jpg in the same
		// folder, and the record keeps that path.
		String jpg = png.getPath().replace(".png", ".jpg");
		assertTrue(new File(jpg).exists());
		assertPictureShown(r, jpg);

		// a picked document the media store has no row for: the path of its URI is used, here a
		// file without an extension in a folder with a dot
		File doc = new File(RuntimeEnvironment.getApplication().getCacheDir(), "valgt.d/billede");
		writePng(doc, Bitmap.CompressFormat.PNG);
		Uri uri = Uri.parse("content://media.test" + doc.getPath());
		// An empty cursor with only the DATA column makes the media store lookup find no row,
		// which forces the use of the URI's path.
		RoboCursor none = new RoboCursor();
		none.setColumnNames(Arrays.asList(MediaStore.Images.Media.DATA));
		none.setResults(new Object[0][]);
		shadowOf(mSummary.getContentResolver()).setCursor(uri, none);
		shadowOf(mSummary).receiveResult(choosePicture(1), Activity.RESULT_OK, new Intent().setData(uri));
		// Without an extension, .jpg is appended rather than swapped in: billede gives
		// billede.jpg, and the dot in valgt.d is left alone.
		assertPictureShown(r, doc.getPath() + ".jpg");
	}

	@Test
	public void summaryMakesTheMissingSampleOfAnImageAtTheFramesSize() throws Exception {
		Record r = record(mProject, "window", "Stue");
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "stue.jpg");
		writePng(photo, Bitmap.CompressFormat.JPEG);
		r.setImagepath(photo.getPath());
		dm().saveRecord(r);
		// The record has an image path but no sample, so opening the summary has to make one.
		summary(r);
		assertPictureShown(r, photo.getPath());
		View frame = mSummary.findViewById(R.id.picture_frame);
		Bitmap sample = BitmapFactory.decodeFile(dm().getRecord(r.getId()).getSamplepath());
		// The sample is 90 percent of the frame in each direction, cut to int: a frame 500 wide
		// would give 450.
		assertEquals((int) (frame.getWidth() * .9f), sample.getWidth());
		assertEquals((int) (frame.getHeight() * .9f), sample.getHeight());
	}

	@Test
	public void typeDetailsShowNameDescriptionAndImageFromListButton() throws Exception {
		Record r = record(mProject, "door", "Bagdør");
		AsyncImageDownloader loader = ((SolneZoApplication) RuntimeEnvironment.getApplication()).getImageDownloader();
		String url = "http://127.0.0.1:8765/shop/t11.png";
		// The file is written into the downloader's output directory, under the name it derives
		// for this URL.
		writePng(new File(loader.getoutputDirectory() + loader.getImageFileName(url, null)), Bitmap.CompressFormat.PNG);

		Activity types = start(TypeChoiceActivity.class, "project_element_id", r.getId());
		ListView list = (ListView) types.findViewById(R.id.list);
		// The button inside the first row after the list headers is clicked, not the row itself.
		list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.button).performClick();
		Activity details = follow(types, TypeDetailsActivity.class);
		assertEquals("Hoveddør", ((TextView) details.findViewById(R.id.name)).getText().toString());
		assertEquals("Massiv yderdør", ((TextView) details.findViewById(R.id.description)).getText().toString());
		ImageView image = (ImageView) details.findViewById(R.id.image);
		// Width 400 matches the bitmap writePng made, so the image shown is that file.
		assertEquals(400, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
		// Opening the details from the row button chooses no type: the stored type stays -1.
		assertEquals(-1, dm().getRecord(r.getId()).getType());
	}
}
