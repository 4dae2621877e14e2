package com.solnezo.data.rss;

/*
 * Interface for notification of RSS load started or finished
 */

public interface RssLoadListener
{
	/* If this method will return without any exceptions, notification
	 * about success or failure will be send to onRssLoadFinished(). */
	void onRssLoadStarted();

	/* if channel is null or has no items, an error occurred during
	 * load process */
	void onRssLoadFinished(RssFiedChannel channel);
}
