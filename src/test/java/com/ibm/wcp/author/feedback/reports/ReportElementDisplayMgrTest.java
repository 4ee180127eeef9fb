package com.ibm.wcp.author.feedback.reports;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import server.SharedServer;

/**
 * The reports tab reads its tree from reportsTab.xml under wcm.root.dir of the started
 * server: the groups with their translation keys, a group's elements with the attribute each
 * reports on, and the form page and logic of an element picked by its id in that list.
 */
class ReportElementDisplayMgrTest {

	@Test
	void reportTreeReadFromReportsTab() throws Exception {
		SharedServer.dir();
		ReportElementDisplayMgr reports = ReportElementDisplayMgr.getInstance("src/main/webapp");

		String[][] groups = reports.getReportElementGroups();
		assertArrayEquals(new String[] {"Visitors", "reports.group.visitors"}, groups[1]);
		ReportElementName[] content = reports.getReportElementList(null);
		assertEquals("Rule", content[1].getElement_Attribute());
		ReportElementName[] visitors = reports.getReportElementList("Visitors");
		assertEquals("Sessions", visitors[0].getElement_Name());
		assertEquals("sessions", reports.getFormLogic(visitors[0].getReID()));
		assertEquals("elementParms.jsp", reports.getFormPage("0"));
	}
}
