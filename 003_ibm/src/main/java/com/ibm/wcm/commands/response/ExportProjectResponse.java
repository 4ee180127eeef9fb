package com.ibm.wcm.commands.response;

public interface ExportProjectResponse extends Response
{
    /**
     * Called to set the title of the response
     */
    public void setTitle(String titleStr);

    public void jobSubmitted(long jobId);

    /**
     * Called to set total number of resources exported 
     * 
     * @param totalExported int - number of resources exported
     */
    public void setResourcesExported(int totalExported);

    /**
     * Called to set invalid export directory
     * 
     * @param exportDirectory directory to export archive file to
     */
    public void setInvalidDirectory(String exportDirectory);

    /**
     * Called to indicate that  a resource has been 
     * exported
     * 
     * @param resourceName String - name of resource exported (also resource id)
     */
    public void resourceExported(String resourceName);

    /**
     * Called to indicate that a resouce was not exported
     * since it is already up-to- date
     * 
     * @param resourceName String - resourceName String - name of resource exported (also resource id)
     */
    public void resourceNotExportedUpToDate(String resourceName);

    /**
     * Called to indicate that an author's configuration file
     * has been exported
     * 
     * @param authorName String - authorName String - name of author exported (also author id)
     */
    public void authorConfigExported(String authorName);

    /**
     * Called when an archive of the same name already exists
     * 
     * @param archiveName String - name of archive for this project
     */
    public void archiveAlreadyExists(String archiveName);


}
