/*
 * Stand-in for the web crawler of the site-analysis product the importer uses (see WebCrawler).
 */
package com.tivoli.xtela.crawler.forwarding;

import com.tivoli.xtela.crawler.common.models.ConstraintViolation;
import com.tivoli.xtela.crawler.common.models.CrawlResult;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

/**
 * Listens to a crawler and, while forwarding, turns its events into messages for the filters
 * that accept their type.
 */
public class DataForwarder implements PropertyChangeListener {

	/** Type of constraint-violation messages. */
	public static final int VIOLATION = 16384;

	private Vector filters = new Vector();
	private boolean forwarding = false;

	public void addFilter(DataFilter filter) {
		filters.addElement(filter);
	}

	public void startForwarding() {
		for (int i = 0; i < filters.size(); i++)
			((DataFilter) filters.elementAt(i)).openResource();
		forwarding = true;
	}

	public void stopForwarding() {
		forwarding = false;
		for (int i = 0; i < filters.size(); i++)
			((DataFilter) filters.elementAt(i)).closeResource();
	}

	public void propertyChange(PropertyChangeEvent event) {
		if (!forwarding)
			return;
		Object value = event.getNewValue();
		for (int i = 0; i < filters.size(); i++) {
			DataFilter filter = (DataFilter) filters.elementAt(i);
			if (value instanceof CrawlResult) {
				if (filter.accept(DataMsg.DATA))
					filter.handle(DataMsg.DATA, new DataMsg((CrawlResult) value));
			} else if (value instanceof ConstraintViolation) {
				if (filter.accept(VIOLATION))
					filter.handleViolation((ConstraintViolation) value);
			} else if (value instanceof String) {
				if (filter.accept(InfoMsg.INFO))
					filter.handle(InfoMsg.INFO, new InfoMsg((String) value));
			}
		}
	}
}
