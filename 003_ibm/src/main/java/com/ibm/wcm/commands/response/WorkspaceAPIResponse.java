/*
 * Reports the progress of workspace, project and edition deletions by handing each event to
 * APIResponse.setMessage1 as a resource key plus one argument. It uses the same keys that
 * WorkspaceHTMLResponse prints, so both implementations of WorkspaceResponse describe the same
 * events.
 */
package com.ibm.wcm.commands.response;

import com.ibm.wcm.utils.UIUtility;

import java.io.PrintWriter;

public class WorkspaceAPIResponse extends APIResponse implements WorkspaceResponse
{

  public WorkspaceAPIResponse( UIUtility utility, PrintWriter writer )
  {
    super( utility, writer );
  }

  public void deleteWorkspaceStarted(String workspace)
  {
    setMessage1("deleteWorkspaceStart", workspace);    
  }
  
  public void cleaningOutCollectionStarted(String beanName, String collectionName) 
  {
    // beanName is tried as a resource key for a display name. When utility returns null, the
    // collectionName argument is passed to cleanoutResCol instead.
    String collName = utility.getString(beanName);
    if (collName == null)
      collName = collectionName;
    setMessage1("cleanoutResCol",collName);    
  }
  
  public void deleteWorkspaceFinished(String workspace)
  {
    setMessage1("deleteWorkspaceFinish",workspace);    
  }
  
  public void genericDeleteError(String resource)
  {
    // Uses the generic error key with only the resource name as its argument.
    setMessage1("deleteResourceErrorGeneric",resource);    
  }

  public void deleteProjectStarted(String project){
    setMessage1("deleteProjectStart",project);    
  }

  public void deleteProjectFinished(String project){
    setMessage1("deleteProjectFinish",project);    
  }

  public void deleteEditionStarted(String edition){
    setMessage1("deleteEditionStart", edition);    
  }

  public void deleteEditionFinished(String edition){
    setMessage1("deleteEditionFinish",edition);    
  }

  public void deleteProjectResource(String resource){
    // deleteProjectAdditional reports one extra resource removed with a project.
    setMessage1("deleteProjectAdditional", resource);    
  }
}
