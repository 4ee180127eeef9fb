/*
 * Declares the callbacks a publishing adapter implements: setup from properties, two identifier
 * mappings, add, update and delete events for resources and for library files, and the request,
 * start and completion of a publish. Every callback answers with a PublishResult whose
 * messageCode, message and map carry its outcome.
 */
package com.ibm.wcm.servlets;

import com.ibm.websphere.personalization.resources.Resource;

import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

/**
 * Interface for adapters called by PznPublishServlet
 * 
 */
public interface PublishAdapterInterface 
{
  public PublishResult init(Hashtable props);  

  /**
   * PznPublishAdapter returns the mapped identifier in PublishResult.message.
   */
  public PublishResult mapResourceType(String resourceId);

  public PublishResult mapProperty(String resourceId,String propertyId);

  public PublishResult resourceAdded(HttpServletRequest req, Resource resource);

  public PublishResult resourceUpdated(HttpServletRequest req,Resource resource);

  public PublishResult resourceDeleted(HttpServletRequest req, Resource resource);

  public PublishResult fileDeleted(HttpServletRequest req, String libraryId, String relativePath);

  public PublishResult fileAdded(HttpServletRequest req, String libraryId, String relativePath);

  public PublishResult fileUpdated(HttpServletRequest req, String libraryId, String relativePath);

  public PublishResult publishRequest(HttpServletRequest req, byte[] body);  

  public PublishResult publishStart(HttpServletRequest req,String requestId, String sessionId);

  public PublishResult publishComplete(HttpServletRequest req,String requestId, boolean success);
}
