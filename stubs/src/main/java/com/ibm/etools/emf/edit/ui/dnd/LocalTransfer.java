/*
 * Stand-in for the vendor IDE's LocalTransfer (com.ibm.etools.emf.edit.ui.dnd).
 */
package com.ibm.etools.emf.edit.ui.dnd;

public class LocalTransfer {
}
