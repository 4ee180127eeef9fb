/*
 * Implements ImportResponse for API callers by turning import progress into setMessage1 calls
 * keyed by short names such as "imported" or "importTime". Visual hooks such as progress images,
 * parameter display and per-URI rows do nothing.
 */
package com.ibm.wcm.commands.response;

import com.ibm.wcm.utils.UIUtility;

import java.io.PrintWriter;

public class ImportAPIResponse extends APIResponse implements ImportResponse {
  public ImportAPIResponse(UIUtility util, PrintWriter writer){
    super(util, writer);
  }

  public void setFilesImported(int numFilesImported)
  {
    // Concatenating with "" turns the count into the String that setMessage1 takes, for example 7
    // becomes "7".
    setMessage1( "totalImported", numFilesImported + "" );
  }

  public void showParameter(String parameter, String value){}
  public void startProgressImage (){}
  public void stopProgressImage (){}
  public void setImportTime(long time) {
    setMessage1( "importTime", time + "" );
  }
  public void setCrawlExitStatus(String exitStatus){
    setMessage1( "crawlExit", exitStatus );
  }
  public void setCouldNotImport(String URL) {
    setMessage1( "couldNotImport", URL );
  }

  // Missing write authority is not reported by this response.
  public void setMissingAuthority( String file )
  {
  }

  public void fileImported(String file) {
    setMessage1( "imported", file );
  }
  public void beginImportResultsHeader(){}
  /**
   * The header pair produces only the total, reported through setFilesImported as "totalImported".
   */
  public void endImportResultsHeader(int filesImported){
    setFilesImported( filesImported );
  }
  public void uriImport(String host, String rootDir, String resourceLocation, String uri,
                          int responseCode, int contentLength, boolean fileImported) {}
  public void uriImport(String URL, int responseCode){}
  public void uriImport( String sourceURL, String referringURL, int responseCode){}

  public void setReloadScript(){}
}
