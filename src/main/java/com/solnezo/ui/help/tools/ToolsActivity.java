/*
 * Menu screen whose three buttons open the compass, the spirit level or the formula list, each
 * time logging a named Flurry analytics event before starting the activity.
 */
package com.solnezo.ui.help.tools;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.solnezo.ui.FluryActivity;
import com.solnezo.ui.help.tools.formular.FormularListActivity;

import dk.solnezo.mobileapp.R;

public class ToolsActivity extends FluryActivity implements View.OnClickListener{

	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.tools_activity);
		((TextView)findViewById(R.id.title)).setText(R.string.tools_list_title);
		findViewById(R.id.compass).setOnClickListener(this);
		findViewById(R.id.spirit_level).setOnClickListener(this);
		findViewById(R.id.formular).setOnClickListener(this);
	}


	@Override
	public void onClick(View v) 
	{
		// Each of the three registered buttons logs its event name and then starts its screen; any
		// other id does nothing.
		switch (v.getId())
		{
		case R.id.compass:
			FlurryAgent.logEvent("Kompas");
			startActivity(new Intent(ToolsActivity.this, CompassActivity.class));
			break;
			
		case R.id.spirit_level:
			FlurryAgent.logEvent("Vaterpas");
			startActivity(new Intent(ToolsActivity.this, BubbleLevelActivity.class));
			break;
			
		case R.id.formular:
			FlurryAgent.logEvent("Formler");
			startActivity(new Intent(ToolsActivity.this, FormularListActivity.class));
			break;
		}
	}
}
