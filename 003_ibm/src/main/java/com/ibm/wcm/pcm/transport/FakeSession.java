/*
 * An in-memory HttpSession that keeps attributes in a Hashtable created on first write, plus an id
 * and an inactive interval set by callers. The attribute methods and the older value methods
 * (getValue, putValue, removeValue, getValueNames) read and write the same table. Both timestamps
 * are 0, isNew is false, invalidate does nothing, and both contexts are null.
 */
package com.ibm.wcm.pcm.transport;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionContext;

public class FakeSession implements HttpSession {
	
	private String sessionId;
	/**
	 * Shared by the attribute and value methods; null until the first write.
	 */
	private Hashtable attributes;
	/**
	 * Stored and returned only; nothing here expires the session.
	 */
	private int maxInactiveInterval;
	
	public FakeSession() {
	}
	
	
	/**
	 * @see javax.servlet.http.HttpSession#getSessionContext()
	 */
	public HttpSessionContext getSessionContext() {
		return null;
	}

	public ServletContext getServletContext() {
		return null;
	}

	/**
	 * @see javax.servlet.http.HttpSession#getCreationTime()
	 */
	public long getCreationTime() {
		return 0;
	}

	/**
	 * @see javax.servlet.http.HttpSession#getId()
	 */
	public String getId() {
		return sessionId;
	}
	
	public void setId(String id) {
		this.sessionId = id;
	}

	public Object getAttribute(String name) {
		if (attributes == null) {
			return null;
		}
		return attributes.get(name);
	}
	
	public long getLastAccessedTime() {
		return 0;
	}

	public void setMaxInactiveInterval(int interval) {
		this.maxInactiveInterval = interval;
	}

	public int getMaxInactiveInterval() {
		return maxInactiveInterval;
	}

	/**
	 * @see javax.servlet.http.HttpSession#getValueNames()
	 */
	public String[] getValueNames() {
		if (attributes == null) {
			// Null rather than an empty array when nothing has been stored.
			return null;
		}
		String [] names = new String[attributes.size()];
		int idx = 0; 
		for(Enumeration enumKeys = attributes.keys(); enumKeys.hasMoreElements();){
			// Keys are cast to String and fill the array in the table's enumeration order.
			names[idx++] = (String)enumKeys.nextElement();
		}
			
		return names;
	}

	public void setAttribute(String name, Object value) {
		if (value == null) {
			// A null value removes the name instead of being stored.
			removeAttribute(name);
			return;
		}
		if (attributes == null) {
			attributes = new Hashtable();
		}
		attributes.put(name, value);

	}

	/**
	 * @see javax.servlet.http.HttpSession#getValue(java.lang.String)
	 */
	public Object getValue(String name) {
		if (attributes == null) {
			return null;
		}
		return attributes.get(name);
	}


	/**
	 * @see javax.servlet.http.HttpSession#getAttributeNames()
	 */
	public Enumeration getAttributeNames() {
		if (attributes == null) {
			// An empty enumeration rather than null when nothing has been stored.
			return new Hashtable().keys();
		}
		return attributes.keys();
	}

	/**
	 * @see javax.servlet.http.HttpSession#removeValue(java.lang.String)
	 */
	public void removeValue(String name) {
		if (attributes == null) {
			return;
		}
		attributes.remove(name);
	}

	/**
	 * @see javax.servlet.http.HttpSession#invalidate()
	 */
	public void invalidate() {
	}

	/**
	 * @see javax.servlet.http.HttpSession#putValue(java.lang.String, java.lang.Object)
	 */
	public void putValue(String name, Object value) {
		if (attributes == null) {
			attributes = new Hashtable();
		}
		// Unlike setAttribute, a null value reaches Hashtable.put, which throws
		// NullPointerException.
		attributes.put(name, value);
	}

	/**
	 * @see javax.servlet.http.HttpSession#removeAttribute(java.lang.String)
	 */
	public void removeAttribute(String name) {
		if (attributes == null) {
			return;
		}
		attributes.remove(name);
	}

	/**
	 * @see javax.servlet.http.HttpSession#isNew()
	 */
	public boolean isNew() {
		return false;
	}

}
