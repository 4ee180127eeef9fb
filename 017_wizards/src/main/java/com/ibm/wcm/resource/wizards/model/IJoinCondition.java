/*
 * Pairs an originating column with a target column as one condition of a join, and writes itself
 * as a node under a given parent.
 */
package com.ibm.wcm.resource.wizards.model;

import org.w3c.dom.Node;

public interface IJoinCondition {

    // element name

    public static final String JOIN_CONDITION_NODE = "JoinCondition";

    // attribute names

    public static final String ORIGINATING_COLUMN_ATTR = "originatingColumn";
    public static final String TARGET_COLUMN_ATTR = "targetColumn";

    public IResourceColumn getOriginatingColumn();

    public IResourceColumn getTargetColumn();

    public Node generateContentsToDOM(Node root);

}
