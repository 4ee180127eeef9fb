/*
 * Represents an operator as a name string plus optional metadata that renderers may read, such as
 * a binding. It can be built with a name, or subclassed so that the subclass supplies the name
 * through super. Rendering hands the object to the callback's buildOperator. Equality and hashing
 * both depend on name and metadata, so two operators built with the same name and no metadata are
 * interchangeable as map keys.
 */
package com.ibm.websphere.query.base;

/**
 * A string literal operator that can be used 
 * to implement a comparison operation.
 * <p>
 * A simple implementation of this class could
 * be as follows.
 * <pre>
 * public class OperatorEqual extends Operator {
 *    public OperatorEqual() {
 *       super("=");
 *    }
 * }
 * </pre>
 * </p>
 *
 */

public class Operator implements IOperator {

	/**
	 * The name of the operator.
	 */
	private String name = "";
	
	/**
	 * The metadata for the operator.
	 * <p>
	 * This attribute is used for storing any extra metadata 
	 * for the operator, such as an specific binding 
	 * that the adapter will understand.
	 *
	 */
	private Object metadata = null;
	
	/**
	 * Creates an <code>Operator</code> object.
	 * <p>Note that the name attribute is not initialized in this case. 
	 * In this case this class should 
	 * be subclassed to implement out the name of the operator 
	 * as follows.
	 * <pre>
	 * public class OperatorEqual extends Operator {
	 *    public OperatorEqual() {
	 *       super("=");
	 *    }
	 * }
	 * </pre>
	 * </p>
	 * 
	 **/
	public Operator() {
		// The name stays the empty string set by its field initializer, not null.
		super();
	}
	
	/**
	 * Creates an <code>Operator</code>.
	 *
	 * @param newName The operator name to construct.	 */
	public Operator(String newName) {
		super();
		name = newName;
	}
	
	/**
	 * Gets the name of the operator.
	 *
	 * A simple implementation of this class could
	 * be as follows.
	 * <pre>
	 * public class OperatorEqual extends Operator {
	 *    public OperatorEqual() {
	 *       super("=");
	 *    }
	 * }
	 * </pre>
	 *
	 * @return String - The operator name to get.	 */
	public String getName() {
		return name;
	}
	
	/**
	 * Sets an operator name.
	 * <p>
	 * A simple implementation of this class could
	 * be as follows.
	 * <pre>
	 * public class OperatorEqual extends Operator {
	 *    public OperatorEqual() {
	 *       super("=");
	 *    }
	 * }
	 * </pre>
	 * </p>
	 *
	 * @param newName The operator name to set.	 */
	public void setName(String newName) {
		name = newName;
	}
	
	/**
	 * Creates an <code>Operator</code> object 
	 * with a name and metadata.
	 *
	 * @param newName The operator name to construct.
	 * @param newMetadata The operator metadata to construct.	 */
	public Operator(String newName, Object newMetadata) {
		super();
		
		name = newName;
		metadata = newMetadata;
	}
	
 
	/**
	 * @see IStringBuilder#buildString(ISelectQueryCallback)
	 */
	public String buildString (ISelectQueryCallback builder) throws QueryException {
			
		return builder.buildOperator(this);
	}
	/**
	 * @see Object#equals(Object)
	 */
	public boolean equals(Object o) {
		// Compares the name and then the metadata; any non-Operator argument, including null, is
		// unequal.
		boolean eq = true;
		
		if (o instanceof Operator) {
			Operator op = (Operator) o;
			
			// A null name matches only another null name.
			if (name != null) {
				eq = name.equals(op.name);
			} else {
				eq = (op.name == null);	
			}
			
			if (eq) {
				if (metadata != null) {
					// Metadata is compared with its own equals, so the metadata's class decides
					// what counts as a match.
					eq = metadata.equals(op.metadata);	
				} else {
					eq = (op.metadata == null);
				}
			}
		} else {
			eq = false;
		}
		
		return eq;
	}
	
    /**
     * Gets the metadata for the operator.
     *
     * @return Object - The operator metadata to get.
	 *
     * @see IOperator#getMetadata()
     */
	public Object getMetadata() {
		return metadata;
	}
	
	/**
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		// For example, an operator named "=" (hash 61) without metadata hashes to 61; metadata,
		// when present, is XORed in.
		int hashCode = 0; 
			
		if (name != null) {
			hashCode = name.hashCode();
		}
		
		if (metadata != null) {
			hashCode ^= metadata.hashCode();
		}
		
		return hashCode;
	}
	
	/**
	 * Sets the operator metadata.
	 * <p>
	 * This attribute is used for storing any extra metadata 
	 * for the operator, such as an specific binding 
	 * that the adapter will understand.
	 * </p>
	 *
	 * @param newMetadata The operator metadata to set.	 */
	public void setMetadata(Object newMetadata) {
		// Changing the metadata changes the results of equals and hashCode, so an operator should
		// not be altered while it is used as a key.
		metadata = newMetadata;
	}

}
