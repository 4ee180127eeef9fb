/*
 * Describes a join from an originating resource table to a target table as an integer type code
 * plus a list of column-pair conditions. Conditions are added and removed by column pair, or all
 * at once for one column, and each of those methods returns a boolean. A join reads itself from a
 * DOM element with the resource model at hand, and writes itself under a parent node.
 */
package com.ibm.wcm.resource.wizards.model;

import org.eclipse.core.runtime.IStatus;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public interface IJoin {

    // element name

    public static final String JOIN_NODE = "Join";

    // attribute names

    public static final String ORIGINATING_TABLE_ATTR = "originatingTable";
    public static final String TARGET_TABLE_ATTR = "targetTable";
    public static final String TYPE_ATTR = "type";

    // types of join

    public static final int INNER = 1;
    /**
     * The type codes are 1 and 3, not consecutive, and INNER_STRING and LEFT_OUTER_STRING are
     * their text forms; getJoinTypeString returns a String beside the int from getJoinType.
     */
    public static final int LEFT_OUTER = 3;
    public static final String LEFT_OUTER_STRING = "LEFT OUTER";
    public static final String INNER_STRING = "INNER";

    public int getJoinType();

    public String getJoinTypeString();

    public void setJoinType(int joinType);

    public IJoinCondition[] getJoinConditions();

    public IResourceTable getOriginatingTable();

    public IResourceTable getTargetTable();

    public boolean addJoinCondition(IResourceColumn originatingColumn, IResourceColumn destinationColumn);

    public boolean removeJoinCondition(IResourceColumn originatingColumn, IResourceColumn destinationColumn);

    public boolean removeJoinConditions(IResourceColumn col);

    public boolean isAlreadyJoinedOn(IResourceColumn column);

    public boolean isXToOne();

    public IResourceProperty[] getResultingResourceProperties();

    /**
     * Unlike generateContentsToDOM, reading needs the IResourceModel as well as the element.
     */
    public IStatus initializeFromDOM(Element root, IResourceModel model);

    public Node generateContentsToDOM(Node root);

}
