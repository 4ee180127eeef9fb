<%-- The page a link of news.jsp leads to; it logs the click-through. --%>
<jsp:useBean id="clickThru" class="com.ibm.websphere.personalization.util.ClickThru" scope="page"/>
<% clickThru.setRequest(request); clickThru.log("Derby win", 1); %>
<html><body>Derby win</body></html>
