package com.ibm.wcm.commands.response;

import com.ibm.wcm.utils.UIUtility;

import java.io.PrintWriter;

public class ExportProjectAPIResponse extends APIResponse implements ExportProjectResponse {

    public ExportProjectAPIResponse(UIUtility utility, PrintWriter writer) {
        super(utility, writer);
    }

    /**
     * Called to set total number of resources exported 
     * 
     * @param totalExported int - number of resources exported
     */
    public void setResourcesExported(int totalExported) {
        setMessage("totalExported," + totalExported);
    }
    

    /**
     * Called to set invalid export directory
     * 
     * @param exportDirectory directory to export archive file to
     */
    public void setInvalidDirectory(String exportDirectory) {
        setErrorMsg("exportDirDoesNotExist," + exportDirectory);
    }

    /**
     * Called to indicate that  a resource has been 
     * exported
     * 
     * @param resourceName String - name of resource exported (also resource id)
     */
    public void resourceExported(String resourceName) {
        setMessage("exportedResource," + resourceName);
    }
    

    /**
     * Called to indicate that a resouce was not exported
     * since it is already up-to- date
     * 
     * @param resourceName String - resourceName String - name of resource exported (also resource id)
     */
    public void resourceNotExportedUpToDate(String resourceName) {
        setMessage("uptoDate," + resourceName);
    }

    /**
     * Called to indicate that an author's configuration file
     * has been exported
     * 
     * @param authorName String - authorName String - name of author exported (also author id)
     */
    public void authorConfigExported(String authorName) {
        setMessage("authorConfigCreated," + authorName);
    }
    
    /**
     * Called when an archive of the same name already exists
     * 
     * @param archiveName String - name of archive for this project
     */
    public void archiveAlreadyExists(String archiveName) {
        setMessage("archiveAlreadyExists," + archiveName);
    }

}
