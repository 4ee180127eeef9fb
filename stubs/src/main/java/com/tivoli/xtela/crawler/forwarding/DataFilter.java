/*
 * Stand-in for the web crawler of the site-analysis product the importer uses (see WebCrawler).
 */
package com.tivoli.xtela.crawler.forwarding;

import com.tivoli.xtela.crawler.common.models.ConstraintViolation;

/**
 * Receiver of the messages a DataForwarder passes on: opened when forwarding starts, closed
 * when it stops, and handed each message whose type it accepts.
 */
public interface DataFilter {

	public boolean openResource();

	public boolean closeResource();

	/** Whether messages of the given type (DataMsg.DATA, InfoMsg.INFO, VIOLATION) are wanted. */
	public boolean accept(int typeID);

	public void handle(int typeID, DataMsg message);

	public void handle(int typeID, InfoMsg message);

	public void handle(int typeID, DebugMsg message);

	public void handle(int typeID, TraceMsg message);

	public void handleViolation(ConstraintViolation violation);
}
