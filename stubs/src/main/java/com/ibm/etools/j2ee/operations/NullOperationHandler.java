/*
 * Stand-in for the vendor IDE's NullOperationHandler (com.ibm.etools.j2ee.operations).
 */
package com.ibm.etools.j2ee.operations;

public class NullOperationHandler {
}
