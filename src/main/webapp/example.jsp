<%-- An example page of a site of the personalization runtime: its content spot fires the rule of the
     rule registry that the parameter rule names (scope ibm-wcp) for the request's user and shows what
     the rule returns; the view of the page is logged through the logging beans (when logging is on). --%>
<%@ page contentType="text/html; charset=UTF-8" trimDirectiveWhitespaces="true" import="com.ibm.websphere.personalization.resources.Resource" %>
<jsp:useBean id="spot" class="com.ibm.websphere.personalization.RuleTrigger"/>
<jsp:useBean id="pageView" class="com.ibm.wcp.analysis.beans.PageView"/>
<%
	spot.setName(request.getParameter("rule"));
	spot.setRequest(request);
	pageView.log(request);
	Object[] content = spot.getContent();
%>
<html><body><ul>
<%	for (int i = 0; content != null && i < content.length; i++) { %>
<li><%= content[i] instanceof Resource ? ((Resource) content[i]).getId() : content[i] %></li>
<%	} %>
</ul></body></html>
