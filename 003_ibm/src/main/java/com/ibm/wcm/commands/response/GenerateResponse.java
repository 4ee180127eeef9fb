package com.ibm.wcm.commands.response;

/**
 * Generic response interface for <b>GenerateCmd</b> command
 */
public interface GenerateResponse extends Response {

    public void jobSubmitted(long jobId);

    /**
     * Generate settings not found
     */
    public void setSettingsNotFound(String collectionName);

    /**
     * Generate command unable to generate a file of unknown type
     */
    public void unknownGenerateFileType(String fileSpecFilename);

    /**
     * Number of files generated
     */
    public void filesGenerated(int numGenerated);

    /**
     * Summary file created
     */
    public void summaryFileGenerated();

    /**
     * File generated successfully
     */
    public void generatedFile(String filename);
}
