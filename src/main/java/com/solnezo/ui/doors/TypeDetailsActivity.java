/*
 * Shows the name, description and detail image of one type, found by the type_id extra through the
 * application's DataManager.
 */
package com.solnezo.ui.doors;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnezo.SolneZoApplication;
import com.solnezo.data.DataManager;
import com.solnezo.data.dataTypes.Type;
import com.solnezo.ui.FluryActivity;
import com.solnezo.utils.AsyncImageDownloader;

import dk.solnezo.mobileapp.R;

public class TypeDetailsActivity extends FluryActivity {

	public static final String EXTRA_TYPE_ID = "type_id";
	private static final int INVALID_TYPE_ID = -1;

	private DataManager mDataManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.type_details_activity);
		((TextView) findViewById(R.id.title)).setText(R.string.record_type_details_title);
		
		mDataManager = ((SolneZoApplication) getApplicationContext()).getDataManager();
		// A missing extra yields -1; when getType returns null for an id, the name, description
		// and image views keep their layout contents.
		int typeId = getIntent().getIntExtra(EXTRA_TYPE_ID, INVALID_TYPE_ID);
		Type typeInfo = mDataManager.getType(typeId);
		if (typeInfo != null) {
			TextView text = (TextView) findViewById(R.id.name);
			text.setText(typeInfo.getName());
			text = (TextView) findViewById(R.id.description);
			text.setText(typeInfo.getDescription());
			ImageView image = (ImageView) findViewById(R.id.image);
			// The image comes through the application's shared AsyncImageDownloader, which is
			// given the type's detail image and the target ImageView.
			AsyncImageDownloader imageDownloader = ((SolneZoApplication) getApplicationContext()).getImageDownloader();
			imageDownloader.loadImage(null, typeInfo.getDetailimage(), image);
		}
	}
}
