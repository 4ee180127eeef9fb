/*
 * Stand-in for the web crawler of the site-analysis product the importer uses (see WebCrawler).
 */
package com.tivoli.xtela.crawler.common.models;

import java.net.URL;

/**
 * One page the crawler fetched: its address, HTTP status, length, the page that linked to it,
 * and whether the crawler kept its content (text pages).
 */
public class CrawlResult {

	private URL url;
	private String referringURL;
	private int status;
	private int contentLength;
	private boolean hasContent;

	public CrawlResult(URL url, String referringURL, int status, int contentLength, boolean hasContent) {
		this.url = url;
		this.referringURL = referringURL;
		this.status = status;
		this.contentLength = contentLength;
		this.hasContent = hasContent;
	}

	/** True when the page's content was read and is held as the crawler's current buffer. */
	public boolean getType() { return hasContent; }

	/** Path (and query) of the page on its host, e.g. "/docs/index.html". */
	public String getURI() { return url.getFile().length() == 0 ? "/" : url.getFile(); }

	/** Protocol, host and port, e.g. "http://localhost:8080". */
	public String getHost() {
		return url.getProtocol() + "://" + url.getHost() + (url.getPort() < 0 ? "" : ":" + url.getPort());
	}

	public String getURLString() { return url.toExternalForm(); }

	public int getStatus() { return status; }

	public int getContentLength() { return contentLength; }

	public String getReferringURL() { return referringURL; }
}
