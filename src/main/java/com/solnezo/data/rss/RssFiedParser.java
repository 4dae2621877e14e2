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
		// The tag name is only updated here, so text goes to the most recently opened element.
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
	public void endElement(String currentTag, String localName, String path) throws SAXException
	{
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException
	{
		// Each chunk is trimmed, and whitespace-only chunks are dropped.
		String stringData = new String(ch, start, length).trim();
		if ((stringData.length() > 0) && (mCurrentItem != null)) {
			if (mCuttentTagName.equals(RssFiedEntry.TAG_TITLE)) {
				String tmp = mCurrentItem.getTitle();

				// SAX may split one element's text across several calls. Title and description
				// chunks are joined with a newline, while link and pubDate chunks are joined
				// directly.
				if (tmp != null) {
					mCurrentItem.setTitle(tmp + "\n" + stringData);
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
					mCurrentItem.setDescription(tmp + "\n" + stringData);
				}
				else {
					mCurrentItem.setDescription(stringData);
				}
			}
			else if (mCuttentTagName.equals("pubDate")) {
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
