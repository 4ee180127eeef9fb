/*
 * Stand-in for the web crawler of the site-analysis product the importer uses (see WebCrawler).
 */
package com.tivoli.xtela.crawler.forwarding;

import com.tivoli.xtela.crawler.common.models.CrawlResult;

/**
 * Message of type DATA (1) carrying one crawl result.
 */
public class DataMsg {

	public static final int DATA = 1;

	private CrawlResult result;

	public DataMsg(CrawlResult result) {
		this.result = result;
	}

	public int getType() { return DATA; }

	public CrawlResult getCrawlResult() { return result; }
}
