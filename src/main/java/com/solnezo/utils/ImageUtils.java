/*
 * Resizes, masks and layers Android bitmaps. The public scaleBitmap sends a size with a -1 side to
 * a matrix-based resize. For other sizes it gets a source rectangle from calculateSrcRect and a
 * destination rectangle from calculateDstRect, then draws one into the other with bitmap filtering
 * on a new ARGB_8888 bitmap. applyBitmapMask and mergeBitmaps each paint onto a fresh ARGB_8888
 * canvas and return it, and no state is kept between calls.
 */
package com.solnezo.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

public class ImageUtils {
	
	/**
	 * Target size for scaleBitmap; a -1 in one field makes the private resize derive that side
	 * from the other so the aspect ratio is kept.
	 */
	public static class Dimensions {
		public int height;
		public int width;
		
		public Dimensions(int widthIn, int heightIn) {
			width = widthIn;
			height = heightIn;
		}

		public boolean equals(Dimensions dim) {
			return width == dim.width && height == dim.height;
		}
	}

	/**
	 * CROP fills the whole target by cutting the source's overflowing edges; FIT keeps the whole
	 * source and shrinks the output to the aspect-matching part of the target.
	 */
	public enum ScalingLogic {
		CROP, FIT
	}

	public static Bitmap scaleBitmap(Bitmap unscaledBitmap, Dimensions dstSize, ScalingLogic scalingLogic) {
		Bitmap scaledBitmap;
		// A -1 side skips the rectangle logic, so scalingLogic has no effect in that case.
		if(dstSize.height == -1 || dstSize.width == -1) {
			scaledBitmap = scaleBitmap(unscaledBitmap, dstSize);
		}
		else {
			Rect srcRect = calculateSrcRect(unscaledBitmap.getWidth(), unscaledBitmap.getHeight(), dstSize.width, dstSize.height, scalingLogic);
			Rect dstRect = calculateDstRect(unscaledBitmap.getWidth(), unscaledBitmap.getHeight(), dstSize.width, dstSize.height, scalingLogic);
			// The output takes the destination rect's size, so with FIT it can be smaller than
			// dstSize on one axis.
			scaledBitmap = Bitmap.createBitmap(dstRect.width(), dstRect.height(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(scaledBitmap);
			canvas.drawBitmap(unscaledBitmap, srcRect, dstRect, new Paint(Paint.FILTER_BITMAP_FLAG));
		}
		return scaledBitmap;
	}

	/**
	 * With CROP, takes the centred part of the source whose aspect matches the target. Example:
	 * source 400x200 and target 100x100 give srcAspect 2 > 1, so width = 200*1 = 200, left =
	 * (400-200)/2 = 100, and the rect is (100,0,300,200). FIT uses the whole source.
	 */
	private static Rect calculateSrcRect(int srcWidth, int srcHeight, int dstWidth, int dstHeight, ScalingLogic scalingLogic) {
		Rect result;
		
		if (scalingLogic == ScalingLogic.CROP) {
			final float srcAspect = (float) srcWidth / (float) srcHeight;
			final float dstAspect = (float) dstWidth / (float) dstHeight;
	
			if (srcAspect > dstAspect) {
				final int srcRectWidth = (int) (srcHeight * dstAspect);
				final int srcRectLeft = (srcWidth - srcRectWidth) / 2;
				result = new Rect(srcRectLeft, 0, srcRectLeft + srcRectWidth, srcHeight);
			} else {
				final int srcRectHeight = (int) (srcWidth / dstAspect);
				final int scrRectTop = (srcHeight - srcRectHeight) / 2;
				result = new Rect(0, scrRectTop, srcWidth, scrRectTop + srcRectHeight);
			}
			
		} else {
			result = new Rect(0, 0, srcWidth, srcHeight);
		}

		return result;
	}

	/**
	 * With FIT, shrinks one target side to match the source aspect. Example: source 400x200 and
	 * target 100x100 give (0,0,100,50). CROP uses the full target.
	 */
	private static Rect calculateDstRect(int srcWidth, int srcHeight, int dstWidth, int dstHeight, ScalingLogic scalingLogic) {
		Rect result;
		
		if (scalingLogic == ScalingLogic.FIT) {
			final float srcAspect = (float) srcWidth / (float) srcHeight;
			final float dstAspect = (float) dstWidth / (float) dstHeight;

			if (srcAspect > dstAspect) {
				result = new Rect(0, 0, dstWidth, (int) (dstWidth / srcAspect));
			} else {
				result = new Rect(0, 0, (int) (dstHeight * srcAspect), dstHeight);
			}
		} else {
			result = new Rect(0, 0, dstWidth, dstHeight);
		}

		return result;
	}
	
	/**
	 * Returns the input unchanged when either argument is null. When one side is -1, the other
	 * side's ratio is used for both axes. Example: a 300x200 bitmap with size (-1,100) gets a
	 * scale of 0.5 and becomes 150x100.
	 */
	private static Bitmap scaleBitmap(Bitmap bmp, Dimensions size) {
		Bitmap result = bmp;
		
		if(size == null || bmp == null) {
			return result;
		}
		
		int w = bmp.getWidth();
		int h = bmp.getHeight();
		int newW = size.width;
		int newH = size.height;
		
		float wScale, hScale;
		
		if(newW == -1 ) {
			hScale = (float)newH / (float)h;
			wScale = hScale;
		} else if(newH == -1) {
			wScale = (float)newW / (float)w;
			hScale = wScale;
		} else {
			wScale = (float)newW / (float)w;
			hScale = (float)newH / (float)h;			
		}

		Matrix matrix = new Matrix();
		// The true filter flag on the next call smooths the resampled pixels.
		matrix.postScale(wScale, hScale);
		// Create scaled bitmap
		result = Bitmap.createBitmap(bmp, 0, 0, w, h, matrix, true);
		
		return result;
	}
	
	/**
	 * Returns null unless both bitmaps are given; the result has the source's size and the mask is
	 * aligned at its top-left corner.
	 */
	public static Bitmap applyBitmapMask(Bitmap source, Bitmap mask) {
		Bitmap result = null;
		if(source != null && mask != null) {
			int w = source.getWidth();
			int h = source.getHeight();
			result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(result);
			Paint xferPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			xferPaint.setColor(0xffff00ff);
			xferPaint.setXfermode(new PorterDuffXfermode( PorterDuff.Mode.DST_IN ));
			
	        // The source must be drawn first, because DST_IN keeps the pixels already on the
	        // canvas and scales their alpha by the mask's alpha, cutting the source to the mask's
	        // shape.
	        canvas.drawBitmap( source, 0, 0, null );
	        canvas.drawBitmap( mask, 0, 0, xferPaint );			
		}
        return result;
	}
	
	/**
	 * The canvas size is the largest width and largest height among the layers only; the original
	 * is centred on it too, so any part of it beyond those bounds is clipped. Example: layers
	 * 100x50 and 60x80 give a 100x80 canvas, and a 60x60 original is drawn at (20,10).
	 */
	public static Bitmap mergeBitmaps(Bitmap original, Bitmap... layers) {
		int maxWidth = 0, maxHeight = 0;
		
		for(Bitmap layer : layers) {
			if(layer.getWidth() > maxWidth) maxWidth = layer.getWidth();
			if(layer.getHeight() > maxHeight) maxHeight = layer.getHeight();
		}
		
		Bitmap layeredBmp = Bitmap.createBitmap(maxWidth, maxHeight, Bitmap.Config.ARGB_8888);
		
		Canvas c = new Canvas(layeredBmp);

		int posLeft = (maxWidth - original.getWidth()) / 2;
		int posTop = (maxHeight - original.getHeight()) / 2;
		c.drawBitmap(original, posLeft, posTop, null);

		// Layers are drawn in argument order over the original, so later layers cover earlier
		// ones.
		for(Bitmap layer : layers) {
			posLeft = (maxWidth - layer.getWidth()) / 2;
			posTop = (maxHeight - layer.getHeight()) / 2;
			c.drawBitmap(layer, posLeft, posTop, null);
		}
		
		return layeredBmp;
	}

}
