/*
 * ListView that frames its rows with fixed top and bottom sand images. Every constructor calls
 * commonInitialisation, which adds each image as a header or footer and removes dividers so the
 * images sit flush against the rows.
 */
package com.solnezo.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ListView;

import dk.solnezo.mobileapp.R;

public class SolnezoListView extends ListView {

	public SolnezoListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		commonInitialisation(context);
	}

	public SolnezoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		commonInitialisation(context);
	}

	public SolnezoListView(Context context) {
		super(context);
		commonInitialisation(context);
	}

	protected final void commonInitialisation(Context context) {

		ImageView topImage = new ImageView(context);
		topImage.setBackgroundResource(R.drawable.shared_sand_list_top);
		topImage.setClickable(false);

		// The false isSelectable flag keeps the header out of selection and item clicks, and the
		// null data means it stands for no item.
		this.addHeaderView(topImage, null, false);

		ImageView bottomImage = new ImageView(context);
		bottomImage.setBackgroundResource(R.drawable.shared_sand_list_bottom);
		bottomImage.setClickable(false);

		this.addFooterView(bottomImage, null, false);
		this.setDivider(null);
		this.setDividerHeight(0);
	}

}
