/*
 * Stand-in for the vendor IDE's visual page wizards (com.ibm.etools.webtools.wizards.visualpage):
 * the event that the data shown in a page changed, from the control it changed in.
 */
package com.ibm.etools.webtools.wizards.visualpage;

import org.eclipse.swt.widgets.Widget;

public class DataInvalidEvent {

	/** The control whose data changed. */
	public Widget widget;

	public DataInvalidEvent() {
	}
}
