package com.ibm.etools.portal.preview.actions;

import com.ibm.etools.portal.preview.ImageResource;
import com.ibm.etools.portal.preview.PortletPreviewPlugin;
import com.ibm.etools.portal.preview.PreviewPortletActionDelegate;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 * An action as a delegate for the Preview Menu
 */
public class PreviewPortletAction extends Action {
	protected PreviewPortletActionDelegate delegate;

	/**
	 * A null selection is passed on as null instead of being wrapped in an empty
	 * StructuredSelection.
	 */
	public PreviewPortletAction(Object selected) {
		super(PortletPreviewPlugin.getResourceStr("Label_actionSetPreviewPortlet"));

		// image description 
		// disabled: default image
		// enabled:  client tool
		// hover:    client tool hover
		setDisabledImageDescriptor(ImageResource.getImageDescriptor("IMG_DTOOL_CLIENT"));
		setHoverImageDescriptor(ImageResource.getImageDescriptor("IMG_CTOOL_CLIENT"));
		setImageDescriptor(ImageResource.getImageDescriptor("IMG_ETOOL_CLIENT")); 

		// tool tip 
		setToolTipText(PortletPreviewPlugin.getResourceStr("Label_actionSetPreviewPortlet"));

		// delegate object  
		delegate = new PreviewPortletActionDelegate();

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
		// The run happens on the delegate, which then also fires the last-action event for the
		// pull-down.
		delegate.run(this);
	}

	/** **************************************
	 * delegate 
	 *  **************************************/
	public PreviewPortletActionDelegate getDelegateObject() {
		return delegate;
	}

}
