/*
 * Stand-in for the web crawler of the site-analysis product the importer uses (see WebCrawler).
 */
package com.tivoli.xtela.crawler.forwarding;

/**
 * Message of type INFO (32): the crawl started or ended.
 */
public class InfoMsg {

	public static final int INFO = 32;

	private String text;

	public InfoMsg(String text) {
		this.text = text;
	}

	public String getText() { return text; }
}
