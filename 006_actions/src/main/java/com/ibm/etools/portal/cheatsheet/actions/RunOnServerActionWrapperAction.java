/*
 * Asks the user for a project, makes sure a server exists for it, then runs the server action on
 * that project. Cancelling the prompt yields null and ends the run silently. Exceptions from any
 * step are logged under one resource-string message.
 */
package com.ibm.etools.portal.cheatsheet.actions;

import com.ibm.etools.server.core.IServerFactory;
import com.ibm.etools.server.core.ServerCore;
import com.ibm.etools.server.core.ServerException;
import com.ibm.etools.server.core.ServerUtil;
import com.ibm.etools.server.core.model.IDeployableProject;
import com.ibm.etools.server.ui.actions.RunOnServerAction;

import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.action.Action;

public class RunOnServerActionWrapperAction extends Action {

  protected RunOnServerAction serverAction;

  public void run() {
  	try {	
        IProject project = CreatePortletAppCheatSheetUtil.getProjectContext();
  		if(project != null) {
	      	// First make sure a server has been defined
	            this.serverSetup(project);
	      	
	      	// Now invoke the action that will do the actual "run on server" work
	        serverAction = new RunOnServerAction(project);
	        serverAction.run();
	  	}
  	}
    catch (Exception e) {
      CheatSheetActionsPlugin.log(CheatSheetActionsPlugin.getResourceString("%RunOnServerActionWrapperAction_ERROR"), //$NON-NLS-1$   
         e);
    }
  }

  /**
   * Returns early when the project has no deployable modules, or when any module already has an
   * available server. Otherwise it creates a server from the first registered factory, and does
   * nothing when no factory is registered.
   */
  private void serverSetup(IProject proj) {
         IDeployableProject[] projects = ServerUtil.getDeployableProjects(proj);
      if (projects.length == 0)
      return;
     
           for (int i=0; i<projects.length; i++) {
            IDeployableProject project = projects[i];
            if (ServerUtil.getAvailableServersForDeployable(project, false).length != 0)
               return; //servers are available, just return
         }
       
       // No servers currently defined.
       List serverFactories = ServerCore.getCreationManager().getServerFactories();
       if ((serverFactories == null) || serverFactories.isEmpty())
           return;
       
        // Just create the first one
       IServerFactory factory = (IServerFactory)serverFactories.get(0);
       try {
           // A ServerException is only logged, and run still goes on to invoke the server action.
           factory.create(new NullProgressMonitor());
        }catch(ServerException e) {
      	CheatSheetActionsPlugin.log(CheatSheetActionsPlugin.getResourceString("%RunOnServerActionWrapperAction_ERROR"), //$NON-NLS-1$   
                     e);
        }
   }
  
}
