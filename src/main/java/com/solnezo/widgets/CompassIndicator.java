/*
 * Draws the rose drawable scaled to the whole view and leaves the turning to View.setRotation, so
 * rotate never changes the drawing.
 */
package com.solnezo.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import dk.solnezo.mobileapp.R;

/**
 * The turning compass rose (compass_rotate). The layout puts it between the fixed background and
 * middle; rotate() turns it against the azimuth so its north keeps pointing north.
 */
public class CompassIndicator extends View {

	private Drawable mRose;

	public CompassIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRose = getResources().getDrawable(R.drawable.compass_rotate);
	}

	/**
	 * Turns the rose to the given azimuth in degrees.
	 */
	public void rotate(float azimuth) {
		// The angle is negated so the rose turns against the device: at azimuth 90 the view is set
		// to -90 degrees.
		setRotation(-azimuth);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = resolveSize(mRose.getIntrinsicWidth(), widthMeasureSpec);
		int h = resolveSize(mRose.getIntrinsicHeight(), heightMeasureSpec);
		// The smaller side wins so the rose stays square; an allowance of 200x150 measures
		// 150x150.
		int size = Math.min(w, h);
		setMeasuredDimension(size, size);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Bounds are set at draw time so the drawable always fills the measured square.
		mRose.setBounds(0, 0, getWidth(), getHeight());
		mRose.draw(canvas);
	}
}
