package com.solnezo.data.rss;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/*
 * SAX style parser for RSS
 */

public class RssFiedParser extends DefaultHandler
{
	private static final String ATTRIBUTE_TYPE = "type";
	private static final String ATTRIBUTE_URL = "url";
	private static final String TYPE_IMAGE = "image/jpeg";

	private SAXParser saxParser = null;
	private SAXParserFactory factory = null;

	private RssFiedChannel mRssChannel = null;
	private RssFiedEntry mCurrentItem = null;
	private RssFiedEntry mEntryBeforeImage = null;
	private String mCuttentTagName = null;

	public RssFiedParser() throws ParserConfigurationException, SAXException
	{
		factory = SAXParserFactory.newInstance();
		// element names are compared as local names, which only a namespace-aware parser fills in
		factory.setNamespaceAware(true);
		// feeds come from the network, so external entities are never resolved
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		saxParser = factory.newSAXParser();
	}

	/**
	 * Synchronized because the parse state lives in fields shared by every call. Returns null if
	 * no channel element was seen. If an exception is caught after the channel started, a partly
	 * filled channel is returned.
	 */
	public synchronized RssFiedChannel parseDocument(InputStream input)
	{
		// Clear the state left by the previous document before parsing starts.
		mRssChannel = null;
		mCurrentItem = null;
		mCuttentTagName = null;

		try {
			saxParser.parse(input, this);
		}
		catch (SAXException e) {
			e.printStackTrace();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		catch (IllegalArgumentException e) {
			e.printStackTrace();
		}

		return mRssChannel;
	}

	@Override
	public void startDocument() throws SAXException
	{
	}

	@Override
	public void endDocument() throws SAXException
	{
	}

	@Override
	public void error(SAXParseException e) throws SAXException
	{
	}

	@Override
	public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException
	{
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
	{
		// Text goes to the most recently opened element until it ends.
		mCuttentTagName = localName;
		if (localName.equals("channel")) {
			mRssChannel = new RssFiedChannel();
			mCurrentItem = mRssChannel;
		}
		else if (localName.equals("item")) {
			RssFiedItem newItem = new RssFiedItem();
			// An item outside a channel still gathers text but is not added to any channel.
			if (mRssChannel != null) {
				mRssChannel.addItem(newItem);
			}
			mCurrentItem = newItem;
		}
		else if (localName.equals("image")) {
			// The channel's image block has a title and link of its own, which are not the
			// channel's: its text goes to no entry.
			mEntryBeforeImage = mCurrentItem;
			mCurrentItem = null;
		}
		else if (localName.equals("enclosure")) {
			String type = attributes.getValue(ATTRIBUTE_TYPE);

			// Only JPEG enclosures with a url attribute become the item's image.
			if ((type != null) && (type.equals(TYPE_IMAGE))) {
				String url = attributes.getValue(ATTRIBUTE_URL);

				if (url != null) {
					RssFiedItem item = (RssFiedItem)mCurrentItem;

					item.setImage(url);
				}
			}
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException
	{
		// The element's text is whole now, so it is trimmed; text after it belongs to no element.
		if (mCurrentItem != null) {
			if (localName.equals(RssFiedEntry.TAG_TITLE)) {
				mCurrentItem.setTitle(trim(mCurrentItem.getTitle()));
			}
			else if (localName.equals(RssFiedEntry.TAG_LINK)) {
				mCurrentItem.setLink(trim(mCurrentItem.getLink()));
			}
			else if (localName.equals(RssFiedEntry.TAG_DESCRIPTION)) {
				mCurrentItem.setDescription(trim(mCurrentItem.getDescription()));
			}
			else if (localName.equals("pubDate") && (mCurrentItem instanceof RssFiedItem)) {
				((RssFiedItem)mCurrentItem).setPubDate(trim(((RssFiedItem)mCurrentItem).getPubDate()));
			}
		}
		mCuttentTagName = "";
		if (localName.equals("image")) {
			mCurrentItem = mEntryBeforeImage;
		}
	}

	private static String trim(String value)
	{
		return (value != null) ? value.trim() : null;
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException
	{
		// SAX may split one element's text across several calls, for example around an entity.
		// The chunks are joined as they come, and endElement trims the whole text.
		String stringData = new String(ch, start, length);
		if (mCurrentItem != null) {
			if (mCuttentTagName.equals(RssFiedEntry.TAG_TITLE)) {
				String tmp = mCurrentItem.getTitle();

				if (tmp != null) {
					mCurrentItem.setTitle(tmp + stringData);
				}
				else {
					mCurrentItem.setTitle(stringData);
				}
			}
			else if (mCuttentTagName.equals(RssFiedEntry.TAG_LINK)) {
				String tmp = mCurrentItem.getLink();

				if (tmp != null) {
					mCurrentItem.setLink(tmp + stringData);
				}
				else {
					mCurrentItem.setLink(stringData);
				}
			}
			else if (mCuttentTagName.equals(RssFiedEntry.TAG_DESCRIPTION)) {
				String tmp = mCurrentItem.getDescription();

				if (tmp != null) {
					mCurrentItem.setDescription(tmp + stringData);
				}
				else {
					mCurrentItem.setDescription(stringData);
				}
			}
			// The channel's own date has no field, so only an item's is kept.
			else if (mCuttentTagName.equals("pubDate") && (mCurrentItem instanceof RssFiedItem)) {
				RssFiedItem item = (RssFiedItem)mCurrentItem;

				String tmp = item.getPubDate();

				if (tmp != null) {
					item.setPubDate(tmp + stringData);
				}
				else {
					item.setPubDate(stringData);
				}
			}
		}
	}
}
