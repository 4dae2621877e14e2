package com.solnezo.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ListView;

import dk.solnezo.mobileapp.R;

public class SolnezoWhiteListView extends ListView {

	public SolnezoWhiteListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		commonInitialisation(context);
	}

	public SolnezoWhiteListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		commonInitialisation(context);
	}

	public SolnezoWhiteListView(Context context) {
		super(context);
		commonInitialisation(context);
	}

	protected final void commonInitialisation(Context context) {

		// Same as SolnezoListView but with white list images. Header and footer are not selectable,
		// and dividers are removed so the images join the rows.
		ImageView topImage = new ImageView(context);
		topImage.setBackgroundResource(R.drawable.white_list_top);
		topImage.setClickable(false);

		this.addHeaderView(topImage, null, false);

		ImageView bottomImage = new ImageView(context);
		bottomImage.setBackgroundResource(R.drawable.white_list_bottom);
		bottomImage.setClickable(false);

		this.addFooterView(bottomImage, null, false);
		this.setDivider(null);
		this.setDividerHeight(0);
	}

}
