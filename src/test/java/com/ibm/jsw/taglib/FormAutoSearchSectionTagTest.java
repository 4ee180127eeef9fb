/*
 * Runs the search section tag through its start and end calls against a hand-built page context
 * and checks the HTML it writes. The session carries a UI utility with English resources and a
 * previous query whose criteria the tag reads back to refill fields. The nested Page class serves
 * the request and session, keeps page-scope attributes in a table and buffers output in a body
 * content that the test reads as a string. The remaining page-context methods return null or do
 * nothing.
 */
package com.ibm.jsw.taglib;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

import javax.el.ELContext;
import javax.servlet.Servlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.el.ExpressionEvaluator;
import javax.servlet.jsp.el.VariableResolver;

import org.apache.jasper.runtime.BodyContentImpl;
import org.junit.jupiter.api.Test;

import com.ibm.wcm.pcm.transport.FakeServletRequest;
import com.ibm.wcm.pcm.transport.FakeSession;
import com.ibm.wcm.utils.UIUtility;
import com.ibm.wcm.utils.UserSelectQuery;

/**
 * The search section tag writes the search form of a bean class (here the campaign
 * resource): the header, a text field with its match choice for each searchable text property and
 * a date range for each date; a resubmitted search fills the fields from the query's criteria.
 */
class FormAutoSearchSectionTagTest {

	@Test
	void searchFormOfABeanRefilledFromThePreviousSearch() throws Exception {
		FakeSession session = new FakeSession();
		UIUtility utility = new UIUtility();
		// English resources give the labels the assertions expect, such as "The exact phrase" and
		// "March".
		utility.setResourceBundle(Locale.ENGLISH);
		session.setAttribute("utility", utility);
		// Criteria keys follow the field ids: the property name holds the text, name plus TSelect
		// the match choice, name plus _search switches a date range on, and name plus
		// _date_start_month its start month.
		Map criteria = new HashMap();
		criteria.put("campaignName", "spring");
		criteria.put("campaignNameTSelect", "exact");
		criteria.put("campaignStart_search", "true");
		// Month values are zero based: 2 is the option labelled March, which the assertion below
		// expects selected.
		criteria.put("campaignStart_date_start_month", "2");
		UserSelectQuery previous = new UserSelectQuery();
		previous.setCriteria(criteria);
		session.setAttribute("queryObj", previous);
		FakeServletRequest request = new FakeServletRequest();
		request.setSession(session);
		Page page = new Page(request);

		FormAutoSearchSectionTag tag = new FormAutoSearchSectionTag();
		// The tag's output reaches page.out, which the test reads, only through this page context.
		tag.setPageContext(page);
		tag.setId("search");
		tag.setBeanClass("com.ibm.websphere.personalization.resources.CTACampaign");
		tag.setDefaultFieldSize("20");
		tag.doStartTag();
		tag.doEndTag();
		String html = page.out.getString();

		// header: case, and/or, path
		assertTrue(html.contains("<input type=\"hidden\" id=\"caseSensitive_value\" name=\"caseSensitive\" value=\"\">"));
		assertTrue(html.contains("<select id=\"andOrCondition\" name=\"andOrCondition\""));
		assertTrue(html.contains("<input type=\"text\" id=\"PATH\" name=\"PATH\""));
		// a text property, its length from the bean info, refilled with the criteria
		assertTrue(html.contains("<input type=\"text\" id=\"campaignName\" name=\"campaignName\" value=\"spring\" size=\"20\" maxlength=\"255\">"));
		assertTrue(html.contains("<option id=\"campaignName_exact\" value=\"exact\" selected>The exact phrase</option>"));
		// a date range switched on, its start month refilled
		assertTrue(html.contains("<input type=\"hidden\" id=\"campaignStart_fs1_value\" name=\"campaignStart_search\" value=\"true\">"));
		assertTrue(html.contains("<select id=\"campaignStart_date_start_month\" name=\"campaignStart_date_start_month\"><option value=\"0\">January</option><option value=\"1\">February</option><option value=\"2\" selected>March</option>"));
		assertTrue(html.contains("name=\"campaignStop_date_end_period\""));
		// The whole output is one div whose id is the tag's id.
		assertTrue(html.startsWith("<div class=\"jswFormSection\" id=\"search\">") && html.endsWith("</div>"));
	}

	/** The page of a JSP: its output buffered, its request and session. */
	static class Page extends PageContext {
		/**
		 * Created with no enclosing writer, the body content keeps everything written in its
		 * buffer, and getString returns it.
		 */
		final BodyContentImpl out = new BodyContentImpl(null);
		private final FakeServletRequest request;
		/**
		 * Page-scope attributes; a Hashtable rejects null names and values, so setting a null
		 * value throws.
		 */
		private final Hashtable attributes = new Hashtable();

		Page(FakeServletRequest request) {
			this.request = request;
		}

		public void initialize(Servlet s, ServletRequest r, ServletResponse p, String e, boolean n, int b, boolean a) {
		}

		public void release() {
		}

		public HttpSession getSession() {
			return request.getSession();
		}

		public Object getPage() {
			return null;
		}

		public ServletRequest getRequest() {
			return request;
		}

		public ServletResponse getResponse() {
			return null;
		}

		public Exception getException() {
			return null;
		}

		public ServletConfig getServletConfig() {
			return null;
		}

		public ServletContext getServletContext() {
			return null;
		}

		public void forward(String path) {
		}

		public void include(String path) {
		}

		public void include(String path, boolean flush) {
		}

		public void handlePageException(Exception e) {
		}

		public void handlePageException(Throwable t) {
		}

		public void setAttribute(String name, Object value) {
			attributes.put(name, value);
		}

		/**
		 * Only session scope is told apart; request and application scope go into the page table.
		 */
		public void setAttribute(String name, Object value, int scope) {
			if (scope == SESSION_SCOPE) {
				getSession().setAttribute(name, value);
			} else {
				attributes.put(name, value);
			}
		}

		public Object getAttribute(String name) {
			return attributes.get(name);
		}

		public Object getAttribute(String name, int scope) {
			// Mirrors the setter: session scope reads the session, any other scope reads the page
			// table.
			return scope == SESSION_SCOPE ? getSession().getAttribute(name) : attributes.get(name);
		}

		/**
		 * Searches page scope, then the session; the request's attributes are never searched.
		 */
		public Object findAttribute(String name) {
			Object value = attributes.get(name);
			return value != null ? value : getSession().getAttribute(name);
		}

		public void removeAttribute(String name) {
			attributes.remove(name);
		}

		/**
		 * Removes from the page table whatever scope is given, so a session attribute stays in
		 * place.
		 */
		public void removeAttribute(String name, int scope) {
			attributes.remove(name);
		}

		public int getAttributesScope(String name) {
			// Reports session scope for any name not in the page table, even one the session does
			// not hold.
			return attributes.containsKey(name) ? PAGE_SCOPE : SESSION_SCOPE;
		}

		public Enumeration getAttributeNamesInScope(int scope) {
			// Returns the page table's names whatever scope is asked for.
			return attributes.keys();
		}

		public JspWriter getOut() {
			return out;
		}

		public ExpressionEvaluator getExpressionEvaluator() {
			// A tag that asks for the expression evaluator, variable resolver or EL context gets
			// null.
			return null;
		}

		public VariableResolver getVariableResolver() {
			return null;
		}

		public ELContext getELContext() {
			return null;
		}
	}
}
