/*
 * Builds the help screen from three rows of a shared item layout, each with its label hidden, a
 * details text, an icon on the left and a list-button drawable on the right. Taps on the three
 * texts open the route list, the tools screen, or an external app found by package name; the first
 * two also log a Flurry event. When that app has no launch intent, its market details page opens
 * instead.
 */
package com.solnezo.ui.help;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.solnezo.ui.FluryFragment;
import com.solnezo.ui.help.route.RouteListActivity;
import com.solnezo.ui.help.tools.ToolsActivity;

import dk.solnezo.mobileapp.R;

public class HelpFragment extends FluryFragment implements View.OnClickListener {
	
	/**
	 * Used both to find the external app's launch intent and to build its market details URI.
	 */
	private static final String BYGGDATA_PACKAGE_NAME = "dk.eg.mobile.crosspad.xlbygbyggedata";
	
	private TextView mRouteCalculator = null;
	private TextView mTools = null;
	private TextView mByggdata = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View root = inflater.inflate(R.layout.help_fragment, container, false);
		((TextView) root.findViewById(R.id.title)).setText(R.string.help_title);
		
		View item = root.findViewById(R.id.routeCalculator);
		item.findViewById(R.id.label).setVisibility(View.GONE);
		mRouteCalculator = ((TextView) item.findViewById(R.id.details));
		mRouteCalculator.setText(R.string.help_item1_details);
		// The arguments are left, top, right and bottom; 0 means no drawable on that side.
		mRouteCalculator.setCompoundDrawablesWithIntrinsicBounds(R.drawable.item_icon_road, 0,
				R.drawable.list_button_selector, 0);
		mRouteCalculator.setOnClickListener(this);
		item = root.findViewById(R.id.tools);
		item.findViewById(R.id.label).setVisibility(View.GONE);
		mTools = ((TextView)item.findViewById(R.id.details));
		mTools.setText(R.string.help_item2_details);
		mTools.setCompoundDrawablesWithIntrinsicBounds(R.drawable.item_icon_toolbox, 0,
				R.drawable.list_button_selector, 0);
		mTools.setOnClickListener(this);
		item = root.findViewById(R.id.byggdata);
		item.findViewById(R.id.label).setVisibility(View.GONE);
		mByggdata = ((TextView)item.findViewById(R.id.details));
		mByggdata.setText(R.string.help_item3_details);
		mByggdata.setCompoundDrawablesWithIntrinsicBounds(R.drawable.item_icon_byggdata, 0,
				R.drawable.list_button_selector, 0);
		mByggdata.setOnClickListener(this);
		
		return root;
	}

	@Override
	public void onClick(View v) {
		// Clicks are matched against the stored TextViews, so only those three views are handled
		// here.
		if (v.equals(mRouteCalculator)) {
			FlurryAgent.logEvent("K\u00b8rebog");
			startActivity(new Intent(getActivity(), RouteListActivity.class));
		} else if (v.equals(mTools)) {
			FlurryAgent.logEvent("V\u00bfrkt\u00b8j");
			startActivity(new Intent(getActivity(), ToolsActivity.class));
		} else if (v.equals(mByggdata)) {
			openByggDataApp();
		}
	}
	
	private void openByggDataApp() {

		Intent i = null;
		PackageManager packageManager = getActivity().getPackageManager();
		try {
			// This returns null when the package has no launchable activity; any exception is
			// swallowed and also leaves i null, which leads to the market branch.
			i = packageManager.getLaunchIntentForPackage(BYGGDATA_PACKAGE_NAME);
		} catch (Exception e) {
		}
		if (i != null) {
			i.addCategory(Intent.CATEGORY_LAUNCHER);
			startActivity(i);
		} else {
			// app not installed: open its market page
			Intent linkIntent = new Intent(Intent.ACTION_VIEW);
			linkIntent.setData(Uri.parse("market://details?id=" + BYGGDATA_PACKAGE_NAME));
			startActivity(linkIntent);
		}
	}
}
