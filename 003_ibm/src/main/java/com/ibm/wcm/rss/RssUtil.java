package com.ibm.wcm.rss;

import com.ibm.wcm.GlobalSettings;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.UIUtility;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/*
+----------------------------------------------------------------------------+
| Abstract	- RSS Utility Class
+----------------------------------------------------------------------------+
| This class provides general purpose utility functions related to RSS
| processing
+----------------------------------------------------------------------------+
*/
public class RssUtil {

	/**
	 * Holds the proxy values found before setSocks replaced them, so restoreSocks can put them
	 * back; values stay across calls because they are never cleared.
	 */
	private Properties oldProperties = new Properties();
	

   /**
    * Sets the socks proxy if necessary
    */

    public void setSocks() {

        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(this, "setSocks");
        }
		// Nothing is changed when no socks host is configured, and restoreSocks checks the same
		// condition so the two stay paired.
		if (GlobalSettings.socksHost != null)
		{
			Properties sysProps = System.getProperties();
			String socksHost = sysProps.getProperty("socksProxyHost");
			// An empty previous value is not saved, so restoring removes the property instead of
			// resetting it to "".
			if ((socksHost != null) && socksHost.length() > 0)
				oldProperties.setProperty("socksProxyHost", socksHost);

			String socksPort = sysProps.getProperty("socksProxyPort");
			if ((socksPort != null) && socksPort.length() > 0)
				oldProperties.setProperty("socksProxyPort", socksPort);

			socksHost = GlobalSettings.socksHost;
			socksPort = "" + GlobalSettings.socksPort;
			// These are JVM-wide system properties, so other threads opening connections meanwhile
			// also go through this proxy.
			sysProps.put("socksProxyHost", socksHost);
			sysProps.put("socksProxyPort", socksPort);

		}

        if (Logger.isTraceEnabled(Logger.EXIT)) {
            Logger.traceExit(this, "setSocks");
        }

	}


   /**
    * Restores the previous socks proxy settings
    */

    public void restoreSocks() {
        
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(this, "restoreSocks");
        }

		if (GlobalSettings.socksHost != null)
		{
			Properties sysProps = System.getProperties();
			String socksHost = oldProperties.getProperty("socksProxyHost");
			if (socksHost != null)
				sysProps.put("socksProxyHost", socksHost);
			else
				sysProps.remove("socksProxyHost");
			
			String socksPort = oldProperties.getProperty("socksProxyPort");
			if (socksPort != null)
				sysProps.put("socksProxyPort", socksPort);
			else
				sysProps.remove("socksProxyPort");
		}
        
        if (Logger.isTraceEnabled(Logger.EXIT)) {
            Logger.traceExit(this, "restoreSocks");
        }
	}


	/**
	 * Returns a comma seperated list
	 * @param Vector vector containing strings to be flattened in object form
	 * @return String flattened vector
	 */
	public static String flattenVector(Vector v)
	{
		String csl = new String("");
		boolean first = true;

		for (Enumeration e = v.elements(); e.hasMoreElements(); )
		{
			String s = (String) e.nextElement();
            if (!first)
                csl += ",";

            csl += s;

			first = false;
		}

		return (csl);
	}


	/**
	 * Returns a comma seperated list
	 * @param String a array containing strings to be flattened to a comma seperated list
	 * @return String flattened array
	 */
	public static String flattenArray(String[] a)
	{
		String csl = new String("");

		for (int i=0; i < a.length; i++)
		{
            if (i > 0)
                csl += ",";

            csl += a[i];
		}

		return (csl);
	}

	/**
	 * Returns an array of Strings
	 * @param String csl comma separated list of strings
	 * @return String[] array of strings
	 */
	public static String[] unflattenCSL(String csl)
	{
		int count = 0;
		Vector v = new Vector();

		// StringTokenizer drops empty fields, so "a,,b" gives two elements and "" gives an empty
		// array.
		StringTokenizer st = new StringTokenizer(csl, ",");

		while (st.hasMoreTokens())
		{
			count++;
			String s = st.nextToken();
			v.addElement(s);
		}

		// The count matches the tokens collected into v, so the copy loop fills every slot.
		String[] a = new String[count];

		Enumeration e = v.elements();
		for (int i=0; i<count; i++)
		{
			a[i] = (String) e.nextElement();
		}

		return (a);
	}


	/**
	 * Returns a Vector
	 * @param String csl comma separated list of strings
	 * @return Vector of objects
	 */
	public static Vector csl2Vector(String csl)
	{
		Vector v = new Vector();

		// Empty fields are dropped the same way as in unflattenCSL.
		StringTokenizer st = new StringTokenizer(csl, ",");

		while (st.hasMoreTokens())
		{
			String s = st.nextToken();
			v.addElement(s);
		}

		return (v);
	}

    /**
	 * Returns the content found at link
	 * @param  String link url link
     * @param  UIUtility the utility class
	 * @return String content found at link
	 */
	public String getLinkContentAsString(String link, UIUtility u) throws Exception {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "getLinkContentAsString", link, u);
		}

		String content = new String("");
        HttpURLConnection urlConnection = null;
        InputStream is = null;

        // maximum number of characters read from the link
        final int CONTENT_MAX = 32700; 

        try
        {
            // Must be balanced by restoreSocks in the finally block so the global proxy settings
            // are put back.
            setSocks();

            URL url = new URL(link);

            if (url == null) 
                throw new Exception("link " + link + " not found");

            urlConnection = (HttpURLConnection) url.openConnection();

            if (urlConnection == null)
                throw new Exception(u.getString("channelConnectError", new String[]{link}));

            is = urlConnection.getInputStream();

            if (is == null) 
                throw new Exception(u.getString("channelStreamError", new String[]{link}));

            int bytesRead = 0;
            // getContentLength returns -1 when the length is unknown, so the loop then reads
            // up to CONTENT_MAX bytes.
            int length = urlConnection.getContentLength();

            // limit the number of characters pulled in
            if (length < 0 || length > CONTENT_MAX)
                length = CONTENT_MAX;

            // The bytes are decoded with the charset of the content type (UTF-8 if none); reading
            // stops at a zero byte, at end of stream (-1), or after CONTENT_MAX bytes.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            for (int c = is.read(); c>0 && bytesRead < length; c = is.read()) {
                bytes.write(c);
                bytesRead++;
            }
            content = new String(bytes.toByteArray(), getCharset(urlConnection.getContentType()));
            // if no bytes were read, set the content to an appropriate message
            if (bytesRead == 0)
                content = u.getString("channelNoContentStored");
        }
        catch (Exception e) {
            // if anything goes wrong, set content to null which will indicate
            // that this item was not found
            content = null;
        }
        finally {
            // restore the previous socks proxy settings
            restoreSocks();

            // A failing close here escapes as an exception even though read errors above were
            // swallowed.
            if (is != null) 
                is.close();

            if (urlConnection != null)
                urlConnection.disconnect();
        }
    
        if (Logger.isTraceEnabled(Logger.EXIT)) {
	    	Logger.traceExit(this, "getLinkContentAsString", content);
		}
	    return(content);
	}

    /**
     * Returns the charset named in a content type, or UTF-8 if none is usable
     */
    public static String getCharset(String contentType) {
        if (contentType != null) {
            int i = contentType.toLowerCase().indexOf("charset=");
            if (i >= 0) {
                String cs = contentType.substring(i + 8).split(";")[0].trim().replace("\"", "");
                try {
                    if (Charset.isSupported(cs))
                        return cs;
                } catch (IllegalArgumentException e) {
                }
            }
        }
        return "UTF-8";
    }

    /**
	 * Returns the last modified time of the content found at link
	 * @param  String link url link
     * @param  UIUtility the utility class
	 * @return long time when the contents of link were last updated
	 */
	public long getLinkModifiedDate(String link, UIUtility u) throws Exception {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "getLinkModifiedDate", link, u);
		}

        URL url = new URL(link);

        if (url == null)
            throw new Exception(u.getString("channelNotFound",new String[]{link}));

        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

        if (urlConnection == null) 
            throw new Exception(u.getString("channelConnectError", new String[]{link}));

        // getLastModified returns milliseconds; 0 means the header was absent.
        long date = urlConnection.getLastModified();
        urlConnection.disconnect();

        if (Logger.isTraceEnabled(Logger.EXIT)) {
	    	Logger.traceExit(this, "getLinkModifiedDate",String.valueOf(date));
        }
	    return(date);
	}

    /**
     * dumpHashtable is a testing routine which is used to dump the contents of
     * a given hash table
     */
    public static void dumpHashTable (String title, Hashtable results) {

        System.out.println("----------------------------------------------------------");
        System.out.println("Dump of the " + title +" hashtable");
        System.out.println("----------------------------------------------------------");

        Enumeration keys = results.keys();
        // Only the titles "Channels" and "Items" print entries; any other title prints just the
        // borders.
        if (title.equals("Channels"))
        {
            while (keys.hasMoreElements())
            {
                String k = (String) keys.nextElement();
                String v = (String) results.get(k);
                System.out.println(k + "="+v);
            }
        }
        else if (title.equals("Items"))
        {
            while (keys.hasMoreElements())
            {
                String itemTitle = (String) keys.nextElement();
                Hashtable itemProperties = (Hashtable) results.get(itemTitle);

                for (Enumeration itemKeys = itemProperties.keys(); itemKeys.hasMoreElements();)
                {
                    String itemPropertyName = (String) itemKeys.nextElement();
                    String itemValue = (String) itemProperties.get(itemPropertyName);
                    System.out.println("   " + itemPropertyName +"="+ itemValue);
                }
                System.out.println("----------------------------------------------------------");
            }
        }
        System.out.println("----------------------------------------------------------");

    }

    /**
     * Dump content is a testing routine for dumping the contents of an open stream
     */
    public static void dumpContent(InputStream is, int length) throws Exception {
        String content = new String("");

        if (length<1)
            throw new Exception("No bytes available for read");

        for (int i=0; i < length; i++)
        {
            int c = is.read();
            content += (char) c;
        }
        System.out.println(content);
    }



    /*************************************************************************************
      - T E S T I N G    M E T H O D -
    *************************************************************************************/
    /**
     * Test method
     * @param  String[] args the first argument, if given, is a link to read
     */
    public static void main(String args[]) {
        try {
            Vector v = new Vector();

            // test code for flattenVector
            v.addElement("a");
            v.addElement("b");
            v.addElement("c");

            String flattenedVector = flattenVector(v);

            System.out.println("flattened form of " + v + " is " + flattenedVector);

            // test code for flattenArray
            String[] a = new String[3];
            a[0] = "a";
            a[1] = "b";
            a[2] = "c";

            String flattenedArray = flattenArray(a);

            System.out.println("flattened form of [" + a[0] +", "+ a[1] +", "+ a[2] + "] is " + flattenedArray);

            String[] unflattenedCSL = unflattenCSL(flattenedArray);

            System.out.println("unflattened form of " + flattenedArray + " is [" + unflattenedCSL[0] +", "+ unflattenedCSL[1] +", "+ unflattenedCSL[2]+"]");

            if (args.length>0)
            {
                String link = args[0];
                UIUtility u = new UIUtility();
                Locale l = new Locale("en", "US");
                u.setResourceBundle(l);

                // read the content at the given link
                RssUtil util = new RssUtil();
                String content = util.getLinkContentAsString(link, u);
                long date = util.getLinkModifiedDate(link, u);

                System.out.println("Date " + link + " was last modified is " + date);
                System.out.println("Content of " + link + " follows");
                System.out.println(content);
            }

            Hashtable ht1 = new Hashtable();
            ht1.put("A","aaaaaaa");
            ht1.put("B","bbbbbbb");
            ht1.put("C","ccccccc");

            dumpHashTable("Channels", ht1);

            Hashtable ht2 = new Hashtable();
            Hashtable ht3 = new Hashtable();
            ht3.put("A","aaaaaaa");
            ht3.put("B","bbbbbbb");
            ht3.put("C","ccccccc");
            ht2.put("A",ht3);

            dumpHashTable("Items", ht2);

        }
        catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }

}
