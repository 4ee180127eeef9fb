package com.ibm.wcm.servlets;

import java.util.Map;

/**
 * Result class for returning processing details from PublishAdapterInterface methods
 * 
 */
public class PublishResult 
{
  /**
   * Defaults to the OK code, so a result left untouched counts as success.
   */
  public int messageCode = PznPublishServlet.OK_RESULT;
  public String message = null;
  public Map map = null;
}
