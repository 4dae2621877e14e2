package com.solnezo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Lets the framework's own TabHost run under Robolectric, as on a device: Robolectric's default
 * shadow keeps the tabs in a list of its own, puts the indicators outside the TabWidget and never
 * selects the first tab. Robolectric can't launch an activity inside another through a
 * LocalActivityManager, so a tab whose content is an Intent gets that activity from Robolectric
 * (created and resumed, not attached to a window) and shows its window's view, as the framework does.
 * Use with {@code @Config(shadows = {RealTabHost.class, RealTabHost.Spec.class, RealTabHost.IntentContent.class})}.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}

	@Implements(className = "android.widget.TabHost$IntentContentStrategy")
	public static class IntentContent {
		@RealObject private Object realStrategy;
		private View mView;

		@Implementation
		protected View getContentView() throws ClassNotFoundException {
			if (mView == null) {
				Intent intent = ReflectionHelpers.getField(realStrategy, "mIntent");
				Class<? extends Activity> clss = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
				mView = Robolectric.buildActivity(clss, intent).create().start().postCreate(null).resume().get()
						.getWindow().getDecorView();
			}
			mView.setVisibility(View.VISIBLE);
			return mView;
		}

		@Implementation
		protected void tabClosed() {
			if (mView != null) mView.setVisibility(View.GONE);
		}
	}
}
