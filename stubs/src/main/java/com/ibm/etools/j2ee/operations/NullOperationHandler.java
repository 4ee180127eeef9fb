/*
 * Stand-in for the vendor IDE's J2EE operations (com.ibm.etools.j2ee.operations): the handler of
 * an operation that runs without asking the user; it always goes on.
 */
package com.ibm.etools.j2ee.operations;

public class NullOperationHandler implements IOperationHandler {

	public boolean canContinue(String message) {
		return true;
	}
}
