/*
 * Tests the data layer against the local StubServer. Each test takes the application's data
 * manager and drives syncs, lookups and screens built with Robolectric. The ContentHandler
 * histories that tests change are reset after every test. The waiting helpers idle the main looper
 * while background work posts results, and the image checks read the decoded bitmaps from
 * ImageViews.
 */
package com.solnezo.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.solnezo.SolneZoApplication;
import com.solnezo.data.dataTypes.Material;
import com.solnezo.data.dataTypes.Record;
import com.solnezo.data.dataTypes.Type;
import com.solnezo.data.dataTypes.VipCard;
import com.solnezo.stub.ContentHandler;
import com.solnezo.stub.StubServer;
import com.solnezo.ui.doors.OpeningChoiseActivity;
import com.solnezo.ui.doors.TypeChoiceActivity;
import com.solnezo.ui.doors.TypeDetailsActivity;
import com.solnezo.ui.roofs.ChooseRoofTypeActivity;
import com.solnezo.utils.AsyncImageDownloader;

import dk.solnezo.mobileapp.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

// real bitmap decoding, as on a device (screens here show downloaded images)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class ContentServerTest {
	private Application app;
	private DataManager dm;

	@Before
	public void setUp() throws Exception {
		StubServer.ensureStarted();
		app = RuntimeEnvironment.getApplication();
		dm = ((SolneZoApplication) app).getDataManager();
	}

	@After
	public void resetServer() {
		ContentHandler.setHistory("store", null);
		ContentHandler.setHistory("material", null);
	}

	/**
	 * Polls up to 200 times with 50 ms sleeps, about ten seconds, running queued main-thread work
	 * each round. The final assertTrue fails the test if the condition never held.
	 */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
		assertTrue(condition.getAsBoolean());
	}

	static Bitmap bitmap(ImageView view) {
		// Returns null while the view has no drawable or a non-bitmap one, so waitFor keeps
		// polling.
		return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
	}

	private void syncAll() throws InterruptedException {
		// The one-element array lets the callback lambda set the flag, since a lambda can only
		// capture effectively final locals.
		final boolean[] done = {false};
		// All DataType values sync in one task. The success argument is ignored; only completion
		// counts.
		new DataUpdateAsyncTask(dm, success -> done[0] = true).execute(DataManager.DataType.values());
		waitFor(() -> done[0]);
	}

	private List<String> roofMaterials() {
		return dm.getMaterialsList("roof").stream().map(Material::getName).collect(Collectors.toList());
	}

	private int storedRevision(String name) throws Exception {
		// Reads the revision row with the given name through a fresh AppDatabase.
		return new AppDatabase(app).getRevisionDao().queryForId(name).getNumber();
	}

	private Record record(String itemtype) {
		Record record = new Record();
		record.setProjectId(1);
		record.setItemtype(itemtype);
		// Saved first; the tests then hand its getId to screens as project_element_id.
		dm.saveRecord(record);
		return record;
	}

	@Test
	public void syncFillsTheListsWithServerData() throws Exception {
		syncAll();
		assertEquals(4, dm.getStroreList().size());
		assertEquals("Havnegade 6", dm.getStore(2).getAddress());
		assertEquals("8-14", dm.getStore(1).getByg_sa());
		assertEquals(55709000, dm.getStore(2).getGeoPoint().getLatitudeE6());
		assertEquals(Arrays.asList("Tegl", "Betontagsten", "Skifer"), roofMaterials());
		assertEquals(3, dm.getTypeList(Type.TYPE_ROOF).size());
		assertEquals(6, dm.getTypeList(Type.TYPE_ROOF).get(1).getAmountofmeasures());
		// The message argument names the item type whose count failed.
		for (String itemtype : new String[]{"gable", "eaves", "laths", "ventilation", "window"}) {
			assertEquals(itemtype, 2, dm.getTypeList(itemtype).size());
		}
		assertEquals("Højrehængt", dm.getOpeningList("door").get(1).getName());
		assertEquals(4, dm.getColorList().size());
		assertEquals(2, storedRevision("data_color_revision"));

		// the door type screen lists the door types in their sort order
		Intent intent = new Intent(app, TypeChoiceActivity.class).putExtra("project_element_id", record(Record.DOORS).getId());
		TypeChoiceActivity activity = Robolectric.buildActivity(TypeChoiceActivity.class, intent).setup().get();
		ListView list = activity.findViewById(R.id.list);
		// The list has header views, so its adapter is a HeaderViewListAdapter and the rows sit in
		// the wrapped adapter.
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		assertEquals(2, rows.getCount());
		assertEquals("Hoveddør", ((Type) rows.getItem(0)).getName());
		assertEquals("Terrassedør", ((Type) rows.getItem(1)).getName());
	}

	@Test
	public void equalRevisionKeepsDataAndGreaterAppliesDeltaWithDeletion() throws Exception {
		syncAll();
		// same revision as stored: the check finds nothing to fetch
		ShadowLog.clear();
		dm.downloadUpdates(DataManager.DataType.DataMaterial);
		// The last DataManager log line tells whether the check found an update.
		List<ShadowLog.LogItem> log = ShadowLog.getLogsForTag("DataManager");
		assertEquals("update available false", log.get(log.size() - 1).msg);
		assertEquals(Arrays.asList("Tegl", "Betontagsten", "Skifer"), roofMaterials());

		// revision 3 deletes material 1 and renames material 2; only the delta since 2 is applied
		String history = new String(Files.readAllBytes(Paths.get("stubs/data/material.json")), StandardCharsets.UTF_8).trim();
		ContentHandler.setHistory("material", history.substring(0, history.length() - 1)
				+ ",{\"revision\":3,\"data\":{\"1\":null,\"2\":{\"itemtype\":\"roof\",\"name\":\"Betontagsten, glaseret\",\"sortorder\":2}}}]");
		dm.downloadUpdates(DataManager.DataType.DataMaterial);
		assertEquals(Arrays.asList("Betontagsten, glaseret", "Skifer"), roofMaterials());
		// A null value in the delta removes that id.
		assertNull(dm.getMaterial(1));
		// The door materials keep their two entries through the roof changes.
		assertEquals(2, dm.getMaterialsList("door").size());
		assertEquals(3, storedRevision("data_materials_revision"));
	}

	@Test
	public void nonOkAnswerAppliesNothing() throws Exception {
		syncAll();
		// the server now starts at a base revision 5, so the changes since 3 are gone (410)
		ContentHandler.setHistory("store", "[{\"revision\":5,\"base\":true,\"data\":{\"9\":{\"name\":\"Ny butik\"}}}]");
		dm.downloadUpdates(DataManager.DataType.DataStores);
		assertEquals(4, dm.getStroreList().size());
		assertNull(dm.getStore(9));
		assertEquals(3, storedRevision("data_stores_revision"));
	}

	@Test
	public void vipCardIsValidatedAndStored() throws Exception {
		// A wrong second value finds no card and stores none, so the no-argument lookup below is
		// still null.
		assertNull(dm.getVipCard("400123", "1002"));
		assertNull(dm.getVipCard());
		// A matching pair returns the card and keeps it, which the no-argument getVipCard then
		// returns.
		VipCard card = dm.getVipCard("400123", "1001");
		assertEquals("Jens Hansen", card.getCardholder_name());
		assertEquals("5700000012345", dm.getVipCard().getBarcodenumber());
		assertEquals("Hansen Tømrer ApS", dm.getVipCard().getCardholder_companyname());
	}

	@Test
	public void pushRegistrationBroadcastIsRecordedByTheServer() throws Exception {
		// The device id set on the shadow is the one the registration must send as deviceid.
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION")
				.addCategory("dk.solnezo.mobileapp").putExtra("registration_id", "APA91-token-1"));
		// Registration runs in the background, so the test polls until the server has recorded the
		// token.
		waitFor(() -> ContentHandler.registrations().stream()
				.anyMatch(r -> r.get("devicetoken").getAsString().equals("APA91-token-1")));
		JsonObject reg = ContentHandler.registrations().stream()
				.filter(r -> r.get("devicetoken").getAsString().equals("APA91-token-1")).findFirst().get();
		assertEquals("356938035643809", reg.get("deviceid").getAsString());
		assertEquals("c2dm", reg.get("messaging_platform").getAsString());
		assertEquals("da", reg.get("language").getAsString());

		// text beyond Latin-1 reaches the server as it was sent
		NetworkUtils.sendPutRequest(System.getProperty("solnezo.url.base") + "push/v1/register",
				"{\"deviceid\":\"Århus €\",\"devicetoken\":\"APA91-token-2\"}");
		assertTrue(ContentHandler.registrations().stream().anyMatch(r -> r.get("deviceid").getAsString().equals("Århus €")));
	}

	@Test
	public void exportCopiesTheOpenDatabase() throws Exception {
		// Only stores are downloaded, so the exported copy is checked only for its StoreItem rows.
		dm.downloadUpdates(DataManager.DataType.DataStores);
		// Exported while the database is open; the copy is then opened read-only and its rows are
		// counted.
		AppDatabase.exprotToSDCard(app);
		File export = new File(Environment.getExternalStorageDirectory(), AppDatabase.DATABASE_NAME);
		assertTrue(export.isFile());
		SQLiteDatabase db = SQLiteDatabase.openDatabase(export.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		try {
			assertEquals(4, android.database.DatabaseUtils.queryNumEntries(db, "StoreItem"));
		} finally {
			db.close();
		}
	}

	@Test
	public void namedImagesAreDownloadedCachedAndShown() throws Exception {
		// Downloading types and openings is enough for the detail screen and the list screens
		// below, without a full sync.
		dm.downloadUpdates(DataManager.DataType.DataType);
		dm.downloadUpdates(DataManager.DataType.DataOpening);
		Type type = dm.getType(1);
		assertTrue(type.getDetailimage().startsWith("http://127.0.0.1:"));

		Intent intent = new Intent(app, TypeDetailsActivity.class).putExtra(TypeDetailsActivity.EXTRA_TYPE_ID, 1);
		ImageView image = Robolectric.buildActivity(TypeDetailsActivity.class, intent).setup().get().findViewById(R.id.image);
		// The image loads in the background, so the looper is idled until it is shown.
		waitFor(() -> bitmap(image) != null);
		assertEquals(120, bitmap(image).getWidth());
		// The cache path is the downloader's output directory followed by the file name it derives
		// from the image URL.
		String cached = ((SolneZoApplication) app).getImageDownloader().getoutputDirectory()
				+ ((SolneZoApplication) app).getImageDownloader().getImageFileName(type.getDetailimage(), null);
		assertTrue(new File(cached).isFile());
		// a downloader that keeps its images for a month leaves a fresh one in place
		new AsyncImageDownloader(app, "images", AsyncImageDownloader.CASHE_TIMEOUT_MONTH);
		assertTrue(new File(cached).isFile());

		// a second screen takes the image from the cache at once
		ImageView again = Robolectric.buildActivity(TypeDetailsActivity.class, intent).setup().get().findViewById(R.id.image);
		// There is no waitFor here: the bitmap must already be in place right after setup.
		assertNotNull(bitmap(again));

		// list rows get their list images fitted to the row: window openings from 48x64 into 32x32,
		// roof type images from 80 to 66 px wide, door type images kept at their own 33 px
		Intent listIntent = new Intent(app, OpeningChoiseActivity.class).putExtra("project_element_id", record(Record.WINDOW).getId());
		// A 48x64 image fitted into 32x32 scales by 32/64, so 48 becomes 24 wide.
		assertEquals(24, firstRowImageWidth(Robolectric.buildActivity(OpeningChoiseActivity.class, listIntent).setup().get()));
		// Built without an intent, unlike the other two list screens.
		assertEquals(66, firstRowImageWidth(Robolectric.buildActivity(ChooseRoofTypeActivity.class).setup().get()));
		listIntent = new Intent(app, TypeChoiceActivity.class).putExtra("project_element_id", record(Record.DOORS).getId());
		assertEquals(33, firstRowImageWidth(Robolectric.buildActivity(TypeChoiceActivity.class, listIntent).setup().get()));
	}

	private static int firstRowImageWidth(Activity activity) throws InterruptedException {
		ListView list = activity.findViewById(R.id.list);
		// Idling first lets the list lay out its rows; the first data row comes right after the
		// header views.
		ShadowLooper.idleMainLooper();
		ImageView row = list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.image);
		waitFor(() -> bitmap(row) != null);
		return bitmap(row).getWidth();
	}
}
