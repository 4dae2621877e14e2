/*
 * Plain mutable holder for one feed item, filled by setter calls and read back by getters. Nothing
 * is parsed or checked here, so the publication date stays the raw string and any field never set
 * stays null.
 */
package com.solnezo.data.rss;

/*
 * RSS item: title, link, description, publication date and the URL of its JPEG enclosure
 */

public class RssFiedItem implements RssFiedEntry
{
	private String mTitle = null;
	private String mLink = null;
	private String mDescription = null;
	private String mImage = null;
	private String mPubDate = null;

	public String getTitle()
	{
		return mTitle;
	}

	public void setTitle(String value)
	{
		mTitle = value;
	}

	public String getLink()
	{
		return mLink;
	}

	public void setLink(String value)
	{
		mLink = value;
	}

	public String getDescription()
	{
		return mDescription;
	}

	public void setDescription(String value)
	{
		mDescription = value;
	}

	public String getImage()
	{
		return mImage;
	}

	public void setImage(String value)
	{
		// Stores whatever string the parser passes in; this class does not check that it is a URL.
		mImage = value;
	}

	public String getPubDate()
	{
		return mPubDate;
	}

	public void setPubDate(String value)
	{
		mPubDate = value;
	}
}
