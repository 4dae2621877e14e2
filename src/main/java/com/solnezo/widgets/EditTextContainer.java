/*
 * Sends the back key to an activity that must first be given with setParentActivity. Until then
 * the container behaves as a plain LinearLayout.
 */
package com.solnezo.widgets;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.LinearLayout;

/**
 * Layout that holds an edit field. While the soft keyboard is open the back key goes to the
 * keyboard and never reaches the activity, so this container catches it before the input method
 * and hands it to the parent activity's onBackPressed.
 */
public class EditTextContainer extends LinearLayout {

	private Activity mParentActivity = null;

	public EditTextContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setParentActivity(Activity activity) {
		mParentActivity = activity;
	}

	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event) {
		if (mParentActivity != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				mParentActivity.onBackPressed();
			}
			// Both the down and the up event are consumed, but onBackPressed runs only on up, so
			// one press calls it once.
			return true;
		}
		return super.dispatchKeyEventPreIme(event);
	}
}
