package com.ibm.wcm.commands.response;

import com.ibm.wcm.utils.UIUtility;

import java.io.PrintWriter;

public class ExportProjectHTMLResponse extends HTMLResponse implements ExportProjectResponse {

    public ExportProjectHTMLResponse(UIUtility utility, PrintWriter writer) {
        super(utility, writer);
    }

    /**
     * Called to set the title of the response 
     * 
     * @param titleStr String - title of the response (name of project)
     */
    public void setTitle(String titleStr) {
        super.setTitle("Project Export " + encodeHtml(titleStr));
    }

    /**
     * Called to set total number of resources exported 
     * 
     * @param totalExported int - number of resources exported
     */
    public void setResourcesExported(int totalExported) {
        writer.print("<BR>");
        writer.println(utility.getString("totalExported",
            new Object[] {totalExported + ""}));
        writer.println("<script>scrollBy(0,1000);</script>");
        writer.flush();
    }
    

    /**
     * Called to set invalid export directory
     * 
     * @param exportDirectory directory to export archive file to
     */
    public void setInvalidDirectory(String exportDirectory) {
        writer.println(utility.getString("exportDirDoesNotExist",
            new Object[] {encodeHtml(exportDirectory)}));
        writer.println("<script>scrollBy(0,1000);</script>");
        writer.flush();
    }

    /**
     * Called to indicate that the processing
     * has finished
     */
    public void setFinished() {
        // send back the refresh javascript
        writer.println("<SCRIPT language=\"javascript\">");
        writer.println("top.opener.window.location.reload();");
        writer.println("</SCRIPT>");
        writer.println("<script>scrollBy(0,1000);</script>");
        writer.println("</BODY></HTML>");
    }

    /**
     * Called to indicate that  a resource has been 
     * exported
     * 
     * @param resourceName String - name of resource exported (also resource id)
     */
    public void resourceExported(String resourceName) {
        writer.print("<br>");
        writer.println(utility.getString("exportedResource",
            new Object[] {resourceName}));
        writer.println("<script>scrollBy(0,1000);</script>");
        writer.flush();
    }
    

    /**
     * Called to indicate that a resouce was not exported
     * since it is already up-to- date
     * 
     * @param resourceName String - resourceName String - name of resource exported (also resource id)
     */
    public void resourceNotExportedUpToDate(String resourceName) {
        writer.println("<br>" + utility.getString("exportedUpToDateColon",
            new String[] {resourceName}));
        writer.println("<script>scrollBy(0,1000);</script>");
        writer.flush();
    }

    /**
     * Called to indicate that an author's configuration file
     * has been exported
     * 
     * @param authorName String - authorName String - name of author exported (also author id)
     */
    public void authorConfigExported(String authorName) {
        writer.println("<br>" + utility.getString("authorConfigCreated",
            new String[] {authorName}));
        writer.println("<script>scrollBy(0,1000);</script>");
        writer.flush();
    }

    /**
     * Called when an archive of the same name already exists
     * 
     * @param archiveName String - name of archive for this project
     */
    public void archiveAlreadyExists(String archiveName) {
        writer.println("<br>" + utility.getString("duplicateArchiveName",
            new String[] {encodeHtml(archiveName)}));
        writer.println("<script>scrollBy(0,1000);</script>");
        writer.flush();
    }

}
