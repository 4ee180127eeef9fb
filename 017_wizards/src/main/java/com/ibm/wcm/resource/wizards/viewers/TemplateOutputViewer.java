package com.ibm.wcm.resource.wizards.viewers;

import com.ibm.wcm.resource.wizards.codegen.schemes.TemplateOutputDescriptor;
import com.ibm.wcm.resource.wizards.model.IResourceModel;
import com.ibm.wcm.resource.wizards.model.IResourceTable;
import com.ibm.wcm.resource.wizards.plugin.WCMPlugin;
import com.ibm.wcm.resource.wizards.provider.TemplateOutputContentProvider;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.PlatformUI;

/**
 * This class is a viewer for RCP generated template output style sheets. 
 * It is extended from the TableViewer class.
 */

public class TemplateOutputViewer extends TableViewer {
	private final static String copyright = "Licensed Materials - Property of Example Corp\n\n5724-B88\n\n\u00a9 Copyright Example Corp.  2001, 2002";

	private final ResourceBundle messages = WCMPlugin.getDefault().getDescriptor().getResourceBundle();

	Table table;
	LabelProvider outputLabelProvider;

	/** generated style sheet file description column**/
	TableColumn fileDescriptionColumn;
	/** generated style sheet file name column**/
	TableColumn fileNameColumn;

	/** 
	 * Creates a new TemplateOutputViewer.
	 * Parameters:
	 * parent - the parent of the viewer's control
	 */
	public TemplateOutputViewer(Composite parent) {
		// SINGLE with FULL_SELECTION lets at most one whole row be selected at a time.
		super(new Table(parent, SWT.FULL_SELECTION | SWT.H_SCROLL | SWT.V_SCROLL | SWT.SINGLE | SWT.BORDER));

		// get the table contained in the viewer and
		// setup the default properties of the table
		table = getTable();
		table.setLinesVisible(false);
		table.setHeaderVisible(true);

		// Column order must match the indexes in getColumnText: index 0 is the description and
		// index 1 is the style sheet name.
		fileDescriptionColumn = new TableColumn(table, SWT.NONE);
		fileDescriptionColumn.setWidth(50);
		fileDescriptionColumn.setText(messages.getString("FILE_DESCRIPTION")); // $NON-NLS-1$

		fileNameColumn = new TableColumn(table, SWT.NONE);
		fileNameColumn.setWidth(50);
		fileNameColumn.setText(messages.getString("FILE_NAME")); // $NON-NLS-1$

		TableLayout layout = new TableLayout();
		// Equal weights of 50 split the table width evenly between the two columns; the
		// setWidth(50) calls above only set the starting widths before the layout resizes them.
		layout.addColumnData(new ColumnWeightData(50, true));
		layout.addColumnData(new ColumnWeightData(50, true));
		table.setLayout(layout);

		GridData data = new GridData(GridData.FILL_BOTH);

		// The size hints of 50 only set the preferred size; FILL_BOTH still lets the table grow
		// with its parent.
		data.widthHint = 50;
		data.heightHint = 50;
		table.setLayoutData(data);
		
		// Set the Editor
		CellEditor[] editors = new CellEditor[2];
		// Both cell editors are null, so neither column can be edited in place, but the array
		// length still matches the two columns.
		editors[0]= null;
		editors[1]= null;
		setCellEditors(editors);

		// set the content provider
		TemplateOutputContentProvider outputFileNameProvider = new TemplateOutputContentProvider();
		setContentProvider(outputFileNameProvider);
		
		// now set the label provider
		outputLabelProvider = new TemplateOutputLabelProvider(this);
		// The label provider must be installed before refresh(), or the initial rows would be
		// rendered without it.
		setLabelProvider(outputLabelProvider);

		// refresh the view so that it shows the initial contents
		refresh();
	}
	
	/**
	 * Set up the label provider for this viewer class.
	 */
	static class TemplateOutputLabelProvider extends LabelProvider implements ITableLabelProvider {
		private final TemplateOutputViewer viewer;
		private final Map images = new HashMap();
		TemplateOutputLabelProvider(TemplateOutputViewer viewer) {
			this.viewer = viewer;
		}
	
		/**
		 * Unknown elements or column indexes outside 0..1 yield an empty string instead of null.
		 */
		public String getColumnText(Object object, int columnIndex) {
			if (object instanceof TemplateOutputDescriptor) {
				switch (columnIndex) {
					case 0 :
						return ((TemplateOutputDescriptor) object).getFileDescription();
					case 1 :
						return ((TemplateOutputDescriptor) object).getStyleSheetName();
				}
			}
			return "";
		}
		public Image getColumnImage(Object object, int columnIndex) {
			// Use the style sheet file name to get the editor image
			if (columnIndex == 1 && object instanceof TemplateOutputDescriptor) {
				// An empty style sheet name has no editor icon to look up, so no image is shown;
				// the name is passed to the editor registry as a file name so the icon matches the
				// editor for that file type.
				if (!"".equals(((TemplateOutputDescriptor) object).getStyleSheetName())) {
					ImageDescriptor descriptor = PlatformUI
						.getWorkbench()
						.getEditorRegistry()
						.getImageDescriptor(
							((TemplateOutputDescriptor) object).getStyleSheetName());
					Image image = (Image) images.get(descriptor);
					if (image == null) {
						image = descriptor.createImage();
						images.put(descriptor, image);
					}
					return image;
				} else
					return null;
			}
			return null;				

		}

		public void dispose() {
			for (Iterator i = images.values().iterator(); i.hasNext();) {
				((Image) i.next()).dispose();
			}
			images.clear();
			super.dispose();
		}

	}
	
	/**
	 * Purpose:
	 * This utility method is used to update the ResourceModel object associated
	 * with this viewer.
	 *
	 * Parameters:
	 * model - the resource model object
	 * 
	 * Returns:
     * none
	 */
	public void setResourceModel(IResourceModel model) {
		// Updates are dropped if the content provider is not a TemplateOutputContentProvider; the
		// viewer is not refreshed here.
		if (getContentProvider() != null	&& getContentProvider() instanceof TemplateOutputContentProvider) {
			((TemplateOutputContentProvider) getContentProvider()).setResourceModel(model);
		}
	}
	
	/**
	 * Purpose:
	 * This utility method is used to update the resource table object associated
	 * with this viewer.
	 *
	 * Parameters:
	 * table - the resource table object
	 * 
	 * Returns:
     * none
	 */
	public void setResourceTable(IResourceTable table) {
		if (getContentProvider() != null	&& getContentProvider() instanceof TemplateOutputContentProvider) {
			((TemplateOutputContentProvider) getContentProvider()).setResourceTable(table);
		}
	}

} // end class
