package com.solnezo.ui.doors;

import static com.solnezo.ui.doors.DoorsData.*;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.solnezo.data.dataTypes.Record;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZzShotTest {
	static void shot(Activity a, String name) throws Exception {
		View v = a.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		try (FileOutputStream o = new FileOutputStream("/tmp/shot/" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
	}
	@Test
	public void shots() throws Exception {
		catalogue();
		int p = project("Hus");
		Record r = record(p, "window", "Stue");
		r.setHeight(120); r.setWidth(60); r.setMaterial(1); r.setType(10); r.setDividers(2); r.setVertivalDividers(1); r.setOpening(20);
		dm().saveRecord(r);
		record(p, "door", "Bagdør");
		shot(start(DoorsProjectDetailsActivity.class, "project_id", p), "details");
		shot(start(SummaryActivity.class, "project_record_id", r.getId()), "summary");
		shot(start(MaterialChoiceActivity.class, "project_element_id", r.getId()), "material");
		shot(start(TypeChoiceActivity.class, "project_element_id", r.getId()), "type");
		shot(start(DividersChoiseActivity.class, "project_element_id", r.getId()), "dividers");
		shot(start(OpeningChoiseActivity.class, "project_element_id", r.getId()), "opening");
		shot(start(com.solnezo.ui.EnterNoteActivity.class, new Intent(RuntimeEnvironment.getApplication(), com.solnezo.ui.EnterNoteActivity.class).putExtra("EnterNoteActivity.noteTitle", "Skriv en note")), "note");
	}
}
