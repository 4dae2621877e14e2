/*
 * Runs DataManager.downloadUpdates on a background thread for each requested data type, then
 * reports back on the UI thread through an optional DataUpdateListener.
 */
package com.solnezo.data;

import android.os.AsyncTask;

public class DataUpdateAsyncTask extends AsyncTask<DataManager.DataType, Void, Boolean> {

	public static final String TAG = DataUpdateAsyncTask.class.getSimpleName();
	private final DataManager dataManager;
	private final DataUpdateListener listener;
	
	public DataUpdateAsyncTask(DataManager manager) {
		dataManager = manager;
		listener = null;
	}

	public DataUpdateAsyncTask(DataManager manager, DataUpdateListener listener) {
		dataManager = manager;
		this.listener = listener;
	}

	@Override
	protected Boolean doInBackground(DataManager.DataType... types) {
		boolean retVal = true;
		
		// Types are downloaded one at a time, in the order passed to execute; an empty argument
		// list downloads nothing and still reports true.
		for (DataManager.DataType type : types) {
			dataManager.downloadUpdates(type);
		}
		return retVal;
	}

	protected void onPostExecute(Boolean success) {
		if(listener != null)
			listener.onDataUpdated(success);
	}
	
	public interface DataUpdateListener {
		public void onDataUpdated(boolean success);
	}
}
