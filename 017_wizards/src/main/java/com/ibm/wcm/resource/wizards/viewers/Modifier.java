package com.ibm.wcm.resource.wizards.viewers;

import com.ibm.wcm.resource.wizards.model.IResourceColumn;
import com.ibm.wcm.resource.wizards.model.IResourceTable;

import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Widget;

/**
 * This modifier can be registered with a CellEditor, and is used to trigger the editor when a Cell 
 * is clicked when a Table is in Edit mode.  
 * 
 */
public class Modifier implements ICellModifier {

    private final static String copyright = "Licensed Materials - Property of Sample Vendor\n"
                                            + "\n5724-B88\n"
                                            + "\n\u00a9 Copyright Sample Vendor  2001, 2002";

    protected Object currentData, currentProperty, currentValue;
    protected TableItem currentTableItem;

    /**
     * @param element       TableItem selected
     * @param property      Property of current TableItem, and table. 
     * @return boolean      Returns true for all tableitems and properties. 
     * @see org.eclipse.jface.viewers.ICellModifier#canModify(java.lang.Object, java.lang.String)
     */
    public boolean canModify(Object element, String property) {
        return true;
    }

    /**
     * @param Object element     TableItem selected
     * @param String property    Property of current table
     * @return Object            Returns the target of the table item. 
     * @see org.eclipse.jface.viewers.ICellModifier#getValue(java.lang.Object, java.lang.String)
     */
    public Object getValue(Object target, String property) {
        return target;
    }

    /**
     * Stores the current value, data and property of the current Table item.  Executes the task of 
     * updating the display name of the edited table or column with the new value. 
     * 
     * @param Object element     TableItem selected
     * @param String property    Property of current table
     * @param Object value       Associated value of the current table item
     */
    public void modify(Object element, String property, Object value) {
        TableItem tableItem = (TableItem) element;

        Object data = ((Widget) tableItem).getData();

        //Keep track of global values to be able to use them in the async code.
        currentData = data;
        currentProperty = property;
        currentValue = value;
        currentTableItem = tableItem;

        // This compares references, not contents, so an equal but distinct value object still
        // triggers the update.
        if (value != data) {
            Display.getCurrent().asyncExec(new Runnable() {
                public void run() {
                    // Tables and columns are told apart by type; for a column the owning table is
                    // notified, so listeners always see the change through a table.
                    if (currentData instanceof IResourceTable) {
                        // Only the "Alias" property is applied; other properties are accepted by
                        // canModify but ignored here.
                        if ("Alias".equalsIgnoreCase(currentProperty.toString())) {
                            ((IResourceTable) currentData).setDisplayName(currentValue.toString());
                            ((IResourceTable) currentData).notify(null);
                        }
                    } else
                        if (currentData instanceof IResourceColumn) {
                            if ("Alias".equalsIgnoreCase(currentProperty.toString())) {
                                ((IResourceColumn) currentData).setDisplayName(currentValue.toString());
                                ((IResourceColumn) currentData).getOwningTable().notify(null);
                            }
                        }
                }
            });
        }
    }
}
