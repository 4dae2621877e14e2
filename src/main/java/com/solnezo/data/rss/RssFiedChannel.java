/*
 * Plain holder filled by the RSS parser: the channel-level text fields plus the items, in the
 * order addItem receives them. The text fields start null and the item list starts empty, never
 * null.
 */
package com.solnezo.data.rss;

import java.util.ArrayList;
import java.util.List;

/*
 * RSS channel: its own title, link and description plus the items in feed order
 */

public class RssFiedChannel implements RssFiedEntry
{
	private String mTitle = null;
	private String mLink = null;
	private String mDescription = null;
	private final List<RssFiedItem> mItems = new ArrayList<RssFiedItem>();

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

	public void addItem(RssFiedItem item)
	{
		mItems.add(item);
	}

	/**
	 * Returns the live list itself, so a caller's changes to it change the channel.
	 */
	public List<RssFiedItem> getAllItems()
	{
		return mItems;
	}
}
