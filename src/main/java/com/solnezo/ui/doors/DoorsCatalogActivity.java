/*
 * Binds each catalog entry view to a brochure URL by array index and opens the URL with an
 * ACTION_VIEW intent on a tap. The public constructor supplies the door layout and arrays; a
 * subclass passes its own through the protected constructor.
 */
package com.solnezo.ui.doors;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solnezo.ui.FluryActivity;

import dk.solnezo.mobileapp.R;

/**
 * Door and window catalog: each entry opens its brochure in the browser. The roof catalog is the
 * same screen with its own layout and entries.
 */
public class DoorsCatalogActivity extends FluryActivity implements View.OnClickListener {

	// Entries and their brochures, in the same order.
	private static final int[] ENTRIES = { R.id.catalog_1, R.id.catalog_2, R.id.catalog_3, R.id.catalog_4 };
	/**
	 * The two arrays are matched by index, so they must keep the same length and order.
	 */
	private static final String[] BROCHURES = {
		"https://www.vendor.example/katalog/doere-og-vinduer.pdf",
		"https://www.vendor.example/katalog/vinduer.pdf",
		"https://www.vendor.example/katalog/doere.pdf",
		"https://www.vendor.example/katalog/tilbehoer.pdf" };

	private final int mLayout;
	private final int[] mEntries;
	private final String[] mBrochures;

	public DoorsCatalogActivity() {
		this(R.layout.doors_catalog_activity, ENTRIES, BROCHURES);
	}

	/**
	 * Runs before onCreate, so the layout and arrays stay fixed for the activity's life.
	 */
	protected DoorsCatalogActivity(int layout, int[] entries, String[] brochures) {
		mLayout = layout;
		mEntries = entries;
		mBrochures = brochures;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(mLayout);

		((TextView) findViewById(R.id.title)).setText(R.string.projects_list_button_catalog);

		for (int id : mEntries) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// Finds the tapped view's index in mEntries; a tap on catalog_3, for example, is index 2
		// and opens the third URL.
		for (int i = 0; i < mEntries.length; i++) {
			if (v.getId() == mEntries[i]) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mBrochures[i])));
			}
		}
	}
}
