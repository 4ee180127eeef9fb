/*
 * Routes every static get and set through the context of the active workbench window. The context
 * for a window is created on first use and cached in a static map, so later calls in the same
 * window see the same project and web page.
 */
package com.ibm.etools.portal.cheatsheet.actions;

import java.util.HashMap;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Holds onto a CreatePortletAppCheatSheetContext per workbench window via
 * a HashMap of WorkbenchWindows to CreatePortletAppCheatSheetContexts.
 * 
 */
public class CreatePortletAppCheatSheetContextManager {

  private static HashMap contextMap = new HashMap(5);
  
  /**
   * Used when there is no workbench or no active window, so all such calls share one context that
   * has no part listener.
   */
  private static CreatePortletAppCheatSheetContext defaultContext = new CreatePortletAppCheatSheetContext(null);
  
  private static CreatePortletAppCheatSheetContext getCurrentContext(){
  	if(PlatformUI.getWorkbench()!=null){
  		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
  		if(window!=null){
				// Windows are map keys that are never removed, so each cached context lives as
				// long as this class.
				CreatePortletAppCheatSheetContext context = (CreatePortletAppCheatSheetContext)contextMap.get(window);
				if(context == null){
					context = new CreatePortletAppCheatSheetContext(window);	
					contextMap.put(window,context);			
				}		  			
  			return context;
  		}
  	}
 	return defaultContext;
  }
  
  public static IProject getProjectContext() {	
  	return getCurrentContext().getProjectContext();
  }

  public static void setProjectContext(IProject project) {
   	getCurrentContext().setProjectContext(project);
  }

	public static void setWebPageContext(IFile file){
		getCurrentContext().setWebPageContext(file);
	}

	public static IFile getWebPageContext(){
		return getCurrentContext().getWebPageContext();
	}

}
