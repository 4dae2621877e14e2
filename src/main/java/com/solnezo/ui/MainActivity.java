/*
 * Builds a four-tab screen: the TabHost draws only the tab strip, while TabManager swaps fragments
 * in the realtabcontent container as the selected tab changes. onCreate registers the tabs and
 * then restores the saved tab tag, and onSaveInstanceState stores the current tag under the same
 * key. getTabManager lets code holding this activity replace a tab's fragment class through
 * changeTabContent.
 */
package com.solnezo.ui;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.solnezo.ui.doors.DoorsProjectsListFragment;
import com.solnezo.ui.help.HelpFragment;
import com.solnezo.ui.roofs.RoofsProjectsListFragment;
import com.solnezo.ui.stores.StoresMapFragment;

import dk.solnezo.mobileapp.R;

import java.util.HashMap;

/**
 * Main screen: one tab a part of the app, each showing its fragment in the real tab content.
 */
public class MainActivity extends FluryActivity {

	/**
	 * Bundle key used by both onSaveInstanceState and onCreate for the selected tab's tag.
	 */
	private static final String STATE_TAB = "tab";

	private TabHost mTabHost;
	private TabManager mTabManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_tabs);

		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		// setup must run before any tab is added, because the TabHost is found by id in a plain
		// layout.
		mTabHost.setup();
		mTabManager = new TabManager(this, mTabHost, R.id.realtabcontent);

		// Order here fixes the order of the tab strip. The tags also serve as fragment tags, which
		// TabManager uses to find restored fragments.
		addTab("projects", R.string.projects_list_tab_label, R.drawable.tab_icon0, DoorsProjectsListFragment.class);
		addTab("roofs", R.string.tab_label_roofs, R.drawable.tab_icon1, RoofsProjectsListFragment.class);
		addTab("stores", R.string.search_store_tab_label, R.drawable.tab_icon2, StoresMapFragment.class);
		addTab("help", R.string.help_tab_label, R.drawable.tab_icon3, HelpFragment.class);

		// On recreation the saved tag reselects that tab; on a fresh start the first tab stays
		// selected.
		if (savedInstanceState != null) {
			mTabHost.setCurrentTabByTag(savedInstanceState.getString(STATE_TAB));
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(STATE_TAB, mTabHost.getCurrentTabTag());
	}

	public TabManager getTabManager() {
		return mTabManager;
	}

	/**
	 * Inflates the icon-and-label indicator against the tab widget without attaching it, then
	 * hands the spec to TabManager, which supplies its content.
	 */
	private void addTab(String tag, int label, int icon, Class<?> clss) {
		View indicator = LayoutInflater.from(this).inflate(R.layout.tab_item_view_layout, mTabHost.getTabWidget(), false);
		((ImageView) indicator.findViewById(R.id.image)).setImageResource(icon);
		((TextView) indicator.findViewById(R.id.text)).setText(label);
		mTabManager.addTab(mTabHost.newTabSpec(tag).setIndicator(indicator), clss);
	}

	/**
	 * Shows the fragment of the selected tab in the container and keeps the other tabs' fragments
	 * detached. A tab's fragment class can be swapped with changeTabContent.
	 */
	public static class TabManager implements TabHost.OnTabChangeListener {
		private final Activity mActivity;
		private final TabHost mTabHost;
		private final int mContainerId;
		/**
		 * Maps each tab tag to its state. A repeated tag replaces the earlier entry, so tags must
		 * be unique.
		 */
		private final HashMap<String, TabInfo> mTabs = new HashMap<String, TabInfo>();
		/**
		 * The tab whose fragment is attached now; it stays null until the first tab change.
		 */
		private TabInfo mLastTab;

		/**
		 * Per-tab state: the fragment class to create, and the fragment itself, which stays null
		 * until the tab is first shown or a restored fragment is found.
		 */
		private static final class TabInfo {
			private final String tag;
			private Class<?> clss;
			private Fragment fragment;

			TabInfo(String tag, Class<?> clss) {
				this.tag = tag;
				this.clss = clss;
			}
		}

		// The tab host wants a content view; the fragments are shown in the container instead.
		private static class DummyTabFactory implements TabHost.TabContentFactory {
			private final Context mContext;

			DummyTabFactory(Context context) {
				mContext = context;
			}

			@Override
			public View createTabContent(String tag) {
				return new View(mContext);
			}
		}

		public TabManager(Activity activity, TabHost tabHost, int containerId) {
			mActivity = activity;
			mTabHost = tabHost;
			mContainerId = containerId;
			// The manager registers itself as listener, so every tab change drives the fragment
			// transactions below.
			mTabHost.setOnTabChangedListener(this);
		}

		public void addTab(TabHost.TabSpec tabSpec, Class<?> clss) {
			// The tab host gets an empty placeholder view; the real content is the fragment in the
			// container.
			tabSpec.setContent(new DummyTabFactory(mActivity));
			String tag = tabSpec.getTag();
			TabInfo info = new TabInfo(tag, clss);

			// A fragment restored from saved state is detached; the current tab attaches its own.
			info.fragment = mActivity.getFragmentManager().findFragmentByTag(tag);
			if (info.fragment != null) {
				// A restored fragment keeps its own class, which can differ from clss when
				// changeTabContent replaced it before the activity was recreated.
				info.clss = info.fragment.getClass();
				if (!info.fragment.isDetached()) {
					mActivity.getFragmentManager().beginTransaction().detach(info.fragment).commit();
				}
			}

			mTabs.put(tag, info);
			mTabHost.addTab(tabSpec);
		}

		@Override
		public void onTabChanged(String tabId) {
			TabInfo newTab = mTabs.get(tabId);
			// Reselecting the tab that is already attached does nothing.
			if (mLastTab != newTab) {
				FragmentTransaction ft = mActivity.getFragmentManager().beginTransaction();
				// Detaching keeps the fragment instance and its state in the manager, so switching
				// back reattaches it instead of building a new one.
				if (mLastTab != null && mLastTab.fragment != null) {
					ft.detach(mLastTab.fragment);
				}
				// On the first visit the class is instantiated by name and added under the tab
				// tag, so addTab can find the fragment again after recreation.
				if (newTab.fragment == null) {
					newTab.fragment = Fragment.instantiate(mActivity, newTab.clss.getName());
					ft.add(mContainerId, newTab.fragment, newTab.tag);
				} else {
					ft.attach(newTab.fragment);
				}
				mLastTab = newTab;
				ft.commit();
				// Runs the commit at once, so the new fragment's views exist when this returns.
				mActivity.getFragmentManager().executePendingTransactions();
			}
		}

		/**
		 * Replaces the fragment of the tab with a new one of the given class.
		 */
		public void changeTabContent(String tag, Class<?> clss) {
			TabInfo info = mTabs.get(tag);
			FragmentTransaction ft = mActivity.getFragmentManager().beginTransaction();
			if (info.fragment != null) {
				// Removing the old fragment drops it together with its state; the new one is added
				// under the same tag.
				ft.remove(info.fragment);
			}
			info.clss = clss;
			info.fragment = Fragment.instantiate(mActivity, clss.getName());
			ft.add(mContainerId, info.fragment, tag);
			// A tab that is not showing gets its new fragment added and then detached in the same
			// transaction; the next onTabChanged attaches it.
			if (info != mLastTab) {
				ft.detach(info.fragment);
			}
			ft.commit();
			mActivity.getFragmentManager().executePendingTransactions();
		}
	}
}
