/*
 * Renders the portlet through the example portal host and compares the single include it emits
 * with the page chosen from the current hour.
 */
package com.ibm.pvctools.wpssamples.exphtml;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Calendar;

import org.junit.jupiter.api.Test;

import portalhost.PortalExample;

/** J19: the JSR-168 portlet picks its page by the hour. */
class ExpiringHTMLTest {

	@Test
	void viewIncludesTheMorningOrAfternoonPage() throws Exception {
		// Hours 0 to 11 expect the Before page, and 12 and later expect the After page.
		boolean morning = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 12;
		String out = new PortalExample().renderJsr168(new ExpiringHTML());
		assertEquals("[include /jsp/html/ExpiringHTML" + (morning ? "Before" : "After") + ".jsp]", out);
	}
}
