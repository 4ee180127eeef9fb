/*
 * Stand-in for the web crawler of the site-analysis product the importer uses (see WebCrawler).
 */
package com.tivoli.xtela.crawler.common.models;

/**
 * A page the crawler did not visit because a limit (pages, depth, time, domain) stopped it.
 */
public class ConstraintViolation {

	private String url;
	private String constraint;

	public ConstraintViolation(String url, String constraint) {
		this.url = url;
		this.constraint = constraint;
	}

	public String getURLString() { return url; }

	public String getConstraint() { return constraint; }
}
