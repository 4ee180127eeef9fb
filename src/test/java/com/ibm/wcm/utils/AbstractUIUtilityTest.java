package com.ibm.wcm.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

/** The escaping helpers that the UI pages use to write user text into HTML. */
class AbstractUIUtilityTest {

	@Test
	void escapesMarkupForPages() {
		assertEquals("a&lt;b&gt;", AbstractUIUtility.escapeForHtml("a<b>"));
		assertEquals("", AbstractUIUtility.escapeForHtml(null));
		assertEquals("a&nbsp;&#39;b&#39;&nbsp;&#34;c&#34;", AbstractUIUtility.htmlEncode("a 'b' \"c\""));
		assertNull(AbstractUIUtility.htmlEncode(null));
	}

	@Test
	void windowNamesKeepOnlyNameCharacters() {
		assertEquals("my_page_1", AbstractUIUtility.windowNameSafe("my page.1"));
		// a newline (10) moves up in steps of 48 to 58, then out of the gap after '9' to 'B'
		assertEquals("aBb", AbstractUIUtility.windowNameSafe("a\nb"));
	}
}
