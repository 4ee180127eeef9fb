/*
 * Shows generated output files as rows of a two-column, single-selection table, with a description
 * and a file name per row. Rows come from a PersOutputContentProvider. The nested label provider
 * turns each IOutputDescriptor into column text and adds a file-type icon to the name column. No
 * cell can be edited. The label provider creates and caches icon images itself, so its dispose
 * must run to release them.
 */
package com.ibm.wcm.resource.wizards.viewers;

import com.ibm.wcm.resource.wizards.codegen.schemes.IOutputDescriptor;
import com.ibm.wcm.resource.wizards.plugin.WCMPlugin;
import com.ibm.wcm.resource.wizards.provider.PersOutputContentProvider;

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

public class PersOutputViewer extends TableViewer
{
    /**
     * ResourceBundle.getString throws MissingResourceException for an absent key, so construction
     * fails if FILE_DESCRIPTION or FILE_NAME is missing from the plugin bundle.
     */
    private final ResourceBundle messages =
        WCMPlugin.getDefault().getDescriptor().getResourceBundle();

    TableColumn fileDescriptionColumn;
    TableColumn fileNameColumn;
    
    /**
     * Instance field initializers run after the super(...) call returns, so getTable() here
     * already returns the Table built in the constructor call, and the constructor body can use
     * it.
     */
    Table table = getTable();
    
    LabelProvider outputLabelProvider;
    
    public PersOutputViewer(Composite composite_)
    {
        super(new Table(composite_, SWT.SINGLE |
                                    SWT.H_SCROLL |
                                    SWT.V_SCROLL |
                                    SWT.FULL_SELECTION |
                                    SWT.BORDER));
    	table.setLinesVisible(false);
    	table.setHeaderVisible(true);
    	
    	fileDescriptionColumn = new TableColumn(table,SWT.NULL);
    	// This width only holds until the TableLayout below lays out the table and replaces it
    	// with a weighted share.
    	fileDescriptionColumn.setWidth(50);
    	fileDescriptionColumn.setText(messages.getString("FILE_DESCRIPTION"));
    	
        fileNameColumn = new TableColumn(table,SWT.NULL);
    	fileNameColumn.setWidth(50);
    	fileNameColumn.setText(messages.getString("FILE_NAME"));
    	
    	TableLayout layout = new TableLayout();
		// The two equal weights give each column half of the table's width, for example 200 pixels
		// each in a 400-pixel table; true lets the user resize the column.
		layout.addColumnData(new ColumnWeightData(50,true));
		layout.addColumnData(new ColumnWeightData(50,true));
    	table.setLayout(layout);
    
    	GridData gridData = new GridData(GridData.VERTICAL_ALIGN_FILL      |
    			GridData.HORIZONTAL_ALIGN_FILL    |
    			GridData.GRAB_HORIZONTAL          |
    			GridData.GRAB_VERTICAL);
    	// The hints set a small preferred size of 50 by 50; the grab and fill flags let the table
    	// stretch beyond it inside a GridLayout parent.
    	gridData.widthHint = 50;
    	gridData.heightHint = 50;
    	table.setLayoutData(gridData);
    	
    	
        // Both entries are null, so neither column offers an editor.
        CellEditor[] cellEditors = new CellEditor[2];
        cellEditors[0] = null;
        cellEditors[1] = null;
        setCellEditors(cellEditors);
        
        // Set the content provider
        PersOutputContentProvider outputFileNameProvider = new PersOutputContentProvider();
        setContentProvider(outputFileNameProvider);
        
        // set the label provider
        outputLabelProvider = new OutputLabelProvider(this);
        setLabelProvider(outputLabelProvider);
        
        // Called after both providers are set so that the rows are fetched and labelled straight
        // away.
        refresh();
    	
    }
    
    /**
     * Supplies per-column text and the editor-registry icon for IOutputDescriptor rows, and owns
     * every Image it creates.
     */
    static class OutputLabelProvider extends LabelProvider implements ITableLabelProvider
    {
        private final PersOutputViewer viewer;
        
        /**
         * Maps ImageDescriptor to the Image created from it; entries stay until dispose.
         */
        private final Map images = new HashMap();
        
        OutputLabelProvider(PersOutputViewer viewer_)
        {
            this.viewer = viewer_;
        }

        /**
         * Column 0 gives the file description and column 1 the file name; any other element type
         * or column index yields an empty string, never null.
         */
        public String getColumnText(Object element_, int columnIndex_)
        {
            String result = "";
                
            if (element_ instanceof IOutputDescriptor)
            {
                switch (columnIndex_)
                {
                    case 0:
                        result = ((IOutputDescriptor)element_).getFileDescription();
                        break;
                    case 1:
                        result = ((IOutputDescriptor)element_).getFileName();
                        break;
                } 
            }
            return result;
            
        }
        
        public Image getColumnImage(Object element_, int columnIndex_)
        {
            Image result = null;
      
            // Only the file-name column of a descriptor row gets an icon; every other cell returns
            // null.
            if (columnIndex_ == 1 && element_ instanceof IOutputDescriptor)
            {
                // The icon comes from the workbench editor registry and is looked up by the file
                // name. Images are created once per descriptor and disposed with this provider.
                ImageDescriptor descriptor = PlatformUI.getWorkbench().getEditorRegistry().getImageDescriptor(
                        ((IOutputDescriptor)element_).getFileName());
                result = (Image)images.get(descriptor);
                if (result == null)
                {
                    result = descriptor.createImage();
                    images.put(descriptor, result);
                }
            }        
            return result;
        }
        
        public void dispose()
        {
            // Each cached Image holds a native SWT resource that garbage collection does not free,
            // so each one is disposed explicitly here.
            for (Iterator it = images.values().iterator(); it.hasNext();)
            {
                ((Image)it.next()).dispose();
            }
            // Clearing the map drops references to the disposed images.
            images.clear();
            super.dispose();
        }
    }
}
