package com.solnezo;

import android.app.ActivityThread;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabHost.class, RealTabHost.Spec.class })
public class ScratchLamTest {
	@Test
	public void t() throws Exception {
		Object at = RuntimeEnvironment.getActivityThread();
		System.out.println("SYS " + ReflectionHelpers.getField(at, "mSystemContext"));
		ReflectionHelpers.setField(at, "mSystemContext", RuntimeEnvironment.getApplication());
		com.solnezo.ui.MainActivity main = Robolectric.buildActivity(com.solnezo.ui.MainActivity.class).setup().get();
		android.widget.TabHost th = main.findViewById(android.R.id.tabhost);
		th.setCurrentTabByTag("stores");
		ShadowLooper.idleMainLooper();
		System.out.println("FRAG " + main.getFragmentManager().findFragmentById(dk.solnezo.mobileapp.R.id.realtabcontent));
	}
}
