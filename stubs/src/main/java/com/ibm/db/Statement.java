/*
 * Stand-in for the data-access beans of the IDE vendor (com.ibm.db): the common base of the
 * statement beans (only named by the callers).
 */
package com.ibm.db;

public abstract class Statement {
}
