package com.ibm.wcm.resource.wizards.publish;

import com.ibm.etools.server.core.resources.ProjectPublishableFile;
import com.ibm.wcm.resource.wizards.WizardEnvironment;
import com.ibm.wcm.resource.wizards.WizardSettings;
import com.ibm.wcm.resource.wizards.plugin.WCMPlugin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.Hashtable;
import java.util.PropertyResourceBundle;


/**
 * The PersPublisher defines the methods that allow a publishable
 * resource to be transmitted via HTTP to a configured URL and servlet.
 */

public class PersPublisher 
{

  /**
   * These three statics are shared by every instance and are overwritten from WizardSettings each
   * time either constructor runs, so the last constructed publisher decides the values for all of
   * them.
   */
  protected static String resourcePublisher;
  protected static String hrfPublisher;
  protected static String XML_ENCODING;
  protected String SCOPEID_HEADER_KEY = "WCP-SCOPEID";

  protected Hashtable lastPublishDates = new Hashtable();
  private String name;
  private String url;
  private String authenticationName = "";
  private String authenticationPassword = "";
  private String scopeId;
  private boolean doAuthentication = false;
  private String publishStringPath = "";
  /**
   * The plugin reference is resolved once, when the instance is created.
   */
  private WCMPlugin persPlugin = WCMPlugin.getDefault();
  private PropertyResourceBundle publishMessages;
  private String transactionId;
  private String sessionId;

  private int Success = 1;
  private int Failure = 0;
  
  /**
   * Creates a PersPublisher with the given name and publishing address.
   */
  public PersPublisher(String aName, String anAddress) 
  {
    super();
    name = aName;
    // setURL normalises the address, and it leaves url null when the address is not a valid URL.
    setURL(anAddress);
    
    /* take the rule and campaign publisher paths from the wizard settings */
    
    resourcePublisher = WizardSettings.rulePublisher;
    hrfPublisher = WizardSettings.hrfPublisher;
    XML_ENCODING = WizardSettings.xmlEncoding;

    WizardEnvironment.trace("resourcePublisher = " + resourcePublisher);
    WizardEnvironment.trace("hrfPublisher = " + hrfPublisher);
    WizardEnvironment.trace("xmlEncoding = " + XML_ENCODING);
  }
  
  /**
   * Creates a PersPublisher without a name or address.
   */
  public PersPublisher() 
  {
    super();
    resourcePublisher = WizardSettings.rulePublisher;
    hrfPublisher = WizardSettings.hrfPublisher;
    XML_ENCODING = WizardSettings.xmlEncoding;

    WizardEnvironment.trace("resourcePublisher = " + resourcePublisher);
    WizardEnvironment.trace("hrfPublisher = " + hrfPublisher);
    WizardEnvironment.trace("xmlEncoding = " + XML_ENCODING);
  }


/**
 * Return doAuthentication.
 */
public boolean getDoAuthentication() 
{
  return doAuthentication;
}

/**
 * Sets the doAuthentication flag.
 * @param authenticate whether credentials are sent with each request.
 */
public void setDoAuthentication(boolean authenticate) 
{
  doAuthentication = authenticate;
}

/**
 * Return authenticationName.
 */
public String getAuthenticationName() 
{
  return authenticationName;
}

/**
 * Return authenticationPassword.
 */
public String getAuthenticationPassword() 
{
  return authenticationPassword;
}

/**
 * Sets the authenticationName of the PersPublisher.
 * @param aUserName the authentication name to set.
 */
public void setAuthenticationName(String aUserName) 
{
  authenticationName = aUserName;
}

/**
 * Sets the authentication password of the PersPublisher.
 * @param aPassword the authentication password to set.
 */
public void setAuthenticationPassword(String aPassword) 
{
  authenticationPassword = aPassword;
}

/**
 * Returns the url of the PersPublisher.
 *
 * @return java.lang.String
 */

public String getURL() 
{
  return url;
}

/**
 * Sets the url of the PersPublisher.
 *
 * @param newUrl java.lang.String
 */

public void setURL(String newUrl) 
{
  url = newUrl;
  if (url != null) 
  {
    // Backslashes from a Windows path become forward slashes, so an address typed with
    // File.separatorChar separators still parses as a URL.
    url = url.replace(File.separatorChar, '/');
  }
  
  try 
  {
    // This parses the address only to check it; a null url also fails here, so url stays null.
    new URL(url);
  } 
  catch (MalformedURLException mue) 
  {
    WizardEnvironment.trace("PersPublisher " + mue.getMessage());
    WizardEnvironment.handleThrowable(mue);
    url = null;
  }
}

/**
 * Returns the secured url of the PersPublisher.
 *
 * @return java.lang.String
 */

public String getSecuredURL() 
{
  String u = getURL();
  if (u == null) {
    return null;
  }
  // This repeats the separator replacement so that a value set directly on url is normalised too.
  u = u.replace(File.separatorChar, '/');
  URL sURL = null;
  try {
    sURL = new URL (u);
  } catch (MalformedURLException mue) {
    WizardEnvironment.trace("PersPublisher " + mue.getMessage() + "url = " + u);
    WizardEnvironment.handleThrowable(mue);
    return null;
  }
  //reconstruct URL from protocol, host and port
  String httpReq = "";
  httpReq = httpReq + sURL.getProtocol() + "://";
  httpReq = httpReq + sURL.getHost();
  if (sURL.getPort() > -1) httpReq = httpReq + ":" + sURL.getPort();
  httpReq = httpReq + "/";
  
  return httpReq;
}

/**
 * Publish a hrf across a network to the PERS Server.
 *
 * @param hrfFile the file whose contents are published
 * @param ProjectPath the relative resource file path sent to the server
 */
  public int publishHRF(ProjectPublishableFile hrfFile, String ProjectPath) throws Exception 
{
  StringBuffer hrfContents = new StringBuffer();
  StringBuffer resultString = new StringBuffer();
  String newline = "\n";
  HttpURLConnection urlc = null;
  boolean exceptionOccurred = false;

  try 
  {
    if (hrfFile != null) {
      InputStream ruleIs = hrfFile.getContents();
      // The whole stream is read to its end, and each line is kept with a newline after it.
      BufferedReader ruleReader = new BufferedReader(new InputStreamReader(ruleIs, XML_ENCODING));
       
      String temp = ruleReader.readLine();
      while (temp != null)
      {
        hrfContents.append(temp).append(newline);
        temp = ruleReader.readLine();
      }
      ruleReader.close();
    }
    String httpReq = null;
    httpReq = buildPublishURL();
    // buildPublishURL returns null when the URL is unset or invalid, and the concatenation then
    // yields "null..." and new URL throws. Only UnknownHostException is caught below, so any other
    // exception reaches the caller.
    httpReq = httpReq + hrfPublisher + "?RelativeResourceFilePath=" + URLEncoder.encode(ProjectPath);
    URL url = new URL(httpReq);
    urlc = (HttpURLConnection) url.openConnection();
    //Register the authenticator as default authenticator only if sun.net.www.protocol.http.HttpURLConnection is used,
    //otherwise send a Basic authorization header
    if (getDoAuthentication())
    {
      Class httpURLConnectionClass = null;
      if (httpURLConnectionClass == null) {
        // If this class is missing, classForName throws NoClassDefFoundError, which is not caught
        // here.
        httpURLConnectionClass = classForName("sun.net.www.protocol.http.HttpURLConnection");
      }
      if(httpURLConnectionClass.isAssignableFrom(urlc.getClass())) 
      {  java.net.HttpURLConnection httpURLConnection = urlc;
         // This sets a JVM-wide default authenticator, so the credentials then apply to every
         // connection that class makes, not just this one.
         java.net.Authenticator.setDefault(new PersHttpAuthenticator(this.getAuthenticationName(), this.getAuthenticationPassword()));
      }
      else {
        java.util.Base64.Encoder encoder = java.util.Base64.getEncoder();
        // getBytes() uses the platform default charset, so a non-ASCII name or password is encoded
        // differently on different machines.
        String idpw = encoder.encodeToString((this.getAuthenticationName()+":"+this.getAuthenticationPassword()).getBytes());
        urlc.setRequestProperty("Authorization", "Basic "+idpw);
      }
    }
    urlc.setDoOutput(true);
    urlc.setDoInput(true);
    // Caching is turned off so that every publish reaches the server.
    urlc.setUseCaches(false);
    urlc.setRequestMethod("POST");
    OutputStream os = urlc.getOutputStream();
    PrintWriter out = new PrintWriter(os);
    out.write("ResourceContents=");
    // The body is sent form-encoded as a single field, encoded with XML_ENCODING.
    out.write(URLEncoder.encode(hrfContents.toString(), XML_ENCODING));
    out.flush();
    out.close();  
    
    // Reading the response is what sends the request and waits for the server to finish the
    // import.
    InputStream is = urlc.getInputStream();
    BufferedReader br = new BufferedReader(new InputStreamReader(is));
    String s;
    while ((s = br.readLine()) != null) 
    { resultString.append(s+newline);
    }      
    br.close();  
  } 
  catch (UnknownHostException ue) 
  { String message = "PersPublisher Exception in publish ue: " + ue.getMessage();
    // Trace the failure:
    WizardEnvironment.trace(message);
    WizardEnvironment.handleThrowable(ue);
    exceptionOccurred = true;
  } finally {
    // Disconnect because there was a potential for ConnectException:
    if (urlc != null) {
      urlc.disconnect();
    } // end if
  } // end finally
  
  int returnCode;
  String message = "successful";
  // Success depends only on the reply containing the text "successful". The message strings set
  // below are not used after this point.
  if (resultString != null && resultString.toString().indexOf(message) >= 0 && !exceptionOccurred) {
    message = "Import OK" + newline;
    returnCode = Success;
  }
  else {
    message = "Import Failed" + newline;
    returnCode = Failure;    
  }
  
  return returnCode;
}  


/**
 * Publish a resource across a network to the PERS Server.
 * @param aFile the file whose contents are published
 * @param wcm_collection the collection name sent in the WCM-COLLECTION header
 * @param wcm_resid the resource id sent in the WCM-RESID header
 */
  public int publishResource(ProjectPublishableFile aFile, String wcm_collection, String wcm_resid) throws Exception 
{
  int returnCode = 0;
  HttpURLConnection urlc = null;
  OutputStreamWriter osw = null;
  StringBuffer resultString = new StringBuffer();
  String newline = "\n";
  String message = "";
  boolean exceptionOccurred = false;

  try 
  {
String httpReq = null;
    httpReq = buildPublishURL();
    // resourcePublisher is the servlet path appended to the root URL that getSecuredURL builds.
    httpReq = httpReq + resourcePublisher; 
    URL url = new URL(httpReq);
    urlc = (HttpURLConnection) url.openConnection();

    // Inform the publishing server of the current session ID
    //
    setOutgoingTransactionSessionId(urlc);
    
    urlc.setRequestProperty("WCM-COMMAND", "resource");
    // transactionId is null until genTransactionID has run, so it should be called before
    // sendStartCommand and before the resource publishes.
    urlc.setRequestProperty("WCM-TRANSACTIONID", transactionId);
    urlc.setRequestProperty("WCM-PROJECT", "");
    urlc.setRequestProperty("WCM-COLLECTION", wcm_collection);
    urlc.setRequestProperty("WCM-RESID", wcm_resid);
    // If scopeId has not been initialized yet, use default value
    if (this.scopeId != null)
      urlc.setRequestProperty("WCP-SCOPEID", scopeId);
    else
      urlc.setRequestProperty("WCP-SCOPEID", "ibm-wcp");
    urlc.setRequestProperty("WCP-CONTEXTROOT", "");
    urlc.setRequestProperty("WCP-PROJECTID", "");
    //Register the authenticator as default authenticator only if sun.net.www.protocol.http.HttpURLConnection is used,
    //otherwise send a Basic authorization header
    if (getDoAuthentication())
    {   Class httpURLConnectionClass = null;
      if (httpURLConnectionClass == null) {
        httpURLConnectionClass = classForName("sun.net.www.protocol.http.HttpURLConnection");
      }

      if(httpURLConnectionClass.isAssignableFrom(urlc.getClass())) 
      {  java.net.HttpURLConnection httpURLConnection = urlc;
         java.net.Authenticator.setDefault(new PersHttpAuthenticator(this.getAuthenticationName(), this.getAuthenticationPassword()));
      }
      else {
        java.util.Base64.Encoder encoder = java.util.Base64.getEncoder();
        String idpw = encoder.encodeToString((this.getAuthenticationName()+":"+this.getAuthenticationPassword()).getBytes());
        urlc.setRequestProperty("Authorization", "Basic "+idpw);
      }
    }
    urlc.setDoOutput(true);
    urlc.setDoInput(true);
    urlc.setRequestProperty("Content-Type", "text/plain");
    urlc.setRequestMethod("POST");
    
    StringBuffer ruleContents = new StringBuffer();
    InputStream aFileStream = aFile.getContents();

    // The file is decoded with XML_ENCODING and then rewritten below with the same charset, so the
    // bytes stay consistent. Each line is kept with a newline after it.
    BufferedReader ruleReader = new BufferedReader(new InputStreamReader(aFileStream, XML_ENCODING));
    
    String temp = ruleReader.readLine();
    while (temp != null)
    {
      ruleContents.append(temp).append(newline);
      temp = ruleReader.readLine();
    }
    ruleReader.close();
    
    OutputStream os = urlc.getOutputStream();
    // Serialize out the XML in the configured encoding:

    osw = new OutputStreamWriter(os, XML_ENCODING);
    osw.write(ruleContents.toString());
    osw.flush();
    osw.close();

    InputStream is = urlc.getInputStream();

    // Grab whatever new sessionID was returned by the server
    //
    getIncomingTransactionSessionId(urlc);
    
    BufferedReader br = new BufferedReader(new InputStreamReader(is));
    String line = null;

    while ((line = br.readLine()) != null) 
    {
      resultString.append(line+newline);
    }      
    br.close();    
  } 
  catch (Exception ue) 
  { message = "Rule\\Campaign Import Failed with Exception." + newline;
    WizardEnvironment.trace("PersPublisher PublishRule" + message);
    WizardEnvironment.handleThrowable(ue);
    exceptionOccurred = true;
  } finally {
    // Disconnect because there was a potential for ConnectException:
    if (urlc != null) {
      urlc.disconnect();
    } // end if
  } // end finally

  // Success requires this exact opening of a result element in the reply. Any exception already
  // caught forces Failure.
  message = "<response id=\"result\">OK";
  if (resultString != null && resultString.toString().indexOf(message) >= 0 && !exceptionOccurred) {
    message = "Import OK" + newline;
    returnCode = Success;
  }
  else {
    message = "Import Failed" + newline;
    returnCode = Failure;    
  }
  WizardEnvironment.trace("PersPublisher PublishRule Publish Result: " + resultString);
  WizardEnvironment.trace(message);
  return returnCode;
}  



/**
 * The id is WSADPUBLISH followed by the current time in milliseconds, so two calls within the same
 * millisecond produce the same id.
 */
public void genTransactionID(){
    Long time = new Long(System.currentTimeMillis());
    transactionId = "WSADPUBLISH" + time.toString();
}

/**
 * This returns Success or Failure and never throws; any exception is turned into Failure.
 */
public int sendStartCommand(){

  int rc = Failure;
  String command = "start";
  String xmlRequest = "<publish id=\"" + transactionId + "\" command=\"start\"></publish>";

  try{
	rc = sendPublishCommand(command, xmlRequest);
  } catch (Exception exc){
  	// Keep the failure return code
  	//
  }
  
  return rc;
}

public int sendEndCommand(){

  int rc = Failure;
  String command = "complete";
  String finishType = "commit";
  
  // The body is the finish type wrapped in a publish element, for example <publish
  // id="WSADPUBLISH123" command="complete">commit</publish>.
  String xmlRequest = "<publish id=\"" + transactionId + "\" command=\"complete\">" +
  	finishType + "</publish>";

  try{
	rc = sendPublishCommand(command, xmlRequest);
  } catch (Exception exc){
  	// Keep the failure return code
  	//
  } finally {
  	// Null out sessionID at end of transaction
	//
	sessionId = null;
  }
  return rc;
}



/**
 * Send a publish transaction command to the PERS Server.
 * @param command the command sent in the WCM-COMMAND header
 * @param xmlRequest the XML request body
 */
public int sendPublishCommand(String command, String xmlRequest) throws Exception {
   HttpURLConnection urlc = null;
   StringBuffer reply = new StringBuffer();
   String newline = "\n";
   boolean exceptionOccurred = false;
    
   try {
	  String httpReq = buildPublishURL();
	  httpReq = httpReq + resourcePublisher; 
	  URL url = new URL(httpReq);
	  urlc = (HttpURLConnection) url.openConnection();
	  // Also validate session from here
	  //
	  setOutgoingTransactionSessionId(urlc);

	  urlc.setDoOutput(true);
	  urlc.setDoInput(true);
	  urlc.setUseCaches(false);
	  urlc.setRequestMethod("POST");
	  urlc.setRequestProperty("WCM-COMMAND", command);
	  urlc.setRequestProperty("WCM-TRANSACTIONID", transactionId);
	  urlc.setRequestProperty("WCM-PROJECT", "WSAD");
  
	  if (getDoAuthentication()) {
		Class httpURLConnectionClass = null;
		if (httpURLConnectionClass == null) {
		  httpURLConnectionClass = classForName("sun.net.www.protocol.http.HttpURLConnection");
		}
		if (httpURLConnectionClass.isAssignableFrom(urlc.getClass())) {
		  java.net.HttpURLConnection httpURLConnection = urlc;
		  java.net.Authenticator.setDefault(new PersHttpAuthenticator(this.getAuthenticationName(), this.getAuthenticationPassword()));
		}
		else {
		  java.util.Base64.Encoder encoder = java.util.Base64.getEncoder();
		  String idpw = encoder.encodeToString((this.getAuthenticationName() + ":" + this.getAuthenticationPassword()).getBytes());
		  urlc.setRequestProperty("Authorization", "Basic " + idpw);
		}
	  }
	  urlc.connect();
	  OutputStream os = urlc.getOutputStream();
	  // getBytes() uses the platform default charset for the XML.
	  os.write(xmlRequest.getBytes());
	  os.flush();
	  os.close();
	  
	  // 1st read from server the validated session
	  //
	  InputStream is = urlc.getInputStream();
	  // This will now take the INCOMING sessionID and place it as 
	  // the outgoing session for the next HTTP request invocation.
	  getIncomingTransactionSessionId(urlc);

	  // 2nd read from server their return code
	  //
	  BufferedReader br = new BufferedReader(new InputStreamReader(is));
	  String line = null;
	  while ((line = br.readLine()) != null) {
		reply.append(line + "\n");
	  }
	  br.close();
	  is.close();
   }
   catch(Exception exc) {
     String message = "Start\\Stop publish Failed with Exception." + newline;
	WizardEnvironment.trace("PersPublisher sendPublishCommand " + message);
	WizardEnvironment.handleThrowable(exc);
     exceptionOccurred = true;
   }
   finally {
	  if (urlc != null) {
		urlc.disconnect();
	  }
   }

  int returnCode;
  String message = "OK";
  // Any reply containing "OK" counts as Success, including one where OK appears only incidentally.
  if (reply != null && reply.toString().indexOf(message) >= 0 && !exceptionOccurred){
    message = "Import OK" + newline;  
    returnCode = Success;
  }
  else{
    message = "Import Failed" + newline;
    returnCode = Failure;    
  }

  WizardEnvironment.trace("sendPublishCommand Command: " + command);
  WizardEnvironment.trace("sendPublishCommand Response: " + reply.toString());

  return returnCode;
}



  public void setLastPublishDate(String publishIdentifier, Date aDate) 
  {
    // The publish identifier here is the path to our resource.
    // It is a unique key, so we will use it.
    lastPublishDates.put(publishIdentifier, aDate);
  }
  
  
  private String buildPublishURL() {
      return getSecuredURL();
  }

  protected void setOutgoingTransactionSessionId(HttpURLConnection urlc)
  {
      if (sessionId != null)
	  {
		  // The saved name=value pair of the session cookie is sent back as the Cookie header.
		  urlc.setRequestProperty("Cookie", sessionId);
  	  }
  }
  
  protected void getIncomingTransactionSessionId(HttpURLConnection urlc)
  {
	  // A reply with no JSESSIONID cookie keeps the session that was held before.
	  String cookieVal = getCookie(urlc, "JSESSIONID");
	  if (cookieVal != null)
	  {
		  sessionId = cookieVal;
	  }
  }

  protected String getCookie(HttpURLConnection urlc, String cookieNameIn){

	  // The search starts at 1 because header index 0 is the HTTP status line, which has no key.
	  // The loop ends at the first index that has no key.
	  int i = 1;
	  String headerKey = null;
	  String returnCookie = null;
	  String theCookie = null;

	  while ((headerKey = urlc.getHeaderFieldKey(i)) != null)
	  {
		  // The comparison is case-sensitive, so a header sent as "set-cookie" is not matched.
		  if (headerKey.equals("Set-Cookie"))
		  {
              theCookie = urlc.getHeaderField(i);

			  // A Set-Cookie value with no "=" makes indexOf return -1, and substring then throws
			  // StringIndexOutOfBoundsException.
			  String cookieName = theCookie.substring(0, theCookie.indexOf("="));

			  if (cookieName.equals(cookieNameIn))
			  {
                  returnCookie = theCookie.indexOf(";") >= 0 ? theCookie.substring(0, theCookie.indexOf(";")) : theCookie;
                  break;
			  }
		  // Otherwise, need to keep calling
          //
          }		
          i++;
      }
  	  // The name=value pair of the matching Set-Cookie header, or null if none was found
      return returnCookie;
  }
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException notFound) {
      // The missing class is rethrown as an Error, so callers that only catch Exception do not
      // catch it.
      throw new NoClassDefFoundError(notFound.getMessage());
    }
  }
}
