package com.ibm.etools.portal.preview.actions;

import com.ibm.etools.portal.preview.ImageResource;
import com.ibm.etools.portal.preview.PortletPreviewPlugin;
import com.ibm.etools.portal.preview.ResetPortletPreviewActionDelegate;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 * An action as a delegate for the Reset Menu
 */
public class ResetPortletPreviewAction extends Action {
	protected ResetPortletPreviewActionDelegate delegate;

	/**
	 * Mirrors PreviewPortletAction, using the reset delegate and images.
	 */
	public ResetPortletPreviewAction(Object selected) {
		super(PortletPreviewPlugin.getResourceStr("Label_actionSetResetPortletPreview"));

		// image description 
		// disabled: default image
		// enabled:  client tool
		// hover:    client tool hover
		setDisabledImageDescriptor(ImageResource.getImageDescriptor("IMG_DTOOL_CLIENT2"));
		setHoverImageDescriptor(ImageResource.getImageDescriptor("IMG_CTOOL_CLIENT2"));
		setImageDescriptor(ImageResource.getImageDescriptor("IMG_ETOOL_CLIENT2"));

		// tool tip  
		setToolTipText(PortletPreviewPlugin.getResourceStr("Label_actionSetResetPortletPreview"));

		// delegate object 
		delegate = new ResetPortletPreviewActionDelegate();

		// set the selection 
		if (selected != null) {
			StructuredSelection selection = new StructuredSelection(selected);
			delegate.selectionChanged(this, selection);
		} else {
			delegate.selectionChanged(this, null);
		}	
		
	}

	/**
	 * Method run. 
	 */
	public void run() {
		// The delegate fires the last-action event even when its own run returns early, so the
		// pull-down button switches to reset.
		delegate.run(this);
	}

	/** **************************************
	 * delegate 
	 *  **************************************/
	public ResetPortletPreviewActionDelegate getDelegateObject() {
		return delegate;
	}
}
