package com.ibm.commerce.config.server;

import com.ibm.commerce.config.components.CMUtil;
import com.ibm.commerce.config.components.ConfigManagerString;
import com.ibm.commerce.config.components.JNIAccess;
import com.ibm.commerce.config.components.LocaleVariables;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.Locale;
import java.util.Vector;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The <code>XMLFile</code> is used to read from or write to the XML file associated with
 * instances.
 *
 */

public class XMLFile
	implements Serializable
{
	private Document doc;
	private static final String TAB = "  ";

	/**
	 * XMLFile constructor
	 *
	 * Reads the specified XML file and creates its object inside memory
	 *
	 * @param fileName The name of the XML file to be used
	 *
	 * @exception com.ibm.commerce.config.server.CMSysException If the file does not exist or cannot be parsed
	 */
	public XMLFile(String fileName)
		throws CMSysException
	{
		// Check to see if the file exist
		File file = new File(fileName);

		if (!file.exists())
		{
			throw new CMSysException(file.getAbsolutePath() + ConfigManagerString.get("xml_fileNotFoundException"));
		}

		// Parse the XML file into memory
		try
		{

			DOMParser parser = new DOMParser();
			parser.parse(file.toURI().toString());
			doc = parser.getDocument();
		}
		catch(Exception e)
		{
			throw new CMSysException(ConfigManagerString.get("xml_parsingException") + file.getAbsolutePath());
		}
	}

	/**
	 * XMLFile constructor
	 *
	 * Initialised the object with a document
	 *
	 * @param doc The XML document
	 *
	 */
	public XMLFile(Document doc)
	{
		this.doc = doc;
	}

	/**
	 * Returns the String value of an attribute of an XML tag (e.g. <tagName attName=StringValue />)
	 *
	 * @param tagName The XML tag
	 * @param attName The attribute name
	 *
	 * @return The String value of the attribute
	 */
	private String getAttrValue(String tagName, String attName)
	{
		return getAttrValue(tagName, null, attName);
	}

	/**
	 * Returns the String value of an attribute of an XML tag (e.g. <tagName attName=StringValue />)
	 *
	 * @param tagName The XML tag
	 * @param nameValue The name tag value
	 * @param attName The attribute name
	 *
	 * @return The String value of the attribute
	 */
	private String getAttrValue(String tagName, String nameValue, String attName)
	{
		// getElementsByTagName searches all descendants, not only direct children of the root.
		NodeList nodes = doc.getDocumentElement().getElementsByTagName(tagName);

		for( int i = 0; i < nodes.getLength(); i++)
		{
			Node node = nodes.item(i);
			NamedNodeMap nodeMap = node.getAttributes();

			// if the nameValue parameter has been given then check if the 'name='
			// for the element has the same value.
			if(nameValue == null ||
			   ((nameValue != null && nodeMap.getNamedItem("name").getNodeValue().equals(nameValue))))
			{
				Node nodeItem = nodeMap.getNamedItem(attName);

				if(nodeItem != null)
				{
					// Returns the first matching element in document order. Later duplicates are
					// ignored.
					return nodeMap.getNamedItem(attName).getNodeValue();
				}
			}
		}

		return null;
	}

	/**
	 * Return the DOM tree of the XML file
	 *
	 * @return The DOM tree of the XML file
	 */
	public Document getDOMTree()
	{
		return doc;
	}

	/**
	 *
	 * Return the path of the GlobalInstance XML file
	 *
	 * @return The path of the GlobalInstance XML file
	 */
	public String getGlobalInstanceXMLFile()
	{
		return getAttrValue("Instance", "GlobalInstanceDir");
	}

	/**
	 * Return a list of of macro values for replacement in the XML file
	 *
	 * @return A list of macro values for replacement in the XML file
	 */
	private Vector getSubList()
	{
		Vector list = new Vector();
		// Each entry is {tag, attribute, macro}. Index 2 (HostName) is the only one exempt from
		// the slash conversion below, so reordering these entries changes which value is left
		// untouched.
		list.add(new String[]{"Instance", "WCSInstallDir", "$INSTALL_DIR$"});
		list.add(new String[]{"Instance", "ConfigFilePath", "$INSTANCE_DIR$"});
		list.add(new String[]{"WebServer", "HostName", "$SERVER_NAME$"});
		list.add(new String[]{"Websphere", "AdminServer", "$WAS_NAME$"});

		Vector subList = new Vector();
		for (int i=0; i<list.size(); i++)
		{
			String[] subItem = (String[])list.elementAt(i);
			String value = getAttrValue(subItem[0], subItem[1]);

			if (value != null)
			{
				// All values except the host name are paths
				if (i != 2)
				{
					// This changes the Windows path C:\DIR1\DIR2 to C:/DIR1/DIR2
					// so that the paths use UNIX style slash separators '/'.
					value = value.replace('\\', '/');
				}
				String[] subToAdd = new String[]{subItem[2], value};
				if (subToAdd != null)
				{
					subList.add(subToAdd);
				}
			}
		}

		// add in the locale that is being used.
		subList.add(new String[]{"$LOCALE$", Locale.getDefault().toString()});

		// add in the path separators for either Windows or unix
		subList.add(new String[]{"$PATH_SEP$", CMUtil.getPathSeparator()});

		// add in the full path for the WC Enterprise App install dir
		String instanceName = getAttrValue("Instance", "InstanceName");
		// With instance "demo" this yields <WAS path>/installedApps/WC_Enterprise_App_demo.ear. A
		// missing InstanceName gives "WC_Enterprise_App_null.ear".
		String entAppPath = JNIAccess.GetWebspherePath() + CMUtil.getFileSeparator() + "installedApps" +
			                 CMUtil.getFileSeparator() + "WC_Enterprise_App_" + instanceName + ".ear";
		subList.add(new String[]{"$WC_ENT_APP_INSTALL_DIR$", entAppPath});

		// Add the path for the WebSphere User install dir
		String webspherePath = JNIAccess.GetWebsphereUserPath();
		subList.add(new String[]{"$WAS_USER_INSTALL_DIR$", webspherePath});

		// Add the replacement value for DRIVER_INSTANCE_NAME.
		subList.add(new String[]{"$DRIVER_INSTANCE_NAME$", instanceName});

		return subList;
	}

	/**
	 * Print the values of the XML file on the given PrintWriter
	 *
	 * @param out The given PrintWriter
	 */
	public void print(PrintWriter out)
	{
		// Get the list of macro values to be replaced in the XML file
		Vector subList = getSubList();

		// Print the XML file
		writeXMLFile(out, (Node)doc, "", subList);
	}

	/**
	 * Print the values of the XML file on the given fileName
	 *
	 * @param fileName The name of the output file
	 */
	public void print(String fileName)
	{
		// Get the list of macro values to be replaced in the XML file
		Vector subList = getSubList();

		try
		{
			// Print the XML file
			FileOutputStream out = new FileOutputStream(fileName);
			// The writer uses the same encoding as the declaration written for DOCUMENT_NODE,
			// which is chosen from LocaleVariables. The two must agree for the output to
			// be read back correctly.
			PrintWriter pw = new PrintWriter(new OutputStreamWriter(out, Charset.forName(getEncoding())));

			// Print the XML file
			writeXMLFile(pw, (Node)doc, "", subList);
			pw.flush();
			pw.close();
		}
		catch (FileNotFoundException fnfe)
		{
			// Only a failure to open the file is caught. Write errors are swallowed by PrintWriter
			// and not reported.
			fnfe.printStackTrace();
		}
	}

	/**
	 * Return the encoding declared for the XML file in the current locale. For Japanese it
	 * depends on the OS: euc-jp on Sun and Linux, Shift_JIS elsewhere.
	 *
	 * @return The encoding name
	 */
	private static String getEncoding()
	{
		Locale locale = LocaleVariables.getLocale();
		if (locale.equals(Locale.JAPAN)) {
			return (CMUtil.isOSSun() || CMUtil.isOSLinux()) ? "euc-jp" : "Shift_JIS";
		} else if (locale.equals(Locale.CHINA)) {
			return "GB2312";
		} else if (locale.equals(Locale.KOREA)) {
			return "euc-kr";
		} else if (locale.equals(Locale.TAIWAN)) {
			return "Big5";
		}
		return "ISO-8859-1";
	}

	/**
	 * Check if it use the GlobalInstance file
	 *
	 * @return True if it use the GlobalInstance file
	 */
	public boolean useGlobalInstance()
	{
		String strValue = getAttrValue("Instance", "UseGlobalInstance");
		if (strValue != null)
		{
			if (strValue.equalsIgnoreCase("true"))
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		else
		{
			return false;
		}
	}

	/**
	 * writeXMLFile
	 *
	 * Takes in a DOM node parsed from the XML file and writes out
	 * the contents of the node to the printWriter that is given as a
	 * param.
	 *
	 * @param pw out Stream used for printing the message
	 * @param node The node to be printed out.
	 * @param indent The 'tab' for indenting the text on the output.
	 * @param subList List of value to replace in the XML file
	 *
	 */
	private void writeXMLFile(PrintWriter pw, Node node, String indent, Vector subList) {

        // Only element and document nodes are written. Text, comment and processing-instruction
        // children are silently dropped, although they still count in nodesLength.
        switch (node.getNodeType()) {

			/* node is of type Element. */
		   case Node.ELEMENT_NODE: {

			   boolean isCharacterTag = false;

			   String name = node.getNodeName();

			   // if this is the character node we want to take
			   // different action on it.

			   if(name.equals("Character")) {
				   isCharacterTag = true;
			   }

			   /* get the attributes of this node */
			   NamedNodeMap attrs = node.getAttributes();
			   int attrsLength = attrs.getLength();

			   /* get the children */
			   NodeList nl = node.getChildNodes();
			   int nodesLength = nl.getLength();



			   String nodeStart = indent + "<" + name;

			   /* write the name or the tag of this node to the stream */
			   pw.write(nodeStart);

			   // An element with only text children still gets an open and close tag, but the text
			   // itself is lost.
			   if (attrsLength == 0 && nodesLength == 0)  {
				   /* close the tag the tag*/
				   pw.println( " />" );

			   } else if( attrsLength != 0 ) {

				   // Create the whitespace string that will go before each
				   // of the attribute names.

				   String attOffsetSpaceStr = "";

				   // Continuation attributes are padded to the width of indent plus "<name", so
				   // they line up under the first attribute.
				   int spaceCount = nodeStart.length();

				   for(int n = 0; n<spaceCount; n++) {
					   attOffsetSpaceStr += " ";
				   }

				   for(int j = 0; j<attrsLength; j++) {
					   // print all of the attributes, which at this point is rather
					   // simple.

					   Node attr = attrs.item(j);

					   String nodeValue = attr.getNodeValue();

					   // This loop will replace the values that are $VALUE$
					   // with their actual value.
					   for( int i=0; i<subList.size(); i++ )
					   {
						   String[] substitution = (String[])subList.elementAt(i);
						   int index = nodeValue.indexOf(substitution[0]);
						   // Replacement restarts from the beginning of the string. If a
						   // replacement value itself contains its own macro, this loops forever.
						   while( index != -1 )
						   {
							   // Macros are applied in list order, so a value inserted by an
							   // earlier entry can be rewritten by a later one.
							   nodeValue = nodeValue.substring(0,index) + substitution[1] + nodeValue.substring(index+substitution[0].length());
							   index = nodeValue.indexOf(substitution[0]);
						   }
					   }

					   // Replace the invalid characters <, >, & and "
					   String tempValue = "";
					   for( int i=0; i<nodeValue.length(); i++ )
					   {
						   int iChar = nodeValue.charAt(i);

						   // if we have a Character tag then every character of the name
						   // parameter is written as a &#; character reference.

						   if(isCharacterTag == true && attr.getNodeName().equals("name")) {
							   // In a Character element every char of the name attribute is
							   // written as a numeric reference. For example, "ab" becomes
							   // "&#97;&#98;". Its other attributes are not escaped at all.
							   tempValue += "&#" + Integer.toString(iChar) + ";";
						   }
						   else if(isCharacterTag == false && (iChar == 60 /*char < */ || iChar == 62 /*char > */ || iChar == 38 /*char & */ || iChar == 34 /*char " */))
						   {
							   // '<' (60), '>' (62), '&' (38) and '"' (34) are escaped.
							   tempValue += "&#" + Integer.toString(iChar) + ";";
						   }
						   else
						   {
							   tempValue += (char)iChar;
						   }
					   }
					   nodeValue = tempValue;

					   String statement = " " + attr.getNodeName() + "=" + "\"" + nodeValue + "\"";

					   if (j != 0) {
						   statement = attOffsetSpaceStr + statement;
					   }

					   if (j == attrsLength - 1) {

						   if(nodesLength == 0) {
							   statement += " />";
						   }
						   else {
							   statement += ">";
						   }
					   }

					   pw.println(statement);

				   }
			   } else {


				   pw.println(">");
			   }

			   if( nodesLength != 0 )  {

				   for( int i=0; i < nodesLength; i++ ) {
					   writeXMLFile( pw, nl.item(i), indent + "  ", subList );
				   }

				   String nodeEnd = indent + "</" + name + ">";
				   pw.println(nodeEnd);
			   }

		   } break;

		   case Node.DOCUMENT_NODE: {

			   pw.println( indent + "<?xml version=\"1.0\" encoding=\"" + getEncoding() + "\"?>" );

			   writeXMLFile( pw, ((Document)node).getDocumentElement(), indent, subList);

		   } break;
      }
   }
}
