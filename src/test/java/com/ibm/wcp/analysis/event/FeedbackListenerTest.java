package com.ibm.wcp.analysis.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.io.File;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.time.Duration;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import javax.naming.InitialContext;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.sql.DataSource;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import com.ibm.wcp.analysis.beans.PageView;
import com.ibm.wcp.analysis.util.MultiAccessQueue;
import com.ibm.wcp.runtime.feedback.sa.webmart.DBUtilities;
import com.ibm.websphere.personalization.util.ClickThru;

import server.SharedServer;

/**
 * With logging turned on by the feedback servlet, a page view and a click-through logged
 * by the logging beans of a site's pages become two hits of one session in the Web Mart tables.
 */
@TestMethodOrder(MethodOrderer.MethodName.class)
class FeedbackListenerTest {

	/** A page of a site that logs its views. */
	public static class NewsPage extends HttpServlet {
		protected void doGet(HttpServletRequest request, HttpServletResponse response) throws java.io.IOException {
			request.getSession();
			new PageView().log(request);
			response.getWriter().print("<html><body><a href=\"story\">Derby win</a></body></html>");
		}
	}

	/** The page its link leads to, which logs the click-through. */
	public static class StoryPage extends HttpServlet {
		protected void doGet(HttpServletRequest request, HttpServletResponse response) throws java.io.IOException {
			ClickThru clickThru = new ClickThru();
			clickThru.setRequest(request);
			try {
				clickThru.log("Derby win", 1);
			} catch (Exception e) {
				throw new java.io.IOException(e);
			}
			response.getWriter().print("<html><body>Derby win</body></html>");
		}
	}

	/** A page that logs its views with the parameters of the page that linked to it. */
	public static class HomePage extends HttpServlet {
		protected void doGet(HttpServletRequest request, HttpServletResponse response) throws java.io.IOException {
			request.getSession();
			PageViewEvent view = new PageViewEvent(request);
			view.enableLogReferralParms();
			LogManager.getInstance().processEvent(view);
			response.getWriter().print("<html><body>Home</body></html>");
		}
	}

	@Test
	void pageViewAndClickThroughAreStoredAsHitsOfOneSession() throws Exception {
		SharedServer.deploy("/site", new File("src/test/resources/site"));
		CookieHandler.setDefault(new CookieManager());
		assertEquals(204, get(SharedServer.url("/servlet/com.ibm.wcp.analysis.util.FeedbackServlet?logEnabled=1"), null));
		String news = SharedServer.serverUrl("/site/news");
		assertEquals(200, get(news, null));
		assertEquals(200, get(SharedServer.serverUrl("/site/story"), news));

		String query = "SELECT R.NAME, H.PAGEVIEWS, S.HITS, F.NAME, P.NAME FROM FEEDBACK.HIT_FACTS H"
				+ " JOIN FEEDBACK.RESOURCES R ON R.ID = H.RESOURCE_ID JOIN FEEDBACK.SESSION_FACTS S ON S.ID = H.SESSION_ID"
				+ " JOIN FEEDBACK.USERAGENTS A ON A.ID = S.USERAGENT_ID JOIN FEEDBACK.PLATFORMS P ON P.ID = A.BROWSER_ID"
				+ " LEFT JOIN FEEDBACK.REFERRER F0 ON F0.ID = H.REFERRER_ID LEFT JOIN FEEDBACK.RESOURCES F ON F.ID = F0.REFERRERURL_ID"
				+ " ORDER BY H.ID";
		List<String> rows = new ArrayList<>();
		// the listener writes a request when the session's next one arrives or after the flush interval
		for (long end = System.currentTimeMillis() + 60000; rows.size() < 2 && System.currentTimeMillis() < end; Thread.sleep(500)) {
			rows = SharedServer.inWebApp(() -> {
				List<String> found = new ArrayList<>();
				DataSource feedback = (DataSource) new InitialContext().lookup("java:comp/env/jdbc/feedback");
				try (Connection connection = feedback.getConnection(); Statement statement = connection.createStatement();
						ResultSet rs = statement.executeQuery(query)) {
					while (rs.next()) {
						found.add(rs.getString(1) + " " + rs.getInt(2) + " " + rs.getInt(3) + " " + rs.getString(4) + " " + rs.getString(5));
					}
				}
				return found;
			});
		}
		assertEquals(List.of("/site/news 1 2 null Java", "/site/story 1 2 /site/news Java"), rows);
	}

	/** Runs after the test above (method name order), whose two hits must be the only ones. */
	@Test
	void pageViewLoggingReferralParametersWithoutReferrerIsStored() throws Exception {
		SharedServer.deploy("/site", new File("src/test/resources/site"));
		CookieHandler.setDefault(new CookieManager());
		assertEquals(204, get(SharedServer.url("/servlet/com.ibm.wcp.analysis.util.FeedbackServlet?logEnabled=1"), null));
		assertEquals(200, get(SharedServer.serverUrl("/site/home"), null));

		String query = "SELECT COUNT(*) FROM FEEDBACK.HIT_FACTS H JOIN FEEDBACK.RESOURCES R ON R.ID = H.RESOURCE_ID"
				+ " WHERE R.NAME = '/site/home'";
		int hits = 0;
		// the listener writes the request after the flush interval
		for (long end = System.currentTimeMillis() + 60000; hits < 1 && System.currentTimeMillis() < end; Thread.sleep(500)) {
			hits = SharedServer.inWebApp(() -> {
				DataSource feedback = (DataSource) new InitialContext().lookup("java:comp/env/jdbc/feedback");
				try (Connection connection = feedback.getConnection(); Statement statement = connection.createStatement();
						ResultSet rs = statement.executeQuery(query)) {
					rs.next();
					return rs.getInt(1);
				}
			});
		}
		assertEquals(1, hits);
	}

	/**
	 * Each listener takes every logged event from the shared queue: events a slower listener has yet
	 * to take stay queued when a faster one leaves, and a listener that joins later (logging turned
	 * off and on again) takes them too.
	 */
	@Test
	void queuedEventsReachEachListenerWhenAnotherLeavesAndOneJoins() throws Exception {
		MultiAccessQueue queue = new MultiAccessQueue();
		int slow = queue.addAccessor();
		int fast = queue.addAccessor();
		SharedServer.inWebApp(() -> {
			queue.enqueue("view 1");
			queue.enqueue("view 2");
			return null;
		});
		assertEquals("view 1", queue.dequeue(fast));
		queue.removeAccessor(fast);
		int joined = queue.addAccessor();
		List<Object> taken = assertTimeoutPreemptively(Duration.ofSeconds(10), () -> List.of(
				queue.dequeue(slow), queue.dequeue(slow), queue.dequeue(joined), queue.dequeue(joined)));
		assertEquals(List.of("view 1", "view 2", "view 1", "view 2"), taken);
	}

	private static int get(String url, String referrer) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		if (referrer != null) {
			connection.setRequestProperty("Referer", referrer);
		}
		int status = connection.getResponseCode();
		connection.getInputStream().readAllBytes();
		return status;
	}

	/** The date of a hit: the last day of a leap year and the next day are stored as consecutive days. */
	@Test
	void hitsOnNewYearsEveOfALeapYearAndTheNextDayHaveTheirOwnDates() {
		long newYearsEve = DBUtilities.getDateID(new GregorianCalendar(2024, 11, 31));
		assertEquals(newYearsEve + 1, DBUtilities.getDateID(new GregorianCalendar(2025, 0, 1)));
		assertEquals(newYearsEve - 365, DBUtilities.getDateID(new GregorianCalendar(2024, 0, 1)));
	}
}
