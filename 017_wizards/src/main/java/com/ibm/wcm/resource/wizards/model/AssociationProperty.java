package com.ibm.wcm.resource.wizards.model;

/**
 * This class implements <code>IResourceProperty</code> to provide
 * required information for a table association property, and also provides
 * additional utility methods to get and set data associated with this object.
 * 
 * @see com.ibm.wcm.resource.wizards.model.IResourceProperty
 */
public class AssociationProperty extends AbstractResourceProperty {

    private static final String copyright = "Licensed Materials - Property of IBM\n\n"
      + "5724-B88\n\n"
      + "\u00a9 Copyright IBM Corp.  2001, 2002";

    /**
     * The display name is delegated to this table, so renaming the property renames the table.
     */
    IResourceTable resourceTable;
    private IJoin join;
    
    protected AssociationProperty(IResourceTable resourceTable, IJoin join) {
        this.resourceTable = resourceTable;
        this.join = join;
    }
    
    /**
     * Shares the same table and join instances rather than copying them.
     */
    public Object clone(){
        return new AssociationProperty(resourceTable, join);
    }
    
    public boolean isSetDisplayName(){
        return resourceTable.isSetDisplayName();
    }
    
    public String getDisplayName(){
        return resourceTable.getDisplayName();
    }
    
    public void setDisplayName(String newName){
        resourceTable.setDisplayName(newName);
    }
    
    public boolean isNullable(){
        return true;
    }
    
    public IResourceTable getOwningTable(){
        return resourceTable;
    }
    
    public IJoin getJoin(){
        return join;
    }
    
	   // This property is not actually defined in any one table so it's not part 
	   // of any query.
	   public boolean isQueryable(){
	       return false;
	   }	   
	   
	/**
	 * The type is the associated table's bean class, qualified by package when one is set.
	 */
	public String getSVJavaTypeString() {
	    return resourceTable.getJavaTypeString();
	}
	
	/**
	 * Association properties have no default value.
	 */
	public String getDefaultValue(){
		return null;
	}
	
	/**
	 * Intentionally does nothing, because association properties carry no default value.
	 */
	public void setDefaultValue(String defValue){}
	
}
