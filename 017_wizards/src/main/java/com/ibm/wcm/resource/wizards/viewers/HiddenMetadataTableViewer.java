package com.ibm.wcm.resource.wizards.viewers;

import com.ibm.wcm.resource.wizards.model.AssociationProperty;
import com.ibm.wcm.resource.wizards.model.IResourceColumn;
import com.ibm.wcm.resource.wizards.model.IResourceProperty;
import com.ibm.wcm.resource.wizards.model.IResourceTable;
import com.ibm.wcm.resource.wizards.plugin.WCMPlugin;
import com.ibm.wcm.resource.wizards.template.NewTemplateHiddenMetadataPage;

import java.util.ArrayList;
import java.util.ResourceBundle;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckboxCellEditor;
import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.jface.viewers.ICellEditorListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/*****************************************************************************
 * This class is a table viewer that allows marking properties as metadata
 * or hidden.
 *****************************************************************************/
public class HiddenMetadataTableViewer extends TableViewer 
{
	// the message resource bundle       
	private final ResourceBundle messages =
		WCMPlugin.getDefault().getDescriptor().getResourceBundle();	

	// initialize columns
	Table table;
	/**
	 * Column order matters: the label provider and the editors array both assume index 0 is the
	 * name, then metadata, then hidden.
	 */
	TableColumn availPropsColumn;
	/**
	 * The metadata header is given to the middle column, matching the metadata image drawn at
	 * index 1.
	 */
	TableColumn hiddenColumn;
	/**
	 * The hidden header is given to the last column, matching the hidden image drawn at index 2.
	 */
	TableColumn metadataColumn;
	
	// the checkbox editors
	OutputCheckboxCellEditor cbEditor1;
	/**
	 * Index 1 of the editors array maps to "metadata" and index 2 to "hidden".
	 */
	OutputCheckboxCellEditor cbEditor2;	
	
	// the resource table
	private IResourceTable resourceTable;
	/**
	 * Holds the resource table too, so setModifierInput must be called before edits are applied.
	 */
	private AvailPropsElementModifier modifier;

	/*************************************************************************
	 * Constructor to instantiate the widget and labelproviders
	 *************************************************************************/
	public HiddenMetadataTableViewer(Composite parent) {

		// SINGLE allows only one row to be selected at a time.
		super(new Table(parent, SWT.SINGLE | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.FULL_SELECTION));

		// get the table
		table = this.getTable();

		// show the lines and the header
		table.setLinesVisible(true);
		table.setHeaderVisible(true);

		// add the columns and set their names
		availPropsColumn = new TableColumn(table, SWT.LEFT);
		// These widths are replaced by the TableLayout below, which sets 325, 150 and 125 pixels.
		availPropsColumn.setWidth(50);
		availPropsColumn.setText(messages.getString("AVAIL_PROPS_COL"));
		
		hiddenColumn = new TableColumn(table, SWT.CENTER);
		hiddenColumn.setWidth(35);
		hiddenColumn.setText(messages.getString("METADATA_PROPS_COL"));
		
		metadataColumn = new TableColumn(table, SWT.CENTER);
		metadataColumn.setWidth(35);
		metadataColumn.setText(messages.getString("HIDDEN_DATA_PROPS_COL"));

		// create the layout data
		TableLayout tableLayoutVar = new TableLayout();

		// write the new layout with the added columns
		tableLayoutVar.addColumnData(new ColumnPixelData(325, true));
		// Pixel widths total 600; a table narrower than that scrolls horizontally.
		tableLayoutVar.addColumnData(new ColumnPixelData(150, true));
		tableLayoutVar.addColumnData(new ColumnPixelData(125, true));
		table.setLayout(tableLayoutVar);

		GridData griddata = new GridData(GridData.FILL_BOTH);
		griddata.widthHint = 50;
		// The 50x50 hints let the table shrink in a crowded page; FILL_BOTH expands it otherwise.
		griddata.heightHint = 50;
		table.setLayoutData(griddata);

		// create column properties, cell editors and cellmodifier constants
		String[] columnProperties =
			{ "string", "metadata", "hidden" };
			
		// add the above constants to the viewer	
		this.setColumnProperties(columnProperties);
	
		// initialize the two editors and add listeners
		cbEditor1 = new OutputCheckboxCellEditor(this, parent);
		// The listener refreshes the viewer after an edit so the checkbox images show the new
		// state.
		cbEditor1.addListener(cellEditorListener1);
		
		cbEditor2 = new OutputCheckboxCellEditor(this, parent);
		cbEditor2.addListener(cellEditorListener2);

		// The name column has no editor; only the two checkbox columns can be edited.
		CellEditor[] editors = { null, cbEditor1, cbEditor2 };			

		this.setCellEditors(editors);

		// add the modifier for editing the data or checkbox
		modifier = new AvailPropsElementModifier();
		this.setCellModifier(modifier);
			
		// create the content and label providers
		AvailPropsContentProvider provider = new AvailPropsContentProvider(this);	
		this.setContentProvider(provider);
		this.setLabelProvider(new AvailPropsLabelProvider(this));
			
		// No input exists yet, so this refresh draws nothing.
		this.refresh();
	}
	
	/**
	 * This sets the table for labels and the modifier only; setInput must be called separately to
	 * fill rows.
	 */
	public void setModifierInput(IResourceTable resourceTable)
	{
	    this.resourceTable = resourceTable;
	    // The image lookups read this same table, so both must be kept in step.
	    modifier.setResourceTable(resourceTable);
	}
 
	private ICellEditorListener cellEditorListener1 = 
		new ICellEditorListener()
		{
            public void editorValueChanged(boolean oldValidState,
                                           boolean newValidState) {}

            public void cancelEditor()
            {                
            }

            public void applyEditorValue()
            {
                // Refresh redraws the metadata and hidden images from the model after a change is
                // applied.
                HiddenMetadataTableViewer.this.refresh();
            }
		};
		
	private ICellEditorListener cellEditorListener2 = 
		new ICellEditorListener()
		{
            public void editorValueChanged(boolean oldValidState,
                                           boolean newValidState) {}

            public void cancelEditor()
            {
            }

            public void applyEditorValue()
            {
                HiddenMetadataTableViewer.this.refresh();
            }
		};
	
	/*************************************************************************
	 * Content provider listing the properties of a resource table that are
	 * not visible, plus the available metadata columns
	 *************************************************************************/
	class AvailPropsContentProvider implements IStructuredContentProvider {

		/**
		 * Not read within this provider.
		 */
		protected IResourceProperty fChangedElement;
		private TableViewer fViewer;
		
		public AvailPropsContentProvider(TableViewer viewer) {
			this.fViewer = viewer;
		}

		/*********************************************************************
		 * not needed
		 *********************************************************************/
		public void dispose() {}

		/*********************************************************************
		 * based on the passed object, returns a list of elements
		 *********************************************************************/
		public Object[] getElements(Object obj) {

			// Returned for any input that is not an IResourceTable, including null.
			Object[] ret = new Object[0];

			// if a resource table
			if (obj instanceof IResourceTable) {

				// get a cast table
				IResourceTable table = (IResourceTable) obj;

				// new list to store all elements
				ArrayList list = new ArrayList();

				// Only resource columns not already visible in the template are listed.
				IResourceColumn[] columns = table.getResourceColumns();
				for (int i = 0; i < columns.length; i++) {
					// The template model is fetched again for each element rather than held in a
					// local.
					if (!table.getResourceTemplateModel().isVisibleProperty(columns[i]))
						list.add(columns[i]);	
				}

				// Association properties are always excluded, visible or not.
				IResourceProperty[] joins = table.getJoinedProperties();
				for (int i = 0; i < joins.length; i++) {
					if (!table.getResourceTemplateModel().isVisibleProperty(joins[i]) && !(joins[i] instanceof AssociationProperty))
						list.add(joins[i]);	
				}

				// Metadata columns are added without a visibility filter.
				IResourceProperty[] wpcpMetadata = table.getResourceTemplateModel().getAvailableWPCPMetadataColumns();

				for (int i = 0; i < wpcpMetadata.length; i++) {			
					list.add(wpcpMetadata[i]);
				}	

				// Row order is resource columns, then joined properties, then metadata columns.
				return (list.toArray());
			} 

			return ret;
		}

		/*********************************************************************
		 * when the input is changed, refresh
		 *********************************************************************/
		public void inputChanged(Viewer viewer, Object oldObj, Object newObj) {
			// A null input leaves the rows as they are.
			if (newObj != null)
				viewer.refresh();
		}
	}

	/*************************************************************************
	 * Label provider showing the property name and the metadata and hidden
	 * state images
	 *************************************************************************/
	static class AvailPropsLabelProvider extends LabelProvider implements ITableLabelProvider {

        private final HiddenMetadataTableViewer viewer;
        

        AvailPropsLabelProvider(HiddenMetadataTableViewer viewer) {
            this.viewer = viewer;
        }

		/*********************************************************************
		 * Returns the metadata or hidden image for the checkbox columns
		 *********************************************************************/
		public Image getColumnImage(Object element, int columnIndex) {

			// Before setModifierInput is called, no images are drawn.
			if (viewer.resourceTable != null && element != null && element instanceof IResourceProperty) {
				if (columnIndex == 1) {
					// The boolean from the model selects which image to use for the row.
					return (NewTemplateHiddenMetadataPage.getMetadataImage(viewer.resourceTable.getResourceTemplateModel().isAuthorDataProperty((IResourceProperty) element)));
				} else if (columnIndex == 2) {
					return (NewTemplateHiddenMetadataPage.getHiddenImage(viewer.resourceTable.getResourceTemplateModel().isHiddenProperty((IResourceProperty) element)));
				}			
			}
			return null;
		}

		/*********************************************************************
		 * If the first column is being accessed, return the display name
		 * otherwise, return an empty string
		 *********************************************************************/
		public String getColumnText(Object element, int columnIndex) {

			// if resource property return its display name
			if (element != null && columnIndex == 0
				&& element instanceof IResourceProperty) {
				// Only column 0 has text; the other columns are shown with images only.
				return ((IResourceProperty) element).getDisplayName();
			} else {
				return "";
			}
		}
	}
	
	/**
	 * Checkbox cell editor that activates and then deactivates at once, so a click applies the
	 * toggle without leaving an editor open.
	 */
	static class OutputCheckboxCellEditor extends CheckboxCellEditor {
		
        private final HiddenMetadataTableViewer viewer;
        
        
		/**
		 * super.activate toggles the value; deactivating straight after commits it, which fires
		 * applyEditorValue and the refresh.
		 */
		public void activate() {
			
			
			super.activate();
			this.deactivate();					
		}
		
		public OutputCheckboxCellEditor(HiddenMetadataTableViewer viewer2, Composite parent) {
			super(parent);
            // Stored but not read by this editor.
            this.viewer = viewer2;
		}
	}
}
