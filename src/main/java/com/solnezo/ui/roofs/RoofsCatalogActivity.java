package com.solnezo.ui.roofs;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solnezo.ui.FluryActivity;

import dk.solnezo.mobileapp.R;

/**
 * Roof catalog: each entry opens its brochure in the browser.
 */
public class RoofsCatalogActivity extends FluryActivity implements View.OnClickListener {

	// Entries and their brochures, in the same order.
	private static final int[] ENTRIES = { R.id.catalog_1, R.id.catalog_2, R.id.catalog_3,
										   R.id.catalog_4, R.id.catalog_5, R.id.catalog_6 };
	private static final String[] BROCHURES = {
		"https://www.vendor.example/katalog/tagsten.pdf",
		"https://www.vendor.example/katalog/tegltag.pdf",
		"https://www.vendor.example/katalog/betontag.pdf",
		"https://www.vendor.example/katalog/tagpap.pdf",
		"https://www.vendor.example/katalog/staaltag.pdf",
		"https://www.vendor.example/katalog/tagtilbehoer.pdf" };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.roofs_catalog_activity);

		((TextView) findViewById(R.id.title)).setText(R.string.projects_list_button_catalog);

		for (int id : ENTRIES) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < ENTRIES.length; i++) {
			if (v.getId() == ENTRIES[i]) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(BROCHURES[i])));
			}
		}
	}
}
