/*
 * Stand-in for the vendor IDE's visual page wizards (com.ibm.etools.webtools.wizards.visualpage):
 * a listener told when the data shown in a page changed, so it can redo its preview.
 */
package com.ibm.etools.webtools.wizards.visualpage;

public interface IDataInvalidListener {

	void handleInvalidData(DataInvalidEvent event);
}
