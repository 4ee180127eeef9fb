/*
 * Passes project import events to WorkspaceAPIResponse as "key,value" strings, for example
 * resourceImported("page.html") sends "imported,page.html". Each event goes through setMessage,
 * except a failed registration, which goes through setErrorMsg.
 */
package com.ibm.wcm.commands.response;

import com.ibm.wcm.utils.UIUtility;

import java.io.PrintWriter;

public class ImportProjectAPIResponse extends WorkspaceAPIResponse implements ImportProjectResponse {
  public ImportProjectAPIResponse(UIUtility util, PrintWriter writer){
    super(util, writer);
  }

  public void setResourcesImported(int resourcesImported){
    setMessage( "totalImported," + resourcesImported );
  }

  public void resourceImported(String resource){
    setMessage( "imported," + resource);
  }

  public void resourceNotImportedError(String resource){
    setMessage( "importError," + resource);
  }

  public void resourceNotImportedUpToDate(String resource){
    setMessage( "uptoDate," + resource);
  }

  public void resourceNotImportedLocked(String resource){
    setMessage( "locked," + resource);
  }

  public void resourceRegistered(String projectFile){
    setMessage( "registered," + projectFile);
  }

  public void resourceNotRegistered(String projectFile){
    // Unlike the other events, this one is reported as an error.
    setErrorMsg( "notRegistered," + projectFile);
  }

  public void authorConfigProcessed( String resource ){
    setMessage("authorConfigProcessed,"+resource);
  }

}
