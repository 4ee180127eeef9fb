/*
 * Reports GenerateCmd events for a background job as plain-text lines on the writer, under the job
 * ID given to the base class. Only the file count is also passed to setStatus; the other events
 * just write, print or trace.
 */
package com.ibm.wcm.commands.response;

import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.UIUtility;

import java.io.PrintWriter;

/**
 * Job response for <b>GenerateCmd</b> command
 */
public class GenerateJobResponse extends BackgroundResponse implements GenerateResponse {
    public GenerateJobResponse(String jobID, UIUtility utility, PrintWriter writer) {
        super(jobID, utility, writer);
    }

    // implements GenerateResponse.setSettingsNotFound
    public void setSettingsNotFound(String fileSpecFilename) {
        Logger.trace(Logger.L2, this, "GenerateCommand", "Could not find template properties for " + fileSpecFilename);
        writer.println(" Could not find template properties for " + fileSpecFilename);
    }

    // implements GenerateResponse.filesGenerated
    public void filesGenerated(int numGenerated) {
        // The count is written alone, then setStatus gets it as a key,value pair, e.g. 12 gives
        // "totalGenerated,12".
        writer.println(numGenerated);
        setStatus("totalGenerated," + numGenerated);
    }

    // implements GenerateResponse.unknownGenerateFileType
    public void unknownGenerateFileType(String fileSpecFilename) {
        // Unknown types are reported in three places: the writer, standard output and the L2
        // trace.
        writer.println("Unknown generate template file-type: " + fileSpecFilename);
        System.out.println("Unknown generate template file-type: " + fileSpecFilename);
        Logger.trace(Logger.L2, this, "GenerateCommand", "Unknown generate template file-type: " + fileSpecFilename);
    }

    // implements GenerateResponse.summaryFileGenerated
    public void summaryFileGenerated() {
        writer.println("Summary file generated.");
    }

    // implements GenerateResponse.generatedFile
    public void generatedFile(String filename) {
        writer.println(filename);
    }
}
