/*
 * Stand-in for the vendor IDE's IOperationHandler (com.ibm.etools.j2ee.operations).
 */
package com.ibm.etools.j2ee.operations;

public interface IOperationHandler {
}
