<%@ page contentType="text/html" %>
<p>Portlet view</p>
