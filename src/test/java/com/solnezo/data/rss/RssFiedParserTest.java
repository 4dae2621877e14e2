/*
 * Feeds small RSS documents as UTF-8 bytes to RssFiedParser.parseDocument and checks the channel
 * and items it returns. Text delivered in pieces, through entities and CDATA sections, must be
 * joined and trimmed, and a nested image block must not overwrite the channel fields. Only JPEG
 * enclosures that have a url become item images, and items outside a channel are dropped.
 */
package com.solnezo.data.rss;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;

public class RssFiedParserTest {

	private static RssFiedChannel parse(String xml) throws Exception {
		return new RssFiedParser().parseDocument(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
	}

	@Test
	public void joinsTextSplitAcrossCallbacks() throws Exception {
		// the channel's own date and its image block (with a title and link of its own) come first
		RssFiedChannel channel = parse("<rss><channel><title>Nyt</title>\n <link>http://h/</link>"
				+ "<pubDate>Mon, 14 Dec 2026</pubDate>"
				+ "<image><title>Logo</title><link>http://h/logo</link><url>http://h/logo.jpg</url></image>\n <item>"
				+ "<title>\n  Tag &amp; <![CDATA[tage]]> og vinduer\n</title>"
				+ "<link>http://h/a?x=1&amp;y=2</link>"
				+ "<description>Linje <![CDATA[to]]></description>"
				+ "<pubDate>Mon, 14 Dec <![CDATA[2026]]></pubDate></item></channel></rss>");
		// The image block's own title and link come later in the document, yet the channel keeps
		// its values.
		assertEquals("Nyt", channel.getTitle());
		assertEquals("http://h/", channel.getLink());
		RssFiedItem item = channel.getAllItems().get(0);
		// The newlines around the title are trimmed, while the entity and CDATA pieces are joined
		// in order.
		assertEquals("Tag & tage og vinduer", item.getTitle());
		assertEquals("http://h/a?x=1&y=2", item.getLink());
		assertEquals("Linje to", item.getDescription());
		assertEquals("Mon, 14 Dec 2026", item.getPubDate());
	}

	@Test
	public void takesOnlyJpegEnclosures() throws Exception {
		List<RssFiedItem> items = parse("<rss><channel>"
				+ "<item><enclosure type=\"image/png\" url=\"http://h/a.png\"/></item>"
				+ "<item><enclosure type=\"image/jpeg\" url=\"http://h/b.jpg\"/></item>"
				+ "<item><enclosure type=\"image/jpeg\"/></item>"
				+ "</channel></rss>").getAllItems();
		assertEquals(3, items.size());
		// A PNG enclosure and a JPEG enclosure without a url both leave the image null; the items
		// themselves are still kept.
		assertNull(items.get(0).getImage());
		assertEquals("http://h/b.jpg", items.get(1).getImage());
		assertNull(items.get(2).getImage());
	}

	@Test
	public void ignoresItemsOutsideAChannel() throws Exception {
		// With no channel element at all, the parser returns null.
		assertNull(parse("<rss><item><title>Løs</title></item></rss>"));
		List<RssFiedItem> items = parse("<rss><item><title>Før</title></item>"
				+ "<channel><item><title>Inde</title></item></channel></rss>").getAllItems();
		assertEquals(1, items.size());
		assertEquals("Inde", items.get(0).getTitle());
	}
}
