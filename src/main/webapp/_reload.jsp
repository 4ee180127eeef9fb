<%-- The view an import from the configuration page ends on (ImportServlet): the display refreshed,
     that is the configuration page (PersConfigure) again, its collections now with the imported one,
     which is selected (parameter selectedCollection: the collection's name in single quotes). --%>
<%@ page contentType="text/html; charset=UTF-8" trimDirectiveWhitespaces="true" import="java.io.PrintWriter, java.io.StringWriter, com.ibm.websphere.personalization.config.PersConfigure" %>
<%
	String selected = request.getParameter("selectedCollection");
	if (selected != null && selected.length() > 1 && selected.startsWith("'") && selected.endsWith("'")) {
		selected = selected.substring(1, selected.length() - 1);
	}
	StringWriter configuration = new StringWriter();
	PersConfigure.displayPage(new PrintWriter(configuration));
%>
<html><head><base href="<%= request.getContextPath() %>/servlet/"></head><body>
<%= configuration.toString().replace("<OPTION " + selected + ">", "<OPTION selected " + selected + ">") %>
</body></html>
