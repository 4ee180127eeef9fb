/*
 * Stand-in for the web crawler of the site-analysis product the importer uses: walks a site
 * from a root address, breadth first, over the links (href, src) of its HTML pages, and tells
 * its property-change listeners (a DataForwarder) about each page fetched, each page a limit
 * kept it from, and the start and end of the crawl.
 */
package com.tivoli.xtela.crawler;

import com.tivoli.xtela.crawler.common.models.AuthRealm;
import com.tivoli.xtela.crawler.common.models.ConstraintViolation;
import com.tivoli.xtela.crawler.common.models.CrawlResult;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebCrawler {

	/** The crawl visited every page it could reach within the depth limit. */
	public static final int EXIT_COMPLETED = 0;
	/** The crawl stopped at the page limit. */
	public static final int EXIT_NODE_LIMIT = 1;
	/** The crawl stopped at the time limit. */
	public static final int EXIT_TIME_LIMIT = 2;
	/** The root address could not be fetched. */
	public static final int EXIT_ROOT_FAILED = 3;

	private static final Pattern LINK = Pattern.compile(
		"\\b(?:href|src)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s>]+))", Pattern.CASE_INSENSITIVE);

	private PropertyChangeSupport listeners = new PropertyChangeSupport(this);
	private URL rootURL;
	private int maxTimeLimit = 0;
	private int connectionTimeout = 0;
	private int maxNodeLimit = 0;
	private int maxDepthLimit = 0;
	private boolean obeyVisitedNodes = true;
	private boolean checkOutsideDomains = false;
	private AuthRealm[] authRealms = null;
	private Set visitedBefore = new HashSet();
	private long startTime = 0;
	private long endTime = 0;
	private String currentContentBuffer = null;

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		listeners.addPropertyChangeListener(listener);
	}

	/** Seconds the crawl may take; 0 for no limit. */
	public void setMaxTimeLimit(int seconds) { maxTimeLimit = seconds; }

	/** Seconds to wait for a connection or a read; 0 for the runtime's default. */
	public void setConnectionTimeout(int seconds) { connectionTimeout = seconds; }

	/** Pages to fetch at most; 0 for no limit. */
	public void setMaxNodeLimit(int pages) { maxNodeLimit = pages; }

	/** Links to follow from the root at most; 0 for no limit. */
	public void setMaxDepthLimit(int depth) { maxDepthLimit = depth; }

	/** Whether pages fetched by an earlier crawl of this crawler are skipped. */
	public void setObeyVistedNodes(boolean obey) { obeyVisitedNodes = obey; }

	/** Whether links to other hosts are fetched (but not followed further) or left alone. */
	public void setCheckOutsideDomains(boolean check) { checkOutsideDomains = check; }

	/** Sizes of pages with what they embed are not summed by this crawler; the setting is taken and has no effect. */
	public void setComputeAggregateSizes(boolean compute) {
	}

	public void setRootURL(URL rootURL) { this.rootURL = rootURL; }

	public void setAuthRealms(AuthRealm[] realms) { authRealms = realms; }

	/** Milliseconds the last crawl took, or has taken so far. */
	public long getCurrentTime() {
		if (startTime == 0)
			return 0;
		return (endTime == 0 ? System.currentTimeMillis() : endTime) - startTime;
	}

	/** Content of the page being reported, when it is a text page. */
	public String getCurrentContentBuffer() { return currentContentBuffer; }

	public static String makeSenseOfExitCode(int exitCode) {
		switch (exitCode) {
			case EXIT_COMPLETED: return "Crawl completed";
			case EXIT_NODE_LIMIT: return "Crawl stopped: page limit reached";
			case EXIT_TIME_LIMIT: return "Crawl stopped: time limit reached";
			case EXIT_ROOT_FAILED: return "Crawl stopped: the root address could not be read";
			default: return "Crawl ended with code " + exitCode;
		}
	}

	/**
	 * Crawls from the root address and returns the exit code (EXIT_*).
	 */
	public int startCrawl() {
		startTime = System.currentTimeMillis();
		endTime = 0;
		int exitCode = EXIT_COMPLETED;
		listeners.firePropertyChange("info", null, "Crawl of " + rootURL + " started");
		LinkedList queue = new LinkedList();
		Set seen = new HashSet();
		queue.add(new Object[] {rootURL, Integer.valueOf(0), null});
		seen.add(rootURL.toExternalForm());
		int fetched = 0;
		while (!queue.isEmpty()) {
			Object[] entry = (Object[]) queue.removeFirst();
			URL url = (URL) entry[0];
			int depth = ((Integer) entry[1]).intValue();
			if (maxTimeLimit > 0 && System.currentTimeMillis() - startTime > maxTimeLimit * 1000L) {
				listeners.firePropertyChange("violation", null, new ConstraintViolation(url.toExternalForm(), "time"));
				exitCode = EXIT_TIME_LIMIT;
				break;
			}
			if (maxNodeLimit > 0 && fetched >= maxNodeLimit) {
				listeners.firePropertyChange("violation", null, new ConstraintViolation(url.toExternalForm(), "pages"));
				exitCode = EXIT_NODE_LIMIT;
				break;
			}
			if (obeyVisitedNodes && visitedBefore.contains(url.toExternalForm()))
				continue;
			fetched++;
			visitedBefore.add(url.toExternalForm());
			boolean outside = !sameSite(url);
			String content = fetch(url, (String) entry[2], depth == 0);
			if (content == null && depth == 0) {
				exitCode = EXIT_ROOT_FAILED;
				break;
			}
			if (content == null || outside)
				continue;
			Matcher m = LINK.matcher(content);
			while (m.find()) {
				String link = m.group(1) != null ? m.group(1) : m.group(2) != null ? m.group(2) : m.group(3);
				URL next = resolve(url, link.trim());
				if (next == null || seen.contains(next.toExternalForm()))
					continue;
				seen.add(next.toExternalForm());
				if (!sameSite(next) && !checkOutsideDomains)
					continue;
				if (maxDepthLimit > 0 && depth + 1 > maxDepthLimit) {
					listeners.firePropertyChange("violation", null, new ConstraintViolation(next.toExternalForm(), "depth"));
					continue;
				}
				queue.add(new Object[] {next, Integer.valueOf(depth + 1), url.toExternalForm()});
			}
		}
		endTime = System.currentTimeMillis();
		listeners.firePropertyChange("info", null, "Crawl of " + rootURL + " ended: " + makeSenseOfExitCode(exitCode));
		return exitCode;
	}

	private boolean sameSite(URL url) {
		return url.getProtocol().equals(rootURL.getProtocol())
			&& String.valueOf(url.getHost()).equalsIgnoreCase(String.valueOf(rootURL.getHost()))
			&& url.getPort() == rootURL.getPort();
	}

	private static URL resolve(URL base, String link) {
		if (link.length() == 0 || link.startsWith("#"))
			return null;
		try {
			URL url = new URL(base, link);
			String protocol = url.getProtocol();
			if (!protocol.equals("http") && !protocol.equals("https") && !protocol.equals("file"))
				return null;
			String s = url.toExternalForm();
			int hash = s.indexOf('#');
			return hash < 0 ? url : new URL(s.substring(0, hash));
		} catch (MalformedURLException e) {
			return null;
		}
	}

	/**
	 * Fetches a page and reports it. Returns its text when it is an HTML page (kept as the current
	 * content buffer while reported), "" for any other page fetched, null when it could not be read.
	 */
	private String fetch(URL url, String referrer, boolean root) {
		currentContentBuffer = null;
		int status;
		int length;
		String contentType;
		String text = null;
		try {
			URLConnection conn = open(url, null);
			if (conn instanceof HttpURLConnection && ((HttpURLConnection) conn).getResponseCode() == 401 && authRealms != null) {
				AuthRealm realm = realmFor(((HttpURLConnection) conn).getHeaderField("WWW-Authenticate"));
				((HttpURLConnection) conn).disconnect();
				if (realm != null)
					conn = open(url, realm);
			}
			status = conn instanceof HttpURLConnection ? ((HttpURLConnection) conn).getResponseCode() : 200;
			length = conn.getContentLength();
			contentType = conn.getContentType();
			boolean isText = contentType != null && contentType.toLowerCase().startsWith("text/");
			if (status >= 200 && status < 300 && isText) {
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) > 0;)
					out.write(buf, 0, n);
				in.close();
				text = new String(out.toByteArray(), charset(contentType));
				if (length < 0)
					length = out.size();
			}
			if (conn instanceof HttpURLConnection)
				((HttpURLConnection) conn).disconnect();
		} catch (IOException e) {
			if (root)
				return null;
			status = 404;
			length = 0;
		}
		currentContentBuffer = text;
		listeners.firePropertyChange("result", null, new CrawlResult(url, referrer, status, length, text != null));
		currentContentBuffer = null;
		if (status < 200 || status >= 300)
			return null;
		return text == null ? "" : text;
	}

	private URLConnection open(URL url, AuthRealm realm) throws IOException {
		URLConnection conn = url.openConnection();
		if (connectionTimeout > 0) {
			conn.setConnectTimeout(connectionTimeout * 1000);
			conn.setReadTimeout(connectionTimeout * 1000);
		}
		if (realm != null) {
			String pair = realm.getUsername() + ":" + realm.getPassword();
			conn.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(pair.getBytes("ISO-8859-1")));
		}
		if (conn instanceof HttpURLConnection)
			((HttpURLConnection) conn).setInstanceFollowRedirects(true);
		conn.connect();
		return conn;
	}

	private AuthRealm realmFor(String challenge) {
		for (int i = 0; i < authRealms.length; i++) {
			String name = authRealms[i].getRealmName();
			if (challenge == null || name == null || challenge.indexOf("\"" + name + "\"") >= 0)
				return authRealms[i];
		}
		return null;
	}

	private static String charset(String contentType) {
		int i = contentType.toLowerCase().indexOf("charset=");
		if (i < 0)
			return "ISO-8859-1";
		String cs = contentType.substring(i + 8).trim();
		int end = cs.indexOf(';');
		return (end < 0 ? cs : cs.substring(0, end)).replace("\"", "").trim();
	}
}
