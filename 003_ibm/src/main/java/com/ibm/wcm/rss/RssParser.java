package com.ibm.wcm.rss;

import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.UIUtility;

import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.xerces.parsers.AbstractDOMParser;
import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/*
+----------------------------------------------------------------------------+
| Abstract	- RSS Parser Class
+----------------------------------------------------------------------------+
| This class parses an RSS document into channel and item hashtables
+----------------------------------------------------------------------------+
*/

public class RssParser {

    private UIUtility utility;
    private Vector unstructuredProperties;	// list of unstructured properties
    private Vector imageProperties;			// image properties
    private Vector skipDaysProperties;	    // skip days properties
    private Vector skipHoursProperties; 	// skip hours properties
    private Vector itemProperties;			// item properties
    private Vector textInputProperties;		// text input properties

    /**
     * Fills the channel and item hashtables from the given DOM document
     *
     * @param dom the parsed RSS document
     * @param channelResults receives the channel properties
     * @param itemResults receives the item hashtables keyed by item title
     */
    private void parse(Document dom, Hashtable channelResults,
                       Hashtable itemResults) throws Exception {
        if (Logger.isTraceEnabled(Logger.ENTRY)){
            Logger.traceEntry(this, "parse",
                              new Object[]{dom,channelResults,itemResults});
        }
    	NodeList channelNL = dom.getElementsByTagName("channel");
		Node channelNode = null;
		Node channelPropertyNode = null;
		// Counter for untitled items, so their generated titles stay distinct within one document.
		int j = 0;

        // check that we have 1 node named 'channel'
        if (channelNL.getLength() > 1)
            throw new Exception(utility.getString("channelTooMany"));
        if (channelNL.getLength() == 0)
            throw new Exception(utility.getString("channelTooFew"));

		channelNode = channelNL.item(0);
	
		for (channelPropertyNode = channelNode.getFirstChild(); 
			 channelPropertyNode != null; 
			 channelPropertyNode = channelPropertyNode.getNextSibling())
		{

			// get the tag and tag name of the child nodes for the channel node
			if (channelPropertyNode.getNodeType()==Node.ELEMENT_NODE) 
			{
				NodeList childNodeList = ((Element) channelPropertyNode).getChildNodes();

				// getChildNodes returns an empty list rather than null, so tags with no content
				// still pass this check.
				if (childNodeList != null)
				{
					String tagName = ((Element) channelPropertyNode).getTagName();

                    if (tagName == null)
                        throw new Exception(utility.getString("channelParseErrorTag"));

                    tagName = tagName.toLowerCase();

					// if this is an unstructured property of the channel, then just get the contents and turn them into strings
					if (unstructuredProperties.contains(tagName))
					{
						// Only the first child node is read, so text split by an entity or a CDATA
						// section is cut at the first piece, and an empty element has no first
						// child and is skipped.
						if (childNodeList.getLength() == 0)
							continue;
						String tagValue = childNodeList.item(0).getNodeValue();

                        // replace problematic characters in the channel title
                        if (tagName.equals("title")) {
                            tagValue = getValidRsschannelTitle( tagValue );
                        }
       					// Channel keys are stored upper-cased, so "title" becomes "TITLE"; callers
       					// and the item defaults below look them up that way.
       					channelResults.put(tagName.toUpperCase(), tagValue);
					}
					else // cannot simply pull the contents out of the node
					{
						NodeList childChildNodeList = ((Element) channelPropertyNode).getChildNodes();

						// This repeats the earlier check on childNodeList; childChildNodeList is a
						// second list of the same children.
						if (childNodeList != null)
						{

							if (tagName.equalsIgnoreCase("image"))
							{
								// Get the properties of the images
								for (int i=0; i< childChildNodeList.getLength(); i++)
								{
									if (childChildNodeList.item(i).getNodeType()==Node.ELEMENT_NODE) 
									{
										Element subElement = (Element) childChildNodeList.item(i);
										String subTagName = subElement.getTagName();

                                        if (subTagName == null)
                                            throw new Exception(utility.getString("channelParseErrorImage"));

                                        subTagName = subTagName.toLowerCase();

                                        // Any image sub-tag outside imageProperties rejects the
                                        // whole document rather than being skipped.
                                        if (!imageProperties.contains(subTagName))
                                            throw new Exception(utility.getString("channelParseErrorImage"));
												
										NodeList childChildChildNodeList = subElement.getChildNodes();
										if (childChildChildNodeList.getLength() == 0)
											continue;
										String subTagValue = childChildChildNodeList.item(0).getNodeValue();

                                        // Image properties are flattened into the channel table,
                                        // for example image/url becomes "IMAGE_URL".
                                        channelResults.put(tagName.toUpperCase() + "_" + subTagName.toUpperCase(), subTagValue);
									}
								}
							}
							else if (tagName.equalsIgnoreCase("textinput"))
							{
								// Get the properties of the text input
								for (int i=0; i< childChildNodeList.getLength(); i++)
								{
									if (childChildNodeList.item(i).getNodeType()==Node.ELEMENT_NODE) 
									{
										Element subElement = (Element) childChildNodeList.item(i);
										String subTagName = subElement.getTagName();

                                        if (subTagName == null) 
                                            throw new Exception(utility.getString("channelParseErrorText"));

                                        subTagName = subTagName.toLowerCase();

                                        if (!textInputProperties.contains(subTagName))
                                            throw new Exception(utility.getString("channelParseErrorText"));
												
										NodeList childChildChildNodeList = subElement.getChildNodes();
										if (childChildChildNodeList.getLength() == 0)
											continue;
										String subTagValue = childChildChildNodeList.item(0).getNodeValue();

                                        // Stored the same way as image properties, for example
                                        // textinput/name becomes "TEXTINPUT_NAME".
                                        channelResults.put(tagName.toUpperCase() + "_" + subTagName.toUpperCase(), subTagValue);
									}
								}
							}
							else if (tagName.equalsIgnoreCase("skipdays") || tagName.equalsIgnoreCase("skiphours"))
							{
								// collect the skip days or hours as a comma separated list
								String subTagValue = "";
                                String subTagName = "";

                                for (int i=0; i< childChildNodeList.getLength(); i++)
								{
									if (childChildNodeList.item(i).getNodeType()==Node.ELEMENT_NODE) 
									{
										Element subElement = (Element) childChildNodeList.item(i);
										NodeList childChildChildNodeList = subElement.getChildNodes();

                                        subTagName = subElement.getTagName();

                                        if (subTagName == null)
                                            throw new Exception(utility.getString("channelParseErrorTag"));

                                        subTagName = subTagName.toLowerCase();

                                        // Each skipDays child must be "day" and each skipHours
                                        // child must be "hour"; any other name aborts the parse
                                        // with that name in the message.
                                        if ((tagName.equalsIgnoreCase("skipdays")   && !skipDaysProperties.contains(subTagName)) ||
                                            (tagName.equalsIgnoreCase("skiphours")  && !skipHoursProperties.contains(subTagName)))
                                            throw new Exception(utility.getString("channelParseErrorTagThis", new String[] { subTagName }));

                                        // the subtag name (the day or hour) was correct, so get its value
                                        // if more than 1 add a comma and continue adding
                                        if (childChildChildNodeList.getLength() == 0)
                                            continue;
                                        if (subTagValue.length() > 0)
											subTagValue += ",";

                                        // Values are joined in document order, so days Monday then
                                        // Sunday give "Monday,Sunday".
                                        subTagValue += childChildChildNodeList.item(0).getNodeValue();
									}
                                    // This runs for every child node, text nodes included, so the
                                    // key holds the partial list after each step and the full list
                                    // once the loop ends.
                                    channelResults.put(tagName.toUpperCase(), subTagValue);
								}
							}
							else if (tagName.equalsIgnoreCase("item"))
							{
								// A new table per item element; item sub-tags are not checked
								// against itemProperties, and a repeated sub-tag keeps its last
								// value.
								Hashtable itemHashtable = new Hashtable();

								// Get all of the properties of each item
								for (int i=0; i< childChildNodeList.getLength(); i++)
								{
									if (childChildNodeList.item(i).getNodeType()==Node.ELEMENT_NODE) 
									{
										Element subElement = (Element) childChildNodeList.item(i);
										String subTagName = subElement.getTagName();
										
                                        if (subTagName == null) 
                                            throw new Exception(utility.getString("channelParseErrorItemTag"));

                                        subTagName = subTagName.toLowerCase();

										NodeList childChildChildNodeList = subElement.getChildNodes();
										if (childChildChildNodeList.getLength() == 0)
											continue;
										String subTagValue = childChildChildNodeList.item(0).getNodeValue();

										// no error checking for item tags - add 'em all in
										itemHashtable.put(subTagName.toUpperCase(), subTagValue);
									}
								}
                                
                                // if the item has no title, build one from the channel title and a counter
                                if (itemHashtable.get("TITLE") == null)
									itemHashtable.put("TITLE", channelResults.get("TITLE") + "_" + Integer.toString(j++));

                                // replace problematic characters in the item title
                                itemHashtable.put("TITLE", getValidRsschannelTitle((String)itemHashtable.get("TITLE") ) );

                                // if the item has no link, use the channel link
                                if (itemHashtable.get("LINK") == null && channelResults.get("LINK") != null)
                                    itemHashtable.put("LINK", channelResults.get("LINK"));

                                // add content field to hashtable as it is not known yet
                                itemHashtable.put("CONTENT", utility.getString("channelNoContentStored"));

                                // Items are keyed by cleaned title, so two items with the same
                                // title leave only the last one.
                                itemResults.put(itemHashtable.get("TITLE"), itemHashtable);
							}
						}
					}
				} // if child nodes of <channel>
			} // if the tag was assured to be a tag
		} // for child nodes of <channel>


		// assume default values for language and description if they are null
        if (channelResults.get("LANGUAGE") == null)
            channelResults.put("LANGUAGE","Unknown");

        if (channelResults.get("DESCRIPTION") == null) 
            channelResults.put("DESCRIPTION","Unknown");

        if (Logger.isTraceEnabled(Logger.EXIT)){
            Logger.traceExit(this, "parse");
        }

    }



    /**
     * Parses an RSS stream
     *
     * @param is the stream containing the RSS document
     * @return Hashtable[] the channel properties at index 0 and the items at index 1
     */
    public Hashtable[] parse(InputStream is) throws Exception {

        if (Logger.isTraceEnabled(Logger.ENTRY)){
            Logger.traceEntry(this, "parse", is);
        }

        Hashtable channelResults = new Hashtable();
        Hashtable itemResults = new Hashtable();
	    Document dom = null;

	    DOMParser parser = new DOMParser();
	    // DTD validation is off, so the structure is checked only by the rules in parse(Document,
	    // ...).
	    parser.setFeature("http://xml.org/sax/features/validation", false);
	    // do not resolve external entities
	    parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	    try {
			// Only SAXException is turned into the localized message; an IOException from the
			// stream propagates unchanged.
			parser.parse(new org.xml.sax.InputSource(is));
	    }
		catch ( SAXException e ) {   
	    	throw new Exception(utility.getString("channelParseErrorRssFile"));
		}
		dom = ((AbstractDOMParser) parser).getDocument();

		// An empty channel table still gains LANGUAGE and DESCRIPTION defaults here, but a
		// document with no channel throws first.
		parse(dom, channelResults, itemResults);
        // Index 0 holds the channel properties and index 1 the items keyed by title.
        Hashtable[] results = new Hashtable[2];
        results[0] = channelResults;
        results[1] = itemResults;
        if (Logger.isTraceEnabled(Logger.EXIT)){
            Logger.traceExit(this, "parse", results);
        }
        return results;
    }




    //----------------------------------------------------------------------------
    //        Constructor
    //----------------------------------------------------------------------------
    /**
     * Constructor
     */
    public RssParser(UIUtility u) {
        // The utility supplies every error message, so it must not be null when parsing fails.
        utility = u;

        // vector containing unstructured properties
        unstructuredProperties = new Vector(20);
        unstructuredProperties.addElement("copyright");
        unstructuredProperties.addElement("pubdate");
        unstructuredProperties.addElement("lastbuilddate");
        unstructuredProperties.addElement("docs");
        unstructuredProperties.addElement("description");
        unstructuredProperties.addElement("link");
        unstructuredProperties.addElement("title");
        unstructuredProperties.addElement("managingeditor");
        unstructuredProperties.addElement("webmaster");
        unstructuredProperties.addElement("language");
        unstructuredProperties.addElement("rating");

        imageProperties = new Vector(20);
        imageProperties.addElement("link");
        imageProperties.addElement("title");
        imageProperties.addElement("url");
        imageProperties.addElement("height");
        imageProperties.addElement("width");
        imageProperties.addElement("description");

        skipHoursProperties = new Vector(20);
        skipHoursProperties.addElement("hour");

        skipDaysProperties = new Vector(20);
        skipDaysProperties.addElement("day");

        itemProperties = new Vector(20);
        itemProperties.addElement("title");
        itemProperties.addElement("link");
        itemProperties.addElement("description");

        textInputProperties = new Vector(20);
        textInputProperties.addElement("title");
        textInputProperties.addElement("link");
        textInputProperties.addElement("name");
        textInputProperties.addElement("description");

	}

    /*
     * This method takes the title of a RSS channel or item and replaces certain 
     * characters: single quotes become backquotes, and &, %, @, #, /, " and \
     * become spaces.
     * @param title title of an rss channel
     * @return String the title with the characters replaced, or null if title is null
     */
    private String getValidRsschannelTitle( String title )
    {
        if (Logger.isTraceEnabled(Logger.ENTRY)){
            Logger.traceEntry(this, "getValidRsschannelTitle", title);
        }

        String tagValue = null; 

        if (title == null)
        {
            if (Logger.isTraceEnabled(Logger.EXIT)){
                Logger.traceExit(this, "getValidRsschannelTitle");
            }
            return null;
        }

        // Replacement is character by character and keeps the length: "Tom's A&B" becomes "Tom`s A
        // B".
        tagValue = title.replace('\'', '`');
        tagValue = tagValue.replace('&',  ' ');
        tagValue = tagValue.replace('%',  ' ');
        tagValue = tagValue.replace('@',  ' ');
        tagValue = tagValue.replace('#',  ' ');
        tagValue = tagValue.replace('/',  ' ');
        tagValue = tagValue.replace('"',  ' ');
        tagValue = tagValue.replace('\\', ' ');

    	if (Logger.isTraceEnabled(Logger.EXIT)){
            Logger.traceExit(this, "getValidRsschannelTitle", tagValue);
	   }
       return tagValue;
    }

}
