/*
 * Implements every adapter callback as a no-op that returns a new PublishResult. Its messageCode
 * keeps the default PznPublishServlet.OK_RESULT, so every event reads as handled although nothing
 * is done. The two mapping callbacks return their input unchanged in message, so each identifier
 * maps to itself. No state is kept between calls, so the callbacks can run in any order.
 */
package com.ibm.wcm.servlets;

import com.ibm.websphere.personalization.resources.Resource;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

/**
 * Empty adapter for PznPublishServlet
 * 
 */
public class PznPublishAdapter implements PublishAdapterInterface 
{    
  public PublishResult init(Hashtable props) 
  {    
    PublishResult result = new PublishResult();    
    return result;
  }
   
  /**
   * Identity mapping: resourceId "news" comes back as message "news".
   */
  public PublishResult mapResourceType(String resourceId)
  {    
    PublishResult result = new PublishResult();
    result.message = resourceId;
    return result;
  }

  /**
   * Only propertyId is echoed and resourceId is ignored, so a property maps the same way for every
   * resource type.
   */
  public PublishResult mapProperty(String resourceId,String propertyId)
  {
    PublishResult result = new PublishResult();
    result.message = propertyId;
    return result;
  }

  public PublishResult resourceAdded(HttpServletRequest req,Resource resource)
  {
    PublishResult result = new PublishResult();
    return result;
  }

  public PublishResult resourceUpdated(HttpServletRequest req, Resource resource)
  {
    PublishResult result = new PublishResult();
    return result;
  }

  public PublishResult resourceDeleted(HttpServletRequest req, Resource resource)
  {
    PublishResult result = new PublishResult();
    return result;
  }

  public PublishResult fileDeleted(HttpServletRequest req, String libraryId, String relativePath)
  {
    PublishResult result = new PublishResult();
    return result;
  }

  public PublishResult fileAdded(HttpServletRequest req, String libraryId, String relativePath)
  {
    PublishResult result = new PublishResult();
    return result;
  }

  public PublishResult fileUpdated(HttpServletRequest req, String libraryId, String relativePath)
  {  
    PublishResult result = new PublishResult();
    return result;
  }

  public PublishResult publishRequest(HttpServletRequest req, byte[] body)
  {
    PublishResult result = new PublishResult();     
    // A null map means no extra data comes back, and the request body is never read.
    result.map = null;  
    return result;
  }  

  public PublishResult publishStart(HttpServletRequest req,String requestId, String sessionId)
  {
    PublishResult result = new PublishResult();
    return result;
  }

  public PublishResult publishComplete(HttpServletRequest req,String requestId, boolean success)
  {
    PublishResult result = new PublishResult();
    return result;
  }   

  /**
   * Builds the exception's message, when it has one, followed directly by its printed stack trace
   * with no separator; ex must not be null.
   */
  private String exceptionToString(Exception ex) 
  {
    StringBuffer sb = new StringBuffer();
    if(ex.getMessage() != null)
      sb.append(ex.getMessage());      
    StringWriter stringWriter = new StringWriter(500); 
    PrintWriter writer = new PrintWriter(stringWriter);
    ex.printStackTrace(writer);
    writer.close();
    writer.flush();      
    sb.append(stringWriter.toString());
    stringWriter = null;
    ex = null;      
    return sb.toString();      
  }  
}
