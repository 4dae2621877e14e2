/*
 * Reuses the divider list screen for vertical dividers, with its own info text, the record's
 * vertical divider field, and the opening choice as the next step.
 */
package com.solnezo.ui.doors;

import dk.solnezo.mobileapp.R;

/**
 * Number of vertical dividers of a window; same screen as the horizontal one.
 */
public class DividersVerticalChoiseActivity extends DividersChoiseActivity {

	@Override
	protected int getInfoText() {
		return R.string.record_dividers_v_info_text;
	}

	@Override
	protected int getSelected() {
		return mRecord.getVertivalDividers();
	}

	@Override
	protected void saveChoice(int dividers) {
		mRecord.setVertivalDividers(dividers);
	}

	@Override
	protected Class<?> getNextStep() {
		return OpeningChoiseActivity.class;
	}
}
