/*
 * Reports GenerateCmd events in API mode: each method hands a resource key, plus at most one
 * argument, to the inherited message or error setters, and nothing is written to the writer
 * directly here.
 */
package com.ibm.wcm.commands.response;

import com.ibm.wcm.utils.UIUtility;

import java.io.PrintWriter;

/**
 * API-mode response for <b>GenerateCmd</b> command
 */
public class GenerateAPIResponse extends APIResponse implements GenerateResponse {
    public GenerateAPIResponse(UIUtility utility, PrintWriter writer) {
        super(utility, writer);
    }

    // implements GenerateResponse.setSettingsNotFound
    public void setSettingsNotFound(String template) {
        // Missing settings go through the error setter, while the other events here use the
        // message setters.
        setErrorMsg1("settingsNotFound", template);

    }

    // implements GenerateResponse.unknownGenerateFileType
    public void unknownGenerateFileType(String filename) {
        setErrorMsg1("unknownGenerateFileType", filename);
    }

    // implements GenerateResponse.filesGenerated
    public void filesGenerated(int filesGenerated) {
        // Appending an empty string turns the count into the single string argument, e.g. 5
        // becomes "5".
        setMessage1("filesGenerated", filesGenerated + "");
    }

    // implements GenerateResponse.summaryFileGenerated
    public void summaryFileGenerated() {
        setMessage("summaryFileGenerated");
    }

    // implements GenerateResponse.generatedFile
    public void generatedFile(String filename) {
        setMessage1("generatedFile", filename);
    }

}
