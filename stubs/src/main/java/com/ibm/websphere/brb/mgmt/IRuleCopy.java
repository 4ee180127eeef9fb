/*
 * Stand-in for the rule-bean engine's rule handle (com.ibm.websphere.brb.mgmt.IRuleCopy): a rule as
 * the engine hands it to an implementor.
 */
package com.ibm.websphere.brb.mgmt;

public interface IRuleCopy {

    /** The text the rule's author attached to the rule (for this program: the rule XML). */
    String getUserDefinedData();
}
