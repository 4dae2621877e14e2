/*
 * Hands the roof layout and its entry and brochure lists to the DoorsCatalogActivity constructor,
 * which does all the work.
 */
package com.solnezo.ui.roofs;

import com.solnezo.ui.doors.DoorsCatalogActivity;

import dk.solnezo.mobileapp.R;

/**
 * Roof catalog: each entry opens its brochure in the browser, as in the door and window catalog.
 */
public class RoofsCatalogActivity extends DoorsCatalogActivity {

	// Entries and their brochures, in the same order.
	private static final int[] ENTRIES = { R.id.catalog_1, R.id.catalog_2, R.id.catalog_3,
										   R.id.catalog_4, R.id.catalog_5, R.id.catalog_6 };
	/**
	 * Must be as long as ENTRIES, since the entry at index i is paired with the brochure at index
	 * i.
	 */
	private static final String[] BROCHURES = {
		"https://www.vendor.example/katalog/tagsten.pdf",
		"https://www.vendor.example/katalog/tegltag.pdf",
		"https://www.vendor.example/katalog/betontag.pdf",
		"https://www.vendor.example/katalog/tagpap.pdf",
		"https://www.vendor.example/katalog/staaltag.pdf",
		"https://www.vendor.example/katalog/tagtilbehoer.pdf" };

	public RoofsCatalogActivity() {
		super(R.layout.roofs_catalog_activity, ENTRIES, BROCHURES);
	}
}
