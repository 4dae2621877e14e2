package com.solnezo;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets the framework's own TabHost run under Robolectric, as on a device: Robolectric's default
 * shadow keeps the tabs in a list of its own, puts the indicators outside the TabWidget and never
 * selects the first tab. Use with {@code @Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})}.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}
}
