package com.ibm.wcm.utils;

import com.ibm.websphere.personalization.resources.Resource;

import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.FeatureDescriptor;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XMLUtility {

	public static final String xmlVersion = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";

	private static DOMParser createParser() throws SAXException {
		DOMParser parser = new DOMParser();
		parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
		parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		return parser;
	}

	/**
	 * Creates xml for the given bean that looks like: <?xml
	 * version="1.0" encoding="UTF-8"?> <className> <description>...</description>
	 * <displayName>...</displayName> <properties resourceId="..."> <property
	 * name="..." type="...">...</property> </properties> </className>
	 */
	public static String createXMLFromObject(Object obj) {

		if (obj == null)
			return null;

		StringWriter bw = new StringWriter();
		PrintWriter w = new PrintWriter(bw);
		w.println(xmlVersion);

		try {
			String className = obj.getClass().getName();
			w.println("<" + className + ">");

			Class objClass = Class.forName(className);
			BeanInfo binfo = Introspector.getBeanInfo(objClass);
			BeanDescriptor bdesc = binfo.getBeanDescriptor();

			String strVal = bdesc.getShortDescription();
			if (strVal != null)
				w.println(" <description>" + escapeStringForXML(strVal)
					+ "</description>");

			strVal = bdesc.getDisplayName();
			if (strVal != null)
				w.println(" <displayName>" + escapeStringForXML(strVal)
					+ "</displayName>");

			createPropertiesSection(obj, w);

			w.println("</" + className + ">");
		} catch (Exception ex) {
			System.out.println("createXMLFromObject: " + ex);
			return null;
		}

		String ret = bw.getBuffer().toString();
		return ret;
	}

	public static void createXMLFromObject(Object obj, OutputStreamWriter out) {

		if (obj == null)
			return;

		PrintWriter w = new PrintWriter(out);
		w.println(xmlVersion);

		try {
			String className = obj.getClass().getName();
			w.println("<" + className + ">");

			Class objClass = Class.forName(className);
			BeanInfo binfo = Introspector.getBeanInfo(objClass);
			BeanDescriptor bdesc = binfo.getBeanDescriptor();

			String strVal = bdesc.getShortDescription();
			if (strVal != null)
				w.println(" <description>" + escapeStringForXML(strVal)
					+ "</description>");

			strVal = bdesc.getDisplayName();
			if (strVal != null)
				w.println(" <displayName>" + escapeStringForXML(strVal)
					+ "</displayName>");

			createPropertiesSection(obj, w);

			w.println("</" + className + ">");
			w.flush();
		} catch (Exception ex) {
			System.out.println("createXMLFromObject: " + ex);
		}
	}

	/**
	 * Create an xml document from a vector of beans. This is essentially the same method as createXMLFromObject, except
	 * it uses a vector of resources rather than permitting just one object.
	 * The class name and description are taken from the first bean; each bean
	 * gets its own properties section:
	 *    <?xml version="1.0" encoding="UTF-8"?> 
	 *    <className>  
	 *          <description>...</description> 
	 *          <displayName>...</displayName>  
	 *          <properties resourceId="..."> 
	 *              <property name="..." type="...">...</property>  
	 *          </properties> 
	 *    </className>
	 */
	public static String createXMLFromObjects(Vector objs) {

		if (objs == null || objs.size() == 0) {
			return null;
		}

		StringWriter bw = new StringWriter();
		PrintWriter w = new PrintWriter(bw);
		w.println(xmlVersion);

		Object first = objs.elementAt(0);
		try {
			String className = first.getClass().getName();
			w.println("<" + className + ">");

			Class objClass = Class.forName(className);
			BeanInfo binfo = Introspector.getBeanInfo(objClass);
			BeanDescriptor bdesc = binfo.getBeanDescriptor();

			String strVal = bdesc.getShortDescription();
			if (strVal != null)
				w.println(" <description>" + escapeStringForXML(strVal)
					+ "</description>");

			strVal = bdesc.getDisplayName();
			if (strVal != null)
				w.println(" <displayName>" + escapeStringForXML(strVal)
					+ "</displayName>");

			for (int i = 0; i < objs.size(); i++) {
				Object obj = objs.elementAt(i);
				createPropertiesSection(obj, w);
			}

			w.println("</" + className + ">");
		} catch (Exception ex) {
			System.out.println("createXMLFromObject: " + ex);
			return null;
		}

		String ret = bw.getBuffer().toString();
		return ret;
	}

	public static void createXMLFromObjects(Vector objs, OutputStreamWriter out) {

		if (objs == null || objs.size() == 0) {
			return;
		}

		PrintWriter w = new PrintWriter(out);
		w.println(xmlVersion);

		Object first = objs.elementAt(0);
		try {
			String className = first.getClass().getName();
			w.println("<" + className + ">");

			Class objClass = Class.forName(className);
			BeanInfo binfo = Introspector.getBeanInfo(objClass);
			BeanDescriptor bdesc = binfo.getBeanDescriptor();

			String strVal = bdesc.getShortDescription();
			if (strVal != null)
				w.println(" <description>" + escapeStringForXML(strVal)
					+ "</description>");

			strVal = bdesc.getDisplayName();
			if (strVal != null)
				w.println(" <displayName>" + escapeStringForXML(strVal)
					+ "</displayName>");

			for (int i = 0; i < objs.size(); i++) {
				Object obj = objs.elementAt(i);
				createPropertiesSection(obj, w);
			}

			w.println("</" + className + ">");

			w.flush();
		} catch (Exception ex) {
			System.out.println("createXMLFromObject: " + ex);
		}
	}

	/**
	 * This is a helper method used by createXMLFromObject() to create the
	 * properties section of the xml.
	 */
	public static void createPropertiesSection(Object bobj, PrintWriter w) {
		PropertyDescriptor pdesc[] = null;
		try {
			java.lang.Class resBean = java.lang.Class.forName(bobj.getClass().getName());
			BeanInfo binfo = Introspector.getBeanInfo(resBean);
			pdesc = binfo.getPropertyDescriptors();
			Resource res = (Resource) bobj;

			w.println("  <properties resourceId=\""
					+ escapeStringForXML((res.getId())) + "\">");
			Object[] nullParams = new Object[0];
			for (int i = 0; i < pdesc.length; i++) {
				PropertyDescriptor pd = pdesc[i];
				String name = pd.getName();
				Class jclass = pd.getPropertyType();
				String className = jclass.getName();
				Method rmethod = pd.getReadMethod();
				String type = (String) pd.getValue("type");
				Object obj = null;
				if (rmethod != null)
					obj = rmethod.invoke(bobj, nullParams);
				if (obj == null)
					obj = "";
				String strValue = obj.toString();

				w.print("    <property name=\"" + escapeStringForXML((name))
						+ "\" " + "type=\"" + className + "\"");

				if (jclass.isArray()) {
					w.println(" array=\"true\">");
					if (className.length() > 2 && obj.getClass().isArray()) {
						int length = Array.getLength(obj);
						for (int j = 0; j < length; j++) {
							Object val = Array.get(obj, j);
							w.println("      <arrayValue index=\"" + j + "\">"
									+ escapeStringForXML((val.toString()))
									+ "</arrayValue>");
						}
					}
					w.println("    </property>");
				} else {
					w.print(">");
					w.print(escapeStringForXML((strValue)));
					w.println("</property>");
				}
			}

			w.println("  </properties>");

		} catch (Exception e) {
			System.out.println("createPropertiesSection: " + e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * Creates an object from xml. The xml should have a structure like this
	 * XMLTable output. This method uses the root element name of the xml as
	 * the className. An alternative version of the method includes a
	 * parameter for the className. See the version below.
	 */
	public static Object createResourceFromXML(InputStreamReader in) {
		return createResourceFromXML(in, null);
	}

	/**
	 * Creates an object from xml. The xml should have a structure like this
	 * XMLTable output.  
	 * If a non-null className is passed in, this is the name of the class that we should create.
	 */
	public static Object createResourceFromXML(InputStreamReader in, String className) {

		Object obj = null;

		try {
			// Create the parser because we'll be using this to
			// interpret the XML in order to get values for the
			// bean properties.
			DOMParser parser = createParser();
            parser.parse( new InputSource( in ) );

			// The document prior to datapulling should have
			// a root name that is the className.
			Document doc = parser.getDocument();
			Node element = doc.getDocumentElement();

			if (className == null) {
			    // No class name given, so use the root element's name.
			    className = element.getNodeName();
			}

			NodeList nl = doc.getElementsByTagName("properties");
			Node propertiesElement = nl.item(0);
			NamedNodeMap m =  propertiesElement.getAttributes();
			Node  n = m.getNamedItem("resourceId");
			String resourceId = n.getNodeValue();
			obj = SpectUtility.newObject(className, "java.lang.String",
					resourceId);
			if (obj == null) {
				System.out
						.println("createResourceFromXML: could not create resource "
								+ className + " with " + resourceId);
				return null;
			}

			// Gather the property names and values into this table.
			Hashtable propertyMap = new Hashtable();

			// Simply put the attributes names and values into the table.
			// We'll extract specific name/value pairs in the update method.
			NodeList props = propertiesElement.getChildNodes();
			for (int i = 0; i < props.getLength(); i++) {
				Node node = props.item(i);
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					if (node.getNodeName().equals("property")) {
						String value = "";
						NamedNodeMap attrs = node.getAttributes();
						String attrName = attrs.getNamedItem("name").getNodeValue().trim();

						if (attrs.getNamedItem("array") != null) {

							// Array values are joined with ';'.
							StringBuffer sb = new StringBuffer();
							NodeList arrayValues = node.getChildNodes();
							for (int j = 0; j < arrayValues.getLength(); j++) {
								Node n2 = arrayValues.item(j);
								if (n2.getNodeType() == Node.ELEMENT_NODE) {
									value = "";
									if (n2.getChildNodes().item(0) != null)
										value = n2.getChildNodes().item(0).getNodeValue().trim();
									sb.append(value + ";");
								}
							}
							value = sb.toString();

						} else {
							if (node.getChildNodes().item(0) != null)
								value = node.getChildNodes().item(0).getNodeValue();
						}

						propertyMap.put(attrName, value);
					}
				}
			}

			BeanInfo bi = Introspector.getBeanInfo(Class.forName(className));
			PropertyDescriptor pdescriptors[] = bi.getPropertyDescriptors();
			SpectUtility.updateBean2(obj, pdescriptors, propertyMap);

		} catch (Exception e) {
			System.out.println("createResourceFromXML: " + e);
			e.printStackTrace();
			return null;
		}
		return obj;
	}

	/**
	 * Create an xml document from a vector of beans containing only id's and some well-known metaData.
	 */
	public static String createXMLForIds(Vector objs) {

		if (objs == null || objs.size() == 0) {
			return null;
		}

		StringWriter bw = new StringWriter();
		PrintWriter w = new PrintWriter(bw);
		w.println(xmlVersion);

		Resource first = (Resource) objs.elementAt(0);
		try {
			String className = first.getClass().getName();
			w.println("<" + className + ">");

			Introspector.getBeanInfo(Class.forName(className));

			for (int i = 0; i < objs.size(); i++) {
				Resource obj = (Resource) objs.elementAt(i);
				String id = obj.getId();
				w.println("  <resource id=\"" + escapeStringForXML(id) + "\">");

				Enumeration keys = obj.keys();
				while (keys.hasMoreElements()) {
					String key = (String) keys.nextElement();
					Object val = obj.get(key);
					String strValue = val.toString();
					String type = val.getClass().getName();
					w.println("  <metaData name=\"" + escapeStringForXML(key) + "\" type=\""
							+ type + "\">" + escapeStringForXML(strValue) + "</metaData>");
				}

				w.println("  </resource>");
			}

			w.println("</" + className + ">");
		} catch (Exception ex) {
			System.out.println("createXMLForIds: " + ex);
		}

		String ret = bw.getBuffer().toString();
		return ret;
	}

	/**
	 * Create an xml document from a vector of beans containing only id's and some well-known metaData.
	 */
	public static void createXMLForIds(Vector objs, OutputStream out) {

		if (objs == null || objs.size() == 0)
			return;

		PrintWriter w = new PrintWriter(out);
		w.println(xmlVersion);

		Resource first = (Resource) objs.elementAt(0);
		try {
			String className = first.getClass().getName();
			w.println("<" + className + ">");

			Introspector.getBeanInfo(Class.forName(className));

			for (int i = 0; i < objs.size(); i++) {
				Resource obj = (Resource) objs.elementAt(i);
				String id = obj.getId();
				w.println("  <resource id=\"" + escapeStringForXML(id) + "\">");

				Enumeration keys = obj.keys();
				while (keys.hasMoreElements()) {
					String key = (String) keys.nextElement();
					Object val = obj.get(key);
					String strValue = val.toString();
					String type = val.getClass().getName();
					w.println("  <metaData name=\"" + escapeStringForXML(key) + "\" type=\""
							+ type + "\">" + escapeStringForXML(strValue) + "</metaData>");
				}
				w.println("  </resource>");
				if (i % 10 == 0)
					w.flush();
			}
			w.println("</" + className + ">");
		} catch (Exception ex) {
			System.out.println("createXMLForIds: " + ex);
		}
		w.flush();
	}

	public static Vector listResourceIdsFromXML(InputStream in) {

		Vector ids = new Vector();
		try {
			// Create the parser because we'll be using this to
			// interpret the XML in order to get values for the
			// bean properties.
			DOMParser parser = createParser();
			parser.parse(new InputSource(in));

			// The document prior to datapulling should have
			// a root name that is the className.
			Document doc = parser.getDocument();
			doc.getDocumentElement().getNodeName();

			NodeList nl = doc.getElementsByTagName("resource");
			for (int i = 0; i < nl.getLength(); i++) {
				Node objectElement = nl.item(i);
				String id = objectElement.getAttributes().removeNamedItem("id").getNodeValue();
				ids.addElement(id);
			}
		} catch (Exception ex) {
			System.out.println("listResourceIdsFromXML: " + ex);
            ex.printStackTrace();
		}
		return ids;
	}

	public static String createXMLFromBeanInfo(String className) {

		if (className == null)
			return null;

		StringWriter bw = new StringWriter();
		PrintWriter w = new PrintWriter(bw);
		w.println(xmlVersion);

		try {
			w.println("<bean-info beanName=\"" + className + "\">");

			Class beanClass = Class.forName(className);
			BeanInfo binfo = Introspector.getBeanInfo(beanClass);
			BeanDescriptor bdesc = binfo.getBeanDescriptor();
			String strVal = bdesc.getShortDescription();
			if (strVal != null)
				w.println(" <description>" + escapeStringForXML(strVal)
					+ "</description>");

			strVal = bdesc.getDisplayName();
			if (strVal != null)
				w.println(" <displayName>" + escapeStringForXML(strVal)
					+ "</displayName>");

			PropertyDescriptor pdesc[] = binfo.getPropertyDescriptors();
			// Locate the descriptor of the property that holds the resource id.
			FeatureDescriptor pdesp = SpectUtility.getPrimaryDescriptor(binfo, pdesc);
			
			w.println("  <properties resourceIdProperty=\""
					+ pdesp.getName() + "\">");

			// PropertyDescriptors aren't guaranteed to be in any 
			// particular order, so loop through and sort them before
			// printing.
			pdesc = SpectUtility.sortPropertyDescriptorsBy(pdesc, "ibmwcp.columnOrder");
			for (int i = 0; i < pdesc.length; i++) {
				PropertyDescriptor pd = pdesc[i];
				String name = pd.getName();
				String shortDesc = pd.getShortDescription();
				Class jclass = pd.getPropertyType();
				String className2 = jclass.getName();
				Method rmethod = pd.getReadMethod();
				w.print("    <property name=\"" + name + "\" type=\""
						+ className2 + "\" description=\""
						+ escapeStringForXML((shortDesc)) + "\"");
				
				int size = SpectUtility.getDescriptorMaxLength(pd);
				w.print(" size=\"" + size + "\"");
				if (rmethod != null)
					w.print(" readMethod=\"" + rmethod.getName() + "\"");
				if (jclass.isArray())
					w.print(" array=\"true\"");
					
				String wcmType = (String) pd.getValue("ibmwcp.type");
				if (wcmType != null)
					w.print(" wcmType=\"" + wcmType + "\"");

				// Enumeration values come in triples of name, value and description.
				Object[] vals = (Object[]) pd.getValue("enumerationValues");
				if (vals != null) {
					w.println(" enumerationValues=\"true\">");
					for (int j = 0; j < vals.length; j += 3) {
						String ename = (String) vals[j];
						String evalue = (String) vals[j + 1];
						String eshortDesc = (String) vals[j + 2];
						w
								.println("      <enumValue name=\""
										+ escapeStringForXML((ename))
										+ "\" description=\""
										+ escapeStringForXML((eshortDesc))
										+ "\" value=\""
										+ escapeStringForXML((evalue))
										+ "\" />");
					}
					w.print("    ");
				} else {
					w.print(">");
				}

				w.println("</property>");
			}
			w.println("  </properties>");

			w.println("</bean-info>");
		} catch (Exception ex) {
			System.out.println("createXMLFromBeanInfo: " + ex);
		}

		String ret = bw.getBuffer().toString();
		return ret;
	}

	public static Hashtable readMetaData(InputStream in) {
		Hashtable metaData = new Hashtable();
		try {
			// Create the parser because we'll be using this to
			// interpret the XML in order to get values for the
			// bean properties.
			DOMParser parser = createParser();
			parser.parse(new InputSource(in));

			// The document prior to datapulling should have
			// a root name that is the className.
			Document doc = parser.getDocument();
			doc.getDocumentElement().getNodeName();

			NodeList nl = doc.getElementsByTagName("metaData");
			for (int i = 0; i < nl.getLength(); i++) {
				Node metaDataElement = nl.item(i);
				NamedNodeMap attrs = metaDataElement.getAttributes();
				String name = attrs.getNamedItem("name").getNodeValue().trim();
				String type = attrs.getNamedItem("type").getNodeValue().trim();
				Node val = metaDataElement.getChildNodes().item(0);
				String strValue = "";
				if (val != null)
					strValue = val.getNodeValue().trim();
				Object obj = SpectUtility.getObjectFromString(type, strValue);
				if (obj != null)
					metaData.put(name, obj);
			}
		} catch (Exception ex) {
			System.out.println("readMetaData: " + ex);
			ex.printStackTrace();
		}
		return metaData;
	}
	
	public static void writeMetaData(Resource res, OutputStream out) throws IOException {

	   PrintWriter w = new PrintWriter(out);
       String className = res.getClass().getName();
       String id = res.getId();
	   w.println(xmlVersion);
	   w.println("<" + className + " resourceId=\"" + escapeStringForXML(id) + "\">");
	   Enumeration keys = res.keys();   // Returns the metaData instead of the properties.
	   while (keys.hasMoreElements()) {
	     String key = (String) keys.nextElement();
	     Object val = res.get(key);
	     String strValue = val.toString();
	     String type = val.getClass().getName();
	     w.println("  <metaData name=\"" + escapeStringForXML(key) + "\" type=\"" + type + "\">"
				+ escapeStringForXML(strValue) + "</metaData>");
	   }
	   w.println("</" + className + ">");
	   w.flush();
	 }

	/**
	 * Creates a string which encodes the given string so that it can be used within xml.
	 */
	public static String escapeStringForXML(String in) {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < in.length(); i++) {
			char ch = in.charAt(i);
			switch (ch) {
			case '<':
				buf.append("&lt;");
				break;
			case '>':
				buf.append("&gt;");
				break;
			case '&':
				buf.append("&amp;");
				break;
			case '"':
				buf.append("&quot;");
				break;
			case '\n':
				buf.append(ch);
				break;
			default:
				if (ch < 0x20) {
					buf.append("&#").append((int) ch).append(";");
				} else {
					buf.append(ch);
				}
			}
		}
		return buf.toString();
	}
}
