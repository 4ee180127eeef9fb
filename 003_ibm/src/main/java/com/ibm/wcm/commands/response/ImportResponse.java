/*
 * Declares the callbacks a file or URI import reports through, from parameters and progress
 * display to crawl status, per-file results and a results header with its skip count.
 */
package com.ibm.wcm.commands.response;

/**
 * @see com.ibm.wcm.commands.response.Response
 */
public interface ImportResponse extends Response
{
	public void setTitle(String s);
	public void jobSubmitted(long lJobId);
	public void setFilesImported(int count);
    public void showParameter(String sName, String sValue);
    public void startProgressImage();
    public void stopProgressImage();
    public void setImportTime(long startTimeMilliSec);
    public void setCrawlExitStatus(String status);
    public void setCouldNotImport(String resource);
    public void setMissingAuthority(String resource);
    public void fileImported(String filename);
    public void setReloadScript();
    public void beginImportResultsHeader();
    public void endImportResultsHeader(int filesSkipped);
    /**
     * The three uriImport overloads report one URI's outcome with growing detail; what each status
     * and output integer means is left to the implementing class.
     */
    public void uriImport(String uri, int status);
    public void uriImport(String uri, String tmpFile, int status);
    public void uriImport(String uri,String title,String newFile,String tempfile,int status, int output, boolean mimetype);
}
