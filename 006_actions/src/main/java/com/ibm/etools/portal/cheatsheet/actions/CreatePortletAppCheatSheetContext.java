/*
 * Holds the project and web page chosen for a portlet cheat sheet in one workbench window. It
 * clears the project when the workspace reports that project removed, or when a CheatSheetView
 * part closes. The constructor registers the object as a workspace resource listener and, when
 * given a window, also as a part listener on that window. Setting a web page also sets the project
 * to the page's owning project.
 */
package com.ibm.etools.portal.cheatsheet.actions;

import com.ibm.etools.ctc.cheatsheet.views.CheatSheetView;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;

public class CreatePortletAppCheatSheetContext implements IResourceChangeListener, IPartListener{
  
	private IProject project;
	private IFile webPage;
	
	/**
	 * With a null window only the workspace listener is added, so closing a view never clears this
	 * context.
	 */
	protected CreatePortletAppCheatSheetContext(IWorkbenchWindow window) {
		ResourcesPlugin.getWorkspace().addResourceChangeListener(this);
		if(window!=null)
			window.getPartService().addPartListener(this);
	}
	
	protected void setProjectContext(IProject project){
		this.project = project;
	}
	
	protected IProject getProjectContext(){
		return project;
	}

	/**
	 * Example: a page in project P makes P the project context. A null file clears webPage but
	 * leaves the project as it was.
	 */
	protected void setWebPageContext(IFile file){
		this.webPage = file;
		if(file!= null){
			this.project = ((IResource) file).getProject();
		}
	}
	
	protected IFile getWebPageContext(){
		return webPage;
	}
	

	public void resourceChanged(IResourceChangeEvent event) {
		IResourceDelta delta = event.getDelta(); 
		// getDelta can be null for some event types, such as pre-close and pre-delete
		// notifications, so those events are ignored.
		if (delta == null) return;
		if (getProjectContext() != null) {
			// findMember returns null when the project is not in the changed tree, so changes
			// elsewhere leave the context alone.
			IResourceDelta projDelta = delta.findMember((getProjectContext()).getFullPath());
			if (projDelta != null) {
					if(projDelta.getKind() == IResourceDelta.REMOVED) {
					// the project was deleted, so clear the project context
					invalidateProject();
				} 
			}
		}
	}
	
	/**
	 * Only the project is cleared; webPage keeps its value.
	 */
	private void invalidateProject() {
		setProjectContext(null);
	}


	public void partActivated(IWorkbenchPart part) {

	}

	public void partBroughtToTop(IWorkbenchPart part) {

	}

	public void partClosed(IWorkbenchPart part) {
		//clear the context when the cheat sheet view is closed
		if(isValidPart(part))
			clearContext();
	}

	public void partDeactivated(IWorkbenchPart part) {
		
	}

	public void partOpened(IWorkbenchPart part) {
		
	}
	
	private boolean isValidPart(IWorkbenchPart part)
	{
	  if (part instanceof CheatSheetView)
	    return true;
	  else
	    return false;
	  
	}
	
	private void clearContext(){
		invalidateProject();
	}

	public IProject getProject(){
		return project;
	}
}
