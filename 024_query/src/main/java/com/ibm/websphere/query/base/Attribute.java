/*
 * Represents a named value in a data model, with an optional data type code and an opaque metadata
 * object that renderers may consult. Rendering goes through the callback's buildAttribute.
 * Equality and hashing both use name, data type and metadata, so attributes work as keys in
 * hash-based collections as long as they are not changed while stored.
 */
package com.ibm.websphere.query.base;

/**
 * A name/datatype pair that can be used 
 * to represent a data model attribute.
 *
 * @see ILeftOperand
 * @see IRightOperand
 * @see IOrderByElement
 * @see IAttribute
 *
 */
public class Attribute implements IAttribute {

	/**
	 * The name of the attribute.
	 */
	private String name = "";
	
	/**
	 * The datatype of the attribute.
	 */
	private int dataType = Constants.DATATYPE_UNKNOWN;
	
	/**
	 * The metadata for the attribute.
	 * <p>
	 * This attribute is used for storing any extra metadata 
	 * for the attribute, such as an specific binding 
	 * that the adapter will understand.
	 *
	 */
	private Object metadata = null;
	
	/** 
	 * Construct an empty Attribute.
	 *
	 */
	public Attribute() {
		super();
	}
	
   /**
    * Construct Attribute with attribute name.
    *  
    * @param newName the name to use for the attribute.
    */
	public Attribute (String newName) {
		super();
		
		name = newName;
	}
	
	/**
	 * Gets the name of the attribute.
	 *
	 * @return String - The name of the attribute.
	 *
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * Sets the name of the attribute.
	 *
	 * @param newName The name to use for the attribute.
	 *
	 */
	public void setName(String newName) {
		
		name = newName;
	}
	
	/** 
	 * Construct Attribute with attribute name and datatype.
	 *  
	 * @param newName The name to use for the attribute.
	 * @param newDataType The datatype to use for the attribute.
	 *
	 */
	public Attribute (String newName, int newDataType) {
		super();
		
		name = newName;
		dataType = newDataType;
	}
	
	/** 
	 * Construct Attribute with attribute name and metadata.
	 *  
	 * @param newName The name to use for the attribute.
	 * @param newMetadata The metadata to use for the attribute.
	 */
	public Attribute (String newName, Object newMetadata) {
		super();
		
		name = newName;
		metadata = newMetadata;
	}

	
	/**
	 * @see IStringBuilder#buildString(ISelectQueryCallback)
	 */
	public String buildString(ISelectQueryCallback builder) throws QueryException {
		return builder.buildAttribute(this);
	}

	/**
	 * @see Object#equals(Object)
	 */
	public boolean equals(Object o) {
		// Name, then data type, then metadata are compared in turn, each later check running only
		// if the earlier ones matched; a non-Attribute argument, including null, gives false.
		boolean eq = true;
		
		if (o instanceof Attribute) {
			Attribute a = (Attribute) o;
			
			// A null name matches only another null name.
			if (name != null) {
				eq = name.equals(a.name);
			} else {
				eq = (a.name == null);	
			}
			
			if (eq) {
				eq = (dataType == a.dataType);
			}
			
			if (eq) {
				if (metadata != null) {
					eq = metadata.equals(a.metadata);	
				} else {
					eq = (a.metadata == null);
				}
			}
		} else {
			eq = false;
		}
		
		return eq;
	}
	
	/**
	 * @see ILeftOperand#getDataType()
	 */
	public int getDataType() {
		return dataType;
	}
	
	/**
	 * @see IAttribute#getMetadata()
	 */
	public Object getMetadata() {
		return metadata;
	}
	
	/**
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		// Adds the name hash to the data type, then XORs in the metadata hash; for example name
		// "a" (hash 97) with DATATYPE_INTEGER (4) and no metadata gives 101. Equal attributes
		// always produce equal values because the same three fields drive both methods.
		int hashCode = 0; 
			
		if (name != null) {
			hashCode = name.hashCode();
		}
		
		// The data type is added even when the name is null, so an unnamed attribute still hashes
		// by its type code.
		hashCode += dataType;
		
		if (metadata != null) {
			hashCode ^= metadata.hashCode();
		}
		
		return hashCode;
	}

	/**
	 * Sets the datatype of the attribute.
	 *
	 * @param newDataType The datatype to use for the attribute.
	 */
	public void setDataType(int newDataType) {
		dataType = newDataType;
	}
	
	/**
	 * Sets the metadata of the attribute.
	 *
	 * @param newMetadata The metadata to use for the attribute.
	 */
	public void setMetadata(Object newMetadata) {
		metadata = newMetadata;
	}

}
