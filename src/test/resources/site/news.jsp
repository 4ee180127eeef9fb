<%-- A page that logs its views through the page view logging bean. --%>
<jsp:useBean id="pageView" class="com.ibm.wcp.analysis.beans.PageView" scope="page"/>
<% pageView.log(request); %>
<html><body><a href="story.jsp">Derby win</a></body></html>
