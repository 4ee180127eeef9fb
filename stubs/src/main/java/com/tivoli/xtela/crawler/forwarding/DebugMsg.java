/*
 * Stand-in for the web crawler of the site-analysis product the importer uses (see WebCrawler).
 */
package com.tivoli.xtela.crawler.forwarding;

/**
 * Debug message type of the filter interface; this crawler sends none.
 */
public class DebugMsg {
}
