/*
 * Reports import progress for a background job as plain text lines on the writer and records the
 * final total through BackgroundResponse.setStatus. Display-only hooks and the per-URI rows do
 * nothing. Among the reporting methods, only fileImported flushes.
 */
package com.ibm.wcm.commands.response;

import com.ibm.wcm.utils.UIUtility;

import java.io.PrintWriter;

public class ImportJobResponse extends BackgroundResponse implements ImportResponse  {
  public ImportJobResponse(String worker,UIUtility util, PrintWriter writer){
    super(worker, util, writer);
  }

  public void setFilesImported(int numFilesImported)
  {
    String msg = utility.getString( "totalImported", new Object[]{ numFilesImported + "" });
    writer.println(msg);
    // The status string is the key and the count joined by a comma, so 12 files give
    // "totalImported,12", while the writer gets the localized message.
    setStatus(new StringBuffer().append("totalImported,").append(numFilesImported+"").toString());
  }

  public void setReloadScript(){}

  public void showParameter(String parameter, String value){}
  public void startProgressImage (){}
  public void stopProgressImage (){}
  public void setImportTime(long time) {
    // The time is printed with a fixed "seconds" label, for example 5 gives "Import time: 5
    // seconds.".
    writer.println("Import time: " + time+" seconds.");
  }
  public void setCrawlExitStatus(String exitStatus){
    writer.println("Crawler exit status: " + exitStatus);
  }
  public void setCouldNotImport(String URL) {
  }

  // Missing write authority is not reported by this response.
  public void setMissingAuthority( String file )
  {
  }

  public void fileImported(String file) {
    writer.println("Imported: " + file);
    writer.flush();
  }
  public void beginImportResultsHeader(){}
  public void endImportResultsHeader(int filesImported){
    // Ending the results header reports the total through setFilesImported, which sets both the
    // output line and the status.
    setFilesImported( filesImported );
  }
  public void uriImport(String host, String rootDir, String resourceLocation, String uri,
                          int responseCode, int contentLength, boolean fileImported) {}
  public void uriImport(String URL, int responseCode){}
  public void uriImport( String sourceURL, String referringURL, int responseCode){}

}
