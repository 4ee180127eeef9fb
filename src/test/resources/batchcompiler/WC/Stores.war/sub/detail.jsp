<%@ page contentType="text/html" %>
<html><body>Detail of <%= request.getParameter("productId") %></body></html>
