package com.ibm.wcm.utils;

import com.ibm.wcm.resources.WPCPMetadata;
import com.ibm.wcm.resources.gen.WpcpmetadataGen;
import com.ibm.websphere.personalization.resources.IMVResource;
import com.ibm.websphere.personalization.resources.Resource;
import com.ibm.websphere.personalization.xml.PznDOMWriter;

import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.xerces.dom.TextImpl;
import org.apache.xerces.parsers.AbstractDOMParser;
import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/*
 * Update of arrays is done by converting the incoming list of values to a string
 * and then re-splitting the string. Values cannot contain the semi-colon
 * 
 */

/**
 * This class provides utility methods for working with resources and XML.
 * For instance import and export into XML format.
 */
public class XMLUtility {

	public static final String xmlVersion = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
	
	/** Construct an XML-formatted string for the bean object 
	 * 
	 * @param beanObj The bean object
	 * @return The XML-formatted string
	 */ 
	public static String createXMLFromObject (Object beanObj) {
		if (beanObj == null ){
			return null;
		}
		StringWriter strWriter = new StringWriter();
		PrintWriter writer = new PrintWriter(strWriter);
		writer.println(xmlVersion);
		
		try {
			String beanName = beanObj.getClass().getName();
			writer.println("<"+beanName+">");
			BeanInfo bifo = Introspector.getBeanInfo(beanObj.getClass());
			BeanDescriptor bdesc = bifo.getBeanDescriptor();
			String description = bdesc.getShortDescription();
			if (description != null) {
				writer.println(" <description>"+escapeStringForXML(description)+"</description>");
			}
			String displayName = bdesc.getDisplayName();
			if (displayName != null) {
				writer.println(" <displayName>"+escapeStringForXML(displayName)+"</displayName>");
			}
			
			createPropertiesSection(beanObj, writer);
			writer.println("</"+beanName+">");
		}
		catch (Exception exc) {
			System.out.println("createXMLFromObject: "+exc);
		}
		
		return strWriter.getBuffer().toString();
	}
	
	/**
	 * This is used when building XML from a bean
	 * The output of this is a Writer (Stream) and thus this if more efficient in 
	 * making use of available buffers.
	 * 
	 * @param beanObj - A bean object to process
	 * @param outWriter - A Writer into which the bean is formatted
	 */
	public static void createXMLFromObject (Object beanObj, OutputStreamWriter outWriter) {
		if (beanObj == null ){
			return;
		}
		PrintWriter writer = new PrintWriter(outWriter);
		writer.println(xmlVersion);


		try {
			String beanName = beanObj.getClass().getName();
			writer.println("<"+beanName+">");
			BeanInfo bifo = Introspector.getBeanInfo(beanObj.getClass());
			BeanDescriptor bdesc = bifo.getBeanDescriptor();
			String description = bdesc.getShortDescription();
			if (description != null) {
				writer.println(" <description>"+escapeStringForXML(description)+"</description>");
			}
			String displayName = bdesc.getDisplayName();
			if (displayName != null) {
				writer.println(" <displayName>"+escapeStringForXML(displayName)+"</displayName>");
			}


			createPropertiesSection(beanObj, writer);
			writer.println("</"+beanName+">");
			writer.flush();
		}
		catch (Exception exc) {
			System.out.println("createXMLFromObject: "+exc);
		}
	}
	
	/** Construct an XML-formatted string for the objects in the vector 
	 * 
	 * @param objectList A vector of beans of the same type
	 * @return The XML-formatted string
	 */ 
	public static String createXMLFromObjects (Vector objectList) {
		if (objectList == null || objectList.size() == 0) {
			return null;
		}
		StringWriter strWriter = new StringWriter();
		PrintWriter writer = new PrintWriter(strWriter);
		writer.println(xmlVersion);

		Object beanObj = objectList.elementAt(0);
		try {
			String beanName = beanObj.getClass().getName();
			writer.println("<"+beanName+">");
			BeanInfo bifo = Introspector.getBeanInfo(beanObj.getClass());
			BeanDescriptor bdesc = bifo.getBeanDescriptor();
			String description = bdesc.getShortDescription();
			if (description != null) {
				writer.println(" <description>"+escapeStringForXML(description)+"</description>");
			}
			String displayName = bdesc.getDisplayName();
			if (displayName != null) {
				writer.println(" <displayName>"+escapeStringForXML(displayName)+"</displayName>");
			}
			for (int i=0; i<objectList.size(); i++) {
				createPropertiesSection(objectList.elementAt(i), writer);
			}

			writer.println("</"+beanName+">");
		}
		catch (Exception exc) {
			System.out.println("createXMLFromObject: "+exc);
		}

		return strWriter.getBuffer().toString();
	}


	/**
	 * This is used when building XML from a bean
	 * The output of this is a Writer (Stream) and thus this if more efficient in 
	 * making use of available buffers.
	 * 
	 * @param objectList A vector of beans of the same type
	 * @param outWriter A Writer into which the bean is formatted
	 */
	public static void createXMLFromObjects (Vector objectList, OutputStreamWriter outWriter) {
		if (objectList == null || objectList.size() == 0) {
			return;
		}

		PrintWriter writer = new PrintWriter(outWriter);
		writer.println(xmlVersion);

		Object beanObj = objectList.elementAt(0);
		try {
			String beanName = beanObj.getClass().getName();
			writer.println("<"+beanName+">");
			BeanInfo bifo = Introspector.getBeanInfo(beanObj.getClass());
			BeanDescriptor bdesc = bifo.getBeanDescriptor();
			String description = bdesc.getShortDescription();
			if (description != null) {
				writer.println(" <description>"+escapeStringForXML(description)+"</description>");
			}
			String displayName = bdesc.getDisplayName();
			if (displayName != null) {
				writer.println(" <displayName>"+escapeStringForXML(displayName)+"</displayName>");
			}
			for (int i=0; i<objectList.size(); i++) {
				createPropertiesSection(objectList.elementAt(i), writer);
			}

			writer.println("</"+beanName+">");
			writer.flush();
		}
		catch (Exception exc) {
			System.out.println("createXMLFromObject: "+exc);
		}

	}

	/** 
	 * Create just the Properties section of the XML output
	 * 
	 * @param beanObj
	 * @param writer
	 */
	public static void createPropertiesSection(Object beanObj, 
			PrintWriter writer) {
		try {

			BeanInfo bifo = Introspector.getBeanInfo(beanObj.getClass());
			PropertyDescriptor[] properties = bifo.getPropertyDescriptors();
			Resource resource = (Resource) beanObj;

			// write the properties of the class
			writer.println("  <properties resourceId=\""+
			     escapeStringForXML(resource.getId())+"\" wpcpVersion=\"" +
			     escapeStringForXML("5.0")+"\">");
			Object[] emptyParm = new Object[0];
			for (int i=0; i<properties.length; ++i) {
				boolean simpleType = true;
				PropertyDescriptor propertyDescriptor = properties[i];
				String propName = propertyDescriptor.getName();
				Class propTypeClass = propertyDescriptor.getPropertyType();
				String propType = propTypeClass.getName();
				if (propTypeClass.isArray()) {
					String componentPropType = propTypeClass.getComponentType().getName();
					propType = componentPropType;
					simpleType = SpectUtility.isSimpleType(componentPropType);
				}
				Method readMethod = propertyDescriptor.getReadMethod();
				Boolean isTransient = (Boolean)propertyDescriptor.getValue("ibmwcp.transient");
				if (isTransient == null || !isTransient.booleanValue()) {
					Object propValue = null;
					if (readMethod != null) {
						propValue = readMethod.invoke(beanObj, emptyParm);
					}
					if (propValue == null) {
						propValue = "";
					}
					writer.print("    <property name=\""+escapeStringForXML(propName)+"\" type=\""+
							propType+"\"");
					if (propTypeClass.isArray()) {
						writer.println(" array=\"true\" simpleType=\""+simpleType+"\">");
						if (propType.length() > 2 && propValue.getClass().isArray()) {
							int arrayLength = Array.getLength(propValue);
							for (int j=0; j<arrayLength; j++) {
								Object arrayValue = Array.get(propValue, j);
								if (!simpleType) {
									writer.println("      <arrayValue index=\""+j+"\">");
									createNestedPropertiesSection(arrayValue, writer);
									writer.println("      </arrayValue>");
								} else {
									writer.println("      <arrayValue index=\""+j+"\">"+
											escapeStringForXML(arrayValue.toString())+"</arrayValue>");
								}
							}
						}
						writer.println("    </property>");
					} else {
						writer.print(">");
						if (propName.equals("ruleBody") && 
								resource.getClass().getName().equals((ctaRuleClass==null?
										(ctaRuleClass=classForName("com.ibm.websphere.personalization.resources.CTARule")):
											ctaRuleClass).getName())) {
							try {
								// If this is the ruleBody in a CTARule, then wrap it in CDATA
								// This is needed so we do not have to escape the data in the rule
								DOMParser p = newParser();
								p.parse(new InputSource(new StringReader(propValue.toString())));
								Document doc = ((AbstractDOMParser) p).getDocument();
								PznDOMWriter domWriter = new PznDOMWriter(false);
								writer.print("<![CDATA["+domWriter.nodeToString(doc, true)+"]]>");
							}
							catch ( Exception e ) {
								System.out.println("createPropertiesSection: Error parsing rule xml"+e.getMessage());
								writer.print("<![CDATA["+propValue.toString()+"]]>");
							}
						} else {
							if (!simpleType) {
								createNestedPropertiesSection(propValue, writer);
							} else {
								writer.print(escapeStringForXML(propValue.toString()));
							}
						}
						writer.println("</property>");
					}
				} 
			}
			if (beanObj instanceof WPCPMetadata) { // output any dynamic properties
				addDynamicProperties((Resource)beanObj, writer);
			}
			writer.println("  </properties>");
		}
		catch (Exception exc) {
			System.out.println("createPropertiesSection: "+exc);
		}
	}

	private static void createNestedPropertiesSection(Object beanObj, 
			PrintWriter writer) {
		try {
			if (beanObj == null) {
				return;
			}
			BeanInfo bifo = Introspector.getBeanInfo(beanObj.getClass());
			PropertyDescriptor[] properties = bifo.getPropertyDescriptors();
			Object[] emptyParm = new Object[0];
			for (int i=0; i<properties.length; ++i) {
				PropertyDescriptor propertyDescriptor = properties[i];
				String propName = propertyDescriptor.getName();
				Class propTypeClass = propertyDescriptor.getPropertyType();
				String propType = propTypeClass.getName();
				Method readMethod = propertyDescriptor.getReadMethod();
				Object propValue = null;
				if (readMethod != null) {
					propValue = readMethod.invoke(beanObj, emptyParm);
				}
				if (propValue == null) {
					propValue = "";
				}
				writer.println("       <property name=\""+escapeStringForXML(propName)+"\" type=\""+
						propType+"\">"+escapeStringForXML(propValue.toString())+"</property>");
			}
		} 
		catch (Exception exc) {
			System.out.println("createNestedPropertiesSection: "+exc);
		}
	}
	

	/**
	 * Import XML containing multiple resources (input can only contain resource tags)
	 * 
	 * @param inputStream The reader from which the XML is read
	 * @param loader A ClassLoader to use.
	 * @return An array of Objects
	 */
	public static Object createResourcesFromXML(InputStreamReader inputStream, ClassLoader loader) {
		trace("createResourcesFromXML()", "begin");

		Object beanObj = null;
		Object[] resObjs = new Object[0];

		try {
			DOMParser parser = newParser();
			InputSource inputSource = new InputSource(inputStream);
			parser.parse(inputSource);
			Document document = ((AbstractDOMParser) parser).getDocument();
			Node docElement = document.getDocumentElement();
			String beanName = docElement.getNodeName();
			NodeList elements = document.getElementsByTagName("properties");
			trace("createResourcesFromXML()", "beanName = "+beanName);
			resObjs = new Object[elements.getLength()];

			for (int i=0; i<elements.getLength(); i++) {
				Node propertiesNode = elements.item(i);
				beanObj = createResourceFromNode(propertiesNode, beanName, null, false, loader);
				resObjs[i] = beanObj;
			}
		}
		catch (Exception exc) {
			System.out.println("createResourcesFromXML: "+exc);
			exc.printStackTrace();
			resObjs = new Object[0];
		}

		return resObjs;
	}

	/**
	 * Constructs a resource object based on the XML definition.
	 * The XML format is as follows: <BR/>
	 *    <properties resourceId="12345" wpcpVersion="5.0"> <BR/>
	 *       <property name="ResourceName" type="java.lang.String">SampleResourceName</property> <BR/>
	 *            - follows beans specification - <BR/>
	 *    </properties> <BR/>
	 *
	 * @param inputStream An InputStreamReader that contains the definition
	 * @param loader A Java ClassLoader to use
	 * @return A Resource object that is constructed
	 */
	public static Object createResourceFromXML(InputStreamReader inputStream, ClassLoader loader) {
		return createResourceFromXML(inputStream, null, loader);
	}

	/**
	 * Creates an object from xml. The xml should have a structure like this
	 * XMLTable output.  
	 * If a non-null className is passed in, this is the name of the class that we should create.
	 */
	public static Object createResourceFromXML(InputStreamReader in, String className) {
		return createResourceFromXML(in, className, null);
	}

	/**
	 * Constructs a resource object based on the XML definition.
	 * The XML format is as follows: <BR/>
	 *    <properties resourceId="12345" wpcpVersion="5.0"> <BR/>
	 *       <property name="ResourceName" type="java.lang.String">SampleResourceName</property> <BR/>
	 *            - follows beans specification - <BR/>
	 *    </properties> <BR/>
	 *  
	 * @param inputStream An InputStreamReader containing the XML definition
	 * @param beanName The class of resource to instantiate
	 * @param loader A Java ClassLoader to use when instantiating or loading classes
	 * @return A Resource object that has been constructed 
	 */
	public static Object createResourceFromXML(InputStreamReader inputStream, String beanName, ClassLoader loader) {
		trace("createResourceFromXML()", "begin");
		Object beanObj = null;
		try {
			DOMParser parser = newParser();
			InputSource inputSource = new InputSource(inputStream);
			parser.parse(inputSource);
			Document document = ((AbstractDOMParser) parser).getDocument();
			Node docElement = document.getDocumentElement();
			if (beanName == null) {
				// beanName will only be null when creating one resource
				beanName = docElement.getNodeName();
			}
			trace("createResourceFromXML()", "beanName = "+beanName);
			NodeList elements = document.getElementsByTagName("properties");
			Node propertiesNode = elements.item(0); 
			beanObj = createResourceFromNode(propertiesNode, beanName, null, false, loader);
		} 
		catch (Exception exc) {
			System.out.println("createResourceFromXML: "+exc);
			exc.printStackTrace();
			beanObj = null;
		}
		return beanObj;
	}
	
	/**
	 * Constructs a metadata object based on the XML definition.
	 * The XML format is as follows: <BR/>
	 *    <properties resourceId="12345" wpcpVersion="5.0"> <BR/>
	 *       <property name="ResourceName" type="java.lang.String">SampleResourceName</property> <BR/>
	 *            - follows beans specification - <BR/>
	 *    </properties> <BR/>
	 *  
	 * @param inputStream An InputStreamReader containing the XML definition
	 * @param metadata a WPCPMetadata instance to contain our data
	 * @param loader A Java ClassLoader to use when instantiating or loading classes
	 * @return A Resource object that has been constructed 
	 */
	public static Object createMetadataFromXML(InputStreamReader inputStream, WPCPMetadata metadata, ClassLoader loader) {
		trace("createResourceFromXML()", "begin");
		Object beanObj = null;
		String wpcpVersion = null;
		try {
			DOMParser parser = newParser();
			InputSource inputSource = new InputSource(inputStream);
			parser.parse(inputSource);
			Document document = ((AbstractDOMParser) parser).getDocument();
			
			String beanName = WPCPMetadata.class.getName();
			Node docElement = document.getDocumentElement();
			if (beanName == null) {
				// beanName will only be null when creating one resource
				beanName = docElement.getNodeName();
			}
			trace("createResourceFromXML()", "beanName = "+beanName);
			NodeList elements = document.getElementsByTagName("properties");
			Node propertiesNode = elements.item(0); 

			NamedNodeMap propsAttrs = propertiesNode.getAttributes();
			if (metadata == null) {
				Node residNode = propsAttrs.getNamedItem("resourceId"); 
				String resId = residNode.getNodeValue();
				trace("createResourceFromXML", "GUID from XML = "+resId);
				if ((resId == null) || (resId.length() <= 0)) {
					throw new Exception("GUID not found for metadata object");
				}
				metadata = new WPCPMetadata(resId);
			}
			
			Node versionNode = propsAttrs.getNamedItem("wpcpVersion");
			if (versionNode != null) {
				wpcpVersion = versionNode.getNodeValue();
			}
			trace("createResourceFromXML", "XML Version = "+wpcpVersion);
			if (wpcpVersion != null) {
				beanObj = createResourceFromNode(propertiesNode, beanName, metadata, false, loader);
			} else {
				beanObj = metadata;
			}
		} 
		catch (Exception exc) {
			System.out.println("createResourceFromXML: "+exc);
			exc.printStackTrace();
			beanObj = null;
		}
		return beanObj;
	}
	
	/**
	 * Constructs a resource object based on the XML definition.
	 * 
	 * @param propertiesNode The properties node containing the definition
	 * @param beanName The class of resource to instantiate
	 * @param metadata A metadata object to fill, or null to create a new resource
	 * @param nestedProperties Whether the node describes a nested resource
	 * @param loader A Java ClassLoader to use when instantiating or loading classes
	 * @return A Resource object that has been constructed 
	 */

	private static Object createResourceFromNode(Node propertiesNode, String beanName, WPCPMetadata metadata, boolean nestedProperties, ClassLoader loader) {
		Object beanObj = null;
		String propName;
		String propValue;
		String propType;
		Class beanClass;
		try {
			if (metadata == null) {
				if (!nestedProperties) {
					NamedNodeMap propsAttrs = propertiesNode.getAttributes();
					Node residNode = propsAttrs.getNamedItem("resourceId");
					String resId = residNode.getNodeValue();
					beanObj = SpectUtility.newObject (beanName, "java.lang.String", resId, loader);
					if (beanObj == null) {
						System.out.println("createResourceFromNode: could not create resource "+beanName+" with "+resId);
						return null;
					}
				} else {
					// nested resources are created with their no-arg constructor
					try {
						if (loader != null) {
							beanObj = Class.forName(beanName, true, loader).newInstance();
						} else {
							beanObj = Class.forName(beanName).newInstance();
						}
					} catch (ClassNotFoundException cnfe) {
						System.out.println("createResourceFromNode: could not create resource "+beanName);
						return null;
					}
				}
			} else {
				beanObj = metadata;
			}
			Hashtable parameters = new Hashtable();
			Hashtable dynamic_parameters = new Hashtable();
			NodeList propertyNodes = propertiesNode.getChildNodes();
			for (int index=0 ; index<propertyNodes.getLength(); index++) {
				Node propNode = propertyNodes.item(index);
				if ( (propNode.getNodeType() == Node.ELEMENT_NODE) && propNode.getNodeName().equals("property")) {
					propValue = "";
					NamedNodeMap propAttrs = propNode.getAttributes();
					Node nameAttrNode = propAttrs.getNamedItem("name");
					propName = nameAttrNode.getNodeValue().trim();

					// see if we are dealing with an array object
					boolean simpleType = true;
					Node arrayAttrNode = propAttrs.getNamedItem("array");
					if (arrayAttrNode != null) {
						if (!nestedProperties) {
							Node simpleTypeAttrNode = propAttrs.getNamedItem("simpleType");
							if (simpleTypeAttrNode != null) {
								simpleType = Boolean.TRUE.toString().equals(simpleTypeAttrNode.getNodeValue().trim());
							}
						}
						StringBuffer arrayBuffer = new StringBuffer();
						NodeList arrayNodes = propNode.getChildNodes();
						for (int arrayIndex=0; arrayIndex<arrayNodes.getLength(); arrayIndex++) {
							Node arrayNode = arrayNodes.item(arrayIndex);
							if (arrayNode.getNodeType() == Node.ELEMENT_NODE) {
								if (!simpleType) {
									Node typeAttrNode = propAttrs.getNamedItem("type");
									propType = typeAttrNode.getNodeValue().trim();
									Object associationObj = createResourceFromNode(arrayNode, propType, metadata, true, loader);
									if (beanObj instanceof IMVResource && associationObj != null) {
										((IMVResource)beanObj).addMultiValuePropertyValue(propName, associationObj);
									}
								} else {
									String arrayValue = "";
									if (arrayNode.getChildNodes().item(0) != null) {
										arrayValue = arrayNode.getChildNodes().item(0).getNodeValue().trim();
									}
									arrayBuffer.append(arrayValue).append(";");
								}
							}
						}
						propValue = arrayBuffer.toString();
					} else {
						if (propNode.getChildNodes().item(0) != null) {
							if ( propName.equals("ruleBody") && 
									beanObj.getClass().getName().equals((ctaRuleClass==null?
											(ctaRuleClass=classForName("com.ibm.websphere.personalization.resources.CTARule")):
												ctaRuleClass).getName())) {
								try {
									DOMParser p = newParser();
									String gnv = propNode.getChildNodes().item(0).getNodeValue();
									StringReader sr = new StringReader(gnv);
									InputSource is = new InputSource(sr);
									p.parse(is);
									Document doc = ((AbstractDOMParser) p).getDocument();

									removeWhitespaceNodes(doc);

									PznDOMWriter domWriter = new PznDOMWriter(false);
									propValue = domWriter.nodeToString(doc);		
								}
								catch ( Exception e ) {
									System.out.println("createResourceFromNode: Error parsing rule xml"+e.getMessage());
									propValue = propNode.getChildNodes().item(0).getNodeValue();
								}
							} else {
								propValue = propNode.getChildNodes().item(0).getNodeValue();
							}
						}
					}
						
					if (simpleType) { 
						parameters.put(propName, propValue);
					}
				} else if ((propNode.getNodeType() == Node.ELEMENT_NODE) && propNode.getNodeName().equals("dynamic_property")) {
					if (beanObj instanceof WPCPMetadata) {
						// process dynamic property
						propValue = "";
						NamedNodeMap propAttrs = propNode.getAttributes();
						Node nameAttrNode = propAttrs.getNamedItem("name");
						propName = nameAttrNode.getNodeValue().trim();
						
						trace("createResourceFromNode()", "propName = "+propName);

						if (propNode.getChildNodes().item(0) != null) {
							propValue = propNode.getChildNodes().item(0).getNodeValue();
						}
						if (propValue != null && !propValue.equals("")) {
							trace("createResourceFromNode()", "propValue = "+propValue);
							dynamic_parameters.put(propName, propValue);
						}
					}
				}
			} 	

			beanClass = null;
			if (loader != null) {
				beanClass = Class.forName(beanName, true, loader);
			} else {
				beanClass = Class.forName(beanName);
			}
			BeanInfo bifo = Introspector.getBeanInfo(beanClass);
			PropertyDescriptor[] properties = bifo.getPropertyDescriptors();
			SpectUtility.updateBean2(beanObj, properties, parameters);
						
			if (metadata != null) {
				trace("createResourceFromNode()", "adding dynamic properties");
				Enumeration keys = dynamic_parameters.keys();
				while (keys.hasMoreElements()) {
					Object key = keys.nextElement();
					Object value = dynamic_parameters.get(key);
					((WpcpmetadataGen)metadata).put(key.toString(), value);
				}
				return beanObj;
			}

		}
		catch (Exception exc) {
			System.out.println("createResourceFromNode: "+exc);
			exc.printStackTrace();
			beanObj = null;
		}

		return beanObj;
	}



	/**
	 * Construct an XML-formatted string representing the bean information for
	 * the passed bean name.  This is essentially converting the beanInfo
	 * of the passed bean into an XML representation.
	 * 
	 * @param beanName The class name
	 * @return A string containing the XML-formatted bean info
	 */
	public static String createXMLFromBeanInfo (String beanName, ClassLoader loader) {
		if (beanName == null) {
			return null;
		}
		StringWriter strWriter = new StringWriter();
		PrintWriter writer = new PrintWriter(strWriter);
		writer.println(xmlVersion);

		try {

			writer.println("<bean-info beanName=\""+beanName+"\">");
			Class beanClass = null;
			if (loader != null) {
				beanClass = Class.forName(beanName, true, loader);
			} else {
				beanClass = Class.forName(beanName);
			}
			BeanInfo bifo = Introspector.getBeanInfo(beanClass);
			BeanDescriptor bdesc = bifo.getBeanDescriptor();
			String description = bdesc.getShortDescription();
			if (description != null) {
				writer.println(" <description>"+escapeStringForXML(description)+"</description>");
			}
			String displayName = bdesc.getDisplayName();
			if (displayName != null) {
				writer.println(" <displayName>"+escapeStringForXML(displayName)+"</displayName>");
			}

			// write the properties of the class
			PropertyDescriptor[] properties = bifo.getPropertyDescriptors();
			PropertyDescriptor primaryPD = SpectUtility.getPrimaryDescriptor(bifo, properties);
			writer.println("  <properties resourceIdProperty=\""+primaryPD.getName()+"\">");
			// sort the properties array by column order
			properties = SpectUtility.sortPropertyDescriptorsBy(properties, "ibmwcp.columnOrder");
			for (int i=0; i<properties.length; ++i) {
				PropertyDescriptor propertyDescriptor = properties[i];
				String propName = propertyDescriptor.getName();
				String propDesc = propertyDescriptor.getShortDescription();
				Class propTypeClass = propertyDescriptor.getPropertyType();
				String propType = propTypeClass.getName();
				Method readMethod = propertyDescriptor.getReadMethod();
				writer.print("    <property name=\""+propName+"\" type=\""+
						propType+"\" description=\""+escapeStringForXML(propDesc)+"\"");
				writer.print(" size=\""+SpectUtility.getDescriptorMaxLength(propertyDescriptor)+"\"");
				if (readMethod != null) {
					writer.print(" readMethod=\""+readMethod.getName()+"\"");
				}
				if (propTypeClass.isArray()) {
					writer.print(" array=\"true\"");
				} 
				String fieldType = (String)propertyDescriptor.getValue("ibmwcp.type");
				if (fieldType != null) {
					writer.print(" wcmType=\""+fieldType+"\"");
				}
				Object[] enumValues = 
					(Object[]) propertyDescriptor.getValue("enumerationValues");
				if (enumValues != null) {
					writer.println(" enumerationValues=\"true\">");
					for (int j=0; j<enumValues.length; j+=3) {
						String name = (String)enumValues[j];
						String value = (String)enumValues[j+1];
						String desc = (String)enumValues[j+2];
						writer.println("      <enumValue name=\""+escapeStringForXML(name)+"\" description=\""+
								escapeStringForXML(desc)+"\" value=\""+escapeStringForXML(value)+"\" />");
					}
					writer.print("    ");
				}  else {
					writer.print(">"); // end of property name
				}
				writer.println("</property>");
			}

			writer.println("  </properties>");
			writer.println("</bean-info>");

		}
		catch (Exception exc) {
			System.out.println("createXMLFromBeanInfo: "+exc);
		}

		return strWriter.getBuffer().toString();
	}


	/**
	 * This should be used when creating metadata from a resource.
	 * Once we determine that a resource is versionable.
	 * 
	 * @param inputStream - An InputStreamReader containing the XML definition
	 * @param beanName - The class of resource to instantiate
	 * @param loader - A Java ClassLoader to use when instantiating or loading classes
	 * @return A Resource object that has been constructed 
	 */
	public static WPCPMetadata readMetadata (InputStreamReader inputStream, String beanName, ClassLoader loader) {
		// Setup a new metadata resource that should be used creation of the new metadata resource
		trace("readMetadata()", "begin");
		trace("readMetadata()", "creating metadata for: "+beanName);
		WPCPMetadata metadata = WPCPMetadata.getWPCPMetadataFromBeanName(beanName);
		metadata = (WPCPMetadata)XMLUtility.createMetadataFromXML(inputStream, metadata, loader);
		return metadata;
	}
	
	/**
	 * When first creating a resource and immediately populate the resource
	 * 
	 * @param inputStream
	 * @param resource
	 * @param loader
	 * @return
	 */
	public static WPCPMetadata readMetadata (InputStreamReader inputStream, Resource resource, ClassLoader loader) {
		trace("readMetadata()", "begin");
		WPCPMetadata metadata = WPCPMetadata.getWPCPMetadataFromResource(resource);
		metadata = (WPCPMetadata) XMLUtility.createMetadataFromXML(inputStream, metadata, loader);
		if (metadata == null) {
			return null;
		}
		// Add PULBISHABLE to the resource, so that if this is the root document to
		// publish, that the root document resource is set correctly
		String key = "PUBLISHABLE";
		Object value = ((WpcpmetadataGen)metadata).get(key);
		if (value != null) {
			resource.put(key, value);
		}
		return metadata;
	}
	
	/**
	 * Used to read the metadata during a publish, since no published metadata
	 * exists for publish events.
	 * 
	 * @param inputStream
	 * @param metadata
	 * @param resource
	 * @param loader
	 * @return
	 */
	public static WPCPMetadata readMetadata (InputStreamReader inputStream, WPCPMetadata metadata, Resource resource, ClassLoader loader) {
		trace("readMetadata()", "begin");
		metadata = (WPCPMetadata)XMLUtility.createMetadataFromXML(inputStream, metadata, loader);
		if (metadata == null) {
			return null;
		}
		// Add PUBLIHABLE to the resource, so that if this is the root document to 
		// publish, that the root document resource is set correctly
		String key = "PUBLISHABLE";
		Object value = ((WpcpmetadataGen)metadata).get(key);
		if (value != null) {
			resource.put(key, value);
		}
		return metadata;
	}
	
	/**
	 * Used to read up metadata into a previous instantiated metadata object
	 * 
	 * @param inputStream
	 * @param metadata
	 * @param loader
	 * @return
	 */
	public static WPCPMetadata readMetadata (InputStreamReader inputStream, WPCPMetadata metadata, ClassLoader loader) {
		trace("readMetadata()", "begin");
		metadata = (WPCPMetadata)XMLUtility.createMetadataFromXML(inputStream, metadata, loader);
		return metadata;
	}
	
	public static void writeMetadata (Resource resource, OutputStream outputStream) throws IOException {
		OutputStreamWriter writer = new OutputStreamWriter(outputStream, "UTF-8");
		writeMetadata(resource, writer);
	}
	
	/**
	 * This is used to output metadata from a resource.
	 * 
	 * @param resource - The Resource whose metadata is written
	 * @param outputStream - A Writer into which the metadata is formatted
	 */
	public static void writeMetadata (Resource resource, OutputStreamWriter outputStream) throws IOException {
		PrintWriter writer = new PrintWriter(outputStream);
		
		WPCPMetadata metadata = WPCPMetadata.getWPCPMetadataFromResource(resource);		
		String beanName = metadata.getClass().getName();

		writer.println(xmlVersion);
		
		writer.println("<"+beanName+">");

		//before we write it out, make sure that the parent is set
		Object parentId = ((WpcpmetadataGen)metadata).get("wcp.parentResourceId");
		if (parentId == null) {
				((WpcpmetadataGen)metadata).put("wcp.parentResourceId", resource.getId());
		}
		Object publishable = ((WpcpmetadataGen)metadata).get("PUBLISHABLE");
		trace("writeMetadata()", "publishable = "+publishable);
		if (publishable == null) {
			Object value = resource.get("PUBLISHABLE");
			trace("writeMetadata()", "value = "+value);
			if (value != null) {
				((WpcpmetadataGen)metadata).put("PUBLISHABLE", value);
			}
		}
	
		createPropertiesSection(metadata, writer);
		writer.println("</"+beanName+">");
		writer.flush();

	}
	
	public static void writeLegacyPublishMetadata (Resource resource, OutputStream outputStream) throws IOException {
		OutputStreamWriter writer = new OutputStreamWriter(outputStream);
		writeLegacyPublishMetadata(resource, writer);
	}
	
	/**
	 * This is used to output metadata from a resource.
	 * 
	 * @param resource - The Resource whose metadata is written
	 * @param outputStream - A Writer into which the metadata is formatted
	 */
	public static void writeLegacyPublishMetadata (Resource resource, OutputStreamWriter outputStream) throws IOException {
		PrintWriter writer = new PrintWriter(outputStream);
		
		WPCPMetadata metadata = WPCPMetadata.getWPCPMetadataFromResource(resource);		
		
		writer.println("<resource id=\""+resource.getId()+"\">");
		writer.println("  <metadata name=\"LASTMODIFIED\" type=\"java.lang.Long\">"+metadata.getLastModifiedAslong()+"</metadata>");
		writer.println("  <metadata name=\"PROJECTID\" type=\"java.lang.String\">"+((WpcpmetadataGen)metadata).getProjectID()+"</metadata>");
		writer.println("  <metadata name=\"WORKSPACE\" type=\"java.lang.String\">"+((WpcpmetadataGen)metadata).getWorkspace()+"</metadata>");
		writer.println("</resource>");
		writer.flush();

	}
	
	public static void writeDebugMetadata (WPCPMetadata metadata, OutputStream outputStream) {
		PrintWriter writer = new PrintWriter(outputStream);
		
		String beanName = metadata.getClass().getName();

		writer.println(xmlVersion);
		
		writer.println("<"+beanName+">");
	
		createPropertiesSection(metadata, writer);
		
		writer.println("</"+beanName+">");
		writer.flush();

	}
	
	/**
	 * This is used to add dynamic property elements to the xml.
	 * 
	 * @param resource - the Resource with the dynamic properties
	 * @param writer - the PrintWriter to write to 
	 */
	public static void addDynamicProperties (Resource resource, PrintWriter writer) {
		try {

			// write the dynamic attributes of the class						
			Enumeration keys = resource.keys();
			while (keys.hasMoreElements()) {
				Object key = keys.nextElement();
				Object value = resource.get(key.toString());
				writer.print("    <dynamic_property name=\""+escapeStringForXML(key.toString())+"\">");
				writer.print(escapeStringForXML(value.toString()));
				writer.println("</dynamic_property>");
			}
		}
		catch (Exception exc) {
			System.out.println("addDynamicProperties: "+exc);
		}
	}
	
	/**
	 * Obtain a Vector of resource ids from the XML stream passed in.
	 * 
	 * @param inputStream - InputStream that contains the XML
	 * @return A Vector containing the resource ids
	 * @throws Exception - possible errors or exceptions
	 */
	public static Vector listResourceIdsFromXML(InputStream inputStream) throws Exception {

		Vector resIdList = new Vector();
		try {
			DOMParser parser = newParser();
			InputSource inputSource = new InputSource(inputStream);
			parser.parse(inputSource);
			Document document = ((AbstractDOMParser) parser).getDocument();
	
			// we only need the resource id, remove everything else
			NodeList elements = document.getElementsByTagName("resource");
			for (int i=0; i<elements.getLength(); i++) {
				Node resourceNode = elements.item(i);
				NamedNodeMap resourceAttrs = resourceNode.getAttributes();
				// remove everything but the resource id
				Node residNode = resourceAttrs.removeNamedItem("id");
				String resid = residNode.getNodeValue();
				resIdList.addElement(resid);
			}
		} catch (Exception exc) {
			System.out.println("listResourceIdsFromXML: "+exc);
			exc.printStackTrace();
			throw exc;
		}
		
		return resIdList;
	}  
	
	/**
	 * Convert an XML string to a Hashtable of data. 
	 * The keys will be:
	 * 	message - text for the message
	 *  action  - text indicating an action to take 
	 *  parameter0 - first message parameter
	 *  parameterX - up to XXX message parameters
	 *  params - An Object array of the same elements as parameterX
	 *  
	 * @param XMLString - XML string to convert
	 * @return a Hashtable of the XML string content
	 */
	public static Hashtable convertXMLError(String XMLString) { 

		Hashtable hashtable = new Hashtable(5);
		String messageText = null;
		String actionText = null;

		try {
			DOMParser parser = newParser();
			InputSource inputSource = new InputSource(new StringReader(XMLString));
			parser.parse(inputSource);

			Document document = ((AbstractDOMParser) parser).getDocument();
			Node docElement = document.getDocumentElement();
			NodeList theNodes = docElement.getChildNodes();
			// first step is to make a hashmap of the nodes
			HashMap nodeMap = new HashMap(theNodes.getLength());
			for (int z=0; z<theNodes.getLength(); z++) {
				Node tempNode = theNodes.item(z);
				String nodeName = tempNode.getNodeName();
				NodeList tempNodeList = tempNode.getChildNodes();
				// Should be just one #text node (ie, the content of the element)
				tempNode = tempNodeList.item(0); 		
				nodeMap.put(nodeName, tempNode);
			}

			// THe message has to be there, check first
			Node message = (Node)nodeMap.get("message");
			if (message != null) {
				messageText = message.getNodeValue().trim();
			} 
			if (messageText == null) { 
				// didn't find it, insert translator placeholder as value
				messageText = "publishUnknownError";
			}
			hashtable.put("message", messageText);

			// also get the action, optional
			Node action = (Node)nodeMap.get("action");
			if (action != null) {
				actionText = action.getNodeValue().trim();
			} 
			if (actionText == null) {
				actionText = ""; // insert "" as value
			} 
			// Insert action into hashtable
			hashtable.put("action", actionText);
			
			// what remains are the parameters,  begin at parameter0, stop when parameterX
			// doesn't exist, e.g, find parameterY.  Y = X+1
			int i = 0;
			String parameterNumber = "parameter" + i;
			Node parameter = (Node)nodeMap.get(parameterNumber);
			while (parameter != null) {
				String parameterText = parameter.getNodeValue().trim();
				if (parameterText == null) {
					parameterText = "null";
				}
				hashtable.put(parameterNumber, parameterText);
				i++;
				parameterNumber = "parameter" + i;
				parameter = (Node)nodeMap.get(parameterNumber);
			}
			// Now that the parameters have been entered, construct the "params" object array
			Object[] params = new Object[i];
			for (int j=0; j<i; j++) {
				params[j] = hashtable.get("parameter"+j);
				if (params[j] == null) {
					params[j] = new String("null");
				}
			}
			// Insert params into hashtable
			hashtable.put("params", params);
			
			return hashtable;
		} 

		catch (Exception exc) {
			System.out.println("XMLUtility::convertXMLError: " + exc);
			exc.printStackTrace();
		}
		return hashtable;
	}

	
	public static String escapeStringForXML (String input) {
		StringBuffer converted = new StringBuffer();
		for (int i=0; i<input.length(); i++) {
			char ch = input.charAt(i);
			switch (ch) {
				case '&'  : converted.append("&amp;");
					break;
				case '<'  : converted.append("&lt;");
					break;
				case '>'  : converted.append("&gt;");
					break;
				case '"'  : converted.append("&quot;");
					break;
				case '\n' : converted.append(ch);
					break;
				default   : if (Character.isLetterOrDigit(ch)) {
								converted.append(ch);
								break;
							}
							converted.append("&#").append((int)ch).append(";");
							break;
			}
		}
		
		return converted.toString();
	}
	
	/**
	 * This will remove comment nodes starting at the 
	 * node passed in. This recursively removes comments at all levels.
	 * 
	 * @param n The node to start with to remove comments under
	 */
	public static  void removeComments(Node n){
		if (n == null) return;
		Node currentChild = n.getFirstChild();
		while (currentChild != null) {
			if (currentChild.getNodeType() == Node.COMMENT_NODE) {
				Node dChild = currentChild;
				currentChild = currentChild.getNextSibling();
				n.removeChild(dChild);
			}
			else {
				removeComments(currentChild);
				currentChild = currentChild.getNextSibling();
			}
		}
	}
	
	/**
	 * Remove nodes that contain only extraneious whitespace from the 
	 * node passed in and recursively all levels below.
	 * 
	 * @param n Node to start with
	 */
	public static void removeWhitespaceNodes(Node n){
		/* Removes any #text nodes that contain only whitespace, the same as
		   if the DOM parser had reported them as ignorableWhitespace
		 */
		if (n == null)
			return;
		String trimmedValue=null;
		Node currentChild = n.getFirstChild();
		while (currentChild != null) {
			if (currentChild.getNodeType() == Node.TEXT_NODE) {
				if (((TextImpl)currentChild).isIgnorableWhitespace()) {
					Node dChild = currentChild;
					currentChild = currentChild.getNextSibling();
					n.removeChild(dChild);
				} else {
					trimmedValue = null;
					try {
						trimmedValue = currentChild.getNodeValue().trim();
					} catch (Exception e) {
						/* silent catch */
					}
					if (trimmedValue != null && trimmedValue.equals("")) {
						Node dChild = currentChild;
						currentChild = currentChild.getNextSibling();
						n.removeChild(dChild);
					} else {
						currentChild = currentChild.getNextSibling();
					}
				}
			}
			else {
				removeWhitespaceNodes(currentChild);
				currentChild = currentChild.getNextSibling();
			}
		}
	}

	public static void trace(String method, String data) {
	}

	/** Creates a DOM parser that does not resolve external entities or load external DTDs */
	private static DOMParser newParser() throws Exception {
		DOMParser parser = new DOMParser();
		parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
		parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		return parser;
	}

	// CTARule class, loaded on first use
	static Class ctaRuleClass;

	// Loads a class by name, reporting a missing class as a linkage error
	static Class classForName (String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
