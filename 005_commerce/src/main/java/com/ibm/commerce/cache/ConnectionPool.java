/*
 * Keeps a stack of reusable Connection objects for one host and port. get pops the most recently
 * returned connection and falls back to createConnection only when the stack is empty.
 * createConnection rate-limits new connections through the shared ConnectionPoolState. An attempt
 * that falls inside the current delay since the last attempt returns null. The delay is 1000 ms
 * after a successful initialize and 10000 ms after a failed one, so callers of get must handle
 * null.
 */
package com.ibm.commerce.cache;

import com.ibm.commerce.ras.ECMessage;
import com.ibm.commerce.ras.ECMessageLog;
import com.ibm.commerce.ras.ECTrace;
import com.ibm.commerce.ras.ECTraceIdentifiers;

import java.util.NoSuchElementException;
import java.util.Vector;

public class ConnectionPool  {

	private String iHost = null;
	private int inPort = 0;
	private int inTimeoutMillis = 0;
	/**
	 * Idle connections, used as a stack: put appends to the end and get takes from the end.
	 */
	private Vector ivFreeConnections = new Vector();
	/**
	 * Holds the time of the last creation attempt and the current minimum gap between attempts, in
	 * milliseconds.
	 */
	private ConnectionPoolState iConnectionPoolState = null;

	public ConnectionPool(String aHost, int aPort, int aTimeoutMillis) {
		ECTrace.entry(ECTraceIdentifiers.COMPONENT_CACHE,
				getClass().getName(), "ConnectionPool");
		ECMessageLog.out(ECMessage._DBG_PERF_CREATING_POOL,
				getClass().getName(), "ConnectionPool", aHost, new Integer(
						aPort).toString());
		inPort = aPort;
		iHost = aHost;
		inTimeoutMillis = aTimeoutMillis;
		iConnectionPoolState = new ConnectionPoolState();
		iConnectionPoolState.setConnectionCreateDelay(1000);
		ECTrace.exit(ECTraceIdentifiers.COMPONENT_CACHE,
				getClass().getName(), "ConnectionPool");
	}

	protected Connection createConnection() {
		ECTrace.entry(ECTraceIdentifiers.COMPONENT_CACHE,
				getClass().getName(), "createConnection");
		// The time is read before locking, but the check and the new stamp happen under one lock,
		// so two concurrent callers cannot both pass the gate in one delay window.
		long tiCurrentTime = System.currentTimeMillis();
		synchronized (this) {
			// With a last attempt at 5000 and a delay of 1000, a call at 6000 is gated and a call
			// at 6001 proceeds.
			if (tiCurrentTime <= iConnectionPoolState
					.getLastConnectionCreationTime()
					+ iConnectionPoolState.getConnectionCreateDelay()) {
				ECTrace.trace(ECTraceIdentifiers.COMPONENT_CACHE,
						getClass().getName(), "createConnection",
						"Connection creation gated");
				ECTrace.exit(ECTraceIdentifiers.COMPONENT_CACHE,
						getClass().getName(), "createConnection");
				return null;
			}
			// The stamp is set before initialize runs, so a failed attempt also starts a new delay
			// window.
			iConnectionPoolState.setLastConnectionCreationTime(tiCurrentTime);
		}
		ECMessageLog.out(ECMessage._DBG_PERF_CREATING_CONNECTION,
				getClass().getName(), "createConnection");
		Connection iConn = new Connection();
		if (iConn != null) {
			if (iConn.initialize(iHost, inPort, inTimeoutMillis)) {
				iConnectionPoolState.setConnectionCreateDelay(1000);
			} else {
				ECMessageLog.out(
						ECMessage._ERR_PERF_CANT_INITIALIZE_CONNECTION,
						getClass().getName(), "createConnection");
				iConn.destroy();
				iConn = null;
				// A failed initialize widens the gap to ten seconds, so an unreachable host is
				// tried again at most once per window.
				iConnectionPoolState.setConnectionCreateDelay(10000);
			}
		} else {
			ECMessageLog.out(ECMessage._ERR_PERF_OUT_OF_MEMORY, getClass()
					.getName(), "createConnection");
		}
		ECTrace.exit(ECTraceIdentifiers.COMPONENT_CACHE,
				getClass().getName(), "createConnection");
		return iConn;
	}

	/**
	 * Return an available connection
	 */
	public Connection get() {
		Connection iConn = null;
		synchronized (ivFreeConnections) {
			try {
				// lastElement throws NoSuchElementException on an empty Vector; the empty catch
				// turns that into the fall-through to createConnection.
				iConn = (Connection) ivFreeConnections.lastElement();
				ivFreeConnections.removeElementAt(ivFreeConnections.size() - 1);
				ECTrace.trace(ECTraceIdentifiers.COMPONENT_CACHE, getClass()
						.getName(), "get", new StringBuffer(
						"Get connection ").append(iConn.getSocket())
						.toString());
			} catch (NoSuchElementException e) {
			}
		}
		if (iConn == null) {
			ECMessageLog.out(ECMessage._DBG_PERF_NO_AVAILABLE_CONNECTION,
					getClass().getName(), "get");
			// This can still be null when creation is gated or initialize fails.
			iConn = createConnection();
		}
		return iConn;
	}

	/**
	 * Put the connection back to the pool
	 */
	public void put(Connection iConn) {
		if (iConn != null) {
			// Only connections that are still connected when returned go back on the stack; the
			// others are destroyed here.
			if (!iConn.isConnected()) {
				ECMessageLog.out(ECMessage._DBG_PERF_DESTROYING_CONNECTION,
						getClass().getName(), "put");
				iConn.destroy();
			} else {
				ivFreeConnections.addElement(iConn);
				ECTrace.trace(ECTraceIdentifiers.COMPONENT_CACHE, getClass()
						.getName(), "put", new StringBuffer("Free connection ")
						.append(iConn.getSocket()).toString());
			}
		}
	}
}
