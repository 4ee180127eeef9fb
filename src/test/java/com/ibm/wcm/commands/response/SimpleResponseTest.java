package com.ibm.wcm.commands.response;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.wcm.utils.UIUtility;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.junit.jupiter.api.Test;

/** A command error answers with the text of the com.ibm.wcm.CMStrings bundle, not with its key. */
class SimpleResponseTest {

	@Test
	void errorAnswersWithBundleText() {
		StringWriter page = new StringWriter();
		SimpleResponse response = new SimpleResponse(new UIUtility(), new PrintWriter(page, true));

		String msg = response.setErrorMsg1("readOnlyWorkspace", "Draft");

		assertEquals("The workspace Draft is read-only.", msg);
		assertTrue(page.toString().contains("<BR>The workspace Draft is read-only."));
	}
}
