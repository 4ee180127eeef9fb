package com.ibm.wcm.resource.wizards.model;

/**
 * <p>
 * The <code>NestedResourceProperty</code> class defines a nested resource in
 * which a 1-N relationship exists between rows in two tables.  The domain
 * resource table can have a one to many relationship with another table, identified 
 * by a column in the target table.  The reference to a group of rows in the target
 * table is realized in the domain resource as a nested resource associated with
 * the domain resource.
 * <p>
 */

public class NestedResourceProperty extends AssociationProperty {

	/**
	 * NestedResourceProperty constructor
	 *
	 * @param resourceTable IResourceTable.  The target table of the join.
	 * @param join IJoin.  The join of the originating domain table and target table.
	 */

	public NestedResourceProperty(IResourceTable resourceTable, IJoin join) {
		// The join is passed to the superclass, which keeps the link back to the join's
		// conditions.
		super(resourceTable, join);
	}
}
