/*
 * Stand-in for com.google.android.maps.MapView of the Maps add-on, which is not served:
 * a plain ViewGroup without map tiles. It keeps a centre and a span (microdegrees across its
 * width and height) that zooms in steps, lets its overlays draw, lays out children tied to geo points, and hands a
 * tap to its overlays (topmost first) as a geo point.
 */
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {

	private final List<Overlay> mOverlays = new ArrayList<Overlay>();
	private final MapController mController = new MapController(this);
	private GeoPoint mCenter = new GeoPoint(0, 0);
	private int mLatSpan = 180000000;
	private int mLonSpan = 360000000;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	public MapController getController() {
		return mController;
	}

	public List<Overlay> getOverlays() {
		return mOverlays;
	}

	public GeoPoint getMapCenter() {
		return mCenter;
	}

	public int getLatitudeSpan() {
		return mLatSpan;
	}

	public int getLongitudeSpan() {
		return mLonSpan;
	}

	void setView(GeoPoint center, int latSpan, int lonSpan) {
		mCenter = center;
		mLatSpan = latSpan;
		mLonSpan = lonSpan;
		requestLayout();
		invalidate();
	}

	/** Each zoom level halves the span; takes the closest of 21 levels that still shows both spans. */
	void zoomToSpan(int latSpan, int lonSpan) {
		double ratio = getWidth() > 0 && getHeight() > 0 ? (double) getHeight() / getWidth() : 1;
		int lon = 360000000;
		for (int level = 1; level < 21 && lon / 2 >= lonSpan && lon / 2 * ratio >= latSpan; level++) {
			lon /= 2;
		}
		setView(mCenter, (int) (lon * ratio), lon);
	}

	void toPixels(GeoPoint p, Point out) {
		// Latitude maps to pixels linearly here, whereas the add-on's map uses a Mercator
		// projection.
		out.x = getWidth() / 2 + (int) ((long) (p.getLongitudeE6() - mCenter.getLongitudeE6()) * getWidth() / mLonSpan);
		out.y = getHeight() / 2 - (int) ((long) (p.getLatitudeE6() - mCenter.getLatitudeE6()) * getHeight() / mLatSpan);
	}

	GeoPoint fromPixels(int x, int y) {
		int w = Math.max(getWidth(), 1);
		int h = Math.max(getHeight(), 1);
		return new GeoPoint(mCenter.getLatitudeE6() + (int) ((long) (h / 2 - y) * mLatSpan / h),
				mCenter.getLongitudeE6() + (int) ((long) (x - w / 2) * mLonSpan / w));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		Point p = new Point();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			p.set(0, 0);
			int align = Gravity.TOP | Gravity.LEFT;
			if (child.getLayoutParams() instanceof LayoutParams) {
				LayoutParams lp = (LayoutParams) child.getLayoutParams();
				align = lp.alignment;
				if (lp.mode == LayoutParams.MODE_MAP && lp.point != null) {
					toPixels(lp.point, p);
				}
			}
			int hor = align & Gravity.HORIZONTAL_GRAVITY_MASK;
			int ver = align & Gravity.VERTICAL_GRAVITY_MASK;
			int left = hor == Gravity.CENTER_HORIZONTAL ? p.x - w / 2 : hor == Gravity.RIGHT ? p.x - w : p.x;
			int top = ver == Gravity.CENTER_VERTICAL ? p.y - h / 2 : ver == Gravity.BOTTOM ? p.y - h : p.y;
			child.layout(left, top, left + w, top + h);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The shadow and plain passes run per overlay here. The add-on runs the shadow pass on all
		// overlays before any plain pass.
		for (Overlay overlay : mOverlays) {
			overlay.draw(canvas, this, true);
			overlay.draw(canvas, this, false);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every ACTION_UP counts as a tap and nothing pans the map, whereas the add-on's MapView
		// can be dragged to pan.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			GeoPoint p = fromPixels((int) event.getX(), (int) event.getY());
			for (int i = mOverlays.size() - 1; i >= 0; i--) {
				if (mOverlays.get(i).onTap(p, this)) {
					break;
				}
			}
		}
		return true;
	}

	/** Places a child at a geo point (MODE_MAP) or at a pixel (MODE_VIEW), aligned as given. */
	public static class LayoutParams extends ViewGroup.LayoutParams {

		public static final int MODE_MAP = 0;
		public static final int MODE_VIEW = 1;
		public static final int BOTTOM_CENTER = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

		public int mode = MODE_MAP;
		public GeoPoint point;
		public int alignment;

		public LayoutParams(int width, int height, GeoPoint point, int alignment) {
			super(width, height);
			this.point = point;
			this.alignment = alignment;
		}
	}
}
