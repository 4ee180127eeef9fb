package com.ibm.wcm.resource.wizards.model;

import com.ibm.wcm.resource.wizards.plugin.WCMPlugin;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A join between an originating and a target table, holding an ordered list of column-pair
 * conditions. Two joins are equal when their tables are equal; the conditions and the join type
 * are not compared.
 */
public class Join implements IJoin {

    private static final String copyright =
        "Licensed Materials - Property of Sample Vendor\n" +
        "\n" +
        "5724-B88\n" +
        "\n" +
        "© Copyright Sample Vendor Ltd.  2001, 2002";

	private final ResourceBundle messages = ResourceBundle.getBundle("com.ibm.wcm.resource.wizards.model.ResourceModelStrings", Locale.getDefault());

	/*
	 * Default to a left outer join.
	 */

	protected int joinType = LEFT_OUTER;

	//
	// Originating and target tables participating in the join.

	private IResourceTable	originatingTable;
	private IResourceTable	targetTable;

	public Join (IResourceTable originatingTable, IResourceTable targetTable) {
		super();
		this.originatingTable = originatingTable;
		this.targetTable = targetTable;
	}

	/**
	 * Leaves both tables null, so nearly every other method would throw until initializeFromDOM
	 * has resolved the tables.
	 */
	public Join () {
		super();
	}
	
	/**
	 * Return the join type.
	 *
	 * @return int - the join type.
     */

	public int getJoinType() {
		return joinType;
	}
	
	/**
	 * Return the join type as a human-readable string.
	 *
     * @return String the join type.
     */
	public String getJoinTypeString() {
		// Any value other than INNER prints as "LEFT OUTER", so a type set to 2 is written to the
		// DOM as "LEFT OUTER" and is read back as LEFT_OUTER.
		return (joinType == INNER) ? "INNER" : "LEFT OUTER";
	}
	
	
	/**
	 * Set the join type.  The value is stored as given.
	 *
	 * @param type - int.  The join type.
     */

	public void setJoinType(int type) {
		// No range check is made here; see getJoinTypeString for how values other than INNER and
		// LEFT_OUTER print.
		joinType = type;
	}


	/**
	 * Set the join type from a string, either "INNER" or "LEFT OUTER" (case insensitive).
	 * A <code>null</code> string sets a left outer join; any other value leaves the
	 * join type unchanged.
	 *
	 * @param theString - String.  The join type string (case insensitive)
     */
	public void setJoinType(String theString) {
	    
	    // An unrecognised non-null string, such as "RIGHT", leaves the current type as it was. A
	    // null string falls back to left outer.
	    if (theString != null) {
			if (theString.equalsIgnoreCase("INNER")) {
				joinType = INNER;
			} else if (theString.equalsIgnoreCase("LEFT OUTER")) {
				joinType = LEFT_OUTER;
			}
	    } else {
	        
			joinType = LEFT_OUTER;
	    }
	}
	
    /**
     * Returns <code>true</code> if the target columns of the join conditions
     * cover the whole primary key of the target table.
     *
     * @return boolean.  <code>true</code> if the join returns a single row or nothing
     */
    public boolean isXToOne() {
        // Example: with target key (A, B), conditions on A and B give true; a condition on A alone
        // gives false, and so does a table with no key.
        boolean xToOne = false;
        
        Vector targetColumns = getTargetColumns();
        if (targetColumns != null) {
            
            IResourceColumn[] key = getTargetTable().getResourcePrimaryKeyColumns();
            // The size check lets the method skip containsAll when there are fewer target columns
            // than key columns. Column equality comes from IResourceColumn.equals.
            if (key != null && key.length <= targetColumns.size()) {
                
                if (key.length > 0) {
			        xToOne = targetColumns.containsAll(Arrays.asList(key));
                }
            }  
        }
        return xToOne;
    }


	/**
	 * Return the resulting resource properties for this join.
	 *
     * @return IResourceProperty[].  The join resulting resource properties.  
     */
	public IResourceProperty[] getResultingResourceProperties() {
		IResourceProperty[] resourceProperties = null;

		IResourceTable	targetTable = getTargetTable();

		/*
		 * Get the resource columns of the target table.
		 */

		IResourceColumn[] includedColumns = targetTable.getResourceColumns();
		
		// A target table with no columns, or a join with no conditions, yields an empty array
		// rather than null.
		if (includedColumns != null && includedColumns.length > 0) {
			
		    /*
			 * There must be at least one join condition.
			 */

			IJoinCondition[] jcs = getJoinConditions();
			
			if (jcs != null && jcs.length > 0) {

			    // When the join is to-one, the target table's own column array is returned as is,
			    // with no copy made, so callers share it with the table.
			    if (isXToOne()) {
			        
					/*
					 * If the cardinality from the domain to the target table is
					 * zero or one, then the resulting properties are the columns.
					 */

					resourceProperties = includedColumns;					
				} else {
				    
					/*
					 * If the cardinality from the domain to the target table is
					 * one or many, then the resulting property is explicitly
					 * multi-valued.
					 */

					if (includedColumns.length == 1) {

						/*
						 * If the target table has only one resource column,
						 * then the resulting resource property is a copy of that
						 * column that is now explicitly multi-valued.
                            */

						resourceProperties = new IResourceProperty[1];

						// Cloning keeps the multi-value flag off the table's own column; setting
						// it on the shared column would change that column everywhere it is used.
						resourceProperties[0] = (IResourceColumn)includedColumns[0].clone();
						resourceProperties[0].setMultiValue(true);
					} else {
					    
						/*
						 * If the target table has more than one resource column,
						 * then generate a single multi-valued property that
						 * represents the rows of the target table.
						 */
					    
						resourceProperties = new IResourceProperty[1];

					    /*
					     * If the nested resource style is enabled, use that, otherwise
					     * use the default association property.
					     */
					    
						if (targetTable.isNestedResourceEnabled()) {
						    // Both property kinds get a reference back to this join, so they see
						    // later changes to its conditions.
						    resourceProperties[0] = new NestedResourceProperty(targetTable, this);
						} else {
						    resourceProperties[0] = new AssociationProperty(targetTable, this);
						}

						resourceProperties[0].setMultiValue(true);
					}
                }
           	}
		}

		if (resourceProperties == null) {
		    resourceProperties = new IResourceProperty[0];
		}
		
		return resourceProperties;
	}

	/**
	 * Return the originating table.
	 *
	 * @return IResourceTable - the originating table or join.
     */

	public IResourceTable getOriginatingTable() {
		return originatingTable;
	}

	/**
	 * Return the target table.
	 *
	 * @return IResourceTable - the target table or join.
     */

	public IResourceTable getTargetTable() {
		return targetTable;
	}

	//
	// Join conditions.
	private Vector	joinConditionsVector = new Vector();

	/**
	 * Return an array of join conditions for the join.
	 *
	 * @return IJoinCondition[] - the join conditons of the join.
     */

	public IJoinCondition[] getJoinConditions() {
		// Returns a snapshot of the conditions; changing the array does not change the join.
		IJoinCondition[]	joinOnClauses = new IJoinCondition[joinConditionsVector.size()];

		joinConditionsVector.copyInto(joinOnClauses);

		return joinOnClauses;
	}

	/**
	 * Add a join condition to the join.  Ensure that the originating and target column's owning tables
	 * are as passed to the join constructor, and that neither of the columns are
	 * already participating in a join condition.
	 * 
	 * @param originatingColumn IResourceColumn.  The originating table column to add as a join condition.
	 * @param targetColumn IResourceColumn.  The target table column to add as a join condition.
	 * @return boolean - Returns <code>true</code> if the condition is added successfully or <code>false</code>.
	 * @see #getOriginatingTable
	 * @see #getTargetTable
     */

	public synchronized boolean addJoinCondition(IResourceColumn originatingColumn, IResourceColumn targetColumn){
		// Rejects a column from the wrong table, and a column already used on either side of any
		// condition. A column can therefore take part in at most one condition.
		boolean	success = false;

		// Throws NullPointerException if the tables have not been set or if a column is null.
		if ((getOriginatingTable().equals(originatingColumn.getOwningTable())) &&
			(getTargetTable().equals(targetColumn.getOwningTable())) &&
			!isAlreadyJoinedOn(originatingColumn) &&
			!isAlreadyJoinedOn(targetColumn)) {

			IJoinCondition	joinOnClause = new JoinCondition(originatingColumn, targetColumn);

			// Add the join condition.
			joinConditionsVector.add(joinOnClause);
			success = true;
		}

		return success;
	}

	/**
	 * Remove a join condition from the join.  Ensure that the originating and target column's owning tables
	 * are as passed to the join constructor.
	 * 
	 * @param originatingColumn IResourceColumn.  The originating table column to remove as a join condition.
	 * @param targetColumn IResourceColumn.  The target table column to remove as a join condition.
	 * @return boolean - Returns <code>true</code> if the condition is removed successfully or <code>false</code>.
	 * @see #getOriginatingTable
	 * @see #getTargetTable
     */
	public synchronized boolean removeJoinCondition(IResourceColumn originatingColumn, IResourceColumn targetColumn){
		boolean	success = false;

		if ((getOriginatingTable().equals(originatingColumn.getOwningTable())) &&
			(getTargetTable().equals(targetColumn.getOwningTable()))) {

			// Only the first matching condition is removed. The loop stops on success, so the
			// index shift caused by remove does not skip anything.
			for (int i = 0; !success && i < joinConditionsVector.size(); i++) {
				IJoinCondition	joinOnClause = (IJoinCondition)joinConditionsVector.elementAt(i);

				if ((originatingColumn.equals(joinOnClause.getOriginatingColumn())) &&
				    (targetColumn.equals(joinOnClause.getTargetColumn()))){
					joinConditionsVector.remove(i);
		            success = true;
				}
			}
		}

		return success;
	}


	/**
	 * Remove the first join condition of the join that involves the join column, provided the
	 * column belongs to the originating or target table.
	 * 
	 * @param joinColumn IResourceColumn.  The table column to use for removing join conditions from the join.
	 * @return boolean - Returns <code>true</code> if a condition is removed successfully.
	 * @see #getOriginatingTable
	 * @see #getTargetTable
     */

	public synchronized boolean removeJoinConditions(IResourceColumn joinColumn) {
		boolean	success = false;

		// Unlike removeJoinCondition, this accepts a column from either table, and the column may
		// match either side of a condition.
		if ((getOriginatingTable().equals(joinColumn.getOwningTable())) ||
			(getTargetTable().equals(joinColumn.getOwningTable()))) {

			for (int i = 0; !success && i < joinConditionsVector.size(); i++) {
				IJoinCondition	joinOnClause = (IJoinCondition)joinConditionsVector.elementAt(i);

				if ((joinColumn.equals(joinOnClause.getOriginatingColumn())) ||
					(joinColumn.equals(joinOnClause.getTargetColumn()))) {

					joinConditionsVector.remove(i);
					success = true;
				}
			}
		}

		return success;
	}

	/**
	 * Get a vector of the target columns participating in the join conditions.
	 * 
	 * @return Vector - a vector of the target columns in the join conditions.
     */

	protected Vector getTargetColumns() {
		// Targets are listed in condition order, and null targets are not filtered out.
		Vector	v = new Vector();

		// For each join condition, add the target column of the condition to the Vector..

		for (int i = 0; i < joinConditionsVector.size(); i++) {
			IJoinCondition	joinOnClause = (IJoinCondition)joinConditionsVector.elementAt(i);

			v.add(joinOnClause.getTargetColumn());
		}

		return v;
	}

	/**
	 * <code>true</code> if the specified column is the originating column or target column for a join described by this object, or <code>false</code> if that is not the case.
	 * @param column IResourceColumn.  The table column to test to see if it is used by the join.
	 * @return boolean - Returns <code>true</code> if the column is used in the join.
     */
	public boolean isAlreadyJoinedOn(IResourceColumn column){
		// Checks both sides of every condition, whichever table the column belongs to.
		boolean	columnFound = false;

		for (int i = 0; !columnFound && i < joinConditionsVector.size(); i++) {
			IJoinCondition	joinOnClause = (IJoinCondition)joinConditionsVector.elementAt(i);

			if ((column.equals(joinOnClause.getOriginatingColumn())) ||
				(column.equals(joinOnClause.getTargetColumn()))) {
				columnFound = true;
			}
		}

		return columnFound;
	}

	/**
	 * The <code>JoinCondition</code> class defines a join criterion.
	 * A join condition defines a table column from the the originating and
	 * target tables of the join.
	 */

	public class JoinCondition implements IJoinCondition {

		private static final String copyright = 
			"Licensed Materials - Property of Sample Vendor\n" +
			"\n" +
			"5724-B88\n" +
			"\n" +
			"© Copyright Sample Vendor Ltd.  2001, 2002";

		private IResourceColumn originatingColumn;
		private IResourceColumn targetColumn;

		/**
		 * The constructor is private, so conditions are made only through Join.addJoinCondition,
		 * which enforces the table and uniqueness checks.
		 */
		private JoinCondition (IResourceColumn originatingColumn, IResourceColumn targetColumn) {
			super();
			this.originatingColumn = originatingColumn;
			this.targetColumn = targetColumn;
		}

		/**
		 * Return the originating column.
		 *
		 * @return IResourceColumn - the originating column of the join condition.
		 */

		public IResourceColumn getOriginatingColumn() {
			return originatingColumn;
		}

		/**
		 * Return the target column of the join condition.
		 *
		 * @return IResourceColumn - the target column.
		 */

		public IResourceColumn getTargetColumn() {
			return targetColumn;
		}



		/**
		 * Generate the contents of this join condition to the DOM.
		 *
		 * @param parent Node.  The DOM node to which to attach the join condition as a child.
		 */

		public Node generateContentsToDOM(Node parent) {
		    // A Document parent has no owner document, so the element must be created from the
		    // parent itself.
		    Element joinConditionNode = null;
		    
		    if (parent instanceof Document) {
		        joinConditionNode = ((Document)parent).createElement("JoinCondition");
		    } else {
		        joinConditionNode = parent.getOwnerDocument().createElement("JoinCondition");			
		    }
		
		    // Column names are written unqualified; initializeFromDOM matches them the same way
		    // against getName(false, false).
		    joinConditionNode.setAttribute("originatingColumn", getOriginatingColumn().getName(false, false));
		    joinConditionNode.setAttribute("targetColumn", getTargetColumn().getName(false, false));
			
		    parent.appendChild(joinConditionNode);

			return joinConditionNode;
		}
	
	}


	/**
	 * Joins are equal if they have the same originating and target tables.
	 *
     * @return boolean  <code>true</code> if the passed object is an equal join.
     */
	public boolean equals(Object object) {
	    // Uses the tables' equals methods. This class does not override hashCode.
	    boolean equal = false;

	    if (object == this) {
	        equal = true;
	    } else if (object instanceof Join) {
	        
	        /*
	         * They'll be equal if they have the same owning and target tables.
	         */
	        
	        equal = 
	            getOriginatingTable().equals(((Join)object).getOriginatingTable()) &&
	            getTargetTable().equals(((Join)object).getTargetTable());
	    }
		
		return equal;
	}	

	/**
	 * Initialize the join and its conditions from the specified DOM.
	 *
	 * @param joinElement Element.  The DOM element from which to generate the join.
	 * @param resourceModel IResourceModel.  The resource model associated with the repository.
	 * @return IStatus.  The status of the initialization.
	 */
	public IStatus initializeFromDOM (Element joinElement, IResourceModel resourceModel){

	    // getAttribute returns an empty string for a missing attribute, so a missing table name
	    // falls through to the not-found error rather than causing a NullPointerException.
	    String originatingTableAttr = joinElement.getAttribute("originatingTable");
	    String targetTableAttr = joinElement.getAttribute("targetTable");


	    //
	    // Create a multi status to record import problems.
		
		MultiStatus status = new MultiStatus(WCMPlugin.getUniqueIdentifier(), 0,
			MessageFormat.format(messages.getString("PROBLEMS_INITIALIZING_JOIN"), new String[] {originatingTableAttr, targetTableAttr}), null);
		
		// Get the resource tables for the resource model.
		IResourceTable[] tables = resourceModel.getResourceTables();

		// Set the join type..
	    setJoinType(joinElement.getAttribute("type"));
		
		// Find the source table for the join.
		IResourceTable schemaChanged = null;
		// Example: "S1.T" has lastIndexOf('.') equal to 2, giving "T"; with no dot the index is
		// -1, so the whole name is kept.
		String originatingTableAttrNoSchema = originatingTableAttr.substring(originatingTableAttr.lastIndexOf('.') + 1);
		// The loop stops at the first exact qualified match. A same-named table in another schema
		// is only a fallback, and the last such table seen wins.
		for (int i = 0; i < tables.length && originatingTable == null; i++) {

		    if (tables[i].getName(true).equals(originatingTableAttr)) { 
		        originatingTable = tables[i];
		    } else if (tables[i].getName(false).equals(originatingTableAttrNoSchema)) {
		        schemaChanged = tables[i];
		    }
		}

		// Did we find the table with the specified name?
		if (originatingTable == null) {
		    if (schemaChanged == null) {
				status.add(new Status(IStatus.ERROR, WCMPlugin.getUniqueIdentifier(), 0,
					MessageFormat.format(messages.getString("JOIN_TABLE_NOT_FOUND"), new String[] {originatingTableAttr}), null));
		        // Returns early, so the target table and the conditions are not processed.
		        return status;
		    } else {
				// When the name has no dot, the schema part reported is empty.
				status.add(new Status(IStatus.WARNING, WCMPlugin.getUniqueIdentifier(), 0,
					MessageFormat.format(messages.getString("JOIN_TABLE_NOT_FOUND_IN_SCHEMA"), new String[] {originatingTableAttrNoSchema, originatingTableAttr.substring(0, Math.max(0, originatingTableAttr.lastIndexOf('.'))), schemaChanged.getSchemaName()}), null));
				// Use the table of the same name found in the other schema.
				originatingTable = schemaChanged;
		    }
		}
		
		// Find the target table for the join.
		schemaChanged = null;
		String targetTableAttrNoSchema = targetTableAttr.substring(targetTableAttr.lastIndexOf('.') + 1);
		// The loop condition tests the targetTable field, so a target set earlier (for example by
		// the constructor) skips the search.
		for (int i = 0; i < tables.length && targetTable == null; i++) {

		    if (tables[i].getName(true).equals(targetTableAttr)) { 
		        targetTable = tables[i];
		    } else if (tables[i].getName(false).equals(targetTableAttrNoSchema)) {
		        schemaChanged = tables[i];
		    }
		}

		// Did we find the table with the specified name?
		if (targetTable == null) {
		    if (schemaChanged == null) {
				status.add(new Status(IStatus.ERROR, WCMPlugin.getUniqueIdentifier(), 0,
					MessageFormat.format(messages.getString("JOIN_TABLE_NOT_FOUND"), new String[] {targetTableAttr}), null));
		        return status;
		    } else {
				status.add(new Status(IStatus.WARNING, WCMPlugin.getUniqueIdentifier(), 0,
					MessageFormat.format(messages.getString("JOIN_TABLE_NOT_FOUND_IN_SCHEMA"), new String[] {targetTableAttrNoSchema, targetTableAttr.substring(0, Math.max(0, targetTableAttr.lastIndexOf('.'))), schemaChanged.getSchemaName()}), null));
				// Use the table of the same name found in the other schema.
				targetTable = schemaChanged;
		    }
		}

	
		// Resolve the join conditions.
		NodeList nodes = joinElement.getElementsByTagName("JoinCondition");
	 
		// Only a single join condition is supported; multiple conditions are
		// reported as a warning and no condition is added.
		int nodeCount = nodes.getLength();
		// When there are several conditions, the whole join is left without any, although its
		// tables stay set.
		if (nodeCount > 1) {
			status.add(new Status(IStatus.WARNING, WCMPlugin.getUniqueIdentifier(), 0,
				MessageFormat.format(messages.getString("MULTIPLE_JOIN_CONDITIONS_NOT_SUPPORTED"), new String[] {originatingTableAttr, targetTableAttr}), null));
		    return status;
		} else if (nodeCount == 1) {
		    
		    Element joinCondition = (Element)nodes.item(0);
	
		    String originatingColumnAttr = joinCondition.getAttribute("originatingColumn");
		    String targetColumnAttr = joinCondition.getAttribute("targetColumn");

			// Columns are looked up among the domain columns, not among all resource columns.
			IResourceColumn[] columns = originatingTable.getDomainColumns();
			IResourceColumn originatingColumn = null;
	        for (int i = 0; i < columns.length && originatingColumn == null; i++) {
	            if (columns[i].getName(false, false).equals(originatingColumnAttr)) {
	                originatingColumn = columns[i];
	            }
	        }
	        
	        if (originatingColumn == null) {
				status.add(new Status(IStatus.ERROR, WCMPlugin.getUniqueIdentifier(), 0,
					MessageFormat.format(messages.getString("JOIN_COLUMN_NOT_FOUND"), new String[] {originatingColumnAttr}), null));
	            return status;
	        }
	        
			columns = targetTable.getDomainColumns();
			IResourceColumn targetColumn = null;
	        for (int i = 0; i < columns.length && targetColumn == null; i++) {
	            if (columns[i].getName(false, false).equals(targetColumnAttr)) {
	                targetColumn = columns[i];
	            }
	        }
	        
	        if (targetColumn == null) {
				status.add(new Status(IStatus.ERROR, WCMPlugin.getUniqueIdentifier(), 0,
					MessageFormat.format(messages.getString("JOIN_COLUMN_NOT_FOUND"), new String[] {targetColumnAttr}), null));
	            return status;
	        }
	        
	        // The result is ignored, so a rejected condition, such as a column already joined, is
	        // not reported in the status.
	        addJoinCondition(originatingColumn, targetColumn);
		}
		
		return status;
	}



	/**
	 * Generate the contents of this join to the DOM.
	 *
	 * @param parent Node.  The DOM node to which to attach the join as a child.
	 */

	public Node generateContentsToDOM(Node parent) {
	    // The element is always returned, even when it was not attached to the parent.
	    Element joinNode = null;
	    
	    if (parent instanceof Document) {
	        joinNode = ((Document)parent).createElement("Join");
	    } else {
	    	joinNode = parent.getOwnerDocument().createElement("Join");
	    }
	
	    joinNode.setAttribute("originatingTable", getOriginatingTable().getName(true));
	    joinNode.setAttribute("targetTable", getTargetTable().getName(true));
	    joinNode.setAttribute("type", getJoinTypeString());
		
		// Traverse the join conditions and generate them into the DOM tree.
		
		IJoinCondition[] conditions = getJoinConditions();
	
		// The conditions are appended to the join node before it is known whether the node will be
		// attached.
		for ( int i = 0; i < conditions.length; i++) {
		    conditions[i].generateContentsToDOM(joinNode);
		}
		
		/*
		 * Only add the join if we have conditions to export.
		 */
	    if (conditions.length > 0) {
	        parent.appendChild(joinNode);
	    }
	    
		return joinNode;
	}
	
}
