/*
 * Loads images into ImageViews through a disk cache, with app assets and then the network as
 * fallbacks, on a single daemon worker thread. loadImage serves hits from the cache directory or
 * assets right away and queues misses. The worker takes each queued item, downloads it, scales,
 * masks and layers it, saves it as PNG, and posts it to the UI thread. Each view's tag records the
 * file it currently expects, so a result is delivered only if the tag still matches. Files older
 * than the timeout are deleted once, when the downloader is built.
 */
package com.solnezo.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class AsyncImageDownloader extends Thread {

	public static final int CASHE_TIMEOUT_HOUR = 60 * 60 * 1000;
	public static final int CASHE_TIMEOUT_DAY = 24 * 60 * 60 * 1000;
	public static final int CASHE_TIMEOUT_WEEK = 7 * 24 * 60 * 60 * 1000;
	/**
	 * This one is long because 30 days is 2,592,000,000 ms, which exceeds the int maximum of
	 * 2,147,483,647; a week, at 604,800,000 ms, still fits in an int.
	 */
	public static final long CASHE_TIMEOUT_MONTH = 30L * 24 * 60 * 60 * 1000;

	private static final String TAG = AsyncImageDownloader.class.getSimpleName();

	private final AssetManager mAssets;

	private final String mOutputDirectoryPath;
	private final HttpClient mHttpclient;
	private final Handler mHandler;

	/**
	 * When the queue holds this many pending downloads, addItem drops the oldest to make room.
	 */
	private static final int MAX_QUEUE_LENGHT = 50;
	private final LinkedBlockingQueue<LoaderItem> mResourceQueue = new LinkedBlockingQueue<LoaderItem>();

	private final long mCasheTimeout;

	public AsyncImageDownloader(Context context, String outputDirectory, long casheTimeOut) {
		mAssets = context.getAssets();
		mHttpclient = new DefaultHttpClient();
		// The Handler binds to the constructing thread's Looper and finished bitmaps are posted
		// there, so this must be built on the UI thread.
		mHandler = new Handler();

		String directoryBuilder = context.getCacheDir() + "/";
		if (outputDirectory != null && outputDirectory.length() != 0) {
			directoryBuilder += outputDirectory + "/";
		}
		mOutputDirectoryPath = directoryBuilder;
		File document = new File(mOutputDirectoryPath);
		if (!document.exists()) {
			document.mkdirs();
		}

		mCasheTimeout = casheTimeOut;
		// Expired files are purged only here, before the worker starts.
		cleanUpCashe();

		setDaemon(true);
		start();
	}

	public String getoutputDirectory() {
		return mOutputDirectoryPath;
	}

	private void cleanUpCashe() {
		File document = new File(mOutputDirectoryPath);
		File[] imageList = document.listFiles();
		if (imageList != null) {
			long currenttime = System.currentTimeMillis();
			for (File file : imageList) {
				long timestamp = file.lastModified();
				long delta = currenttime - timestamp;
				// Age is measured from the last-modified time; with a one-day timeout, a file 25
				// hours old is deleted.
				if (delta > mCasheTimeout) {
					file.delete();
				}
			}
		}
	}

	@Override
	public void run() {
		while (!interrupted()) {
			LoaderItem currentItem = getItem();
			if (currentItem != null) {
				Bitmap bmp = downloadBitmap(currentItem.getRemoteUrl());
				if (bmp != null) {

					// The processed bitmap is saved before delivery, so later requests find it on
					// disk already processed.
					Bitmap fbitmap = applyImageOptionsAndSave(bmp, currentItem);
					
						final ImageView image = currentItem.getListener();
						// only deliver the bitmap if the view still waits for this file
						if (image != null) {
							String tag = (String) image.getTag();
							// Views that have since been tagged for another file, or items with no
							// view, get no delivery, and the bitmap is recycled.
							if (tag != null && tag.compareTo(currentItem.getFileName()) == 0) {
								mHandler.post(new Runnable() {
									@Override
									public void run() {
										image.setImageBitmap(fbitmap);
									}
								});
							} else {
								fbitmap.recycle();
							}
						} else {
							fbitmap.recycle();
						}
					
				}
			}
		}
	}

	private void addItem(LoaderItem newItem) {
		if (mResourceQueue.size() == MAX_QUEUE_LENGHT) {
			mResourceQueue.poll();
		}
		mResourceQueue.add(newItem);
	}

	private LoaderItem getItem() {
		LoaderItem currentItem = null;
		try {
			// Blocks until an item arrives; on interruption the method returns null.
			currentItem = mResourceQueue.take();
		} catch (InterruptedException e) {
		}
		Log.i(TAG, "AsyncImageDownloader >> items left: " + mResourceQueue.size());
		return currentItem;
	}

	public void loadImage(String url, ImageView listener) {
		loadImage(null, url, listener, null, null, null);
	}

	public void loadImage(String sectionName, String url, ImageView listener) {
		loadImage(sectionName, url, listener, null, null, null);
	}

	public void loadImage(String sectionName, String url, ImageView listener, ImageUtils.Dimensions reqSezi) {
		loadImage(sectionName, url, listener, reqSezi, null, null);
	}

	public void loadImage(String sectionName, String url, ImageView listener, ImageUtils.Dimensions reqSezi, Bitmap mask) {
		loadImage(sectionName, url, listener, reqSezi, mask, null);
	}

	public void loadImage(String sectionName, String url, ImageView listener, ImageUtils.Dimensions reqSezi, Bitmap mask,
			Bitmap... layers) {
		if (url != null && url.length() > 0) {
			String fileName = getImageFileName(url, sectionName);
			if (listener != null) {
				if (listener.getTag() != null) {
					// A repeated request for the file the view is already waiting on is ignored,
					// so the same image is not queued twice.
					if (listener.getTag().equals(fileName)) {
						return;
					}
				}
				listener.setTag(fileName);
				// Clears the previous image while the new one loads.
				listener.setImageBitmap(null);
			}

			File f = new File(mOutputDirectoryPath + fileName);
			if (f != null && f.exists()) {
				// The cached file already has its size, mask and layers applied, so it is shown
				// without reprocessing.
				Bitmap bmp = BitmapFactory.decodeFile(mOutputDirectoryPath + fileName);
				if (listener != null) {
					listener.setImageBitmap(bmp);
				}
			} else {
				LoaderItem newItem = new LoaderItem(url, fileName, listener, reqSezi, mask, layers);
				try {
					// Assets are looked up by the MD5 of the raw URL, without the section prefix
					// or space encoding. A missing asset throws IOException and queues a network
					// download instead.
					Bitmap bmp = loadBitmapFromAssets(encodeToMD5(newItem.getRemoteUrl()));
					bmp = applyImageOptionsAndSave(bmp, newItem);
					if (listener != null) {
						listener.setImageBitmap(bmp);
					}
				} catch (IOException e) {
					addItem(newItem);
				}
			}
		}
	}

	public String getImageFileName(String url, String sectionName) {
		// Spaces become %20 before hashing, so "a b.png" and "a%20b.png" share a cache file; the
		// section prefix keeps sections apart.
		String fileName = encodeToMD5(url.replaceAll(" ", "%20"));
		if (sectionName != null) {
			fileName = sectionName + "_" + fileName;
		}
		return fileName;
	}

	private Bitmap downloadBitmap(String src) {
		Bitmap bmImg = null;
		try {
			HttpGet httpget = new HttpGet(src);
			HttpResponse response = mHttpclient.execute(httpget);
			// Any status other than 200, or a body that fails to decode, leaves the result null.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				InputStream is = null;

				try {
					BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(response.getEntity());
					is = bufHttpEntity.getContent();
					bmImg = BitmapFactory.decodeStream(is);
				} catch (Exception ex) {
					ex.printStackTrace();
				} finally {
					if (is != null) {
						is.close();
					}
				}
			} else if (response.getEntity() != null) {
				// The answer is read to its end so the connection is free for the next request.
				response.getEntity().consumeContent();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bmImg;
	}

	private Bitmap applyImageOptionsAndSave(Bitmap bmp, LoaderItem options) {
		if (options.getRequestedSize() != null) {
			Bitmap scaledBmp = ImageUtils.scaleBitmap(bmp, options.getRequestedSize(), ImageUtils.ScalingLogic.FIT);
			// Scaling may return the same instance, which must not be recycled.
			if (scaledBmp != bmp) bmp.recycle();
			bmp = scaledBmp;
		}

		if (options.getMask() != null) {
			Bitmap maskedBmp = ImageUtils.applyBitmapMask(bmp, options.getMask());
			bmp.recycle();
			bmp = maskedBmp;
		}

		// The shorter loadImage overloads pass a bare null as the varargs, which arrives as a null
		// array, so layering is skipped.
		if (options.getLayers() != null) {
			Bitmap layeredBmp = ImageUtils.mergeBitmaps(bmp, options.getLayers());
			bmp.recycle();
			bmp = layeredBmp;
		}

		try {
			// A failed save is only printed; the bitmap is still returned and shown.
			saveImage(options.getFileName(), bmp);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return bmp;
	}

	private Bitmap loadBitmapFromAssets(String fileName) throws IOException {
		InputStream is = null;
		try {
			is = mAssets.open(fileName);
			return BitmapFactory.decodeStream(is);
		} finally {
			if (is != null) {
				is.close();
			}
		}
	}

	public void saveImage(String fileName, Bitmap image) throws IOException {
		OutputStream os = null;
		try {
			os = new FileOutputStream(mOutputDirectoryPath + fileName, false);
			// PNG is lossless, so the quality value has no effect; the stream overwrites any
			// existing file.
			image.compress(Bitmap.CompressFormat.PNG, 100, os);
		} finally {
			if (os != null) {
				os.flush();
				os.close();
			}
		}
	}

	public static String encodeToMD5(String source) {
		String result = null;
		try {
			MessageDigest m = MessageDigest.getInstance("MD5");
			m.update(source.getBytes());
			// The hex form drops leading zero digits, so names can be shorter than 32 characters.
			result = new BigInteger(1, m.digest()).toString(16);
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		}
		return result;
	}

	/**
	 * Holds one request: the source URL, the cache file name, the target view and the processing
	 * options applied in applyImageOptionsAndSave.
	 */
	private static class LoaderItem {

		private ImageView mListener = null;
		private final String mRemoteUrl, mFileName;
		private final Bitmap mMask;
		private final Bitmap[] mLayers;
		private final ImageUtils.Dimensions mReqSize;

		public LoaderItem(String remoteUrl, String fileName, ImageView listener, ImageUtils.Dimensions size,
				Bitmap mask, Bitmap... layers) {
			mRemoteUrl = remoteUrl;
			mFileName = fileName;
			mListener = listener;
			mReqSize = size;
			mMask = mask;
			mLayers = layers;
		}

		public String getFileName() {
			return mFileName;
		}

		public ImageView getListener() {
			return mListener;
		}

		public String getRemoteUrl() {
			return mRemoteUrl;
		}

		public ImageUtils.Dimensions getRequestedSize() {
			return mReqSize;
		}

		public Bitmap getMask() {
			return mMask;
		}

		public Bitmap[] getLayers() {
			return mLayers;
		}
	}
}
