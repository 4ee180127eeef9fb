/*
 * Streams GenerateCmd progress to the browser as an HTML page. The constructor opens the document,
 * each event method prints one line followed by a scroll script, and setFinished closes the page.
 * Event lines are flushed as they are written, so the page shows progress while the command is
 * still running.
 */
package com.ibm.wcm.commands.response;

import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.UIUtility;

import java.io.PrintWriter;

/**
 * HTML-mode response for <b>GenerateCmd</b> command
 */
public class GenerateHTMLResponse extends HTMLResponse implements GenerateResponse {

    public GenerateHTMLResponse(UIUtility utility, PrintWriter writer) {
        // Passes "ok.button1" as the clear-button text, which the base constructor has already put
        // into the dialog footer URL before the title and body below are written.
        super(utility, writer, "ok.button1");
        setTitle("Generate Results");
        writer.println("<BODY><FONT face='Verdana' size=2>");

    }

    /**
     * Generate command has completed work
     */
    public void setFinished() {
        // Unlike the base setFinished, this ignores any error flag and writes no reload or
        // back-button script; it only scrolls and closes the FONT, BODY and HTML tags opened
        // earlier.
        writer.println("<script>scrollBy(0,1000);</script>");
        writer.println("</FONT></BODY></HTML>");
    }

    /**
     * Generate settings not found
     */
    public void setSettingsNotFound(String fileSpecFilename) {
        Logger.trace(Logger.L2, this, "GenerateCommand", "Could not find template properties for " + fileSpecFilename);
        // The name goes into the page HTML-encoded, while the trace above gets it as given.
        writer.println(" Could not find template properties for " + encodeHtml(fileSpecFilename));
        writer.println("<script>scrollBy(0,1000);</script>");
        writer.flush();
    }

    /**
     * Number of files generated
     */
    public void filesGenerated(int numGenerated) {
        String totalGeneratedMessage = utility.getString("totalGenerated", new Object[] {numGenerated + ""});
        writer.println("<br>" + totalGeneratedMessage);
        writer.println("<script>scrollBy(0,1000);</script>");
        writer.flush();
    }

    /**
     * Summary file created
     */
    public void summaryFileGenerated() {
        writer.println("<br>Summary file generated.");
        writer.println("<script>scrollBy(0,1000);</script>");
        writer.flush();
    }

    /**
     * Generate command unable to generate a file of unknown type
     */
    public void unknownGenerateFileType(String fileSpecFilename) {
        Logger.trace(Logger.L2, this, "GenerateCommand", "Unknown generate template file-type: " + fileSpecFilename);
        writer.println("<BR>Unknown generate template file-type: " + fileSpecFilename + "<BR>");
        writer.println("<script>scrollBy(0,1000);</script>");
        writer.flush();
        // The same message is also sent to standard output, in addition to the page and the trace.
        System.out.println("Unknown generate template file-type: " + fileSpecFilename);
    }

    /**
     * File generated successfully
     */
    public void generatedFile(String filename) {
        writer.println("<br>" + filename);
        writer.println("<script>scrollBy(0,1000);</script>");
        writer.flush();
    }

}
