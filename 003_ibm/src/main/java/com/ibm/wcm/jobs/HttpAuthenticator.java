/*
 * Sends GET command requests to a fixed host URL and carries a login across calls. checkServlet
 * stores a Basic credential built from the user and password and issues a desktop connect command.
 * Every later callCommand sends that credential plus the cookies gathered so far. Cookies are only
 * collected from responses with a 2xx code, and callCommand returns 0 for such a response or the
 * HTTP code otherwise.
 */
package com.ibm.wcm.jobs;

import com.ibm.wcm.utils.Logger;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Base64;
import java.util.Properties;
import java.util.StringTokenizer;

public class HttpAuthenticator {

	private URL hostURL;
	private Properties theCookies = new Properties();
	/**
	 * Set by checkServlet and reused in the Authorization header of each later request; stays null
	 * until then.
	 */
	private String encodedIdPw;

	public HttpAuthenticator(URL hostUrl) {
		hostURL = hostUrl;
	}
	public int checkServlet(String userId, String pwd) throws IOException {
		int respCode = -1;
		if(Logger.isTraceEnabled(Logger.ENTRY)) 
		    Logger.traceEntry(this, "login", new Object[] {userId, pwd == null ? null : "********"});
		// Returns -1 without any request when the host, user or password is missing.
		if (hostURL==null || userId==null || pwd==null) return respCode;
		if (userId != null && pwd != null) {
			Base64.Encoder encoder = Base64.getEncoder();
			// For user a and password b the string a:b encodes as YTpi; getBytes uses the platform
			// default charset.
			encodedIdPw = encoder.encodeToString( (userId + ":" + pwd).getBytes());
		}
		if (encodedIdPw != null) {
			String commandString =
				 "/command?command=desktop&subcommand=connect&user=" + URLEncoder.encode(userId, "UTF-8");
			respCode = callCommand(commandString,null,userId,null,null,null);
		}
		return respCode;
	}
	private void updateCookies(HttpURLConnection urlc) {
		Logger.traceEntry(this, "updateCookies", urlc);

		int hidx = 0;
		String headerKey = urlc.getHeaderFieldKey(hidx);
		String headerVal = urlc.getHeaderField(hidx);
		// Index 0 is the status line, whose key is null but value is not, so the loop continues
		// until both key and value are null past the last header.
		for(;headerKey!=null || headerVal!=null; 
				hidx++,headerKey=urlc.getHeaderFieldKey(hidx),headerVal=urlc.getHeaderField(hidx)){
			if(headerKey!=null) {
				if(headerKey.equalsIgnoreCase("Set-Cookie") 
						|| headerKey.equalsIgnoreCase("Set-Cookie2")) {
					StringTokenizer tokenizer = new StringTokenizer(headerVal,";");
					// Only the first field, the cookie's name=value pair, is kept; attributes such
					// as path or expires are not cookies.
					if(tokenizer.hasMoreTokens()) {
						String field = tokenizer.nextToken();
						int idx = field.indexOf("=");
						// Splits at the first =, so JSESSIONID=abc; Path=/ stores JSESSIONID with
						// abc, and a later cookie of the same name overwrites it. A one-character
						// name, as in x=1, has its = at index 1, so the whole field x=1 becomes a
						// key with an empty value, which getCookie writes back as x=1.
						if(idx > 1) {
							String name = field.substring(0,idx);
							String val = field.substring(idx+1);
							theCookies.setProperty(name,val);
						} else {
							theCookies.setProperty(field,"");
						}
					}
				}
			}
		}
		Logger.traceExit(this, "updateCookies");
	}
	private String getCookie() {
		Logger.traceEntry(this, "getCookie");

		StringBuffer cookie = new StringBuffer();
		Enumeration enumKeys = theCookies.keys();
		String sep = "";
		// Pairs are joined with ; and no space, in the Properties hash order rather than arrival
		// order; an empty map gives an empty string, so no Cookie header is sent.
		while (enumKeys.hasMoreElements()) {
			String key = (String) enumKeys.nextElement();
			if(key != null && key.length()>0) {
				String val = theCookies.getProperty(key);
				if(val != null && val.length()>0) {
					cookie.append(sep+key+"="+val);
				} else {
					cookie.append(sep+key);
				}
				sep = ";";
			}
		}
		if(Logger.isTraceEnabled(Logger.EXIT)) 
		    Logger.traceExit(this, "getCookie", cookie.toString());
		return cookie.toString();
	}


	public int callCommand(String cmdString,
		Hashtable headers, String userId, String projectId, String workspace,
		OutputStream outputStream) throws IOException  {
		
		if(Logger.isTraceEnabled(Logger.ENTRY)) 
		    Logger.traceEntry(this, "callCommand", 
		    		new Object[] {cmdString, headers, userId, projectId, workspace, outputStream});

		// Returns -1 when no host was given; cmdString is appended to the host URL unchanged, so
		// it carries its own leading slash and query, as checkServlet's does.
		if (hostURL == null)
			return -1;

		int retCode = 1;
		String httpReq = hostURL.toExternalForm() + cmdString;
		Logger.trace(Logger.L2, this, "callCommand", "httpReq=" + httpReq);
		HttpURLConnection urlc = null;
		try {
			URL url = new URL(httpReq);
			urlc = (HttpURLConnection) url.openConnection();

			urlc.setDoInput(true);
			// Redirect following is turned off for this connection only.
			urlc.setInstanceFollowRedirects(false);
			urlc.setUseCaches(false);
			urlc.setRequestMethod("GET");
			urlc.setRequestProperty("WCM-CONTEXT", userId);
			if(projectId != null) {
				urlc.setRequestProperty("WCM-PROJECTID", projectId);
			}
			if(workspace != null) {
				urlc.setRequestProperty("WCM-WORKSPACE", workspace);
			}
			urlc.setRequestProperty("Accept-Encoding", "deflate");
			urlc.setRequestProperty("Accept-Charset", "UTF-8");
			urlc.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
			urlc.setRequestProperty("User-Agent", "WCM-API");
			// Caller headers are set after the defaults and can replace them, while Authorization
			// and Cookie, set afterwards, replace any caller value of the same name.
			if(headers!=null && headers.size()>0) {
				Enumeration enumKeys = headers.keys();
				while (enumKeys.hasMoreElements()) {
					String key = (String) enumKeys.nextElement();
					String val = (String)headers.get(key);
					if(val != null) {
						urlc.setRequestProperty(key, val); 
					}
				}
			}
			if(encodedIdPw != null) {
				urlc.setRequestProperty("Authorization", 
						"Basic " + encodedIdPw);
			}
			String theCookie = getCookie();
			if(theCookie.length()>0) {
				urlc.setRequestProperty("Cookie", theCookie); 
			}

			urlc.connect();

			// With redirects not followed, a 3xx code is returned to the caller as it is, as are
			// 4xx and 5xx codes; only 200 to 299 becomes 0.
			retCode = urlc.getResponseCode();
			boolean bOK = retCode>199 && retCode<300;
			if (bOK)
			{
				updateCookies(urlc);
				
				// The body is read to the end even when no output stream is given, and is only
				// written out when one is.
				InputStream is = urlc.getInputStream();
				byte[] buffer = new byte[8192];
				int len = is.read(buffer);
				while (len > 0)
				{
					if (bOK && outputStream!=null)
		                outputStream.write(buffer, 0, len);
					len = is.read(buffer);
				}
				is.close();
				retCode = 0;
			}
		} catch (FileNotFoundException fnfe) {
			// A FileNotFoundException is reported as 404; other IOExceptions propagate to the
			// caller after the connection is disconnected.
			retCode = HttpURLConnection.HTTP_NOT_FOUND;
		} finally {
			if (urlc != null)
				urlc.disconnect();
		}
		if(Logger.isTraceEnabled(Logger.EXIT)) 
		    Logger.traceExit(this, "callCommand", new Integer(retCode));		
		return retCode;
	}
}
