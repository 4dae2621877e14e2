/*
 * Fetches a feed with an HTTP GET on the background thread and parses the body into an
 * RssFiedChannel. The optional listener is told on the UI thread before the load starts and again
 * with the result afterwards. Only the first URL passed to execute is used.
 */
package com.solnezo.data.rss;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xml.sax.SAXException;

/*
 * Loads the feed at the given URL in the background and parses it with RssFiedParser.
 * The listener gets a null channel when the load or the parse fails.
 */

public class RssLoadTask extends AsyncTask<String, Void, RssFiedChannel>
{
	/**
	 * Set it before execute, because onPreExecute already reads it; if it is null, no callbacks
	 * are made.
	 */
	private RssLoadListener mListener = null;

	public void setListener(RssLoadListener listener)
	{
		mListener = listener;
	}

	@Override
	protected void onPreExecute()
	{
		if (mListener != null) {
			mListener.onRssLoadStarted();
		}
	}

	@Override
	protected RssFiedChannel doInBackground(String... urls)
	{
		RssFiedChannel channel = null;
		try {
			HttpResponse response = new DefaultHttpClient().execute(new HttpGet(urls[0]));
			// Any status other than 200 skips parsing and leaves channel null.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				InputStream input = response.getEntity().getContent();
				// The finally block closes the response stream even when parsing throws.
				try {
					channel = new RssFiedParser().parseDocument(input);
				}
				finally {
					input.close();
				}
			}
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		catch (SAXException e) {
			e.printStackTrace();
		}
		catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return channel;
	}

	@Override
	protected void onPostExecute(RssFiedChannel result)
	{
		if (mListener != null) {
			mListener.onRssLoadFinished(result);
		}
	}
}
