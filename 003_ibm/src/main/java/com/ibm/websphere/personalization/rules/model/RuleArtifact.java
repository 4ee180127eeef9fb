/*
 * Base for rule model objects that map to and from DOM elements: generateToDOMParent creates an
 * element named by getTagName under a parent node and hands it to the subclass's
 * generateContentsToDOM, while subclasses read elements in initializeFromDOM using the child
 * lookup helpers here. The tag name falls back to getDefaultTagName until setTagName sets one, and
 * localized strings come from a lazily created Util bound to the artifact's locale.
 */
package com.ibm.websphere.personalization.rules.model;

import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.UIUtility;
import com.ibm.websphere.personalization.common.PznConstants;
import com.ibm.websphere.personalization.ui.util.Util;

import java.util.Locale;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public abstract class RuleArtifact implements PznConstants {

  private final static String copyright="Licensed Materials - Property of Example Corp\n\n5724-B88\n\n\u00A9 Copyright Example Corp.  2001, 2002";
	
	protected Util          util;
	protected Locale        locale;
	protected String        tagName;

	/**
	 * Paired patterns: the _352 forms use separators (yyyy-MM-dd HH:mm:ss), while the _PRE352
	 * forms are compact digits without seconds (yyyyMMddHHmm).
	 */
	public static String    TIMESTAMP_PATTERN_352      = "yyyy-MM-dd HH:mm:ss";
	public static String    TIMESTAMP_PATTERN_PRE352   = "yyyyMMddHHmm";
	public static String    DATE_PATTERN_352           = "yyyy-MM-dd";
	public static String    DATE_PATTERN_PRE352        = "yyyyMMdd";
	public static String    TIME_PATTERN_352           = "HH:mm:ss";
	public static String    TIME_PATTERN_PRE352        = "HHmm";
	public static String    MONTH_PATTERN              = "MM";
	public static String    DAY_PATTERN                = "dd";
	public static String    YEAR_PATTERN               = "yyyy";
        public static String    WEEKDAY_PATTERN            = "E";

	public RuleArtifact() {
		// Calls the overridable init hook during construction, so a subclass override runs before
		// that subclass's own field initializers.
		init();
	}
	protected void init() {}
	public void addDOMText(Node parent, String text) {
		Text txt = parent.getOwnerDocument().createTextNode(text);
	  parent.appendChild(txt);
	}
	public boolean doTypesMatch(Vector types, String type) {
    if (Logger.isTraceEnabled(Logger.ENTRY))
        Logger.traceEntry(this, "doTypesMatch");
  	boolean typesMatch = false;
		// Compares each element to type with equals, so elements must be non-null; a null type
		// matches nothing.
		for (int i=0; i<types.size(); i++)
			if (types.get(i).equals(type)) {
				typesMatch = true;
				break;
			}

    if (Logger.isTraceEnabled(Logger.EXIT))
        Logger.traceExit(this, "doTypesMatch", new Boolean(typesMatch));
		return typesMatch;
	}
	public abstract void generateContentsToDOM(Element element);
	public void generateToDOMParent(Node parent) {
  	Document doc = parent.getOwnerDocument();
		// A Document has no owner document, so it serves as its own; any other node without an
		// owner is skipped and nothing is generated.
		if (doc == null) {
			if (parent instanceof Document)
				doc = (Document) parent;
			else
	  		return;
		}
  	Element el = doc.createElement(getTagName());
  	parent.appendChild(el);
  	generateContentsToDOM(el);
	}
	public abstract String getDefaultTagName();
	public Element getDOMChildElement(Node parent, String childTagName) {
  	// Returns the first direct element child with that tag, or null; deeper descendants are not
  	// searched.
  	NodeList nl = parent.getChildNodes();

  	for (int i=0; i<nl.getLength(); i++) {
    	Node n = nl.item(i);

    	if (n.getNodeType() == Node.ELEMENT_NODE) {
      	if (((Element) n).getTagName().equals(childTagName))
      		return (Element) n;
      }
		}
		return null;
	}
	public Element getDOMChildElement(Node parent, Vector childTagNames) {
  	NodeList nl = parent.getChildNodes();
  	// Same as the single-name lookup, but accepts any tag contained in the vector and returns the
  	// first match in document order.
  	for (int i=0; i<nl.getLength(); i++) {
    	Node n = nl.item(i);
    	if (n.getNodeType() == Node.ELEMENT_NODE) {
      	if (childTagNames.contains(((Element) n).getTagName()))
      		return (Element) n;
      }
		}
		return null;
	}
	public Vector getDOMChildElements(Node parent, String childTagName) {
  	// Collects every matching direct element child in document order, or an empty vector when none
  	// match.
  	Vector v = new Vector();
  	NodeList nl = parent.getChildNodes();

		for (int i=0; i<nl.getLength(); i++) {
    	Node n = nl.item(i);
    	if (n.getNodeType() == Node.ELEMENT_NODE) {
      	if (((Element) n).getTagName().equals(childTagName))
					v.addElement(n);
			}
		}
		return v;
	}
	public Vector getDOMChildElements(Node parent, Vector childTagNames) {
  	Vector v = new Vector();
  	NodeList nl = parent.getChildNodes();

		for (int i=0; i<nl.getLength(); i++) {
  		Node n = nl.item(i);
    	if (n.getNodeType() == Node.ELEMENT_NODE) {
        	if (childTagNames.contains(((Element) n).getTagName()))
        		v.addElement(n);
			}
		}
		return v;
	}
	public String getDOMText(Node parent) {
		// Reads only the first child: a text node returns its data, anything else returns null, so
		// text after a leading comment or a CDATA section is not found.
		NodeList nodeList = parent.getChildNodes();
		if (nodeList.getLength() > 0) {
			Node node = nodeList.item(0);
			if (node.getNodeType() == Node.TEXT_NODE)
				return ((Text) node).getData();
		}
		return null;
	}
	public String getTagName() {
		if (tagName == null)
			return getDefaultTagName();
		else
			return tagName;
	}
	public abstract boolean hasData();
	public abstract void initializeFromDOM(Element element);
	public abstract boolean isValid();
	public void setTagName(String tagName) {
		this.tagName = tagName;
	}
	public Locale getLocale() {
		// Falls back to the JVM default locale on first use and keeps it.
		if (locale == null)
			locale = Locale.getDefault();
		return locale;
	}
	public String getLocalizedString(String key) {
		// Builds the Util on first use with the current locale; setLocale replaces it so later
		// lookups use the new bundle.
		if (util == null) {
			util = new Util();
      ((UIUtility) util).setResourceBundle(getLocale());
		}
		return ((UIUtility) util).getString(key);
	}
	public void setLocale(Locale newLocale) {
		locale = newLocale;
		util = new Util();
    ((UIUtility) util).setResourceBundle(newLocale);
	}
}
