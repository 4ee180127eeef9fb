/*
 * Stand-in for the vendor IDE's J2EE operations (com.ibm.etools.j2ee.operations): what an
 * operation asks the user while it runs (whether to go on after a problem).
 */
package com.ibm.etools.j2ee.operations;

public interface IOperationHandler {

	/** Whether the operation goes on after the problem told in the message. */
	boolean canContinue(String message);
}
