/*
 * Stand-in for the vendor IDE's FilteredFileSelectionDialog (com.ibm.etools.j2ee.common.dialogs).
 */
package com.ibm.etools.j2ee.common.dialogs;

public class FilteredFileSelectionDialog {
}
