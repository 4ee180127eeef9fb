package com.ibm.wcm.resource.wizards.viewers;

import com.ibm.etools.webtools.wizards.visualpage.DataInvalidEvent;
import com.ibm.etools.webtools.wizards.visualpage.IDataInvalidListener;
import com.ibm.wcm.resource.wizards.model.IResourceColumn;
import com.ibm.wcm.resource.wizards.model.IResourceProperty;
import com.ibm.wcm.resource.wizards.model.IResourceTable;
import com.ibm.wcm.resource.wizards.model.template.IResourceTemplateModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/*****************************************************************************
 * This class is a table viewer that allows the selecting of columns that
 * appear in the summary table.
 *****************************************************************************/
public class AvailPropsTableViewer extends TreeViewer implements ICheckStateListener {

	// the tree and treeviewer
	private Tree tree;
	/**
	 * A second viewer wrapping the same Tree; only it carries the check-state listener, so
	 * checkbox clicks reach checkStateChanged through this viewer while content and labels come
	 * from this TreeViewer.
	 */
	protected CheckboxTreeViewer treeViewer = null;
	
	private IResourceTable resourceTable;

	// vector of listeners
	private Vector listeners = new Vector(5);

	/*************************************************************************
	 * Constructor to instantiate the widget and labelproviders
	 *************************************************************************/
	public AvailPropsTableViewer(Composite parent) {

		// SWT.CHECK gives every tree item a checkbox; setAllSelected and the CheckboxTreeViewer
		// both depend on it.
		super(new Tree(parent, SWT.CHECK | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL));

		// get the tree
		tree = this.getTree();

		// create the layout data
		GridData griddata = new GridData(GridData.FILL_BOTH);
		// Preferred width only; FILL_BOTH still lets the tree grow with its parent.
		griddata.widthHint = 180;
		tree.setLayoutData(griddata);

		// Must come after the Tree exists and before any user interaction, or check events would
		// not be reported.
		treeViewer = new CheckboxTreeViewer(tree);
		treeViewer.addCheckStateListener(this);

		// No input is set here, so refresh shows nothing until setInput is called with a resource
		// table.
		this.setContentProvider(new AvailPropsContentProvider());
		this.setLabelProvider(new AvailPropsLabelProvider(this));
		this.refresh();
	}

	/*************************************************************************
	 * Sets the resource table that is being used
	 *************************************************************************/
	public void setResourceTable(IResourceTable rt) {
		// Must be set before setAllSelected or checkStateChanged runs; both dereference it without
		// a null check.
		resourceTable = rt;
	}

	/*************************************************************************
	 * Set the state of the checkboxes based in input "b" and perform side
	 * effects
	 *************************************************************************/
	public void setAllSelected(boolean b) {

		// used for iterating through all of the checkboxes
		TreeItem[] ti = this.getTree().getItems();
		// Only top-level items are visited below, so their data must be IResourceProperty or the
		// cast throws ClassCastException.
		IResourceProperty rp;
		
		// get the template model
		IResourceTemplateModel model = resourceTable.getResourceTemplateModel();

		// if all props are selected (b == "select button", as opposed to de-select)
		if (b) {
			
			// remove all properties from the summary
			model.removeAllSummary();

			// iterate through all tree items
			for (int i = 0; i < ti.length; i++) {
				
				// get the resource property from the item
				rp = (IResourceProperty)ti[i].getData();
				
				// check the box
				ti[i].setChecked(true);
				
				// add to the summary
				model.addSummaryProperty(rp);
			}

		// deselect all
		} else {
			
			// set all elements as not checked and remove all from summary
			treeViewer.setCheckedElements(new Object[0]);
			// The summary is cleared after unchecking, so the model and the boxes end up empty
			// together.
			model.removeAllSummary();
			
			// iterate through all tree items
			for (int i = 0; i < ti.length; i++) {
				// The value read here is not used; the loop has no effect on the model.
				rp = (IResourceProperty)ti[i].getData();
				
			}
		}

		// refresh to update the checkboxes
		this.refresh();
	}

	/*************************************************************************
	 * Method accessed when the check status of a box is changed.
	 * Causes a side-effect of adding property to summary
	 *************************************************************************/
	public void checkStateChanged(CheckStateChangedEvent event) {

		// see if the event involves a properties element
		if (event.getElement() instanceof IResourceProperty) {

			// if adding to the summary, add to model
			if (event.getChecked()) {
				// Checking a property appends it to the summary; whether a repeat check adds a
				// duplicate depends on the model.
				resourceTable.getResourceTemplateModel().addSummaryProperty(
					(IResourceProperty) event.getElement());
			
			// else remove the property
			} else {
				// Non-property elements such as tables skip the model update but still trigger the
				// refresh and event below.
				resourceTable.getResourceTemplateModel().removeSummaryProperty(
					(IResourceProperty) event.getElement());
			}
		}

		// refresh and fire a datainvalid event
		this.refresh();
		// Always fired, even when the element was not a property, so listeners revalidate after
		// every check change.
		this.fireDataInvalidEvent();
	}

	// ******************** METHODS TO MANAGE DATA INVALID LISTENERS
	// ************************//

	public Vector getDataInvalidListeners() {
		// Returns the live Vector, so callers that change it change the registered listeners
		// directly.
		return listeners;
	}

	/**
	 * No duplicate check; a listener added twice is notified twice per event.
	 */
	public void addDataInvalidListener(IDataInvalidListener listener) {
		listeners.add(listener);
	}

	/**
	 * Removes only the first matching registration.
	 */
	public void removeDataInvalidListener(IDataInvalidListener listener) {
		listeners.remove(listener);
	}

	/**
	 * A new event is built for each listener, so one listener changing it cannot affect the next.
	 */
	public void fireDataInvalidEvent() {

		// iterate through all of the listeners
		for (int i = 0; i < listeners.size(); i++) {

			// get the listener
			IDataInvalidListener listener =
				(IDataInvalidListener) listeners.get(i);

			// if listener exists, fire the event
			if (listener != null) {
				DataInvalidEvent de = new DataInvalidEvent();
				de.widget = this.getControl();
				listener.handleInvalidData(de);
			}
		}
	}

	/*************************************************************************
	 * Label provider that shows the display name of each property
	 *************************************************************************/
	static class AvailPropsLabelProvider extends LabelProvider {

        /**
         * Held but not read by this provider.
         */
        private final AvailPropsTableViewer viewer;
        
        
        AvailPropsLabelProvider(AvailPropsTableViewer viewer) {
            this.viewer = viewer;
        }

		/*************************************************************************
		 * Returns the display name of a resource property
		 *************************************************************************/
		public String getText(Object object) {

			// if resource property return its display name
			if (object instanceof IResourceProperty) {
				return ((IResourceProperty) object).getDisplayName();
				
			// else return an empty string
			} else {
				// Tables and other non-property elements show with no label.
				return "";
			}
		}
	}
    
    /**
     * Roots come from a List input; an IResourceTable root expands to its domain columns minus
     * those already used as resource columns.
     */
    class AvailPropsContentProvider implements ITreeContentProvider {
    
        public void dispose() {
        }
    
        public Object[] getElements(Object obj){
        	// Any non-List input, including null, yields an empty tree.
        	if (obj instanceof List)
            	return ((List) obj).toArray();
            return new Object[0];
        }
    
        public void inputChanged(Viewer viewer, Object oldObj, Object newObj){
            if (newObj != null)
                viewer.refresh();
        }
        
        /**
         * Only columns report a parent, their owning table; everything else is treated as a root.
         */
        public Object getParent(Object obj){
        	if (obj instanceof IResourceColumn) {
        		IResourceTable table = ((IResourceColumn) obj).getOwningTable();
        		return table;
        	}
            return null;
        }
        
        /**
         * Tables always show an expand marker, even when getChildren would return nothing for
         * them.
         */
        public boolean hasChildren(Object element){
        	return (element instanceof IResourceTable);
        }
        
        public Object[] getChildren(Object parentElement){
        	ArrayList visibleChildren = new ArrayList();
        	// The null test is redundant with instanceof, which is already false for null.
        	if (parentElement != null && parentElement instanceof IResourceTable) {
        		IResourceTable table = (IResourceTable)parentElement;
        		IResourceColumn[] domainColumns = table.getDomainColumns();
        		IResourceColumn[] resourceColumns = table.getResourceColumns();
        		// contains uses equals on IResourceColumn, so removal depends on how columns
        		// define equality.
        		List resourceColumnsList = Arrays.asList(resourceColumns);
        		for (int i=0; i<domainColumns.length; i++) {
        			if (!resourceColumnsList.contains(domainColumns[i])) {
        				visibleChildren.add(domainColumns[i]);
        			}
        		}
        	}
        	// Returns an empty array, never null, for non-table parents.
        	return visibleChildren.toArray();
        }
    
    }
}
