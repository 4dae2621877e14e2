/*
 * Accessors shared by channel and item entries, so the SAX parser fills either through one type;
 * the constants are element names it matches.
 */
package com.solnezo.data.rss;

/*
 * Helper - superclass for RssFiedChannel and RssFiedItem
 */

public interface RssFiedEntry
{
	public final static String TAG_TITLE = "title";
	public final static String TAG_LINK = "link";
	public final static String TAG_DESCRIPTION = "description";

	String getTitle();

	void setTitle(String value);

	String getLink();

	void setLink(String value);

	String getDescription();

	void setDescription(String value);
}
