/*
 * Used as a launcher written as a test. It resolves and builds the launcher activity, then builds
 * whatever activity that one started, and drains the main looper. It then walks the view tree for
 * texts and draws the decor view into a bitmap.
 */
package com.solnezo;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.solnezo.stub.StubServer;
import com.solnezo.ui.AppStartTest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app in Robolectric as Android would (the manifest's launcher activity, then the screen
 * it opens), with the stub server running; prints the texts on the screen and writes screen.png to
 * the build directory. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabHost.class, RealTabHost.Spec.class, RealTabHost.NoSdkSandbox.class })
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// The server must be up before the first activity starts loading data.
		StubServer.ensureStarted();
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity activity = start(launch);
		System.out.println("Started " + activity.getClass().getName());

		// AppStartTest.awaitNextStarted gives the intent that the first activity started; building
		// it here is what makes that screen run.
		activity = start(AppStartTest.awaitNextStarted(activity));
		System.out.println("Started " + activity.getClass().getName());
		// About two seconds in total: each round sleeps so background threads can post, then runs
		// what they posted.
		for (int i = 0; i < 20; i++) { // let the screen's own loading (news feed) finish
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
		// Fails the run if the launcher led anywhere other than MainActivity.
		assertEquals("com.solnezo.ui.MainActivity", activity.getClass().getName());

		View decor = activity.getWindow().getDecorView();
		System.out.println("--- texts on the screen ---");
		printTexts(decor);
		// The decor view was laid out by setup(), and native graphics mode makes draw produce real
		// pixels.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		String classFile = getClass().getClassLoader().getResource("com/solnezo/StartApp.class").getPath();
		// Going four parents up from com/solnezo/StartApp.class passes solnezo, com and the
		// classes directory, ending in its parent, the build directory.
		File png = new File(new File(classFile).getParentFile().getParentFile().getParentFile().getParentFile(), "screen.png");
		try (OutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("--- screen written to " + png.getAbsolutePath());
	}

	private static Activity start(Intent intent) throws Exception {
		// Takes the activity class that the manifest matches to the intent, as the system would.
		ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo;
		Class<? extends Activity> clss = Class.forName(info.name).asSubclass(Activity.class);
		// setup runs create, start, postCreate, resume and visible, so the returned activity has a
		// laid-out view.
		return Robolectric.buildActivity(clss, intent).setup().get();
	}

	private static void printTexts(View view) {
		// A hidden view is skipped together with all its children. Non-empty texts print depth
		// first.
		if (!view.isShown()) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
		}
	}
}
