/*
 * Callbacks that a deletion routine calls to report its progress. WorkspaceHTMLResponse prints
 * each event into an HTML page, and WorkspaceAPIResponse hands it to setMessage1.
 */
package com.ibm.wcm.commands.response;

public interface WorkspaceResponse extends Response
{

  public void deleteWorkspaceStarted( String id );
  /**
   * In both implementations shown, the first argument is a resource key for the collection's
   * display name and the second is the fallback name.
   */
  public void cleaningOutCollectionStarted( String id, String id2 );
  public void deleteWorkspaceFinished( String id );
  public void genericDeleteError( String id );
  public void deleteProjectStarted( String id );
  public void deleteProjectFinished( String id );
  public void deleteEditionStarted( String id );
  public void deleteEditionFinished( String id );
  public void deleteProjectResource( String id );
  
}
