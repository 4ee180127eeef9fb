package com.ibm.wcm.resource.wizards.viewers;

import com.ibm.etools.webtools.wizards.visualpage.DataInvalidEvent;
import com.ibm.etools.webtools.wizards.visualpage.IDataInvalidListener;
import com.ibm.wcm.resource.wizards.model.IResourceProperty;
import com.ibm.wcm.resource.wizards.model.IResourceTable;
import com.ibm.wcm.resource.wizards.model.template.IResourceTemplateModel;
import com.ibm.wcm.resource.wizards.provider.VisiblePropsContentProvider;

import java.util.Vector;

import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * This class is a viewer for RCP fields. It displays the check-box group of
 * fields, where the user can choose which fields will be included in the
 * Resource template definition.
 */
public class VisiblePropertiesTreeViewer extends TreeViewer implements ICheckStateListener {
	/** The tree that contains the list of data columns
	 *
	 */
	protected Tree tree;
	
	/** Manager used to control the checkboxes for this tree
	 *
	 */
	protected CheckboxTreeViewer treeViewer = null;
	protected Vector listeners = new Vector(5);
	protected IResourceTable resourceTable;

	public VisiblePropertiesTreeViewer(Composite parent) {
		// SWT.CHECK puts a check box on each item; the CheckboxTreeViewer below wraps the same
		// tree to report check state changes.
		super(new Tree(parent, SWT.CHECK | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER));

		tree = getTree();

		GridData griddata = new GridData(GridData.FILL_BOTH);

		griddata.widthHint = 180;
		griddata.heightHint = 120;
		tree.setLayoutData(griddata);
		
		// A second viewer is attached to the same Tree only to receive check events; content and
		// labels come from this viewer.
		treeViewer = new CheckboxTreeViewer(tree);
		treeViewer.addCheckStateListener(this);

		// set the content provider
		setContentProvider(new VisiblePropsContentProvider(this));
			
		// now set the label provider
		setLabelProvider(new VisiblePropsLabelProvider(this));

		// refresh the view so that it shows the initial contents
		refresh();
	}

	/**
	 * Requires setResourceTable to have been called first, or this throws a NullPointerException.
	 * Only top-level items are affected. Selecting all makes every property visible and removes it
	 * from the hidden and author-data sets; clearing empties the visible set only, leaving the
	 * hidden and author-data sets unchanged.
	 */
	public void setAllSelected(boolean listOption) {
		TreeItem[] items = getTree().getItems();
		IResourceTemplateModel templateModel = resourceTable.getResourceTemplateModel();
		IResourceProperty col;
		if (listOption == true) {
			// The visible set is cleared before re-adding, so it ends up holding exactly the
			// current top-level items.
			templateModel.removeAllVisible();
			for (int i = 0; i < items.length; i++) {
				col = (IResourceProperty) items[i].getData();					
				items[i].setChecked(true);
				templateModel.addVisibleProperty(col);	
				templateModel.removeHiddenProperty(col);
				templateModel.removeAuthorDataProperty(col);							
			}
		} else {
			treeViewer.setCheckedElements(new Object[] {});
			templateModel.removeAllVisible();
			for (int i = 0; i < items.length; i++) {
				col = (IResourceProperty) items[i].getData();	
			}		
		}
		refresh();
	}
	static class VisiblePropsLabelProvider extends LabelProvider {
		private final VisiblePropertiesTreeViewer viewer;

		VisiblePropsLabelProvider(VisiblePropertiesTreeViewer viewer) {
			// Store the viewer
			this.viewer = viewer;
		}

		/**
		* This method is used by the viewer to get the text(String) associated with the object.
		*/
		public String getText(Object object) {
			if (object instanceof IResourceProperty) {
				return ((IResourceProperty) object).getDisplayName();
			}
			return "";
		}
	}
	/**
	 * Only the visible set changes here; the hidden and author-data sets are left alone, unlike
	 * setAllSelected(true). This also requires a resource table to be set.
	 */
	public void checkStateChanged(CheckStateChangedEvent event) {
		IResourceProperty col = (IResourceProperty) event.getElement();		
		if (event.getChecked() == true) {
			resourceTable.getResourceTemplateModel().addVisibleProperty(col);
		} else {
			resourceTable.getResourceTemplateModel().removeVisibleProperty(col);
		}
		refresh();
		// Listeners are notified after the refresh so they see the updated tree.
		fireDataInvalidEvent();
	}
	public Vector getDataInvalidListeners() {
		return listeners;
	}

	/**
	 * Add a data invalid listener to this viewer.
	 */
	public void addDataInvalidListener(IDataInvalidListener listener) {
		// Duplicates are not filtered, so a listener added twice is notified twice per event.
		listeners.add(listener);
	}

	/**
	 * Remove the specified data invalid listener that has been added to this viewer
	 * via the addDataInvalidListener() method.
	 */
	public void removeDataInvalidListener(IDataInvalidListener listener) {
		listeners.remove(listener);
	}
	public void fireDataInvalidEvent() {
		// A new event is created for each listener, so one listener changing its event cannot
		// affect the others.
		for (int i = 0; i < listeners.size(); i++) {
			IDataInvalidListener listener = (IDataInvalidListener) listeners.get(i);
			if (listener != null) {
				DataInvalidEvent dataInvalidEvent = new DataInvalidEvent();
				dataInvalidEvent.widget = getControl();
				listener.handleInvalidData(dataInvalidEvent);
			}
		}
	}
	public void setResourceTable(IResourceTable table) {
		resourceTable = table;
	}
}
