package com.ibm.wcm.resource.wizards.resourcebuilder.views;

import com.ibm.wcm.resource.wizards.WizardEnvironment;
import com.ibm.wcm.resource.wizards.model.IResourceModel;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/** 
 * Drop listener for RDB table elements.
 */
public class RDBTableDropListener extends DropTargetAdapter
{
	protected Viewer viewer;
	protected IResourceModel resourceModel;


	/** constructor
	 * 
	 * @param viewer
	 * @param resourceModel
	 */
	public RDBTableDropListener(Viewer viewer, IResourceModel resourceModel) {
		super();
		WizardEnvironment.traceEntry(RDBTableDropListener.class, "RDBTableDropListener"); //$NON-NLS-1$
		this.viewer = viewer;
		this.resourceModel = resourceModel;
		WizardEnvironment.traceExit(RDBTableDropListener.class, "RDBTableDropListener"); //$NON-NLS-1$
	}


	/**
	 * Left empty, so dropAccept never changes the event's operation or transfer type before the
	 * drop; any filtering of dropped data has to go in drop.
	 */
	public void dropAccept(DropTargetEvent event) {}	


	/** Rejects the drop.
	 * 
	 */
	public void drop(DropTargetEvent event)
	{
		// if no transferred data received, just return.
		if (event.data == null) {
			// Both paths set DROP_NONE, so the drag source never sees a completed move or copy and
			// never removes its data.
			event.detail = DND.DROP_NONE;
			return;
		}
		
		// the drop is always rejected.
		event.detail = DND.DROP_NONE;
	}
	
	/** return the shell.
	 * 
	 * @return Shell
	 */
	private Shell getShell() {
		WizardEnvironment.traceEntry(RDBTableDropListener.class, "getShell"); //$NON-NLS-1$
		WizardEnvironment.traceExit(RDBTableDropListener.class, "getShell"); //$NON-NLS-1$
		// Fails with a NullPointerException when no workbench window is active, such as during
		// shutdown or from a non-UI thread.
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
	}
}
