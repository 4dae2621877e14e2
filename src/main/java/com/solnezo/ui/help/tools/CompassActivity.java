/*
 * Compass screen that turns a CompassIndicator by the azimuth from the orientation sensor,
 * listening between resume and stop. Each event's heading passes through a low-pass filter that
 * steps the short way across north and keeps degrees within 0 to 360, and the result goes to
 * rotate.
 */
package com.solnezo.ui.help.tools;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.widget.TextView;

import com.solnezo.ui.FluryActivity;
import com.solnezo.widgets.CompassIndicator;

import dk.solnezo.mobileapp.R;

public class CompassActivity extends FluryActivity implements SensorEventListener {

	private CompassIndicator mIndicator = null;
	private SensorManager mSensorManager;
	private Sensor mCompass;
	
	/**
	 * Smoothed heading in degrees. It starts at 0, so early events swing from north toward the
	 * real heading.
	 */
	private float mFilteredValue = 0;
	/**
	 * Each event moves the heading one fifth of the remaining difference.
	 */
	static final float ALPHA = 0.2f;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.compass_activity);
		((TextView)findViewById(R.id.title)).setText(R.string.tools_list_item_compass);
		
		mIndicator = (CompassIndicator) findViewById(R.id.indicator);
		mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		mCompass = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
	}

	
	@Override
	protected void onResume() 
	{
		super.onResume();
		mSensorManager.registerListener(this, mCompass, SensorManager.SENSOR_DELAY_GAME);
	}

	
	
	@Override
	protected void onStop() 
	{
		mSensorManager.unregisterListener(this, mCompass);
		super.onStop();
	}
	

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	
	@Override
	public void onSensorChanged(SensorEvent event) 
	{
		// Events are ignored if the layout has no indicator view, and the filter state then stays
		// unchanged.
		if (mIndicator != null)
		{
			mFilteredValue = lowPass(event.values[0], mFilteredValue);
			mIndicator.rotate(mFilteredValue);
		}
	}
	
	
	protected float lowPass( float input, float output )
	{        
		// The step goes the shorter way round north: from 350 toward 10 is +20, not -340. The
		// result stays within 0 to 360.
		float delta = input - output;
		if (delta > 180) delta -= 360;
		else if (delta < -180) delta += 360;
		// From 2 toward 350 the delta is -12, giving 2 - 2.4 = -0.4; adding 360 before the modulo
		// yields 359.6 rather than a negative angle.
		float newValue = (output + ALPHA * delta + 360) % 360;
		System.out.println(String.valueOf(input) + " - " + newValue);
	    return newValue;
	}
}
