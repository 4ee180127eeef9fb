package com.ibm.wcm.resource.wizards.viewers;

import com.ibm.etools.sqlmodel.providers.ProvidersPlugin;
import com.ibm.wcm.resource.wizards.model.IResourceColumn;
import com.ibm.wcm.resource.wizards.model.IResourceTable;
import com.ibm.wcm.resource.wizards.plugin.WCMPlugin;
import com.ibm.wcm.resource.wizards.provider.ColumnTableTreeContentProvider;

import java.io.File;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;

/**
 * Tree viewer listing resource tables and their columns, with type-specific icons and labels.
 */
public class ColumnTableTreeViewer extends TreeViewer {

	// the tree
	Tree tree = this.getTree();

	/*************************************************************************
	 * Constructor that creates a tree within the passed composite
	 *************************************************************************/
	public ColumnTableTreeViewer(Composite parent) {

		// MULTI lets several tables or columns be selected together.
		super(new Tree(parent, SWT.MULTI | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL));
	
		// create the layout data
		GridData treeGridData = new GridData(GridData.FILL_BOTH);
		// Size hints only; FILL_BOTH lets the tree grow beyond them.
		treeGridData.widthHint = 140;
		treeGridData.heightHint = 50;
		// tree is a field initializer, which runs after super returns, so the Tree is already
		// available here.
		tree.setLayoutData(treeGridData);

		// set the label provider and content provider
		this.setLabelProvider(new ColumnTableTreeLabelProvider(this));
		// No input is set here; the tree stays empty until the caller sets it.
		this.setContentProvider(new ColumnTableTreeContentProvider());
	}	

	/***********************************************************************************************
	 * LabelProvider that shows database columns and database tables
	 **********************************************************************************************/
	static class ColumnTableTreeLabelProvider extends LabelProvider {
		
        /**
         * Stored but not read by this provider.
         */
        private final ColumnTableTreeViewer viewer;
        

        ColumnTableTreeLabelProvider(ColumnTableTreeViewer viewer) {
            this.viewer = viewer;
        }

		/*************************************************************************
		 * Sets images for tables and columns
		 *************************************************************************/
		public Image getImage(Object element) {

			// if a database table, return the table image
			if ((element instanceof IResourceTable)) {
				
				// if resource table, determine if it is a primary table or not
				IResourceTable resourceTable = (IResourceTable)element;
				
				// if primary, display desired icon
				if (resourceTable.isPrimaryTable()) {

					// get the image and return it
					String gifFile = "primary_table.gif";
					// Primary tables take their icon from this plugin; other tables and columns
					// use sqlmodel provider icons.
					return WCMPlugin.getDefault().getImage(gifFile);

				// other tables
				} else {

					// get the image and return it
					String gifFile = "rdbschema" + File.separator + "static" + File.separator + "RDBTable";
					// The key is built with File.separator to match how the provider plugin's
					// images are found.
					return ProvidersPlugin.instance().getImage(gifFile);
				}
			}

			// if column, return column image
			if (element instanceof IResourceColumn) {

				// get the image and return it
				String gifFile = "rdbschema"  + File.separator + "static" + File.separator + "RDBColumn";
				// The same icon is used for every column, key or not.
				return ProvidersPlugin.instance().getImage(gifFile);
			}
			
			// if not a column defined above, return null
			return null;
		}

		/*************************************************************************
		 * Sets names for tables and columns
		 *************************************************************************/
		public String getText(Object object) {

			// if database table, return table name
			if ((object instanceof IResourceTable)) {
				// Tables are labelled by display name, not by SQL name.
				return ((IResourceTable) object).getDisplayName();
			}

			// if database column, return the column name and its type
			if (object instanceof IResourceColumn) {
				// Always unqualified here, unlike AvailUserPrefColumnsViewer, which has a toggle.
				return ((IResourceColumn) object).getName(false, false)
					 + " (" + ((IResourceColumn) object).getSQLTypeString() + ")";
			}
			
			// if not a column defined above, return an empty string
			return "";
		}
	}
}
