/*
 * Parses a small page with the disector, given the site URL and the page's path, and checks the
 * keys and HTMLLink entries of the returned table. Copying into a TreeMap sorts the keys, so the
 * comparison does not depend on Hashtable order.
 */
package com.ibm.wcm.html;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.util.Hashtable;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;

/**
 * The HTML disector runs the link extractor over a page and lists its links, relative to
 * the page's site, with their kind and count.
 */
class HTMLDisectorTest {

	@Test
	void listsTheLinksOfAPage() throws Exception {
		String page = "<html><head><link rel=stylesheet href=\"../css/site.css\"></head><body>"
				+ "<a href=\"sports.html\">Sports</a> <IMG SRC=\"img/logo.gif\"> <a href='sports.html'>again</a>"
				+ "<a href=\"http://example.org/other.html\">elsewhere</a></body></html>";
		// Links resolve against news/index.html. ../css/site.css climbs out of news to
		// css/site.css, relative links get news/ in front, and absolute URLs stay as they are.
		Hashtable links = new HTMLDisector().disect(new ByteArrayInputStream(page.getBytes("UTF-8")), "http://localhost/site/",
				"news/index.html");
		assertEquals("[css/site.css, http://example.org/other.html, news/img/logo.gif, news/sports.html]",
				new TreeMap(links).keySet().toString());
		HTMLLink sports = (HTMLLink) links.get("news/sports.html");
		assertEquals("a", sports.getType());
		// Both quoted forms of sports.html count toward one entry, giving a count of 2.
		assertEquals(2, sports.getCount());
		assertEquals("img", ((HTMLLink) links.get("news/img/logo.gif")).getType());
	}

	@Test
	void takesTheDataOfAnObjectAndNotItsType() throws Exception {
		String page = "<html><body><object data=\"movie.swf\" type=\"application/x-shockwave-flash\"></object></body></html>";
		Hashtable links = new HTMLDisector().disect(new ByteArrayInputStream(page.getBytes("UTF-8")), "http://localhost/site/",
				"news/index.html");
		// Only the data attribute yields a link; the type value is not taken as one.
		assertEquals("[news/movie.swf]", new TreeMap(links).keySet().toString());
	}
}
