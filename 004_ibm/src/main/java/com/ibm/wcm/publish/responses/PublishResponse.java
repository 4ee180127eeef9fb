/*
 * Holds the result of a publish exchange: a transaction id, a version and three keyed collections
 * (responses, options and errors). The collections are filled through the add methods or by
 * PublishResponseContentHandler, and toXML turns them into one publish element. Responses and
 * options map an id to a string. Errors map a message key to a String array of parameters. The
 * getters for the maps return copies, so changing a returned map leaves this object unchanged.
 */
package com.ibm.wcm.publish.responses;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PublishResponse {

	public static String VERSION = "5.0";
	
	public static String PUBLISH_ELEMENT = "publish";
	public static String RESPONSES_ELEMENT = "responses";
	public static String RESPONSE_ELEMENT = "response";
	public static String OPTIONS_ELEMENT = "options";
	public static String OPTION_ELEMENT = "option";
	public static String ERRORS_ELEMENT = "errors";
	public static String ERROR_ELEMENT = "error";
	public static String PARAMETER_ELEMENT = "parameter";

	public static String ID_ATTRIBUTE = "id";
	public static String VERSION_ATTRIBUTE = "version";
	public static String NAME_ATTRIBUTE = "name";

	protected String transactionId;
	protected String version;
	
	/**
	 * Keys are unique within each map, so adding an id that is already present replaces its
	 * earlier value. The maps are HashMaps, so toXML writes entries in no fixed order.
	 */
	protected Map responses = new HashMap();
	protected Map errors = new HashMap();
	protected Map options = new HashMap();
	
	/**
	 * Sections are always written in the order responses, options, errors, and a section with no
	 * entries is left out. For example, id "t1" with only the response r=OK gives <publish
	 * id="t1"><responses><response id="r">OK</response></responses></publish>.
	 */
	public String toXML() {
		StringBuffer xmlBuffer = new StringBuffer("<");
		xmlBuffer.append(PUBLISH_ELEMENT);
		if (transactionId != null && !transactionId.trim().equals("")) {
			xmlBuffer.append(" ");
			xmlBuffer.append(ID_ATTRIBUTE);
			xmlBuffer.append("=\"");
			xmlBuffer.append(transactionId);
			xmlBuffer.append("\"");
		}
		if (version != null && !version.trim().equals("")) {
			xmlBuffer.append(" ");
			xmlBuffer.append(VERSION_ATTRIBUTE);
			xmlBuffer.append("=\"");
			xmlBuffer.append(version);
			xmlBuffer.append("\"");
		}
		xmlBuffer.append(">");
		mapToXML(RESPONSES_ELEMENT, RESPONSE_ELEMENT, responses, xmlBuffer);
		mapToXML(OPTIONS_ELEMENT, OPTION_ELEMENT, options, xmlBuffer);
		mapToXML(ERRORS_ELEMENT, ERROR_ELEMENT, errors, xmlBuffer);
		xmlBuffer.append("</");
		xmlBuffer.append(PUBLISH_ELEMENT);
		xmlBuffer.append(">");
		String xmlString = xmlBuffer.toString();
		trace("fromXML", xmlString);
		return xmlString;
	}

	private void mapToXML(
		String collectionElement,
		String singleElement,
		Map map,
		StringBuffer xmlBuffer) {
		if (map == null || map.isEmpty())
			return;
		xmlBuffer.append("<");
		xmlBuffer.append(collectionElement);
		xmlBuffer.append(">");
		Iterator iter = map.keySet().iterator();
		while (iter.hasNext()) {
			String key = (String) iter.next();
			xmlBuffer.append("<");
			xmlBuffer.append(singleElement);
			xmlBuffer.append(" ");
			xmlBuffer.append(ID_ATTRIBUTE);
			xmlBuffer.append("=\"");
			xmlBuffer.append(key);
			xmlBuffer.append("\">");
			Object paramObj = map.get(key);
			// A non-null component type means the value is an array. Arrays are cast to String[],
			// so only String arrays may be stored here.
			if (paramObj.getClass().getComponentType() != null) {
				String[] parameters = (String[]) paramObj;
				for (int i = 0; i < parameters.length; i++) {
					xmlBuffer.append("<");
					xmlBuffer.append(PARAMETER_ELEMENT);
					xmlBuffer.append(">");
					xmlBuffer.append(parameters[i]);
					xmlBuffer.append("</");
					xmlBuffer.append(PARAMETER_ELEMENT);
					xmlBuffer.append(">");
				}
			} else {
				xmlBuffer.append(paramObj);
			}
			xmlBuffer.append("</");
			xmlBuffer.append(singleElement);
			xmlBuffer.append(">");
		}
		xmlBuffer.append("</");
		xmlBuffer.append(collectionElement);
		xmlBuffer.append(">");

	}

	public boolean hasErrors() {
		return !errors.isEmpty();
	}

	public void addError(String messageKey) {
		errors.put(messageKey, new String[] { "" });
	}

	public void addError(String messageKey, String parameter) {
		errors.put(messageKey, new String[] { parameter });
	}

	public void addError(String messageKey, String[] parameters) {
		errors.put(messageKey, parameters);
	}

	public void removeError(String messageKey) {
		errors.remove(messageKey);
	}

	public String[] getError(String messageKey) {
		return (String[]) errors.get(messageKey);
	}

	public boolean containsError(String messageKey) {
		return errors.containsKey(messageKey);
	}

	/**
	 * Returns a new map, so a caller can change it without touching this response. The parameter
	 * arrays themselves are shared, not copied.
	 */
	public Map getErrors() {
		return new HashMap(errors);
	}

	public boolean hasResponses() {
		return !responses.isEmpty();
	}

	public void addResponse(String id, String value) {
		responses.put(id, value);
	}

	public void removeResponse(String id) {
		responses.remove(id);
	}

	public String getResponse(String id) {
		return (String) responses.get(id);
	}

	/**
	 * An id that is not present returns false. Otherwise the stored string is compared to value
	 * with equals.
	 */
	public boolean containsResponse(String id, String value) {
		if (responses.containsKey(id)) {
			return ((String) responses.get(id)).equals(value);
		} else {
			return false;
		}
	}

	public Map getResponses() {
		return new HashMap(responses);
	}

	public boolean hasOptions() {
		return !options.isEmpty();
	}

	public void addOption(String id, String value) {
		options.put(id, value);
	}

	public void removeOption(String id) {
		options.remove(id);
	}

	public String getOption(String id) {
		return (String) options.get(id);
	}

	public boolean containsOption(String id, String value) {
		if (options.containsKey(id)) {
			return ((String) options.get(id)).equals(value);
		} else {
			return false;
		}
	}

	public Map getOptions() {
		return new HashMap(options);
	}

	/**
	 * @return Returns the transactionId.
	 */
	public String getTransactionId() {
		return transactionId;
	}

	/**
	 * @return Returns the version.
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * @param string
	 *            The transactionId to set.
	 */
	public void setTransactionId(String string) {
		transactionId = string;
	}

	/**
	 * @param string
	 *            The version to set.
	 */
	public void setVersion(String string) {
		version = string;
	}

	protected static void trace(String method, String data) {
	}

	protected static void trace(String method, Throwable throwable) {
	}
}
