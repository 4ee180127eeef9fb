/*
 * Stand-in for the portal server's content-organizer command (com.ibm.wps.pco.commands): the
 * command a publish adapter runs at the end of a publish so the portal takes up the resources
 * the adapter recorded in the WPSPCO tables. The portal server is not rebuilt; here the command
 * has no portal to tell, so executing it does nothing.
 */
package com.ibm.wps.pco.commands;

public class UpdateResourceCmd {

	public void execute() throws Exception {
	}
}
