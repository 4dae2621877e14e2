/*
 * Supplies Robolectric shadows. The empty @Implements classes take the place of the default
 * TabHost and TabSpec shadows without overriding anything, so the framework's own code runs.
 * NoSdkSandbox overrides a single static method.
 */
package com.solnezo;

import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets the framework's own TabHost run under Robolectric, as on a device: Robolectric's default
 * shadow keeps the tabs in a list of its own, puts the indicators outside the TabWidget and never
 * selects the first tab. Robolectric's activity thread cannot tell whether an intent is an SDK
 * sandbox's, so a LocalActivityManager can't start an activity: NoSdkSandbox answers "no", and a
 * tab whose content is an Intent (the stores map) starts inside its fragment as on a device.
 * Use with {@code @Config(shadows = {RealTabHost.class, RealTabHost.Spec.class, RealTabHost.NoSdkSandbox.class})}.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}

	/**
	 * The target is matched by class name, since isInAndroidSdk = false marks it as outside the
	 * public SDK classes.
	 */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class NoSdkSandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			// Every intent is treated as an ordinary app intent.
			return false;
		}
	}
}
