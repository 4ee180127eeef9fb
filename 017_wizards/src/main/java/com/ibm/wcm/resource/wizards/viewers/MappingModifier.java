package com.ibm.wcm.resource.wizards.viewers;

import com.ibm.wcm.resource.wizards.model.OrderedHashtable;

import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Widget;

/**
 * This modifier can be registered with a CellEditor, and is used to trigger the editor when a Cell 
 * is clicked when a Table is in Edit mode.  
 * 
 */
public class MappingModifier implements ICellModifier {

    private final static String copyright = "Licensed Materials - Property of Sample Vendor\n"
                                            + "\n5724-B88\n"
                                            + "\n\u00a9 Copyright Sample Vendor  2001, 2002";

    /**
     * Mappings table being edited
     */
    protected OrderedHashtable mappingsHashtable;
    /**
     * Data stored in the edited table item
     */
    protected String currentData;

    /**
     * Copy of the property of the table item and of the column
     */
    protected String currentProperty;
    /**
     * Value to put in the cell associated with the TableItem
     */
    protected String currentValue;
    /**
     * Table Item selected
     */
    protected TableItem currentTableItem;

    /**
     * @param aMappingHashtable
     */
    public void setHashtable(OrderedHashtable aMappingHashtable) {
        this.mappingsHashtable = aMappingHashtable;
    }
    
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
     * updating the portion of the cell that is clicked and then updates the mappings table with the new value. 
     * 
     * @param Object element     TableItem selected
     * @param String property    Property of current table
     * @param Object value       Associated value of the current table item
     */
    public void modify(Object element, String property, Object value) {

        TableItem tableItem = (TableItem) element;
        Object data = ((Widget) tableItem).getData();

        // Item data and the new value are cast to String, so this modifier only works with items
        // whose data is the mapping key.
        currentData = (String) data;
        currentProperty = property;
        currentValue = (String) value;
        currentTableItem = tableItem;
        // Keep track of global values to be able to use them in the async code.
        // Has to do this for Async.
        if (!((String) value).equalsIgnoreCase(currentData)) {
            // The edit is applied later on the UI thread, reading the fields rather than the
            // arguments, so a second modify call before this runs overwrites what it will apply.
            Display.getCurrent().asyncExec(new Runnable() {
                public void run() {
                    // The description branch re-keys the entry: the old key's value is moved under
                    // the new key, so an empty new description is ignored rather than creating a
                    // blank key.
                    if (currentProperty.equalsIgnoreCase(PersEditColumnMappingsViewer.DESCRIPTION)
                        && currentValue.toString().length() > 0) {
                        // Read before removing, since after remove the old value is no longer
                        // reachable by key.
                        String hashValue = (String) mappingsHashtable.get(currentData);
                        mappingsHashtable.remove(currentData);
                        // If the new description already exists as a key, its previous value is
                        // replaced by the moved one and the table then holds one entry fewer.
                        mappingsHashtable.put(currentValue, hashValue);

                        // update the table item and the data stored in the Table Item
                        currentTableItem.setText(0, currentValue.toString());
                        ((Widget) currentTableItem).setData(currentValue.toString());
                    }

                    // The value branch keeps the same key; removing first and then putting places
                    // the entry again under that key.
                    if (currentProperty.equalsIgnoreCase(PersEditColumnMappingsViewer.VALUE)) {
                        mappingsHashtable.remove(currentData);
                        mappingsHashtable.put(currentData, currentValue);
                        currentTableItem.setText(1, currentValue.toString());
                    }
                }
            });
        }
    }
}
