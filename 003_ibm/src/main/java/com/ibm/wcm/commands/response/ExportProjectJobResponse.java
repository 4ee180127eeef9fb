package com.ibm.wcm.commands.response;

import com.ibm.wcm.utils.UIUtility;

import java.io.PrintWriter;

public class ExportProjectJobResponse extends BackgroundResponse implements ExportProjectResponse
{
    public ExportProjectJobResponse(String jobID, UIUtility utility, PrintWriter writer)
    {
        super(jobID, utility, writer);
    }

    /**
     * Called to set total number of resources exported 
     * 
     * @param totalExported int - number of resources exported
     */
    public void setResourcesExported(int totalExported)
    {
        writer.println(totalExported);
        setStatus("totalExported," + totalExported);
    }
    

    /**
     * Called to set invalid export directory
     * 
     * @param exportDirectory directory to export archive file to
     */
    public void setInvalidDirectory(String exportDirectory)
    {
        writer.println("exportDirDoesNotExist," + exportDirectory);
        setStatus("exportDirDoesNotExist," + exportDirectory);
    }

    /**
     * Called to indicate that  a resource has been 
     * exported
     * 
     * @param resourceName String - name of resource exported (also resource id)
     */
    public void resourceExported(String resourceName)
    {
        String status = "exportedResource," + resourceName;
        writer.println(status);
        writer.flush();
    }
    
    /**
     * Called to indicate that a resouce was not exported
     * since it is already up-to- date
     * 
     * @param resourceName String - resourceName String - name of resource exported (also resource id)
     */
    public void resourceNotExportedUpToDate(String resourceName)
    {
        String status = "exportedUpToDateColon," + resourceName;
        writer.println(status);
        writer.flush();
    }

    /**
     * Called to indicate that an author's configuration file
     * has been exported
     * 
     * @param authorName String - authorName String - name of author exported (also author id)
     */
    public void authorConfigExported(String authorName)
    {
        String status = "authorConfigCreated," + authorName;
        writer.println(status);
        writer.flush();
        setStatus(status);
    }

    /**
     * Called when an archive of the same name already exists
     * 
     * @param archiveName String - name of archive for this project
     */
    public void archiveAlreadyExists(String archiveName)
    {
        String status = "archiveAlreadyExists," + archiveName;
        writer.println(status);
        writer.flush();
        setStatus(status);
    }

}
