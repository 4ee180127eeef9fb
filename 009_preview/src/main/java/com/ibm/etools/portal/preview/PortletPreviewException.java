package com.ibm.etools.portal.preview;

import java.io.IOException;

/**
 * <p>
 * A generic exception class used to represent portlet preview errors.
 * </p>
 */
public class PortletPreviewException extends IOException {

  /**
   * Stays null unless the two-argument constructor is used, so callers must supply their own
   * title.
   */
  private String dlgTitle = null;
  
  public PortletPreviewException() 
  {
    super();
  }
  
  public PortletPreviewException(String message)
  {
    super(message);
  }

  /**
   * The title comes first and the message second, the reverse of the usual message-first order.
   */
  public PortletPreviewException(String dlgTitle, String message)
  {
    super(message);
    this.dlgTitle = dlgTitle;
  }

  /**
   * @return Returns the dlgTitle.
   */
  public String getDlgTitle() {
    return dlgTitle;
  }
}
