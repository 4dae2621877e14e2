/*
 * Spirit level that moves an indicator view up and down with the device pitch reported by the
 * orientation sensor. Each sensor event stores the raw pitch. updateUi then adds a calibration
 * offset, smooths the value with a low-pass filter, scales it into a pixel shift from the
 * indicator's first observed top, and clamps the result. The calibrate button sets the offset so
 * the current reading counts as level.
 */
package com.solnezo.ui.help.tools;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solnezo.ui.FluryActivity;

import dk.solnezo.mobileapp.R;

public class BubbleLevelActivity extends FluryActivity implements SensorEventListener, View.OnClickListener {

	private SensorManager mSensorManager;
	private Sensor mOrientationSensor;
	private View mIndicator;
	private float mScale = 0.0F;
	/**
	 * The value -1 means no base yet; the first updateUi records the indicator's top as the base.
	 */
	private int mOffset = -1;
	
	private float accurateValue = 0;
	static final float ALPHA = 0.2f;
	private float filteredValue = 0;
	/**
	 * Calibration offset added to every reading; it stays zero until calibrate is pressed.
	 */
	private float mDeflection = 0;
	
	private int MIN_VALUE;
	private int MAX_VALUE;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.bubble_level_activity);
		((TextView)findViewById(R.id.title)).setText(R.string.tools_list_item_spirit_level);
		findViewById(R.id.btn_calibrate).setOnClickListener(this);
		
        mScale = (float) 2.0394323;
        mIndicator = findViewById(R.id.indicator);
        
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        mOrientationSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        
        // The range is ±50 dp converted to pixels, so at density 2.0 it runs from -100 to 100 px.
        MIN_VALUE = (int) (-50 * getResources().getDisplayMetrics().density);
        MAX_VALUE = (int) (50 * getResources().getDisplayMetrics().density);
	}

	
	
	@Override
	protected void onResume() 
	{
		super.onResume();
        mSensorManager.registerListener(this, mOrientationSensor, SensorManager.SENSOR_DELAY_GAME);
	}
	
	
	
	@Override
	protected void onStop() 
	{
		super.onStop();
		mSensorManager.unregisterListener(this, mOrientationSensor);
	}

	@Override
	public void onSensorChanged(SensorEvent event) 
	{
		accurateValue = event.values[1];
		updateUi();
	}

	
	
	private void updateUi()
	{
		// With a filter value of 0, a reading of 10 and no offset, the result is 2.0, then 3.6:
		// each event closes 20% of the gap.
		filteredValue = lowPass((accurateValue+mDeflection), filteredValue);
		final float yDelta = filteredValue * mScale*mScale;
		
		// set vertical offset of view
		if (mOffset == -1)
			mOffset = mIndicator.getTop();
		
		int newPos = (int) (mOffset + yDelta);
		if (newPos > MAX_VALUE)
			newPos = MAX_VALUE;
		if (newPos < MIN_VALUE)
			newPos = MIN_VALUE;
		
		// Only the vertical position changes; left, right and height are kept.
		mIndicator.layout(mIndicator.getLeft(), newPos, mIndicator.getRight(), mIndicator.getHeight() + newPos);
		mIndicator.invalidate();
	}
	
	

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
	

	
	protected float lowPass( float input, float output )
	{        
	    return output + ALPHA * (input - output);
	}



	@Override
	public void onClick(View v) {
		// Negating the current reading makes reading plus offset zero in this pose, so the filter
		// drifts back to zero and the indicator returns to its base.
		mDeflection = accurateValue * -1;
		updateUi();
	}
	
}
