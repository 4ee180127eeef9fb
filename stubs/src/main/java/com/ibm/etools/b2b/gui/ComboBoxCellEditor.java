/*
 * Stand-in for the vendor IDE's ComboBoxCellEditor (com.ibm.etools.b2b.gui).
 */
package com.ibm.etools.b2b.gui;

public class ComboBoxCellEditor extends org.eclipse.jface.viewers.ComboBoxCellEditor {
}
