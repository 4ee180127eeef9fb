/*
 * Stand-in for the content-manager server's workflow access beans (com.ibm.mm.beans.wcm): the key
 * of a worklist handler (there is one, the worklist of the request's user).
 */
package com.ibm.mm.beans.wcm;

public class WorklistHandlerKey implements java.io.Serializable {
}
