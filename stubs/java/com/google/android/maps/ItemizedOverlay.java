/*
 * Stand-in for com.google.android.maps.ItemizedOverlay of the Maps add-on, which is not
 * served: draws a marker per item and hands a tap on a geo point to the nearest item's onTap.
 */
package com.google.android.maps;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

	private final Drawable mDefaultMarker;
	private final List<Item> mItems = new ArrayList<Item>();

	public ItemizedOverlay(Drawable defaultMarker) {
		mDefaultMarker = defaultMarker;
	}

	/** Sets the bounds so that the marker's bottom centre sits on the point. */
	protected static Drawable boundCenterBottom(Drawable balloon) {
		int w = balloon.getIntrinsicWidth();
		int h = balloon.getIntrinsicHeight();
		balloon.setBounds(-w / 2, -h, w - w / 2, 0);
		return balloon;
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	/** Reads every item through size and createItem. */
	protected final void populate() {
		mItems.clear();
		for (int i = 0; i < size(); i++) {
			mItems.add(createItem(i));
		}
	}

	public final Item getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		// There is no shadow pass here, unlike the add-on's ItemizedOverlay, which draws marker
		// shadows.
		if (shadow) {
			return;
		}
		Point p = new Point();
		for (Item item : mItems) {
			mapView.toPixels(item.getPoint(), p);
			canvas.save();
			canvas.translate(p.x, p.y);
			mDefaultMarker.draw(canvas);
			canvas.restore();
		}
	}

	@Override
	public boolean onTap(GeoPoint p, MapView mapView) {
		// Any tap goes to the nearest item, however far away. The add-on's ItemizedOverlay takes
		// only a tap that hits an item's marker.
		int nearest = -1;
		double best = Double.MAX_VALUE;
		for (int i = 0; i < mItems.size(); i++) {
			GeoPoint q = mItems.get(i).getPoint();
			double dLat = q.getLatitudeE6() - p.getLatitudeE6();
			double dLon = q.getLongitudeE6() - p.getLongitudeE6();
			double d = dLat * dLat + dLon * dLon;
			if (d < best) {
				best = d;
				nearest = i;
			}
		}
		return nearest >= 0 && onTap(nearest);
	}

	protected boolean onTap(int index) {
		return false;
	}
}
