/*
 * Lists the elements matched by a scope by asking XMLProperties for scope(0), scope(1) and so on.
 * The counter advances on each nextElement, and hasMoreElements stops once containsElement reports
 * the indexed scope missing.
 */
package com.ibm.wcm.utils;

import java.util.Enumeration;

import org.w3c.dom.Element;

class XMLPropertiesElementEnumeration
	implements Enumeration {

	private String _scope;
	private XMLProperties _props;
	private int _currIndex = 0;

	XMLPropertiesElementEnumeration(XMLProperties props, String scope) {
		_props = props;
		_scope = scope;
	}
	public synchronized boolean hasMoreElements() {
		return _props.containsElement(getIndexedScope(_currIndex));
	}

	public synchronized Object nextElement() {
		Element e = _props.getElement(getIndexedScope(_currIndex));
		_currIndex++;
		return e;
	}

	private String getIndexedScope(int index) {
		return _scope + "(" + _currIndex + ")";
	}

}
