<%@ page import="java.util.Date" contentType="text/html; charset=UTF-8" %>
<%-- The store's front page --%>
<%! private static final String STORE = "Example store"; %>
<html><body>
<h1><%= STORE %></h1>
<% for (int i = 1; i <= 3; i++) { %><p>Offer <%= i %></p><% } %>
<p>Served <%= new Date() %></p>
</body></html>
