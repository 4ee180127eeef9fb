/*
 * Response for wizard item popups. clearActionButton, setCloseAndReloadScript2 and
 * setCloseWindowScript each write a script containing only parent.close() and then flush.
 * setClearButtonString, setReloadScript, setCloseAndReloadScript, setBackForm and setRefreshTabs
 * have empty bodies and produce no output.
 */
package com.ibm.wcm.commands.response;

import com.ibm.wcm.utils.UIUtility;

import java.io.PrintWriter;

public class UpdateWizardItemResponse extends HTMLResponse
{
  /**
   * Holds the resource id set by setId and returned by getId.
   */
  protected String    id;

  public UpdateWizardItemResponse( UIUtility utility, PrintWriter writer )
  {
    super( utility, writer );
  }

  public void setId( String resid )
  {
    id = resid;
  }

  public String getId()
  {
    return id;
  }

  public void setClearButtonString( String string )
 	{
 	}

  /**
   * Writes the same close-only script as setCloseAndReloadScript2 and setCloseWindowScript.
   */
  public void clearActionButton()
  {
    writer.println("<SCRIPT language=\"javascript\">");
    writer.println("parent.close();");
    writer.println("</SCRIPT>");
    writer.flush();
  }

   public void setReloadScript()
   {
   }

   public void setCloseAndReloadScript()
   {
   }

   public void setBackForm()
   {
   }

   public void setRefreshTabs()
   {
   }

   public void setCloseAndReloadScript2()
   {
    writer.println("<SCRIPT language=\"javascript\">");
    writer.println("parent.close();");
    writer.println("</SCRIPT>");
    writer.flush();
   }

   public void setCloseWindowScript()
   {
    writer.println("<SCRIPT language=\"javascript\">");
    writer.println("parent.close();");
    writer.println("</SCRIPT>");
    writer.flush();
   }
}
